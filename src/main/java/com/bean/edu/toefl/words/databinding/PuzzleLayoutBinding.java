/*
 * Declares the three puzzle views that callers can reach directly, plus two bindable variables: a
 * PracticeViewModel and an observable Integer error code. The subclass implements the setters. The
 * getters return what was last set, or null before that.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.ui.activity.practice.PracticeViewModel;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Base for the letter puzzle: the answer tiles, the question tiles and the tile that flies between
 * them. error (1 = wrong order) colours the answer row.
 */
public abstract class PuzzleLayoutBinding extends ViewDataBinding {

    @NonNull
    public final FlexboxLayout flexQuestion;

    @NonNull
    public final FlexboxLayout flexAnswer;

    /**
     * A single TextView separate from both tile rows, held here so callers can move it.
     */
    @NonNull
    public final TextView animatedTile;
    @Bindable
    protected PracticeViewModel mModel;
    /**
     * Observable, so a later set() on the same field can refresh the answer background without
     * calling setError again.
     */
    @Bindable
    protected ObservableField<Integer> mError;

    protected PuzzleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FlexboxLayout flexQuestion
        , FlexboxLayout flexAnswer
        , TextView animatedTile
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.flexQuestion = flexQuestion;
            this.flexAnswer = flexAnswer;
            this.animatedTile = animatedTile;
    }

    public abstract void setModel(@Nullable PracticeViewModel model);

    @Nullable
    public PracticeViewModel getModel() {
        return mModel;
    }

    public abstract void setError(@Nullable ObservableField<Integer> error);

    @Nullable
    public ObservableField<Integer> getError() {
        return mError;
    }
}
