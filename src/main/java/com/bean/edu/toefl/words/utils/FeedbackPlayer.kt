package com.bean.edu.toefl.words.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.inputmethod.InputMethodManager

/**
 * Haptic feedback (a short vibration) and the soft keyboard of the focused view.
 */
object FeedbackPlayer {

    fun play(context: Context?) {
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(50)
        }
    }

    fun playFeedback(context: Context?) = play(context)

    fun reset(context: Context?) {
        (context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.cancel()
    }

    fun showKeyboard(context: Context) {
        val view = (context as? Activity)?.currentFocus ?: return
        inputMethodManager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(context: Context) {
        val view = (context as? Activity)?.currentFocus ?: return
        inputMethodManager(context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun dismissKeyboard(activity: Activity) = hideKeyboard(activity)

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
