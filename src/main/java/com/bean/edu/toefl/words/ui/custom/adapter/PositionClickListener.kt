package com.bean.edu.toefl.words.ui.custom.adapter

/** Gets the position of the clicked row. */
interface PositionClickListener : ItemListener {
    fun onPositionClick(position: Int)
}
