/*
 * Shows up to three answer choices for the current practice question and reports a tap back to the
 * view model. executeBindings reads the question LiveData from the view model and registers it in
 * observed slot 0, so a new value arrives through onFieldChange and marks bit 0x1. It then fills
 * each radio button through bindOption. Click listeners are attached only on a full rebind. All
 * three go to onAction, which passes the tapped button's text to selectQuiz, not its index.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.binding.callback.ActionClickListener;
import com.bean.edu.toefl.words.models.Question;
import com.bean.edu.toefl.words.ui.activity.practice.PracticeViewModel;

import java.util.List;

/**
 * Binds the options of viewModel.currentQuestion to the three radio buttons; a missing option hides
 * its button. Choosing one calls viewModel.selectQuiz with its text. Dirty bits: 0x1 is the
 * currentQuestion LiveData, 0x2 viewModel and 0x4 a full rebind.
 */
public class PracticeOptionsBindingImpl extends PracticeOptionsBinding implements ActionClickListener.ClickActionListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // option_group has an id but no expression, so it gets slot 4 and reaches the base class
        // as a RadioGroup.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.option_group, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @NonNull
    private final View.OnClickListener mCallback1;
    @NonNull
    private final View.OnClickListener mCallback2;
    @NonNull
    private final View.OnClickListener mCallback3;

    public PracticeOptionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root LinearLayout, 1 to 3 are options A to C and 4 is the group.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PracticeOptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0, which holds the currentQuestion LiveData.
        super(bindingComponent, root, 1
            , (RadioButton) bindings[1]
            , (RadioButton) bindings[2]
            , (RadioButton) bindings[3]
            , (RadioGroup) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.optionA.setTag(null);
        this.optionB.setTag(null);
        this.optionC.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ActionClickListener(this, 1);
        mCallback2 = new ActionClickListener(this, 2);
        mCallback3 = new ActionClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the full-rebind bit only.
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
        if (BR.viewModel == variableId) {
            setViewModel((PracticeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PracticeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks a new view model, which also means a possibly different
            // currentQuestion LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 only ever holds the LiveData registered in executeBindings, so the cast
                // matches.
                return onChangeViewModelCurrentQuestion((LiveData<Question>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurrentQuestion(LiveData<Question> viewModelCurrentQuestion, int fieldId) {
        // Only a whole-object change marks bit 0x1. Other field ids return false, so no rebind is
        // requested.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PracticeViewModel viewModel = mViewModel;
        // 0x7 covers a new question value, a new view model or a full rebind.
        if ((dirtyFlags & 0x7L) != 0) {
                LiveData<Question> viewModelCurrentQuestion = null;
                List<String> options = null;
                if (viewModel != null) {
                    // read viewModel.currentQuestion
                    viewModelCurrentQuestion = viewModel.getCurrentQuestion();
                }
                // This runs even with null, so a LiveData from a previous or cleared view model
                // stops being observed.
                updateLiveDataRegistration(0, viewModelCurrentQuestion);
                // Before the LiveData has a value, question is null and all three buttons are
                // hidden.
                Question question = viewModelCurrentQuestion != null ? viewModelCurrentQuestion.getValue() : null;
                if (question != null) {
                    // read viewModel.currentQuestion.getValue().optionData
                    options = question.getOptionData();
                }
            // With options ["cat", "dog"], A shows "cat", B shows "dog" and C is hidden because
            // index 2 is not less than the size 2.
            bindOption(this.optionA, options, 0);
            bindOption(this.optionB, options, 1);
            bindOption(this.optionC, options, 2);
        }
        // The listeners don't depend on data, so they are set once per full rebind, not on every
        // question change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.optionA.setOnClickListener(mCallback1);
            this.optionB.setOnClickListener(mCallback2);
            this.optionC.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void onAction(int sourceId , View callbackArg_0) {
        // Reads the view model at tap time, so a tap while it is null does nothing.
        PracticeViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // The cast holds because the listeners are set only on RadioButtons, which are
            // TextViews. The answer is identified by its text, so two options with equal text
            // can't be told apart.
            viewModel.selectQuiz(((TextView) callbackArg_0).getText().toString());
        }
    }

    private static void bindOption(RadioButton option, List<String> options, int index) {
        // A null list, a list shorter than index + 1, or a null element all give null text.
        String text = options != null && index < options.size() ? options.get(index) : null;
        TextViewBindingAdapter.setText(option, text);
        // GONE removes the button's space, so the remaining options close up.
        option.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
