/*
 * Holds the result screen's observable state: correct, wrong and skipped counts, an index, the
 * practice mode and the question list. The getters hand out the mutable LiveData objects
 * themselves, so the screen and its bindings read and write the same shared instances.
 */
package com.bean.edu.toefl.words.ui.activity.result;

import androidx.lifecycle.MutableLiveData;

import com.bean.edu.toefl.words.base.BaseViewModel;
import com.bean.edu.toefl.words.models.Question;
import com.bean.edu.toefl.words.models.type.PracticeMode;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ResultViewModel extends BaseViewModel {
    /**
     * The counters and index start at 0 so bound views show a number before any result is written.
     */
    private MutableLiveData<Integer> correct = new MutableLiveData<>(Integer.valueOf(0));
    private MutableLiveData<Integer> index = new MutableLiveData<>(Integer.valueOf(0));
    private MutableLiveData<PracticeMode> mode = new MutableLiveData<>();
    private MutableLiveData<List<Question>> questions = new MutableLiveData<>();
    private MutableLiveData<Integer> skipCount = new MutableLiveData<>(Integer.valueOf(0));
    private MutableLiveData<Integer> wrong = new MutableLiveData<>(Integer.valueOf(0));

    /**
     * LiveData.setValue must run on the main thread, so this view model has to be built there.
     */
    public ResultViewModel() {
        this.mode.setValue(PracticeMode.TYPE_EXERCISE);
        // Starting with an empty list instead of null lets observers iterate the value without a
        // null check.
        this.questions.setValue(CollectionsKt.emptyList());
    }

    public final MutableLiveData<Integer> getCorrect() {
        return this.correct;
    }

    public final MutableLiveData<Integer> getIndex() {
        return this.index;
    }

    public final MutableLiveData<PracticeMode> getMode() {
        return this.mode;
    }

    public final MutableLiveData<List<Question>> getQuestions() {
        return this.questions;
    }

    public final MutableLiveData<Integer> getSkipCount() {
        return this.skipCount;
    }

    public final MutableLiveData<Integer> getWrong() {
        return this.wrong;
    }
}
