/*
 * Binds a Daily to a card layout with two TextViews, one for its date and one for its time.
 * setVariable routes the daily id to setDaily, which stores the value, sets dirty bit 0x1 and
 * requests a rebind. invalidateAll sets bit 0x2 instead. executeBindings takes and clears the bits
 * under the monitor, then copies both strings into the views whenever either bit is set.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.repository.local.db.entity.Daily;

public class ItemDailyLessonBindingImpl extends ItemDailyLessonBinding {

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
    private final CardView mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public ItemDailyLessonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are filled: 0 is the CardView root, and 1 and 2 are the date and time
        // TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDailyLessonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit. Assigning it drops the all-ones field initializer,
                // so construction leaves exactly 0x2 pending.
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
        // Any other variable id leaves the binding unchanged and returns false.
        if (BR.daily == variableId) {
            setDaily((Daily) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDaily(@Nullable Daily Daily) {
        this.mDaily = Daily;
        synchronized(this) {
            // OR-ing 0x1 keeps a pending 0x2, so a set right after construction yields 0x3 and is
            // bound in the same pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.daily);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (count 0), so field changes never dirty this
        // binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing while still holding the lock means a setDaily that lands mid-bind sets a new
            // bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Daily daily = mDaily;
        String dailyDate = null;
        String dailyTime = null;
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null Daily both strings stay null, so the date and time views are cleared
                // rather than keeping old text.
                if (daily != null) {
                    dailyDate = daily.getDate();
                    dailyTime = daily.getTime();
                }
            TextViewBindingAdapter.setText(this.mboundView1, dailyDate);
            TextViewBindingAdapter.setText(this.mboundView2, dailyTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
