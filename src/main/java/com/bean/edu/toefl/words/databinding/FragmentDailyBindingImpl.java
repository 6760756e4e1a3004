/*
 * Keeps the reminder RecyclerView in step with the MainViewModel's reminds LiveData. setViewModel
 * and invalidateAll set dirty bits and request a rebind. executeBindings then fetches the
 * LiveData, registers it in local slot 0 and hands its current value to BindingAdapters.setItems.
 * When the LiveData later emits, onChangeViewModelReminds sets bit 0x1, which leads to another
 * pass that reads the value again.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.repository.local.db.entity.Remind;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;
import com.bean.edu.toefl.words.utils.BindingAdapters;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.List;

/**
 * Dirty bits: 0x1 is the reminds LiveData, 0x2 viewModel and 0x4 a full rebind.
 */
public class FragmentDailyBindingImpl extends FragmentDailyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The calendar only needs its id lookup, into slot 1; it has no bound attributes.
        sViewsWithIds.put(R.id.calendar_view, 1);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentDailyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentDailyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, which holds the reminds LiveData.
        super(bindingComponent, root, 1
            , (MaterialCalendarView) bindings[1]
            , (RecyclerView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.remindListView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes the 0x7 mask, so the list is bound once after construction.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // A new model makes the next pass fetch its reminds and register them again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelReminds((LiveData<List<Remind>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelReminds(LiveData<List<Remind>> viewModelReminds, int fieldId) {
        // A LiveData update arrives as BR._all, which marks the list dirty; any other id returns
        // false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainViewModel viewModel = mViewModel;
        List<Remind> viewModelRemindsGetValue = null;
        // Any of the three bits (reminds, viewModel or full rebind) leads to the same work, since
        // the list depends on all of them.
        if ((dirtyFlags & 0x7L) != 0) {
                LiveData<List<Remind>> viewModelReminds = null;
                if (viewModel != null) {
                    // read viewModel.reminds
                    viewModelReminds = viewModel.getReminds();
                }
                // Always called, even with null, so slot 0 drops the old LiveData when the model
                // or its reminds change; LiveData is only observed once a lifecycle owner has been
                // set on the binding.
                updateLiveDataRegistration(0, viewModelReminds);
                if (viewModelReminds != null) {
                    // read viewModel.reminds.getValue()
                    viewModelRemindsGetValue = viewModelReminds.getValue();
                }
            // Receives null when the model, its LiveData or the LiveData's value is missing.
            BindingAdapters.setItems(this.remindListView, viewModelRemindsGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
