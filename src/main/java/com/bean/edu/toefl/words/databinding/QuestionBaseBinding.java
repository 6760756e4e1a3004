/*
 * Declares the nine views of the practice question card that callers can reach, plus three
 * bindable inputs: the view model, a language code string and a boxed Long duration. The subclass
 * implements the setters. The getters return the stored value, or null before one is set.
 * timeLayout, timeLine and mainLayout get no expressions in the implementation and are exposed for
 * code that drives them directly.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.ui.activity.practice.PracticeViewModel;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;

/**
 * Base for the practice question card: the question, its tags, suggestion, duration, mark and
 * action buttons, bound to the PracticeViewModel, the language code and the duration.
 */
public abstract class QuestionBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    /**
     * Its visibility is computed from the language, the content type and the practice mode.
     */
    @NonNull
    public final ImageButton actionButton;

    /**
     * Typed as a plain View, so callers get no layout-specific methods from it.
     */
    @NonNull
    public final View timeLayout;

    @NonNull
    public final FrameLayout mainLayout;

    /**
     * Shows DateFormatter.durationToText of mDuration and is rebound only when the duration
     * changes or on a full rebind.
     */
    @NonNull
    public final TextView durationText;

    @NonNull
    public final MaterialCardView timeLine;

    @NonNull
    public final TextView questionText;

    /**
     * Shows the capitalized question as tags for rewrite questions and is GONE for every other
     * type.
     */
    @NonNull
    public final FlexboxLayout tagsLayout;

    @NonNull
    public final TextView suggestText;
    @Bindable
    protected PracticeViewModel mViewModel;
    /**
     * The string "en" hides the action button. A null language counts as not English.
     */
    @Bindable
    protected String mLanguage;
    /**
     * Boxed, so null is possible and is passed to durationToText unchanged.
     */
    @Bindable
    protected Long mDuration;

    protected QuestionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , ImageButton actionButton
        , View timeLayout
        , FrameLayout mainLayout
        , TextView durationText
        , MaterialCardView timeLine
        , TextView questionText
        , FlexboxLayout tagsLayout
        , TextView suggestText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.icon = icon;
            this.actionButton = actionButton;
            this.timeLayout = timeLayout;
            this.mainLayout = mainLayout;
            this.durationText = durationText;
            this.timeLine = timeLine;
            this.questionText = questionText;
            this.tagsLayout = tagsLayout;
            this.suggestText = suggestText;
    }

    public abstract void setViewModel(@Nullable PracticeViewModel viewModel);

    @Nullable
    public PracticeViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setLanguage(@Nullable String language);

    @Nullable
    public String getLanguage() {
        return mLanguage;
    }

    public abstract void setDuration(@Nullable Long duration);

    @Nullable
    public Long getDuration() {
        return mDuration;
    }
}
