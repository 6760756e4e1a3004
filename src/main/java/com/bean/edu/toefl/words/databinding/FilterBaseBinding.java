/*
 * Holds the Filter variable of a chip binding: subclasses implement setFilter to store it, watch
 * it and schedule a rebind, and getFilter returns the stored value.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.models.Filter;

/**
 * Base for one filter chip of the filter list, bound to a Filter.
 */
public abstract class FilterBaseBinding extends ViewDataBinding {
    /**
     * Null until setFilter is called.
     */
    @Bindable
    protected Filter mFilter;

    protected FilterBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setFilter(@Nullable Filter filter);

    @Nullable
    public Filter getFilter() {
        return mFilter;
    }
}
