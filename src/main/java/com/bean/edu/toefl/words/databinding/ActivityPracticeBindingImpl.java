/*
 * Binds the practice layout to a PracticeViewModel by passing the view model to the question view
 * whenever the viewModel bit 0x1 or the full-rebind bit 0x2 is dirty. Views come from a six-slot
 * mapBindings array. The setters and invalidateAll mark bits under the lock, and executeBindings
 * consumes them.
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

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.ui.activity.practice.PracticeViewModel;
import com.bean.edu.toefl.words.ui.custom.QuestionView;

public class ActivityPracticeBindingImpl extends ActivityPracticeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 are found by view id. Slot 0 is the root, and slot 1, the question view,
        // carries a binding expression and is located by its tag instead.
        sViewsWithIds.put(R.id.practice_layout_answer, 2);
        sViewsWithIds.put(R.id.practice_btn_back, 3);
        sViewsWithIds.put(R.id.practice_btn_sound, 4);
        sViewsWithIds.put(R.id.practice_layout_question, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityPracticeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityPracticeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (QuestionView) bindings[1]
            , (LinearLayout) bindings[2]
            , (ImageButton) bindings[3]
            , (ImageButton) bindings[4]
            , (LinearLayout) bindings[5]
            );
        // The root and the question view are the two views with binding tags, so only those two
        // are cleared.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.practiceQuestionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full rebind and is one of the two bits the mask in executeBindings
                // tests.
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
        if (BR.viewModel == variableId) {
            setViewModel((PracticeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PracticeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PracticeViewModel viewModel = mViewModel;
        // Mask 0x3 covers both bits. After setViewModel the flags are 0x1, and 0x1 & 0x3 = 1, so
        // the question view gets the new model; after invalidateAll, 0x2 & 0x3 = 2 and the model
        // is passed again.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null view model is passed on to the question view as null.
            this.practiceQuestionView.setPracticeModel(viewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
