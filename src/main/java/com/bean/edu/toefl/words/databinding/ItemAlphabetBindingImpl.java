/*
 * Binds an Alphabet to a layout whose root FrameLayout holds one TextView for the letter.
 * setVariable or setAlphabet stores the value and raises a dirty bit, then requestRebind schedules
 * executeBindings, which reads and clears the bits and pushes the text. The dirty word is guarded
 * by the object's monitor so the setters and the rebind can share it, and views are touched only
 * in executeBindings.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.models.Alphabet;

public class ItemAlphabetBindingImpl extends ItemAlphabetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids or included layouts are mapped, so mapBindings finds the two views through their
        // binding tags alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public ItemAlphabetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 2 sizes the array that mapBindings fills: slot 0 is the root FrameLayout
        // and slot 1 is the letter TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemAlphabetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 instead of OR-ing replaces the all-ones initial value, so the
                // first executeBindings sees only the full-rebind bit.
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
        if (BR.alphabet == variableId) {
            setAlphabet((Alphabet) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAlphabet(@Nullable Alphabet Alphabet) {
        this.mAlphabet = Alphabet;
        synchronized(this) {
            // Bit 0x1 marks the alphabet as changed. For example, a set made before the first
            // rebind turns 0x2 into 0x3, and both bits are handled in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.alphabet);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and no field change can dirty
        // this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and zeroed under the lock, so a set that arrives during binding
            // raises a fresh bit for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        Alphabet alphabet = mAlphabet;
        // Mask 0x3 accepts either bit. A null alphabet passes null text, which empties the view.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, alphabet != null ? alphabet.getLetter() : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
