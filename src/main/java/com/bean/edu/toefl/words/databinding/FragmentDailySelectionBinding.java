/*
 * Declares the views and variables that a subclass binds: the RecyclerView handed to the
 * constructor, plus a MainViewModel and a DailySelectionDialog that stay null until their abstract
 * setters store them and that the getters return as stored.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.fragments.daily.DailySelectionDialog;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;

/**
 * Base for the choice between several daily sets of a day: the list of viewModel.dailies and a close
 * button that calls the dialog's (click) onClickDismiss.
 */
public abstract class FragmentDailySelectionBinding extends ViewDataBinding {

    /**
     * The only view exposed here; the close button stays private to the subclass.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    protected MainViewModel mViewModel;
    /**
     * The subclass reads it at click time, so a null value makes the close button do nothing.
     */
    @Bindable
    protected DailySelectionDialog mClick;

    protected FragmentDailySelectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable MainViewModel viewModel);

    @Nullable
    public MainViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setClick(@Nullable DailySelectionDialog click);

    @Nullable
    public DailySelectionDialog getClick() {
        return mClick;
    }
}
