/*
 * Colours the answer row of the letter puzzle from an observable error code. setError stores the
 * field and registers it in observed slot 0, so later changes arrive in onFieldChange and mark bit
 * 0x1. setModel only records the model under bit 0x2. executeBindings reacts to bits 0x1 or 0x4
 * and picks the wrong-answer background only when the value equals 1.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.ui.activity.practice.PracticeViewModel;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Dirty bits: 0x1 is error, 0x2 model and 0x4 a full rebind.
 */
public class PuzzleLayoutBindingImpl extends PuzzleLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // flex_question and animated_tile have ids but no expressions, so they take slots 1 and 3.
        // flexAnswer fills slot 2 from its binding tag.
        sViewsWithIds.put(R.id.flex_question, 1);
        sViewsWithIds.put(R.id.animated_tile, 3);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public PuzzleLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root FrameLayout, 1 the question row, 2 the answer row and 3 the
        // flying tile.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PuzzleLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0, for the error ObservableField.
        super(bindingComponent, root, 1
            , (FlexboxLayout) bindings[1]
            , (FlexboxLayout) bindings[2]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // flexAnswer is the only child with an expression, so it is the only child whose binding
        // tag is cleared.
        this.flexAnswer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.model == variableId) {
            setModel((PracticeViewModel) variable);
        }
        else if (BR.error == variableId) {
            setError((ObservableField<Integer>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable PracticeViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public void setError(@Nullable ObservableField<Integer> Error) {
        // Registers before storing, which moves the listener off any previous field; a null field
        // leaves slot 0 unobserved.
        updateRegistration(0, Error);
        this.mError = Error;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.error);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 only holds the field registered in setError, so the cast matches.
                return onChangeError((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeError(ObservableField<Integer> error, int fieldId) {
        // Only a whole-object change marks bit 0x1. Other ids return false and request no rebind.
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
        PracticeViewModel model = mModel;
        ObservableField<Integer> error = mError;
        // 0x5 covers an error change or a full rebind. A new model alone (0x2) repaints nothing.
        // For example, a value of 1 gives answer_wrong_background, while 0, 2 or null give
        // answer_background.
        if ((dirtyFlags & 0x5L) != 0) {
            // read error.get(); a null field or value counts as no error
            int errorGet = safeUnbox(error != null ? error.get() : null);
            // getColorFromResource resolves the colour id through the answer row's own context.
            this.flexAnswer.setBackgroundColor(getColorFromResource(this.flexAnswer, errorGet == 1 ? R.color.answer_wrong_background : R.color.answer_background));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
