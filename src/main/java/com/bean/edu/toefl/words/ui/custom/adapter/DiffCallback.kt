package com.bean.edu.toefl.words.ui.custom.adapter

import androidx.recyclerview.widget.DiffUtil

/** Compares the old and new lists item by item with equals. */
class DiffCallback<T>(private val items: List<T>, private val newItems: List<T>) : DiffUtil.Callback() {

    override fun getOldListSize() = items.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        items[oldItemPosition] == newItems[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        items[oldItemPosition] == newItems[newItemPosition]
}
