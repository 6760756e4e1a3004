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
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener mOptionTwoClick;
    private final View.OnClickListener mOptionThreeClick;
    private final View.OnClickListener mOptionOneClick;

    public DialogConfirmBindingImpl(DataBindingComponent a, @NonNull View view) {
        // The casts below read slots 0 to 5, so the array needs 6 entries.
        this(a, view, ViewDataBinding.mapBindings(a, view, 6, sIncludes, sViewsWithIds));

    }

    private DialogConfirmBindingImpl(DataBindingComponent a, View root, Object[] o) {
        super(a, root, 0
            , (Button)o[1]
            , (Button)o[2]
            , (Button)o[3]
            , (View)o[4]
            , (TextView)o[5]
        );
        this.mDirtyFlags = -1L;
        this.optionOneButton.setTag((Object)null);
        this.optionTwoButton.setTag((Object)null);
        this.optionThreeButton.setTag((Object)null);
        this.rootLayout = (ConstraintLayout)o[0];
        this.rootLayout.setTag((Object)null);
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
    protected boolean onFieldChange(int a, Object b, int d) {
        // There are no observable local fields, so nothing is handled here.
        return false;
    }
    @Override
    public void setViewModel(@Nullable AutoStartDialog v) {
        this.viewModel=v;
        synchronized(this) {
            // No listener reinstall is needed. onAction reads viewModel when it runs, so the same
            // listeners pick up a later dialog.
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AutoStartDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public final void onAction(int a, View view) {
        AutoStartDialog dialog;
        switch(a) {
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
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        long dirtyFlagsOn = dirtyFlags & 2L;
        if (dirtyFlagsOn != 0L) {
            this.optionOneButton.setOnClickListener(this.mOptionOneClick);
            this.optionTwoButton.setOnClickListener(this.mOptionTwoClick);
            this.optionThreeButton.setOnClickListener(this.mOptionThreeClick);
        }
    }

    static {
        sIncludes = (ViewDataBinding.IncludedLayouts)null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 and 5, the divider and the title TextView, are registered by view id.
        sViewsWithIds.put(2131361994, 4);
        sViewsWithIds.put(2131361995, 5);
    }
}
