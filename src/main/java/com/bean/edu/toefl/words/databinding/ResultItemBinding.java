/*
 * Exposes the two text views as final fields and leaves binding of a result to subclasses through
 * the abstract setResult.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.models.GrammarMistake;

/**
 * Base for a result row with left and right text views, bound from a GrammarMistake.
 */
public abstract class ResultItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView leftText;

    @NonNull
    public final TextView rightText;
    /**
     * Protected with no getter, so only subclasses and this package can read the stored result.
     */
    @Bindable
    protected GrammarMistake mResult;

    protected ResultItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView leftText
        , TextView rightText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.leftText = leftText;
            this.rightText = rightText;
    }

    public abstract void setResult(@Nullable GrammarMistake result);

}
