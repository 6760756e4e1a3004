package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.grammar.GrammarFragment;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;

/**
 * Base for the grammar check: the input, two-way bound to viewModel.grammarInput, the check and clear
 * buttons that call the handler, and the list of viewModel.grammarResults.
 */
public abstract class FragmentGrammarBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView list;
    @Bindable
    protected MainViewModel mViewModel;
    @Bindable
    protected GrammarFragment mHandler;

    protected FragmentGrammarBinding(Object _bindingComponent, View _root, int _localFieldCount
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

    public abstract void setHandler(@Nullable GrammarFragment handler);

    @Nullable
    public GrammarFragment getHandler() {
        return mHandler;
    }
}
