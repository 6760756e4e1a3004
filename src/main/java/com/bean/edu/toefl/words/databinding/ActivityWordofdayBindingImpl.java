/*
 * Concrete word-of-the-day binding. It maps the inflated layout into six slots and pushes the view
 * model's word list into the RecyclerView and its loading flag into the included progress binding.
 * setViewModel and the LiveData change callbacks only set bits in dirtyFlags and ask for a rebind.
 * executeBindings later reads and clears those bits and updates only the views whose inputs
 * changed. The included toolbar and progress bindings are invalidated, given the lifecycle owner
 * and executed together with this binding.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.repository.local.db.entity.Word;
import com.bean.edu.toefl.words.ui.activity.wod.WoDViewModel;
import com.bean.edu.toefl.words.utils.BindingAdapters;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class ActivityWordofdayBindingImpl extends ActivityWordofdayBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    private final ProgressBinding progressBinding;

    /**
     * Bits: 1 words changed, 2 toolbar binding changed, 4 loading changed, 8 view model set, 16
     * full rebind. Every read and write of this field happens under synchronized(this).
     */
    private long dirtyFlags;

    public ActivityWordofdayBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The six slots are: 0 the root, 1 the word list, 2 the ad view, 3 and 4 the included
        // bindings, and 5 the back button found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));

    }

    private ActivityWordofdayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields: slot 0 is words, 1 is toolbar and 2 is loading, matching the cases
        // in onFieldChange. Array slots 3 and 4 hold the included bindings.
        super(bindingComponent, root, 3
            , (ImageButton)bindings[5]
            , (RecyclerView)bindings[1]
            , (AdView)bindings[2]
            , (ToolbarBinding)bindings[3]
        );
        // A placeholder only: invalidateAll below replaces it with the full-rebind bit 16.
        this.dirtyFlags= -1L;
        this.wordList.setTag(null);
        this.adView.setTag(null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.progressBinding = (ProgressBinding)bindings[4];
        this.setContainedBinding(this.progressBinding);
        this.setContainedBinding(this.toolbarBinding);
        this.setRootTag(root);
        this.invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked under the lock and the included bindings are asked outside it, so
        // pending work in either included binding also counts.
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.toolbarBinding.hasPendingBindings()) {
            return true;
        } else if (this.progressBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR, so only bit 16 remains. Every mask in
            // executeBindings (29, 25, 28 and the plain 16) contains bit 16, so the next pass
            // rereads every input and also loads the ad.
            this.dirtyFlags = 16L;
        }
        this.toolbarBinding.invalidateAll();
        this.progressBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable WoDViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 8 is in both mask 25 and mask 28, so a new view model rereads both its word list
            // and its loading LiveData.
            this.dirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((WoDViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return onChangeWords((MutableLiveData)object, fieldId);
            case 1:
                return this.onChangeToolbar((ToolbarBinding)object, fieldId);
            case 2:
                return onChangeLoading((MutableLiveData)object, fieldId);
            default:
                return false;
        }
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The included bindings get the same lifecycle owner, so the LiveData they observe follows
        // the same lifecycle as this binding's own.
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
        this.progressBinding.setLifecycleOwner(lifecycleOwner);
    }
    private boolean onChangeToolbar(ToolbarBinding toolbarBinding, int fieldId) {
        switch(fieldId) {
            // Only a whole-object change (BR._all) counts. Bit 2 appears in no mask of
            // executeBindings, so such a change only triggers the pass that runs the included
            // toolbar's bindings.
            case BR._all:
                synchronized(this) {
                    this.dirtyFlags |= 2L;
                    return true;
                }
            default:
                return false;
        }
    }

    private boolean onChangeLoading(MutableLiveData<Boolean> loading, int fieldId) {
        switch(fieldId) {
            case BR._all:
                synchronized(this) {
                    this.dirtyFlags |= 4L;
                    return true;
                }
            default:
                return false;
        }
    }
    private boolean onChangeWords(MutableLiveData<List<Word>> words, int fieldId) {
        switch(fieldId) {
            case BR._all:
                synchronized(this) {
                    this.dirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are snapshotted and cleared under the lock, so a change that arrives while
        // binding sets fresh bits and causes another pass instead of being lost.
        long flags=0L;
        synchronized(this) {
            flags= this.dirtyFlags;
            this.dirtyFlags=0L;
        }
        WoDViewModel viewModel = this.mViewModel;
        List words = null;
        LiveData liveData = null;
        Boolean loading = null;
        // Mask 29 is bits 1, 4, 8 and 16: every change except a toolbar-only one needs LiveData
        // values.
        long dirtyFlagsOn = flags & 29L;
        if (dirtyFlagsOn != 0L) {
            // Mask 25 is bits 1, 8 and 16. Example: if only the words change, flags is 1, so 1 &
            // 25 rereads the list, while 1 & 28 is 0 and the progress binding is not touched.
            long inputFlags = flags & 25L;
            if (inputFlags != 0L) {
                if (viewModel != null) {
                    liveData = viewModel.getWordsLiveData();
                } else {
                    // Without a view model, slot 0's registration is replaced with null and words
                    // stays null, so setItems receives null.
                    liveData = null;
                }

                // Slot 0 is the one that onFieldChange routes to onChangeWords.
                this.updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    words = (List)liveData.getValue();
                }
            }

            inputFlags = flags & 28L;
            if (inputFlags != 0L) {
                if (viewModel != null) {
                    liveData = viewModel.getLoading();
                } else {
                    liveData = null;
                }

                // The same local now holds the loading LiveData. Registering it in slot 2 routes
                // its changes to onChangeLoading, which sets bit 4.
                this.updateLiveDataRegistration(2, liveData);
                if (liveData != null) {
                    loading = (Boolean)liveData.getValue();
                }
            }
        }

        if ((flags & 25L) != 0L) {
            BindingAdapters.setItems(this.wordList, words);
        }

        if ((flags & 16L) != 0L) {
            // This runs only on a full rebind (bit 16), so the ad is requested after invalidateAll
            // and not on every data change.
            BindingAdapters.loadAd(this.adView, null);
        }

        if ((flags & 28L) != 0L) {
            this.progressBinding.setLoading(loading);
        }

        // The included bindings' pending work runs in this same pass, which is how a toolbar
        // change (bit 2) reaches the views.
        ViewDataBinding.executeBindingsOn(this.toolbarBinding);
        ViewDataBinding.executeBindingsOn(this.progressBinding);
    }

    static {
        sIncludes = new IncludedLayouts(6);
        // The root at slot 0 includes layout_toolbar and layout_progress, whose bindings are
        // placed in slots 3 and 4 of the mapped array.
        sIncludes.setIncludes(0, new String[]{"layout_toolbar", "layout_progress"}, new int[]{3, 4}, new int[]{R.layout.layout_toolbar, R.layout.layout_progress});
        sViewsWithIds = new SparseIntArray();
        // The back button has an id but no binding expression, so it is found by its id and put in
        // slot 5.
        sViewsWithIds.put(R.id.back_button_container, 5);
    }
}
