/*
 * Binds one filter chip, a MaterialCardView holding a title TextView, from a Filter. setFilter
 * registers the Filter as an observable in slot 0 and sets bit 0x1, and a whole-object
 * notification from that Filter sets the same bit through onFieldChange. executeBindings then
 * derives the card colour, text colour and title text from the filter's selection state and title.
 * Bit 0x2 is the full rebind that invalidateAll sets.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.models.Filter;
import com.google.android.material.card.MaterialCardView;

public class FilterBaseBindingImpl extends FilterBaseBinding  {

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
    private final MaterialCardView card;
    @NonNull
    private final TextView titleText;

    public FilterBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The two slots are 0, the card at the root, and 1, the title text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FilterBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.card = (MaterialCardView) bindings[0];
        this.card.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops any pending 0x1, which is harmless because every check in
                // executeBindings uses mask 0x3.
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
    public void setFilter(@Nullable Filter filter) {
        // Registering slot 0 makes the Filter's own change notifications reach onFieldChange, so a
        // change in its selection restyles the chip without another setFilter call.
        updateRegistration(0, filter);
        this.mFilter = filter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // BR id of "filter"
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false, telling the caller that this binding has no such
        // variable.
        if (BR.filter == variableId) {
            setFilter((Filter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFilter((Filter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilter(Filter filter, int fieldId) {
        // Only a whole-object notification (BR._all) asks for a rebind. A notification for a
        // single property returns false and marks nothing.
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
            // The flags are taken and cleared under the lock, so a change arriving during this
            // pass leaves a bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Filter filter = this.mFilter;
        long dirtyFilter = dirtyFlags & 0x3L;
        String titleTextText = null;
        boolean filterTitleIsAll = false;
        String filterTitle;
        int titleTextColor;
        int cardBackgroundColor;

        if (dirtyFilter != 0) {
                boolean filterHasSelect;
                // A null filter counts as unselected with no title, giving a white card, chip_text
                // coloured text and no title text.
                if (filter != null) {
                    // read filter.mHasSelect
                    filterHasSelect = filter.getMHasSelect();
                    // read filter.title
                    filterTitle = filter.getTitle();
                } else {
                    filterTitle = null;
                    filterHasSelect = false;
                }
            if (dirtyFilter != 0) {
                if(filterHasSelect) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }

                // color resources chosen by the selection state
                titleTextColor = filterHasSelect ? getColorFromResource(titleText, R.color.white) : getColorFromResource(titleText, R.color.chip_text);
                // Selected means white text on a chip_selected card, and unselected means
                // chip_text text on a white card. Both colours are read through the views'
                // resources.
                cardBackgroundColor = filterHasSelect ? getColorFromResource(card, R.color.chip_selected) : getColorFromResource(card, R.color.white);

                // Calling equals on the literal means a null title simply fails the match.
                // Example: the title "ALL" is replaced by the localized filter_all string below,
                // while a title such as "Verb" is shown as it is.
                if ("ALL".equals(filterTitle)) {
                    filterTitleIsAll = true;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(filterTitleIsAll) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        } else {
            // This branch is reached only when neither bit is set, and then nothing below writes
            // to the views, so these values are never applied.
            filterTitle = null;
            cardBackgroundColor = 0;
            titleTextColor = 0;
        }
        long dirtyTitle = dirtyFlags & 0x3L;
        if (dirtyTitle != 0) {
            // the "ALL" filter shows a localized title
            titleTextText = filterTitleIsAll ? titleText.getResources().getString(R.string.filter_all) : filterTitle;
        }
        // All three view updates share the 0x3 mask, so a change in either the selection or the
        // title restyles the whole chip.
        if (dirtyTitle != 0) {
            this.card.setCardBackgroundColor(cardBackgroundColor);
            this.titleText.setTextColor(titleTextColor);
            TextViewBindingAdapter.setText(this.titleText, titleTextText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
