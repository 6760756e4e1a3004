/*
 * Binds the history layout to a MainViewModel. The constructor maps six views, attaches click
 * listeners to the two radio buttons at once and flags a full rebind. Bit 0x1 marks a view model
 * change, 0x2 a full rebind and 0x4 a change in the showHistory LiveData. Any of these makes
 * executeBindings re-read showHistory and set the visibility of the text view. Clicks pass through
 * onAction, which tells the two buttons apart by their ids.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.binding.callback.ActionClickListener;
import com.bean.edu.toefl.words.history.HistoryFragment;
import com.bean.edu.toefl.words.models.type.QuestionType;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;

/**
 * The arrange and rewrite buttons call HistoryFragment.switchHistory on the fragment that owns the
 * binding (its lifecycle owner); the empty text shows while viewModel.showHistory is true.
 */
public class FragmentHistoryBindingImpl extends FragmentHistoryBinding implements ActionClickListener.ClickActionListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These two views are found by id, in slots 1 and 2. Slots 0 and 3 to 5 are found by their
        // binding tags.
        sViewsWithIds.put(R.id.swipe_refresh, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RadioButton mboundView3;
    @NonNull
    private final RadioButton mboundView4;
    @NonNull
    private final TextView mboundView5;

    public FragmentHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the two id-mapped views, the two radio buttons and the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, 0, which holds the showHistory LiveData.
        super(bindingComponent, root, 1
            , (SwipeRefreshLayout) bindings[1]
            , (RecyclerView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (RadioButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (RadioButton) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Unlike the other buttons, these listeners are attached here rather than in
        // executeBindings, so they work before the first pass. Ids 1 and 2 reach onAction as
        // sourceId.
        this.mboundView3.setOnClickListener(new ActionClickListener(this, 1));
        this.mboundView4.setOnClickListener(new ActionClickListener(this, 2));
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone still selects the single block in executeBindings through the 0x7
                // mask.
                mDirtyFlags = 0x2L;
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
        // Only BR.viewModel belongs to this layout; any other id returns false.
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
            // Bit 0x1 makes the next pass re-read showHistory from the new view model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, and only a BR._all notice from its LiveData sets bit 0x4 and
        // asks for a rebind.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
            // Takes and clears the flags under the lock, so changes during the pass schedule
            // another one.
            mDirtyFlags = 0;
        }
        MainViewModel viewModel = mViewModel;
        // 0x7 covers all three bits, so any change re-reads showHistory.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<Boolean> viewModelShowHistory = viewModel != null ? viewModel.getShowHistory() : null;
            // Points slot 0 at the current LiveData; with a null view model it holds nothing.
            updateLiveDataRegistration(0, viewModelShowHistory);
            Boolean empty = viewModelShowHistory != null ? viewModelShowHistory.getValue() : null;
            // safeUnbox turns null into false. For example, no view model, or a LiveData with no
            // value yet, hides the text with GONE.
            this.mboundView5.setVisibility(ViewDataBinding.safeUnbox(empty) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onAction(int sourceId, View callbackArg_0) {
        // A null owner, or an owner that is not a HistoryFragment, makes the click do nothing.
        // Otherwise sourceId 1 selects arrange and any other id selects rewrite.
        if (getLifecycleOwner() instanceof HistoryFragment) {
            ((HistoryFragment) getLifecycleOwner()).switchHistory(callbackArg_0,
                    sourceId == 1 ? QuestionType.TYPE_ARRANGE : QuestionType.TYPE_REWRITE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
