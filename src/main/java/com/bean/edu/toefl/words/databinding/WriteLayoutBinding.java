package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the typed answer: the answer input and the hint button. error (1 = the input no longer
 * matches the answer) colours the input.
 */
public abstract class WriteLayoutBinding extends ViewDataBinding {

    @NonNull
    public final EditText writeEdtAns;

    @NonNull
    public final ImageButton writeBtnHint;
    @Bindable
    protected ObservableField<Integer> mError;

    protected WriteLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText writeEdtAns
        , ImageButton writeBtnHint
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.writeEdtAns = writeEdtAns;
            this.writeBtnHint = writeBtnHint;
    }

    public abstract void setError(@Nullable ObservableField<Integer> error);

    @Nullable
    public ObservableField<Integer> getError() {
        return mError;
    }
}
