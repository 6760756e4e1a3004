/*
 * Fills one reminder row from a Remind: the weekday name, the time as HH:MM and the on/off
 * checkbox. The constructor maps the four views, clears their lookup tags and calls invalidateAll.
 * setRemind or setVariable then store the reminder and mark it dirty, and requestRebind leads to
 * executeBindings. That method takes and clears the dirty bits under the lock before it writes the
 * views. A null reminder empties both texts and unchecks the box.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.repository.local.db.entity.Remind;
import com.bean.edu.toefl.words.utils.DateFormatter;

import java.util.Locale;

public class RemindItemBindingImpl extends RemindItemBinding {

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
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final CheckBox mboundView3;

    public RemindItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four view slots, indices 0 to 3. With no id map, every view is found through the tag the
        // layout puts on views that carry expressions.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RemindItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        // The time view came in through the base constructor as slot 2, so only its tag is cleared
        // here.
        this.itemRemindTime.setTag(null);
        this.mboundView3 = (CheckBox) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the full-rebind bit 0x2 rather than or-ing it in.
                // executeBindings tests the mask 0x3, so either bit repaints all three views.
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
        // Any other variable id leaves the binding untouched and returns false.
        if (BR.remind == variableId) {
            setRemind((Remind) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRemind(@Nullable Remind Remind) {
        this.mRemind = Remind;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.remind);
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
        Remind remind = mRemind;
        if ((dirtyFlags & 0x3L) != 0) {
            String day = null;
            String time = null;
            boolean selected = false;
                if (remind != null) {
                    // The weekday text comes from a string resource id that DateFormatter picks
                    // from getWod().
                    day = this.mboundView1.getResources().getString(DateFormatter.INSTANCE.dayNameRes(remind.getWod()));
                    // Locale.US keeps the digits ASCII whatever the device locale; hour 7 and
                    // minute 5 give 07:05.
                    time = String.format(Locale.US, "%02d:%02d", remind.getHour(), remind.getMinute());
                    selected = remind.getMHasSelect();
                }
            TextViewBindingAdapter.setText(this.mboundView1, day);
            TextViewBindingAdapter.setText(this.itemRemindTime, time);
            this.mboundView3.setChecked(selected);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
