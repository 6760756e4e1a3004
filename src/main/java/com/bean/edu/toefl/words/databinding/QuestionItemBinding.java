/*
 * Abstract base for a question list item binding: a subclass constructor supplies the five text
 * views, and the subclass implements setQuestion to store the question and refresh those views.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.models.Question;

public abstract class QuestionItemBinding extends ViewDataBinding {
  public final TextView answerText;

  public final TextView durationText;

  public final TextView indexText;

  public final TextView questionText;

  public final TextView userAnswerText;

  /**
   * Holds the question last passed to setQuestion and stays null until the first call; subclasses
   * read it when binding.
   */
  protected Question mQuestion;

  protected QuestionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView answerText, TextView durationText, TextView indexText, TextView questionText,
      TextView userAnswerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answerText = answerText;
    this.durationText = durationText;
    this.indexText = indexText;
    this.questionText = questionText;
    this.userAnswerText = userAnswerText;
  }

  public abstract void setQuestion(Question question);
}
