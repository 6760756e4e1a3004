/*
 * Binds a Question to a card item with five text views and an image. setQuestion and invalidateAll
 * set dirty bits in mDirtyFlags and request a rebind. executeBindings later reads every field from
 * the Question in one pass and writes the texts, background colour and image visibility to the
 * views. Bit 0x1 marks the question as changed and 0x2 marks a full invalidation; either one
 * refreshes all the views together, while the higher bits only record which way each null or
 * equality test went.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.models.Question;
import com.bean.edu.toefl.words.utils.DateFormatter;
import com.bean.edu.toefl.words.utils.ViewBindings;

public class QuestionItemBindingImpl extends QuestionItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final CardView mboundView0;
    private final ImageView mboundView3;

    public QuestionItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The root is scanned for seven tagged views, which come back in an array by index and are
        // passed to the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private QuestionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot is reserved for the question; array index 5 is the answer
        // text, 6 the duration, 2 the index, 1 the question and 4 the user answer, while 0 is the
        // card root and 3 the image.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Each view's tag is cleared once the view has been located through it.
        this.answerText.setTag(null);
        this.durationText.setTag(null);
        this.indexText.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.questionText.setTag(null);
        this.userAnswerText.setTag(null);
        setRootTag(root);
        // Forces a first full binding, so the views show their defaults before any question is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than OR-ing into them, leaving bit 0x2, which
            // executeBindings treats the same as a question change.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock as the writers, so a concurrent setQuestion is not missed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the question variable is accepted; any other id returns false so the caller knows
        // it was ignored.
        if (BR.question == variableId) {
            setQuestion((Question) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the one registered by setQuestion; no other slot is registered, so any
                // other slot reports no change.
                return onChangeQuestion((com.bean.edu.toefl.words.models.Question) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeQuestion(com.bean.edu.toefl.words.models.Question Question, int fieldId) {
        // BR._all means all properties changed
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void setQuestion(com.bean.edu.toefl.words.models.Question Question) {
        // Registering slot 0 before storing the question moves the change listener from the old
        // question to the new one.
        updateRegistration(0, Question);
        this.mQuestion = Question;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        // The rebind is only scheduled here; the views change when executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed in one locked step, so a change that arrives mid-bind sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.bean.edu.toefl.words.models.Question question = mQuestion;
        java.lang.Long questionDuration = null;
        int indexTextBackgroundColor = 0;
        int mboundView3Visibility = 0;
        java.lang.String questionQuestion = null;
        boolean questionDurationIsNull = false;
        java.lang.String userAnswerTextString = null;
        java.lang.String answerTextString = null;
        java.lang.String questionIndex = null;

        if ((dirtyFlags & 0x3L) != 0) {
                java.lang.Integer questionStatus = null;
                java.lang.Integer questionIsFav = null;

                // With a null question every read is skipped: the texts become null, the duration
                // shows "00:00", and status and favourite count as 0.
                if (question != null) {
                    // read question.mStatus
                    questionStatus = question.getMStatus();
                    // read question.isFav
                    questionIsFav = question.getMIsFav();
                    // read question.question
                    questionQuestion = question.getQuestion();
                    // read question.answer
                    answerTextString = question.getAnswer();
                    // read question.order
                    questionIndex = question.getOrder();
                    // read question.mUserAnswer
                    userAnswerTextString = question.getMUserAnswer();
                    // read question.duration
                    questionDuration = question.getDuration();
                }
            // safeUnbox turns a null Integer into 0, so a missing status or favourite value counts
            // as not equal to 1.
            int safeUnboxQuestionStatus = ViewDataBinding.safeUnbox(questionStatus);
            int safeUnboxQuestionIsFav = ViewDataBinding.safeUnbox(questionIsFav);
            questionDurationIsNull = questionDuration == null;
            // These branch bits are recorded for bookkeeping; only 0x4 is read later, to decide
            // whether the duration gets formatted.
            if((dirtyFlags & 0x3L) != 0) {
                if(questionDurationIsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            boolean questionStatusIsOne = safeUnboxQuestionStatus == 1;
            boolean questionIsFavIsOne = safeUnboxQuestionIsFav == 1;
            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= questionStatusIsOne ? 0x20L : 0x10L;
            }
            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= questionIsFavIsOne ? 0x80L : 0x40L;
            }
            // background color resource chosen by question status
            indexTextBackgroundColor = questionStatusIsOne ? R.color.status_wrong : R.color.status_right;
            // A favourite value of 1 shows the image; any other value sets it to GONE, so it takes
            // no layout space.
            mboundView3Visibility = questionIsFavIsOne ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // format the duration only when it is present
        java.lang.String durationTextString = ((dirtyFlags & 0x4L) != 0) ? DateFormatter.format(questionDuration) : null;
        // Example: when a duration is present, 0x4 is set and the formatted string is kept; when
        // it is null, 0x4 stays clear, the string starts as null and is replaced by "00:00".
        if ((dirtyFlags & 0x3L) != 0) {
            if (questionDurationIsNull) {
                durationTextString = "00:00";
            }
        }
        else {
            durationTextString = null;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Every view is written together whenever either low bit is set; the answer and user
            // answer texts go through ViewBindings.setPrefixedText together with the answer and
            // your_answer string resources.
            this.mboundView3.setVisibility(mboundView3Visibility);
            ViewBindings.setPrefixedText(this.answerText, answerTextString, this.answerText.getResources().getString(R.string.answer));
            TextViewBindingAdapter.setText(this.durationText, durationTextString);
            ViewBindings.customBackground(this.indexText, indexTextBackgroundColor);
            TextViewBindingAdapter.setText(this.indexText, questionIndex);
            TextViewBindingAdapter.setText(this.questionText, questionQuestion);
            ViewBindings.setPrefixedText(this.userAnswerText, userAnswerTextString, this.userAnswerText.getResources().getString(R.string.your_answer));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): question
        flag 1 (0x2L): null
        flag 2 (0x4L): question.duration == null ? false
        flag 3 (0x8L): question.duration == null ? true
        flag 4 (0x10L): question.status == 1 ? false
        flag 5 (0x20L): question.status == 1 ? true
        flag 6 (0x40L): question.isFav == 1 ? false
        flag 7 (0x80L): question.isFav == 1 ? true
    flag mapping end*/
}
