/*
 * Holds the progress bar view and the nullable loading flag for the layout. The subclass
 * implements setLoading and turns the flag into visibility.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the included layout_progress: a progress bar shown while loading is true.
 */
public abstract class ProgressBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;
    /**
     * A boxed Boolean, so it can be null. getLoading returns it as stored, which is null until a
     * value is set.
     */
    @Bindable
    protected Boolean mLoading;

    protected ProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.progressBar = progressBar;
    }

    public abstract void setLoading(@Nullable Boolean loading);

    @Nullable
    public Boolean getLoading() {
        return mLoading;
    }
}
