/*
 * Declares the binding base for the word list layout. Seven views are fixed as final fields at
 * construction. Two nullable variables, a WordFragment and a MainViewModel, are exposed through
 * abstract setters and through getters that return the stored field as is.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bean.edu.toefl.words.fragment.words.WordFragment;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;

/**
 * Abstract base for the main list screen binding. All views are fixed at construction.
 * listViewModel and mainHandler are protected so that implementations of the two setters can store
 * them, and both setters accept null.
 */
public abstract class FragmentWordBinding extends ViewDataBinding {
    /**
     * Assigned only in the constructor; which inflated view fills each field depends on the
     * argument order the subclass passes.
     */
    public final ImageButton wordSpnType;
    public final SearchView wordEdtSearch;
    public final RecyclerView wordList;
    public final RecyclerView favoriteList;
    public final ImageButton micButton;
    public final TextView emptyText;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Both start null and are assigned only by a subclass setter, so reading them through the
     * getters before a setter runs gives null.
     */
    protected WordFragment listViewModel;
    protected MainViewModel mainHandler;

    protected FragmentWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageButton wordSpnType,
        SearchView wordEdtSearch,
        RecyclerView wordList,
        RecyclerView favoriteList,
        ImageButton micButton,
        TextView emptyText,
        SwipeRefreshLayout refreshLayout
    ) {
        // The superclass constructor runs first, then the seven views are copied into their fields
        // in declaration order.
        super(_bindingComponent, _root, _localFieldCount);
        this.wordSpnType = wordSpnType;
        this.wordEdtSearch = wordEdtSearch;
        this.wordList = wordList;
        this.favoriteList = favoriteList;
        this.micButton = micButton;
        this.emptyText = emptyText;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setListViewModel(@Nullable WordFragment wordFragment);

    @Nullable
    public WordFragment getListViewModel() {
        return listViewModel;
    }

    public abstract void setMainHandler(@Nullable MainViewModel handler);

    @Nullable
    public MainViewModel getMainHandler() {
        return mainHandler;
    }
}
