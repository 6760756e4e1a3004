/*
 * The view model's feedback text reaches the input through an ObservableField registered in slot
 * 0. Text typed into the input flows back through textCallback, which sets that same field.
 * setClick and setViewModel only record a bit and ask for a rebind. executeBindings snapshots the
 * bits under the lock and updates only the parts whose masks match. The two listener classes
 * forward clicks to the FeedbackDialog, and each instance is created once and reused across
 * rebinds.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.ui.feedback.FeedbackDialog;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;
import com.bean.edu.toefl.words.ui.custom.ActionEditText;
import com.google.android.material.button.MaterialButton;

/**
 * Binds the feedback input layout. The skip and submit buttons call into the dialog (click),
 * and the edit text is two-way bound to the view model's feedbackText.
 */
public class FragmentFeedbackDialogBindingImpl extends FragmentFeedbackDialogBinding  {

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
    private final RelativeLayout rootLayout;
    // listeners
    private SubmitClickListener mClickOnClickSendAndroidViewViewOnClickListener;
    /**
     * Cached listener instances. Each is created on the first rebind that has a non-null click and
     * afterwards only re-pointed with setValue, so later rebinds allocate nothing.
     */
    private SkipClickListener mClickOnClickCancelAndroidViewViewOnClickListener;

    public FragmentFeedbackDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The four slots are: 0 the root layout, 1 the input, 2 the submit button and 3 the skip
        // button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentFeedbackDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, which holds the feedbackText ObservableField.
        super(bindingComponent, root, 1
            , (MaterialButton) bindings[3]
            , (MaterialButton) bindings[2]
            , (ActionEditText) bindings[1]
            );
        this.skipButton.setTag(null);
        this.submitButton.setTag(null);
        this.inputText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Dirty bits are 0x1 for feedbackText content, 0x2 for click, 0x4 for viewModel and
                // 0x8 for a full rebind. Setting 0x8 alone reaches every branch, because the masks
                // 0xa and 0xd both contain it.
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
    public void setClick(@Nullable FeedbackDialog Click) {
        // Bit 0x2 is in mask 0xa only, so a new click object rewires the listeners without
        // rereading the text.
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable MainViewModel ViewModel) {
        // Bit 0x4 is in mask 0xd only, so a new view model rereads and re-registers feedbackText
        // but leaves the click listeners as they are.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // BR id of "viewModel"
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.click == variableId) {
            setClick((FeedbackDialog) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only one. Any other id returns false and no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFeedbackText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFeedbackText(ObservableField<String> viewModelFeedbackText, int fieldId) {
        // 0 is BR._all
        if (fieldId == 0) {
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
        // The bits are read and cleared under the lock, so a change made during this pass sets a
        // bit for another pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelFeedbackTextGet = null;
        FeedbackDialog click = this.mClick;
        MainViewModel viewModel = this.mViewModel;
        ObservableField<String> viewModelFeedbackText = null;
        SubmitClickListener clickOnClickSendAndroidViewViewOnClickListener = null;
        SkipClickListener clickOnClickCancelAndroidViewViewOnClickListener = null;

        // 0xa means the click changed or a full rebind is pending.
        if ((dirtyFlags & 0xaL) != 0) {
            // With a null click, both listeners stay null and the buttons end up with no click
            // listener.
            if (click != null) {
                    // read click::onClickSend
                    clickOnClickSendAndroidViewViewOnClickListener = ((mClickOnClickSendAndroidViewViewOnClickListener == null) ? (mClickOnClickSendAndroidViewViewOnClickListener = new SubmitClickListener()) : mClickOnClickSendAndroidViewViewOnClickListener).setValue(click);
                    // read click::onClickCancel
                    clickOnClickCancelAndroidViewViewOnClickListener = ((mClickOnClickCancelAndroidViewViewOnClickListener == null) ? (mClickOnClickCancelAndroidViewViewOnClickListener = new SkipClickListener()) : mClickOnClickCancelAndroidViewViewOnClickListener).setValue(click);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

                // With a null view model, the registration below receives null, which detaches any
                // earlier feedbackText, and the input is given null text.
                if (viewModel != null) {
                    // read viewModel.feedbackText
                    viewModelFeedbackText = viewModel.getFeedbackText();
                }
                // The field is registered before it is read, so later set calls on it notify slot
                // 0 and mark bit 0x1.
                updateRegistration(0, viewModelFeedbackText);


                // Example: typing sets feedbackText, whose notification sets bit 0x1. Since 0x1 &
                // 0xd is nonzero, this branch and the setText below run, while 0x1 & 0xa is 0 and
                // the listeners stay as they are.
                if (viewModelFeedbackText != null) {
                    // read viewModel.feedbackText.get()
                    viewModelFeedbackTextGet = viewModelFeedbackText.get();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.skipButton.setOnClickListener(clickOnClickCancelAndroidViewViewOnClickListener);
            this.submitButton.setOnClickListener(clickOnClickSendAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.inputText, viewModelFeedbackTextGet);
        }
        // The watcher is attached only on a full rebind (bit 0x8), so after invalidateAll the
        // inverse listener is installed once rather than on every text change.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, textCallback);
        }
    }
    // Listener Stub Implementations
    public static class SkipClickListener implements View.OnClickListener {
        private FeedbackDialog value;
        /**
         * Returns null for a null dialog, so the caller can pass the result straight to
         * setOnClickListener and clear the listener.
         */
        public SkipClickListener setValue(FeedbackDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // value is the dialog last passed to setValue. An instance is attached to a button
            // only after a non-null value has been set.
            this.value.onClickCancel(arg0);
        }
    }
    public static class SubmitClickListener implements View.OnClickListener {
        private FeedbackDialog value;
        public SubmitClickListener setValue(FeedbackDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onClickSend(arg0);
        }
    }
    /**
     * Created with the binding and handed to the text watcher in executeBindings. It runs when the
     * input's text changes.
     */
    private InverseBindingListener textCallback = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Inverse of viewModel.feedbackText.get()
            //         is viewModel.feedbackText.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(inputText);
            MainViewModel viewModel = FragmentFeedbackDialogBindingImpl.this.mViewModel;
            // With no view model, or a view model with no feedbackText field, the text is not
            // stored anywhere.
            if (viewModel != null) {
                ObservableField<String> viewModelFeedbackText = viewModel.getFeedbackText();
                if (viewModelFeedbackText != null) {
                    // This set notifies slot 0, so the binding rebinds and writes the text back.
                    // The text adapter leaves the input untouched when the content is unchanged,
                    // which stops the two directions from looping.
                    viewModelFeedbackText.set(callbackArg_0);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
