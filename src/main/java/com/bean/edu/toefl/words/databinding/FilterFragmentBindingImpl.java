/*
 * Connects a FilterDialog and a MainViewModel to the filter sheet's views through dirty-bit
 * rebinding. Setters and LiveData change callbacks set bits in mDirtyFlags and request a rebind.
 * executeBindings later snapshots and clears those bits, then updates only the views whose inputs
 * changed. The view model's filter list is observed through LiveData slot 0, so each emission
 * comes back in through onFieldChange. The practice and review buttons get reusable listener
 * objects wrapping the dialog, while the three type buttons share onAction through numbered
 * callbacks.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.binding.callback.ActionClickListener;
import com.bean.edu.toefl.words.ui.filter.FilterDialog;
import com.bean.edu.toefl.words.models.Filter;
import com.bean.edu.toefl.words.models.type.WordFilter;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;
import com.bean.edu.toefl.words.utils.BindingAdapters;
import com.bean.edu.toefl.words.utils.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.List;

/**
 * Binds the filter sheet. The type buttons route through ActionClickListener ids 1 to 3, the
 * practice and review buttons call the dialog directly, and the list shows viewModel.filterList.
 */
public class FilterFragmentBindingImpl extends FilterFragmentBinding implements ActionClickListener.ClickActionListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without a binding tag are found by id and stored at slots 7 and 8; tagged views
        // fill slots 0 to 6, which gives the nine slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filter_group, 7);
        sViewsWithIds.put(R.id.filter_title, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    /**
     * Created on the first non-null listener bind and reused afterwards; each later rebind only
     * swaps the wrapped dialog.
     */
    private PracticeClickListener mListenerOnCancelClickAndroidViewViewOnClickListener;
    private ReviewClickListener mListenerOnOkClickAndroidViewViewOnClickListener;

    public FilterFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FilterFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the single observable slot, which holds the filterList LiveData.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[4]
            , (Button) bindings[1]
            , (MaterialButton) bindings[6]
            , (Button) bindings[2]
            , (Button) bindings[3]
            , (MaterialButton) bindings[5]
            , (MaterialButtonToggleGroup) bindings[7]
            , (TextView) bindings[8]
            );
        // Tags were only needed to locate views during mapping, so they are cleared afterwards.
        this.filterList.setTag(null);
        this.allButton.setTag(null);
        this.practiceButton.setTag(null);
        this.errorButton.setTag(null);
        this.favButton.setTag(null);
        this.reviewButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new ActionClickListener(this, 3);
        mCallback3 = new ActionClickListener(this, 1);
        mCallback4 = new ActionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replacing the flags is enough, because 0x8 lies in every mask executeBindings tests
        // (0xa, 0xd, 0x8), so the first pass runs all three branches.
        synchronized(this) {
                // Bits are 0x1 filterList LiveData, 0x2 listener, 0x4 viewModel and 0x8 full rebind.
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
    public void setListener(@Nullable FilterDialog Listener) {
        this.mFilterListener = Listener;
        // Only bit 0x2 is set, so the next pass rewires the practice and review buttons (mask 0xa)
        // but skips the list and the type buttons; the type buttons need no rewiring because
        // onAction reads mFilterListener at click time.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // BR id of "listener"
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // Bit 0x4 falls in mask 0xd, so the next pass re-reads getFilterList(), re-registers slot
        // 0 on it and refreshes the list.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // BR id of "viewModel"
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than listener or viewModel, so the caller can tell that
        // the variable is not part of this layout.
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((FilterDialog) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFilterList((MutableLiveData<List<Filter>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFilterList(MutableLiveData<List<Filter>> viewModelFilterList, int fieldId) {
        // Only a whole-value change (BR._all) marks bit 0x1; returning true makes the base class
        // schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onAction(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        FilterDialog listener;
        // An unknown source id falls through the switch, and a null listener turns a click into a
        // no-op.
        switch(sourceId) {
            case 1: {
                listener = mFilterListener;
                if (listener != null) {
                    listener.onTypeSelected(callbackArg_0, WordFilter.TYPE_ALL);
                }
                break;
            }
            case 2: {
                listener = mFilterListener;
                if (listener != null) {
                    listener.onTypeSelected(callbackArg_0, WordFilter.TYPE_ERROR);
                }
                break;
            }
            case 3: {
                listener = mFilterListener;
                if (listener != null) {
                    listener.onTypeSelected(callbackArg_0, WordFilter.TYPE_FAV);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a setter that runs while views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<Filter> viewModelFilterListGet = null;
        FilterDialog listener = mFilterListener;
        MainViewModel viewModel = mViewModel;
        ReviewClickListener listenerOnOkClickAndroidViewViewOnClickListener = null;
        LiveData<List<Filter>> viewModelFilterList = null;
        PracticeClickListener listenerOnCancelClickAndroidViewViewOnClickListener = null;

        // Mask 0xa means listener (0x2) or full rebind (0x8); with a null listener both locals
        // stay null and the two buttons lose their handlers.
        if ((dirtyFlags & 0xaL) != 0) {

                if (listener != null) {
                    // read listener::onCancelClick
                    listenerOnCancelClickAndroidViewViewOnClickListener = ((mListenerOnCancelClickAndroidViewViewOnClickListener == null) ? (mListenerOnCancelClickAndroidViewViewOnClickListener = new PracticeClickListener()) : mListenerOnCancelClickAndroidViewViewOnClickListener).setValue(listener);
                    // read listener::onOkClick
                    listenerOnOkClickAndroidViewViewOnClickListener = ((mListenerOnOkClickAndroidViewViewOnClickListener == null) ? (mListenerOnOkClickAndroidViewViewOnClickListener = new ReviewClickListener()) : mListenerOnOkClickAndroidViewViewOnClickListener).setValue(listener);
                }
        }
        // Mask 0xd covers an emission (0x1), a new view model (0x4) or a full rebind (0x8). For
        // example, after setViewModel(null) viewModelFilterList stays null and slot 0 is
        // registered with null, so the old LiveData stops being observed and both adapter calls
        // receive null.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.filterList
                    viewModelFilterList = viewModel.getFilterList();
                }
                updateLiveDataRegistration(0, viewModelFilterList);


                if (viewModelFilterList != null) {
                    // read viewModel.filterList.getValue()
                    viewModelFilterListGet = viewModelFilterList.getValue();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.practiceButton.setOnClickListener(listenerOnCancelClickAndroidViewViewOnClickListener);
            this.reviewButton.setOnClickListener(listenerOnOkClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            ViewBindings.setAdapterData(this.filterList, viewModelFilterListGet);
            // setAdapterData only feeds an OnSetData adapter; FilterAdapter is a ListUpdater.
            BindingAdapters.setItems(this.filterList, viewModelFilterListGet);
        }
        // Only a full rebind sets the type buttons' handlers, since their callbacks are fixed
        // objects built in the constructor.
        if ((dirtyFlags & 0x8L) != 0) {
            this.allButton.setOnClickListener(mCallback3);
            this.errorButton.setOnClickListener(mCallback4);
            this.favButton.setOnClickListener(mCallback5);
        }
    }
    // Listener Stub Implementations
    public static class ReviewClickListener implements View.OnClickListener {
        private FilterDialog value;
        /**
         * Returning null for a null dialog lets the result go straight to setOnClickListener and
         * clear the handler; otherwise the same instance comes back with its new target.
         */
        public ReviewClickListener setValue(FilterDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // A review button click is forwarded to the dialog's onOkClick.
            this.value.onOkClick(arg0);
        }
    }
    public static class PracticeClickListener implements View.OnClickListener {
        private FilterDialog value;
        public PracticeClickListener setValue(FilterDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // A practice button click is forwarded to the dialog's onCancelClick.
            this.value.onCancelClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
