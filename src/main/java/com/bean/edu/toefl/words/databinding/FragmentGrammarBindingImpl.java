/*
 * Connects the grammar layout's views to a MainViewModel and a GrammarFragment handler. Setters
 * and observed changes OR bits into mDirtyFlags and request a rebind. executeBindings then takes
 * the bits and refreshes only the views whose masks match: the list from grammarResults and the
 * EditText from grammarInput. On a full rebind it also installs the text watcher and the two click
 * listeners. Text the user types goes back into grammarInput through the inverse listener, and
 * clicks go through onAction to whichever handler is set at that moment.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.binding.callback.ActionClickListener;
import com.bean.edu.toefl.words.grammar.GrammarFragment;
import com.bean.edu.toefl.words.models.GrammarMistake;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;
import com.bean.edu.toefl.words.utils.BindingAdapters;
import com.google.android.material.button.MaterialButton;

import java.util.List;

/**
 * Dirty bits: 0x1 is the grammarResults LiveData, 0x2 the grammarInput field, 0x4 viewModel, 0x8
 * handler and 0x10 a full rebind.
 */
public class FragmentGrammarBindingImpl extends FragmentGrammarBinding implements ActionClickListener.ClickActionListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, mapBindings finds every bound view by its binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final EditText mboundView2;
    @NonNull
    private final MaterialButton mboundView3;
    @NonNull
    private final MaterialButton mboundView4;
    // listeners
    @NonNull
    private final View.OnClickListener mCallback1;
    @NonNull
    private final View.OnClickListener mCallback2;

    public FragmentGrammarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns five slots, 0 to 4, which the private constructor
        // casts to their view types; the count must be the highest slot plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentGrammarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 holds grammarResults and 1 holds grammarInput, the same ids that
        // onFieldChange switches on and that the update calls in executeBindings register.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags that located each view are cleared once the view is held in a field.
        this.mboundView0.setTag(null);
        this.list.setTag(null);
        this.mboundView2 = (EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (MaterialButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (MaterialButton) bindings[4];
        this.mboundView4.setTag(null);
        // Lets the binding be looked up again from its root view.
        setRootTag(root);
        // listeners
        mCallback1 = new ActionClickListener(this, 1);
        mCallback2 = new ActionClickListener(this, 2);
        // Every mask in executeBindings includes 0x10, so the first pass sets the list, the text,
        // the watcher and the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing loses nothing, because 0x10 alone selects every
                // block in executeBindings.
                mDirtyFlags = 0x10L;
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
        else if (BR.handler == variableId) {
            setHandler((GrammarFragment) variable);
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
            // Bit 0x4 is in both the 0x15 and the 0x16 mask, so a new view model re-reads both the
            // results and the input.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable GrammarFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x8 is in neither mask. If only the handler changes, the pass updates no view,
            // because onAction reads mHandler when the click happens.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the update calls in executeBindings; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGrammarResults((LiveData<List<GrammarMistake>>) object, fieldId);
            case 1 :
                return onChangeViewModelGrammarInput((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGrammarResults(LiveData<List<GrammarMistake>> viewModelGrammarResults, int fieldId) {
        // LiveData updates and ObservableField.set report BR._all. Returning true makes the base
        // class request a rebind, and other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGrammarInput(ObservableField<String> viewModelGrammarInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock. A change that arrives during the
            // pass sets fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainViewModel viewModel = mViewModel;
        GrammarFragment handler = mHandler;
        List<GrammarMistake> viewModelGrammarResultsGetValue = null;
        // 0x15 is results, view model or full rebind. For example, a post to grammarResults sets
        // 0x1 and the list is rebound, while typing sets 0x2 and 0x2 & 0x15 is 0, so this block is
        // skipped.
        if ((dirtyFlags & 0x15L) != 0) {
                LiveData<List<GrammarMistake>> viewModelGrammarResults = null;
                if (viewModel != null) {
                    // read viewModel.grammarResults
                    viewModelGrammarResults = viewModel.getGrammarResults();
                }
                // The slot is pointed at the current view model's LiveData. With a null view model
                // it holds nothing, so an earlier view model no longer triggers passes.
                updateLiveDataRegistration(0, viewModelGrammarResults);
                if (viewModelGrammarResults != null) {
                    // read viewModel.grammarResults.getValue()
                    viewModelGrammarResultsGetValue = viewModelGrammarResults.getValue();
                }
            // A null list, from a missing view model or a LiveData with no value yet, is passed to
            // setItems as is.
            BindingAdapters.setItems(this.list, viewModelGrammarResultsGetValue);
        }
        String viewModelGrammarInputGet = null;
        // 0x16 is input, view model or full rebind.
        if ((dirtyFlags & 0x16L) != 0) {
                ObservableField<String> viewModelGrammarInput = null;
                if (viewModel != null) {
                    // read viewModel.grammarInput
                    viewModelGrammarInput = viewModel.getGrammarInput();
                }
                updateRegistration(1, viewModelGrammarInput);
                if (viewModelGrammarInput != null) {
                    // read viewModel.grammarInput.get()
                    viewModelGrammarInputGet = viewModelGrammarInput.get();
                }
            // The adapter skips the write when the text is unchanged. Because of that, text
            // written back by the inverse listener does not reset the EditText or start a loop.
            TextViewBindingAdapter.setText(this.mboundView2, viewModelGrammarInputGet);
        }
        // The text watcher depends on no variable, so it is installed only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mboundView2androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listeners are set only once, because each resolves the handler when it is
            // clicked.
            this.mboundView3.setOnClickListener(mCallback1);
            this.mboundView4.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void onAction(int sourceId , View callbackArg_0) {
        GrammarFragment handler = mHandler;
        if (handler == null) {
            return;
        }
        // Any sourceId other than 1 is treated as the clear button.
        if (sourceId == 1) {
            handler.onCheckClick(callbackArg_0);
        } else {
            handler.onClearClick(callbackArg_0);
        }
    }
    /**
     * Writes typed text back into viewModel.grammarInput. Without a view model the edit is dropped.
     */
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The current text is read as a String and stored only when both the view model and
            // its field exist.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView2);
            MainViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<String> viewModelGrammarInput = viewModel.getGrammarInput();
                if (viewModelGrammarInput != null) {
                    viewModelGrammarInput.set(callbackArg_0);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
