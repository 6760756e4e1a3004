/*
 * Binds a Group to a card with three TextViews: a title, a done/total progress string and a
 * starred count. setGroup or setVariable stores the group, sets dirty bit 0x1 and requests a
 * rebind, and invalidateAll sets bit 0x2. executeBindings takes and clears the bits under the
 * monitor, derives all three strings from the group, and writes them together. There are no
 * observable registrations, so the views update only when the group reference is set again or
 * everything is invalidated.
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
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.repository.local.db.entity.Group;

public class ItemGroupBindingImpl extends ItemGroupBinding {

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
    @NonNull
    private final TextView mboundView3;

    public ItemGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are filled: the CardView root at 0 and the title, progress and star TextViews
        // at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags with 0x2 drops the all-ones initializer, so a fresh binding
                // has only the full-rebind bit pending.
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
        if (BR.group == variableId) {
            setGroup((Group) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGroup(@Nullable Group Group) {
        this.mGroup = Group;
        synchronized(this) {
            // Bit 0x1 is OR-ed so a pending full rebind is kept. Both bits are consumed by the
            // same 0x3 mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.group);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so the Group is never observed and changes inside it need
        // another setGroup call to show up.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a concurrent setGroup raise a new bit for a later pass
            // instead of being overwritten.
            mDirtyFlags = 0;
        }
        Group group = mGroup;
        if ((dirtyFlags & 0x3L) != 0) {
            String title = null;
            String progress = null;
            String stars = null;
                // A null group leaves all three strings null, which clears the title, progress and
                // stars.
                if (group != null) {
                    // The group's id fills the group_title format string, read through the title
                    // view's Resources.
                    title = this.mboundView1.getResources().getString(R.string.group_title, group.getId());
                    // Worked example: getDone() of 3 with a 10-element word list gives "3/10".
                    progress = group.getDone() + "/" + group.getWordList().size();
                    // String.valueOf turns the star count into text, for example 0 becomes "0".
                    stars = String.valueOf(group.getStarNum());
                }
            TextViewBindingAdapter.setText(this.mboundView1, title);
            TextViewBindingAdapter.setText(this.mboundView2, progress);
            TextViewBindingAdapter.setText(this.mboundView3, stars);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
