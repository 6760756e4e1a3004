/*
 * Colours the typed-answer input from an observable error code. setError registers the field in
 * observer slot 0, stores it and requests a rebind. Later set calls on that field reach
 * onFieldChange, which marks bit 0x1 dirty and so schedules another rebind. executeBindings reads
 * the code once and picks the wrong-answer colour for 1 and the right-answer colour for anything
 * else, including null.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;

/**
 * Dirty bits: 0x1 is error and 0x2 a full rebind.
 */
public class WriteLayoutBindingImpl extends WriteLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.write_btn_hint, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public WriteLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the input at 1 through its layout tag, and the hint button
        // at 2 through its id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WriteLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable field, slot 0, used for error.
        super(bindingComponent, root, 1
            , (EditText) bindings[1]
            , (ImageButton) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.writeEdtAns.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.error == variableId) {
            setError((ObservableField<Integer>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setError(@Nullable ObservableField<Integer> Error) {
        // Registering before assigning moves the listener from any previous field to the new one,
        // or drops it for null. After that, set calls on an old field no longer repaint this
        // input.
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
        // Only slot 0 exists; any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeError((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeError(ObservableField<Integer> error, int fieldId) {
        // ObservableField.set notifies with BR._all, so only that whole-value change marks the
        // colour dirty. Returning true makes the base class schedule the rebind.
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
        ObservableField<Integer> error = mError;
        if ((dirtyFlags & 0x3L) != 0) {
            // read error.get(); a null field or value counts as no error
            int errorGet = safeUnbox(error != null ? error.get() : null);
            // After error.set(1) the text turns answer_wrong; set(0) or set(2) gives answer_right.
            this.writeEdtAns.setTextColor(getColorFromResource(this.writeEdtAns, errorGet == 1 ? R.color.answer_wrong : R.color.answer_right));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
