/*
 * Shows the correct, wrong and skipped counts of a ResultViewModel as formatted text in three text
 * views. Each count is a LiveData the binding observes: when one changes, onFieldChange sets its
 * bit and the next executeBindings rewrites only that text. Setting a new view model or calling
 * invalidateAll rewrites all three texts and moves the observers onto the current LiveData
 * objects.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.ui.activity.result.ResultViewModel;

import at.grabner.circleprogress.CircleProgressView;

/**
 * Dirty bits: 0x1 correct, 0x2 wrong and 0x4 skipCount LiveData, 0x8 viewModel and 0x10 a full
 * rebind.
 */
public class ActivityResultBindingImpl extends ActivityResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_completeness, 1);
        sViewsWithIds.put(R.id.rv_question_a, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;

    public ActivityResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots: 0 is the root, 1 and 2 are found by id, and 3 to 5 are the count
        // texts, which carry binding expressions and are found by tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three local fields, ids 0 to 2, are the observed LiveData for correct, wrong and
        // skipCount. The same ids are used in updateLiveDataRegistration and in the onFieldChange
        // switch.
        super(bindingComponent, root, 3
            , (CircleProgressView) bindings[1]
            , (RecyclerView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls under every mask in executeBindings (0x19, 0x1a and 0x1c), so all
                // three texts are refreshed.
                mDirtyFlags = 0x10L;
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
            setViewModel((ResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ResultViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is also in all three masks, because each count is read through the view model.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCorrect((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelWrong((LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelSkipCount((LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCorrect(LiveData<Integer> viewModelCorrect, int fieldId) {
        // Only a change of the whole value, reported as BR._all, dirties the text. Any other field
        // id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWrong(LiveData<Integer> viewModelWrong, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSkipCount(LiveData<Integer> viewModelSkipCount, int fieldId) {
        if (fieldId == BR._all) {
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
            mDirtyFlags = 0;
        }
        ResultViewModel viewModel = mViewModel;
        // 0x19 is correct 0x1 | viewModel 0x8 | full 0x10. For example, if only the wrong count
        // changes, the flags are 0x2, and 0x2 & 0x19 = 0, so this block is skipped and only the
        // wrong text is rewritten.
        if ((dirtyFlags & 0x19L) != 0) {
                LiveData<Integer> viewModelCorrect = null;
                if (viewModel != null) {
                    viewModelCorrect = viewModel.getCorrect();
                }
                // Moves the observer of local field 0 onto the current LiveData, dropping any
                // earlier one; with a null view model nothing is registered. Observing LiveData
                // needs a lifecycle owner set on the binding, otherwise the value is read only
                // when bindings run.
                updateLiveDataRegistration(0, viewModelCorrect);
                // safeUnbox turns a missing view model or an unset value into 0, so the text shows
                // 0 rather than failing.
                int viewModelCorrectValue = safeUnbox(viewModelCorrect != null ? viewModelCorrect.getValue() : null);
            // The count is the format argument of the result_correct string resource.
            TextViewBindingAdapter.setText(this.mboundView3, this.mboundView3.getResources().getString(R.string.result_correct, viewModelCorrectValue));
        }
        // 0x1a is wrong 0x2 | 0x8 | 0x10. The steps repeat those for correct, using local field 1
        // and result_wrong.
        if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<Integer> viewModelWrong = null;
                if (viewModel != null) {
                    viewModelWrong = viewModel.getWrong();
                }
                updateLiveDataRegistration(1, viewModelWrong);
                int viewModelWrongValue = safeUnbox(viewModelWrong != null ? viewModelWrong.getValue() : null);
            TextViewBindingAdapter.setText(this.mboundView4, this.mboundView4.getResources().getString(R.string.result_wrong, viewModelWrongValue));
        }
        // 0x1c is skipCount 0x4 | 0x8 | 0x10, and this block uses local field 2 and
        // result_skipped.
        if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<Integer> viewModelSkipCount = null;
                if (viewModel != null) {
                    viewModelSkipCount = viewModel.getSkipCount();
                }
                updateLiveDataRegistration(2, viewModelSkipCount);
                int viewModelSkipCountValue = safeUnbox(viewModelSkipCount != null ? viewModelSkipCount.getValue() : null);
            TextViewBindingAdapter.setText(this.mboundView5, this.mboundView5.getResources().getString(R.string.result_skipped, viewModelSkipCountValue));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
