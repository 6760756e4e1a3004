/*
 * Shows one grammar finding as two texts, the mistake on the left and its correction on the right.
 * setResult or setVariable store the GrammarMistake, set dirty bit 0x1 and ask for a rebind;
 * invalidateAll sets bit 0x2 instead. executeBindings swaps the bits out under the lock. When
 * either bit is set, it copies getMistake and getCorrection into leftText and rightText, and
 * writes null to both when no result is set.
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

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.models.GrammarMistake;

public class ResultItemBindingImpl extends ResultItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ResultItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root layout at 0 and the two text views at 1 and 2. All three are found
        // through their layout tags, since no id map exists.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ResultItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.leftText.setTag(null);
        this.rightText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not or: any pending 0x1 is absorbed, since 0x2 alone already makes
                // executeBindings repaint both texts.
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
        // Only the result variable is accepted; for any other id nothing changes and false is
        // returned.
        if (BR.result == variableId) {
            setResult((GrammarMistake) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResult(@Nullable GrammarMistake Result) {
        this.mResult = Result;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.result);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is nothing to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mResult is read once, so both texts come from the same object even if setResult runs
        // meanwhile.
        GrammarMistake result = mResult;
        String resultMistake = null;
        String resultCorrection = null;
        if ((dirtyFlags & 0x3L) != 0) {
                if (result != null) {
                    resultMistake = result.getMistake();
                    resultCorrection = result.getCorrection();
                }
            TextViewBindingAdapter.setText(this.leftText, resultMistake);
            TextViewBindingAdapter.setText(this.rightText, resultCorrection);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
