/*
 * Declares the binding base for the tab pager layout, which holds its TabLayout and ViewPager as
 * final non-null fields. A generated subclass finds both views in the inflated layout and supplies
 * them once, through the constructor.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Base for the section pager: the tabs above their pages. It has no variables.
 */
public abstract class FragmentPagerBinding extends ViewDataBinding {

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    protected FragmentPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TabLayout tabLayout
        , ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.tabLayout = tabLayout;
            this.viewPager = viewPager;
    }
}
