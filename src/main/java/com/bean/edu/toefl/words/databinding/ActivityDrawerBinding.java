/*
 * Declares the drawer screen binding's view references and its MainViewModel slot.
 * ActivityDrawerBindingImpl passes in the drawer layout and navigation view, which stay fixed for
 * the binding's life. The view model is kept in mViewModel, returned by getViewModel and exposed
 * as the viewModel variable through @Bindable.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;
import com.google.android.material.navigation.NavigationView;

/**
 * Base for the main screen: the drawer layout and its navigation view, bound to the MainViewModel.
 */
public abstract class ActivityDrawerBinding extends ViewDataBinding {

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final NavigationView drawerNavView;
    @Bindable
    protected MainViewModel mViewModel;

    protected ActivityDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DrawerLayout drawerLayout
        , NavigationView drawerNavView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.drawerLayout = drawerLayout;
            this.drawerNavView = drawerNavView;
    }

    public abstract void setViewModel(@Nullable MainViewModel viewModel);

    @Nullable
    public MainViewModel getViewModel() {
        return mViewModel;
    }
}
