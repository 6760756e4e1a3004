/*
 * Declares the binding base for the recommendation layout: three views fixed at construction, plus
 * a bindable fragment reference that the subclass stores through setFragment and that getFragment
 * returns unchanged.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.recommend.RecommendFragment;

/**
 * Base for the recommendation page: a web view under a bar with the action button.
 */
public abstract class FragmentRecommendBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton actionButton;

    @NonNull
    public final WebView webView;

    @NonNull
    public final View topBar;
    /**
     * Null until setFragment runs; getFragment returns whatever was last stored, null included.
     */
    @Bindable
    protected RecommendFragment mFragment;

    protected FragmentRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton actionButton
        , WebView webView
        , View topBar
    ) {
        // The base constructor runs before the three view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
            this.actionButton = actionButton;
            this.webView = webView;
            this.topBar = topBar;
    }

    public abstract void setFragment(@Nullable RecommendFragment fragment);

    @Nullable
    public RecommendFragment getFragment() {
        return mFragment;
    }
}
