/*
 * Holds the history layout's SwipeRefreshLayout and RecyclerView along with the MainViewModel
 * variable. Subclasses implement setViewModel, and getViewModel returns the last value set.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;

/**
 * Base for the practice history list, bound to the MainViewModel.
 */
public abstract class FragmentHistoryBinding extends ViewDataBinding {

    /**
     * Both view fields are assigned once by the constructor from views that the subclass finds by
     * id.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    protected MainViewModel mViewModel;

    /**
     * The views arrive in the order of their mapped slots, swipe refresh first and then the
     * recycler.
     */
    protected FragmentHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SwipeRefreshLayout swipeRefresh
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.swipeRefresh = swipeRefresh;
            this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable MainViewModel viewModel);

    @Nullable
    public MainViewModel getViewModel() {
        return mViewModel;
    }
}
