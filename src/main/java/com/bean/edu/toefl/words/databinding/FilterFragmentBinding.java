/*
 * Declares the filter sheet's binding: six view references (a RecyclerView and five buttons) plus
 * two bindable variables, a FilterDialog listener and a MainViewModel. Callers get an instance
 * through inflate, which inflates the filter_fragment layout, then call setListener and
 * setViewModel. The concrete subclass turns those variables into click handlers and list data on
 * its next rebind. The getters only return what was last stored in the protected fields.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.ui.filter.FilterDialog;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public abstract class FilterFragmentBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView filterList;

    @NonNull
    public final Button allButton;

    @NonNull
    public final MaterialButton practiceButton;

    @NonNull
    public final Button errorButton;
    @NonNull
    public final Button favButton;
    @NonNull
    public final MaterialButton reviewButton;
    /**
     * Read by the subclass at bind time; while null, the practice and review buttons get no click
     * handler.
     */
    @Bindable
    protected FilterDialog mFilterListener;
    @Bindable
    protected MainViewModel mViewModel;

    /**
     * Receives views already located from the inflated root; the super call reserves
     * _localFieldCount observable slots.
     */
    protected FilterFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView filterList
        , Button allButton
        , MaterialButton practiceButton
        , Button errorButton
        , Button favButton
        , MaterialButton reviewButton
        , MaterialButtonToggleGroup filterGroup
        , TextView filterTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.filterList = filterList;
            this.allButton = allButton;
            this.practiceButton = practiceButton;
            this.errorButton = errorButton;
            this.favButton = favButton;
            this.reviewButton = reviewButton;
    }

    @NonNull
    public static FilterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Falls back to the app-wide default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attachToParent false, so the returned root is detached and
     * the caller must add it to a container.
     */
    @Deprecated
    @NonNull
    public static FilterFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // layout resource of the filter fragment
        return ViewDataBinding.inflateInternal(inflater, R.layout.filter_fragment, null, false, component);
    }

    public abstract void setListener(@Nullable FilterDialog listener);

    @Nullable
    public FilterDialog getListener() {
        return mFilterListener;
    }

    public abstract void setViewModel(@Nullable MainViewModel viewModel);

    @Nullable
    public MainViewModel getViewModel() {
        return mViewModel;
    }

}
