/*
 * Exposes the spoken-answer layout's recognised-text view and record button to callers, and keeps
 * the current Question for the concrete binding. setQuestion is left to that binding; getQuestion
 * returns the last value set, or null.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.models.Question;

/**
 * Base for the spoken answer: the record button and the recognised text, for the current question.
 */
public abstract class SpeechLayoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView speechTvAnswer;

    @NonNull
    public final ImageButton speechBtnRecord;
    /**
     * Bindable, so notifyPropertyChanged(BR.question) in the setter reaches any property-change
     * callbacks on this binding.
     */
    @Bindable
    protected Question mQuestion;

    protected SpeechLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView speechTvAnswer
        , ImageButton speechBtnRecord
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.speechTvAnswer = speechTvAnswer;
            this.speechBtnRecord = speechBtnRecord;
    }

    public abstract void setQuestion(@Nullable Question question);

    @Nullable
    public Question getQuestion() {
        return mQuestion;
    }
}
