/*
 * Inflates the quiz answer options layout into this LinearLayout and binds it to a
 * PracticeViewModel. On each new current question it logs the question as JSON, resets the stored
 * user answer to an empty string and flushes the binding. clearChoice unchecks the option radio
 * group. Only the two-argument constructor inflates the layout, so views built with the
 * three-argument form keep a null binding.
 */
package com.bean.edu.toefl.words.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.databinding.PracticeOptionsBinding;
import com.bean.edu.toefl.words.models.Question;
import com.bean.edu.toefl.words.ui.activity.practice.PracticeViewModel;
import com.bean.edu.toefl.words.utils.JsonHelper;

import kotlin.Unit;
import timber.log.Timber;

public final class QuizOptionsView extends LinearLayout {
    private PracticeOptionsBinding binding;

    /**
     * Inflates nothing, so binding stays null unless the two-argument constructor continues from
     * here.
     */
    public QuizOptionsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public QuizOptionsView(Context context, final PracticeViewModel practiceViewModel) {
        this(context, null, 0);
        Timber.d("custom construction");
        // Passing true attaches the inflated layout directly as a child of this view.
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.practice_options, this, true);
        PracticeOptionsBinding practiceOptionsBinding = this.binding;
        if (practiceOptionsBinding != null) {
            // The context must be a LifecycleOwner, otherwise this cast throws ClassCastException;
            // the owner lets LiveData used in the layout refresh the views.
            practiceOptionsBinding.setLifecycleOwner((LifecycleOwner) context);
        }
        PracticeOptionsBinding practiceOptionsBinding2 = this.binding;
        if (practiceOptionsBinding2 != null) {
            practiceOptionsBinding2.setViewModel(practiceViewModel);
        }
        // Tied to the context's lifecycle, so updates stop once that owner is destroyed.
        practiceViewModel.getCurrentQuestion().observe((LifecycleOwner) context, new Observer<Question>() {
            @Override
            public final void onChanged(Question question) {
                StringBuilder sb = new StringBuilder();
                sb.append("Question: ");
                sb.append(JsonHelper.getInstance().toJson(question));
                Timber.d(sb.toString());
                Question currentQuestion = practiceViewModel.getCurrentQuestion().getValue();
                if (currentQuestion != null) {
                    // Blanking the answer on each question change keeps an earlier selection from
                    // carrying over to the new question.
                    currentQuestion.setMUserAnswer("");
                }
                ViewDataBinding currentBinding = QuizOptionsView.this.binding;
                if (currentBinding != null) {
                    // Applies the reset answer at once instead of waiting for the next frame.
                    currentBinding.executePendingBindings();
                }
            }
        });
    }

    /**
     * Returns Unit.INSTANCE once the group is cleared, or null when there is no binding or no
     * option group.
     */
    public final Unit clearChoice() {
        PracticeOptionsBinding practiceOptionsBinding = this.binding;
        if (practiceOptionsBinding == null) {
            return null;
        }
        RadioGroup radioGroup = practiceOptionsBinding.optionGroup;
        if (radioGroup != null) {
            radioGroup.clearCheck();
            return Unit.INSTANCE;
        }
        return null;
    }
}
