package com.bean.edu.toefl.words.binding.callback;

import android.view.View;

/**
 * Click listener of the bindings: forwards a click to its owner with the id the owner gave it,
 * like the OnClickListener wrappers that the data binding compiler generates.
 */
public final class ActionClickListener implements View.OnClickListener {
    private final ClickActionListener mListener;
    private final int mSourceId;

    public ActionClickListener(ClickActionListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onAction(mSourceId, callbackArg_0);
    }

    public interface ClickActionListener {
        void onAction(int sourceId, View callbackArg_0);
    }
}
