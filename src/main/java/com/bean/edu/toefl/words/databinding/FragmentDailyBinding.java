/*
 * Declares the daily screen's binding: the calendar and reminder list views, which the subclass
 * constructor passes in, and the MainViewModel variable that the subclass stores in setViewModel.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Base for the daily section: the calendar and the reminder list, which shows viewModel.reminds.
 */
public abstract class FragmentDailyBinding extends ViewDataBinding {

    /**
     * Only located by id; no bound expression updates it.
     */
    @NonNull
    public final MaterialCalendarView calendarView;

    @NonNull
    public final RecyclerView remindListView;
    /**
     * Null until setViewModel runs; the reminder list is then filled from it.
     */
    @Bindable
    protected MainViewModel mViewModel;

    protected FragmentDailyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialCalendarView calendarView
        , RecyclerView remindListView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.calendarView = calendarView;
            this.remindListView = remindListView;
    }

    public abstract void setViewModel(@Nullable MainViewModel viewModel);

    @Nullable
    public MainViewModel getViewModel() {
        return mViewModel;
    }
}
