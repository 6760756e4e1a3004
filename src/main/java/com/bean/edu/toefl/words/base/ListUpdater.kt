package com.bean.edu.toefl.words.base

/** Takes a new list to show. */
interface ListUpdater<L> {
    fun updateItems(list: L)
}
