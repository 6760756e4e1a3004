/*
 * Fills the selection list from the MainViewModel's dailies LiveData and wires the close button to
 * the dialog. Setters and LiveData emissions set dirty bits and request a rebind. executeBindings
 * copies and clears the bits, registers the dailies LiveData in slot 0 again and passes its value
 * to BindingAdapters.setItems. The close button's listener is a single ActionClickListener that
 * calls back into onAction, which looks up the current click variable on each tap.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.binding.callback.ActionClickListener;
import com.bean.edu.toefl.words.fragments.daily.DailySelectionDialog;
import com.bean.edu.toefl.words.repository.local.db.entity.Daily;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;
import com.bean.edu.toefl.words.utils.BindingAdapters;

import java.util.List;

/**
 * Dirty bits: 0x1 is the dailies LiveData, 0x2 viewModel, 0x4 click and 0x8 a full rebind.
 */
public class FragmentDailySelectionBindingImpl extends FragmentDailySelectionBinding implements ActionClickListener.ClickActionListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids or includes are used: every bound view is reached through its binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageButton mboundView2;
    // listeners
    @NonNull
    private final View.OnClickListener mCallback1;

    public FragmentDailySelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: the root at 0, the RecyclerView at 1 and the close ImageButton
        // at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentDailySelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, for the dailies LiveData.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.mboundView2 = (ImageButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ActionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone passes both the 0xb and 0x8 masks, so the list and the listener are
                // both set once.
                mDirtyFlags = 0x8L;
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
        else if (BR.click == variableId) {
            setClick((DailySelectionDialog) variable);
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable DailySelectionDialog Click) {
        this.mClick = Click;
        synchronized(this) {
            // No executeBindings branch tests 0x4; onAction reads mClick at tap time, so a new
            // dialog takes effect without rebinding.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDailies((LiveData<List<Daily>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDailies(LiveData<List<Daily>> viewModelDailies, int fieldId) {
        // A LiveData update arrives as BR._all, which marks the list dirty; other ids return
        // false.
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
        DailySelectionDialog click = mClick;
        List<Daily> viewModelDailiesGetValue = null;
        // 0xb means the dailies, the viewModel or a full rebind; a click change (0x4) alone skips
        // this block.
        if ((dirtyFlags & 0xbL) != 0) {
                LiveData<List<Daily>> viewModelDailies = null;
                if (viewModel != null) {
                    // read viewModel.dailies
                    viewModelDailies = viewModel.getDailies();
                }
                // Called even with null, so slot 0 stops watching a previous model's dailies.
                updateLiveDataRegistration(0, viewModelDailies);
                if (viewModelDailies != null) {
                    // read viewModel.dailies.getValue()
                    viewModelDailiesGetValue = viewModelDailies.getValue();
                }
            // Receives null when the model, its LiveData or its value is missing.
            BindingAdapters.setItems(this.recyclerView, viewModelDailiesGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener never changes, so it is attached only on a full rebind.
            this.mboundView2.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onAction(int sourceId , View callbackArg_0) {
        DailySelectionDialog click = mClick;
        // Before setClick, or after setClick(null), a tap does nothing.
        if (click != null) {
            click.onClickDismiss(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
