package com.bean.edu.toefl.words.utils

import android.view.View

/** Slides the view out to the left, runs [endAction], then puts the view back in place. */
fun View.slideOutLeft(endAction: () -> Unit) {
    animate().translationX(-width.toFloat()).alpha(0f).setDuration(300).withEndAction {
        translationX = 0f
        alpha = 1f
        endAction()
    }.start()
}
