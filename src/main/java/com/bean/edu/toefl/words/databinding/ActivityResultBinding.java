/*
 * Declares the result screen binding's completeness gauge and question list references, fixed at
 * construction, and its ResultViewModel slot. The view model is kept in mViewModel, returned by
 * getViewModel and published as the viewModel variable. ActivityResultBindingImpl implements
 * setViewModel and fills its three count texts from the view model.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.ui.activity.result.ResultViewModel;

import at.grabner.circleprogress.CircleProgressView;

/**
 * Base for the practice result: the completeness gauge, the counts of the ResultViewModel and the
 * question list.
 */
public abstract class ActivityResultBinding extends ViewDataBinding {

    @NonNull
    public final CircleProgressView tvCompleteness;

    @NonNull
    public final RecyclerView rvQuestionA;
    @Bindable
    protected ResultViewModel mViewModel;

    protected ActivityResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleProgressView tvCompleteness
        , RecyclerView rvQuestionA
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.tvCompleteness = tvCompleteness;
            this.rvQuestionA = rvQuestionA;
    }

    public abstract void setViewModel(@Nullable ResultViewModel viewModel);

    @Nullable
    public ResultViewModel getViewModel() {
        return mViewModel;
    }
}
