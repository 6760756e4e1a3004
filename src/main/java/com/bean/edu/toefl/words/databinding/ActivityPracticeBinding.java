/*
 * Declares the practice screen binding's view references and its PracticeViewModel slot.
 * ActivityPracticeBindingImpl passes in the question view, the answer and question layouts, and
 * the back and sound buttons, which stay fixed for the binding's life. The view model is kept in
 * mViewModel, read back by getViewModel and exposed as the viewModel variable through @Bindable.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.ui.activity.practice.PracticeViewModel;
import com.bean.edu.toefl.words.ui.custom.QuestionView;

/**
 * Base for the practice screen: the question card, bound to the PracticeViewModel, the answer area
 * and the back and sound buttons.
 */
public abstract class ActivityPracticeBinding extends ViewDataBinding {

    @NonNull
    public final QuestionView practiceQuestionView;

    @NonNull
    public final LinearLayout practiceLayoutAnswer;

    @NonNull
    public final ImageButton practiceBtnBack;

    @NonNull
    public final ImageButton practiceBtnSound;

    @NonNull
    public final LinearLayout practiceLayoutQuestion;
    @Bindable
    protected PracticeViewModel mViewModel;

    protected ActivityPracticeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , QuestionView practiceQuestionView
        , LinearLayout practiceLayoutAnswer
        , ImageButton practiceBtnBack
        , ImageButton practiceBtnSound
        , LinearLayout practiceLayoutQuestion
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.practiceQuestionView = practiceQuestionView;
            this.practiceLayoutAnswer = practiceLayoutAnswer;
            this.practiceBtnBack = practiceBtnBack;
            this.practiceBtnSound = practiceBtnSound;
            this.practiceLayoutQuestion = practiceLayoutQuestion;
    }

    /**
     * ActivityPracticeBindingImpl stores the model, marks it dirty and requests a rebind. That
     * rebind is how the question view receives the model through setPracticeModel.
     */
    public abstract void setViewModel(@Nullable PracticeViewModel viewModel);

    @Nullable
    public PracticeViewModel getViewModel() {
        return mViewModel;
    }
}
