/*
 * Binds the language dialog to a MainViewModel and a LanguagesFragment. The constructor maps four
 * views by their binding tags, creates a single click listener and flags a full rebind. Three
 * observable slots feed dirty bits through onFieldChange. executeBindings uses them to refresh the
 * language list, the progress value and the progress bar's visibility, each under its own mask. It
 * installs the close listener only on a full rebind. A click goes through onAction to the listener
 * that is current at that moment.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.binding.callback.ActionClickListener;
import com.bean.edu.toefl.words.fragment.language.LanguagesFragment;
import com.bean.edu.toefl.words.models.Language;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;
import com.bean.edu.toefl.words.utils.BindingAdapters;

import java.util.List;

/**
 * Dirty bits: 0x1 is the languages LiveData, 0x2 viewModel, 0x4 listener, 0x8 a full rebind,
 * 0x10 the switchProgress LiveData and 0x20 the loading LiveData.
 */
public class FragmentMoreLanguagesBindingImpl extends FragmentMoreLanguagesBinding implements ActionClickListener.ClickActionListener {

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
    private final ImageButton mboundView2;
    @NonNull
    private final ProgressBar mboundView3;
    // listeners
    @NonNull
    private final View.OnClickListener mCallback1;

    public FragmentMoreLanguagesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 the root, 1 the list, 2 the close button and 3 the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentMoreLanguagesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 languages, 1 switchProgress and 2 loading.
        super(bindingComponent, root, 3
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.mboundView2 = (ImageButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ActionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in all three LiveData masks as well as the listener block, so the first
                // pass sets everything.
                mDirtyFlags = 0x8L;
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
        if (BR.viewModel == variableId) {
            setViewModel((MainViewModel) variable);
        }
        else if (BR.listener == variableId) {
            setListener((LanguagesFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in the 0xb, 0x1a and 0x2a masks, so a new view model re-reads all three
            // LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable LanguagesFragment Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x4 is in no mask. The listener is read in onAction at click time, so changing
            // it updates no view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The bits do not follow slot order: slot 1 maps to 0x10 and slot 2 to 0x20,
                // matching the class's bit list.
                return onChangeViewModelData(0x1L, fieldId);
            case 1 :
                return onChangeViewModelData(0x10L, fieldId);
            case 2 :
                return onChangeViewModelData(0x20L, fieldId);
        }
        return false;
    }
    /**
     * Shared by all three slots. It sets the given bit only for a BR._all notice and returns true
     * so the base class requests a rebind.
     */
    private boolean onChangeViewModelData(long flag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so changes during the pass schedule
            // another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainViewModel viewModel = mViewModel;
        LanguagesFragment listener = mListener;
        List<Language> viewModelLanguagesGetValue = null;
        // 0xb is languages, view model or full rebind. For example, a post to loading sets 0x20,
        // and 0x20 & 0xb is 0, so the list is left alone.
        if ((dirtyFlags & 0xbL) != 0) {
                LiveData<List<Language>> viewModelLanguages = null;
                if (viewModel != null) {
                    // read viewModel.languages
                    viewModelLanguages = viewModel.getLanguages();
                }
                // Points slot 0 at the current languages LiveData; with a null view model it holds
                // nothing.
                updateLiveDataRegistration(0, viewModelLanguages);
                if (viewModelLanguages != null) {
                    // read viewModel.languages.getValue()
                    viewModelLanguagesGetValue = viewModelLanguages.getValue();
                }
            BindingAdapters.setItems(this.recyclerView, viewModelLanguagesGetValue);
        }
        // 0x1a is view model, full rebind or switchProgress.
        if ((dirtyFlags & 0x1aL) != 0) {
            LiveData<Integer> viewModelSwitchProgress = viewModel != null ? viewModel.getSwitchProgress() : null;
            updateLiveDataRegistration(1, viewModelSwitchProgress);
            Integer progress = viewModelSwitchProgress != null ? viewModelSwitchProgress.getValue() : null;
            // A missing view model or an unset value resets the bar to 0.
            this.mboundView3.setProgress(progress != null ? progress : 0);
        }
        // 0x2a is view model, full rebind or loading. A post to loading sets 0x20, which matches
        // only this mask, so only visibility changes.
        if ((dirtyFlags & 0x2aL) != 0) {
            // shown while viewModel.switchLanguage downloads the words
            LiveData<Boolean> viewModelLoading = viewModel != null ? viewModel.getLoading() : null;
            updateLiveDataRegistration(2, viewModelLoading);
            // Only a value equal to Boolean.TRUE shows the bar; null or false hides it with GONE.
            boolean loading = viewModelLoading != null && Boolean.TRUE.equals(viewModelLoading.getValue());
            this.mboundView3.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Installed once, because onAction looks up the listener when the click happens.
            this.mboundView2.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onAction(int sourceId , View callbackArg_0) {
        // sourceId is not checked, so any click reaching here dismisses.
        LanguagesFragment listener = mListener;
        // The listener is read at click time; a click without one is ignored.
        if (listener != null) {
            listener.onClickDismiss(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
