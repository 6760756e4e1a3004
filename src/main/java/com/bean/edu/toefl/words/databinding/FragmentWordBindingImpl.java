/*
 * Binds the word list layout to a WordFragment and a MainViewModel. Setters and a LiveData
 * callback OR bits into mDirtyFlags and request a rebind. executeBindings then re-registers the
 * observed alphabet list and pushes its current value into favoriteList. On a full rebind it also
 * installs two ActionClickListeners, whose clicks reach onAction and the fragment current at that
 * moment. Bits: 1 is listViewModel, 2 mainHandler, 4 a full rebind, and 8 a change to alphabets.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.binding.callback.ActionClickListener;
import com.bean.edu.toefl.words.fragment.words.WordFragment;
import com.bean.edu.toefl.words.models.Alphabet;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;
import com.bean.edu.toefl.words.utils.BindingAdapters;

import java.util.List;

/**
 * Binds the word list screen. The search button calls listViewModel.onClickSearch and the meaning
 * button listViewModel.toggleShowMean, read at click time.
 */
public class FragmentWordBindingImpl extends FragmentWordBinding implements ActionClickListener.ClickActionListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 8 are found by id; slots 0, 1 and 2 (the root, micButton and the second image
        // button) are not registered here.
        sViewsWithIds.put(R.id.word_spn_type, 3);
        sViewsWithIds.put(R.id.word_edt_search, 4);
        sViewsWithIds.put(R.id.word_list, 7);
        sViewsWithIds.put(R.id.favorite_list, 5);
        sViewsWithIds.put(R.id.empty_text, 8);
        sViewsWithIds.put(R.id.refresh_layout, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Slot 2, the button whose clicks go through mCallback2 to toggleShowMean.
     */
    @NonNull
    private final ImageButton mboundView2;
    // listeners
    @NonNull
    private final View.OnClickListener mCallback1;
    /**
     * mCallback1 carries source id 1 and mCallback2 carries id 2; onAction routes clicks on those
     * ids.
     */
    @NonNull
    private final View.OnClickListener mCallback2;

    public FragmentWordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: slot 0 is the root and slots 1 to 8 are the views cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentWordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one observed field, slot 0, which holds the alphabets LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (ImageButton) bindings[3]
            , (SearchView) bindings[4]
            , (RecyclerView) bindings[7]
            , (RecyclerView) bindings[5]
            , (ImageButton) bindings[1]
            , (TextView) bindings[8]
            , (SwipeRefreshLayout) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.micButton.setTag(null);
        this.mboundView2 = (ImageButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ActionClickListener(this, 1);
        mCallback2 = new ActionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 4 is set, which falls inside both mask 0xe and mask 0x4, so one pass
                // rewires everything.
                mDirtyFlags = 0x4L;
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
        if (BR.listViewModel == variableId) {
            setListViewModel((WordFragment) variable);
        }
        else if (BR.mainHandler == variableId) {
            setMainHandler((MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListViewModel(@Nullable WordFragment ListViewModel) {
        this.listViewModel = ListViewModel;
        synchronized(this) {
            // Bit 1 is in neither mask of executeBindings, so a new fragment changes no view;
            // clicks read it in onAction.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listViewModel);
        super.requestRebind();
    }

    @Override
    public void setMainHandler(@Nullable MainViewModel MainHandler) {
        this.mainHandler = MainHandler;
        synchronized(this) {
            // Bit 2 is in mask 0xe, so the next pass re-reads alphabets from the new handler.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.mainHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is mainHandler.alphabets: a new value rebinds the index list.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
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
        WordFragment listViewModel = this.listViewModel;
        MainViewModel mainHandler = this.mainHandler;
        // Example: after setMainHandler(null) the flags are 2, so mask 0xe hits, alphabets is
        // null, the registration for field 0 is dropped and favoriteList receives null.
        if ((dirtyFlags & 0xeL) != 0) {
            MutableLiveData<List<Alphabet>> alphabets = mainHandler == null ? null : mainHandler.getAlphabets();
            // Registering again on each pass moves the observation to the current handler's
            // LiveData, so changes from an old handler stop arriving.
            updateLiveDataRegistration(0, alphabets);
            BindingAdapters.setItems(this.favoriteList, alphabets == null ? null : alphabets.getValue());
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.micButton.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void onAction(int sourceId , View callbackArg_0) {
        // Read at click time, so a click before setListViewModel, or after it is cleared, does
        // nothing.
        WordFragment listViewModel = this.listViewModel;
        if (listViewModel == null) {
            return;
        }
        // Id 1 comes from micButton; any other id, here 2 from mboundView2, calls toggleShowMean.
        if (sourceId == 1) {
            listViewModel.onClickSearch(callbackArg_0);
        } else {
            listViewModel.toggleShowMean(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
