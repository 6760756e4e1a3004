package com.bean.edu.toefl.words.ui.custom.adapter

/** Gets the item of the clicked row. */
interface ItemClickListener<T> : ItemListener {
    fun onItemClick(item: T)
}
