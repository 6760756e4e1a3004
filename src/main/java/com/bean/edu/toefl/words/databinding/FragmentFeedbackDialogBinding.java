/*
 * Declares the feedback dialog's views, which a subclass hands to the constructor, and two
 * variables: the FeedbackDialog whose handlers the buttons call, and the MainViewModel whose
 * feedbackText the input is bound to. Both stay null until their abstract setters run, and the
 * getters return them as stored.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;
import com.bean.edu.toefl.words.ui.custom.ActionEditText;
import com.bean.edu.toefl.words.ui.feedback.FeedbackDialog;
import com.google.android.material.button.MaterialButton;

/**
 * Base for the feedback dialog layout: the input text, the skip and submit buttons, and the dialog
 * (click) and view model that implementations bind.
 */
public abstract class FragmentFeedbackDialogBinding extends ViewDataBinding {

    /**
     * The subclass gives it the dialog's onClickCancel as its click listener.
     */
    @NonNull
    public final MaterialButton skipButton;

    @NonNull
    public final MaterialButton submitButton;

    /**
     * Two-way bound in the subclass: text edits are written back to feedbackText.
     */
    @NonNull
    public final ActionEditText inputText;
    /**
     * A null value leaves both buttons without click listeners.
     */
    @Bindable
    protected FeedbackDialog mClick;
    @Bindable
    protected MainViewModel mViewModel;

    protected FragmentFeedbackDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialButton skipButton
        , MaterialButton submitButton
        , ActionEditText inputText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.skipButton = skipButton;
            this.submitButton = submitButton;
            this.inputText = inputText;
    }

    public abstract void setClick(@Nullable FeedbackDialog click);

    @Nullable
    public FeedbackDialog getClick() {
        return mClick;
    }

    public abstract void setViewModel(@Nullable MainViewModel viewModel);

    @Nullable
    public MainViewModel getViewModel() {
        return mViewModel;
    }
}
