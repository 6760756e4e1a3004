/*
 * Holds the group layout's RecyclerView and the MainViewModel variable. Subclasses implement
 * setViewModel, and getViewModel returns the last value set.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;

/**
 * Base for the word group list, bound to the MainViewModel.
 */
public abstract class FragmentGroupBinding extends ViewDataBinding {

    /**
     * Assigned once by the constructor from the mapped view.
     */
    @NonNull
    public final RecyclerView list;
    @Bindable
    protected MainViewModel mViewModel;

    /**
     * The local field count is passed to the base unchanged and sizes the observable slots the
     * subclass registers.
     */
    protected FragmentGroupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView list
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.list = list;
    }

    public abstract void setViewModel(@Nullable MainViewModel viewModel);

    @Nullable
    public MainViewModel getViewModel() {
        return mViewModel;
    }
}
