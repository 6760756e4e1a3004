package com.bean.edu.toefl.words.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * A two-button message dialog; a null negative listener just closes the dialog.
 */
object DialogHelper {

    fun showDialog(
        context: Context,
        header: String,
        message: String,
        actionTextPositive: String,
        listenerPositive: DialogInterface.OnClickListener,
        actionTextNegative: String,
        listenerNegative: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(context)
            .setTitle(header)
            .setMessage(message)
            .setPositiveButton(actionTextPositive, listenerPositive)
            .setNegativeButton(actionTextNegative, listenerNegative)
            .show()
    }

}
