/*
 * Edit text that keeps the keyboard's action key available even where the platform would suppress
 * it.
 */
package com.bean.edu.toefl.words.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public final class ActionEditText extends AppCompatEditText {
    public ActionEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // Super fills editorInfo and may set the flag, so clearing it must come after this call or
        // it would be set again.
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        // Clears IME_FLAG_NO_ENTER_ACTION so the keyboard shows the action key
        editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}
