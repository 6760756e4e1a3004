/*
 * Gives callers typed access to the toolbar and its title view. Since the layout has no variables,
 * the subclass only maps these two views and has nothing to rebind.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the included layout_toolbar: the toolbar and its title. It has no variables.
 */
public abstract class ToolbarBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    /**
     * Found by id; see the id map in the subclass.
     */
    @NonNull
    public final TextView toolbarTitle;

    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Toolbar toolbar
        , TextView toolbarTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.toolbar = toolbar;
            this.toolbarTitle = toolbarTitle;
    }
}
