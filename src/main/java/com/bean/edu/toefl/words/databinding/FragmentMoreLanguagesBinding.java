/*
 * Holds the language dialog's RecyclerView along with two variables, a MainViewModel and a
 * LanguagesFragment listener. Subclasses implement both setters, and each getter returns the last
 * value set.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.fragment.language.LanguagesFragment;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;

/**
 * Base for the language dialog: the list of viewModel.languages and a close button that calls the
 * listener's onClickDismiss.
 */
public abstract class FragmentMoreLanguagesBinding extends ViewDataBinding {

    /**
     * Assigned once by the constructor from the mapped view.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    protected MainViewModel mViewModel;
    /**
     * The listener is kept here, and the subclass reads it when the close button is clicked.
     */
    @Bindable
    protected LanguagesFragment mListener;

    /**
     * The local field count is passed to the base unchanged and sizes the observable slots the
     * subclass registers.
     */
    protected FragmentMoreLanguagesBinding(Object _bindingComponent, View _root, int _localFieldCount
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

    public abstract void setListener(@Nullable LanguagesFragment listener);

    @Nullable
    public LanguagesFragment getListener() {
        return mListener;
    }
}
