package com.bean.edu.toefl.words.callbacks

/** Receives data bound from a layout. */
interface OnSetData<T> {
    fun setData(data: T)
}
