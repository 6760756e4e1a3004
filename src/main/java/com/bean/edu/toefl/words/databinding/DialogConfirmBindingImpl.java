/*
 * Binds a layout of three option buttons and forwards each button's click to an AutoStartDialog.
 * The constructor creates three click listeners with ids 1, 2 and 3, then calls invalidateAll, so
 * the first executeBindings attaches them to the option buttons. A click lands in onAction, which
 * calls the dialog method for that id. setViewModel stores the dialog and marks bit 1, which no
 * view binding reads.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.binding.callback.ActionClickListener;
import com.bean.edu.toefl.words.ui.autostart.AutoStartDialog;

/**
 * Dirty bits: 1 is viewModel and 2 is a full rebind.
 */
public class DialogConfirmBindingImpl extends DialogConfirmBinding implements ActionClickListener.ClickActionListener{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 in the constructor, and invalidateAll then sets it to 2. Outside the
     * constructor it is read and written only under synchronized(this).
     */
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;
    /**
     * Each listener carries the id that onAction switches on: option one is 1, option two is 2 and
     * option three is 3.
     */
    private final View.OnClickListener mOptionTwoClick;
    private final View.OnClickListener mOptionThreeClick;
    private final View.OnClickListener mOptionOneClick;

    public DialogConfirmBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        // The casts below read slots 0 to 5, so the array needs 6 entries.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));

    }

    private DialogConfirmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button)bindings[1]
            , (Button)bindings[2]
            , (Button)bindings[3]
            , (View)bindings[4]
            , (TextView)bindings[5]
        );
        this.mDirtyFlags = -1L;
        this.optionOneButton.setTag(null);
        this.optionTwoButton.setTag(null);
        this.optionThreeButton.setTag(null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // These are created before invalidateAll() so that executeBindings() finds them when it installs listeners on bit 2.
        this.mOptionTwoClick = new ActionClickListener(this, 2);
        this.mOptionThreeClick = new ActionClickListener(this, 3);
        this.mOptionOneClick = new ActionClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no included bindings, the flags alone decide this. A 1 left by setViewModel
            // counts as pending until the next executeBindings clears it.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 2 is the only bit that executeBindings() checks.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable local fields, so nothing is handled here.
        return false;
    }
    @Override
    public void setViewModel(@Nullable AutoStartDialog viewModel) {
        this.viewModel=viewModel;
        synchronized(this) {
            // No listener reinstall is needed. onAction reads viewModel when it runs, so the same
            // listeners pick up a later dialog.
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(11);
        // Because executeBindings acts only on bit 2, the rebind requested here clears bit 1 and
        // changes no view.
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is accepted, and any other id returns false. A non-null
        // value that is not an AutoStartDialog fails the cast with a ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((AutoStartDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public final void onAction(int sourceId, View view) {
        AutoStartDialog dialog;
        // A null dialog, or an id outside 1 to 3, reaches the end of the method, so the click does
        // nothing.
        switch(sourceId) {
            case 1:
                dialog = this.viewModel;
                if ((dialog==null?false:true)) {
                    dialog.onClickCheckAutoStart();
                    return;
                }
                break;
            case 2:
                dialog = this.viewModel;
                if ((dialog==null?false:true)) {
                    dialog.hideAutoStartPrompt();
                    return;
                }
                break;
            case 3:
                dialog = this.viewModel;
                if ((dialog==null?false:true)) {
                    dialog.onClickClose();
                    return;
                }
        }

    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and zeroed in one locked step, so a setViewModel during binding
            // marks them again and is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        long dirtyFlagsOn = dirtyFlags & 2L;
        // Example: after invalidateAll the flags are 2, and 2 & 2 = 2, so all three listeners are
        // attached. After only setViewModel they are 1, and 1 & 2 = 0, so nothing changes.
        if (dirtyFlagsOn != 0L) {
            this.optionOneButton.setOnClickListener(this.mOptionOneClick);
            this.optionTwoButton.setOnClickListener(this.mOptionTwoClick);
            this.optionThreeButton.setOnClickListener(this.mOptionThreeClick);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 and 5, the divider and the title TextView, are registered by view id.
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.tv_select_title, 5);
    }
}
