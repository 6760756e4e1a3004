/*
 * Adapts a Kotlin two-argument function to Android's dialog click callback, so a lambda taking the
 * dialog and the pressed button index can serve as a dialog button listener.
 */
package com.bean.edu.toefl.words.ui.activity.main;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class FunctionClickListener implements DialogInterface.OnClickListener {
    private final Function2<DialogInterface, Integer, Unit> listener;

    FunctionClickListener(Function2<DialogInterface, Integer, Unit> listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The primitive button index is boxed because the Kotlin function type takes an Integer.
        this.listener.invoke(dialog, Integer.valueOf(which));
    }
}
