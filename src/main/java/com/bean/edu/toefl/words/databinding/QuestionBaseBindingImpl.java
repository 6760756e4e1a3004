/*
 * Binds a practice question card from three variables (a PracticeViewModel, a language string and
 * a duration) and from the view model's current-question LiveData. Bits 0x1 (LiveData), 0x2 (the
 * Question object), 0x4 (view model), 0x8 (language), 0x10 (duration) and 0x20 (invalidateAll)
 * mark what changed; higher bits record branch choices. executeBindings re-registers observation
 * of the LiveData (slot 0) and its value (slot 1). It then fills the order, question, suggestion,
 * tags and favourite tint. The question type chooses between the question text and the tags
 * layout. Language, content type and practice mode decide whether the action button shows, and the
 * duration is formatted as text.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.models.Question;
import com.bean.edu.toefl.words.models.type.ContentType;
import com.bean.edu.toefl.words.models.type.PracticeMode;
import com.bean.edu.toefl.words.models.type.QuestionType;
import com.bean.edu.toefl.words.ui.activity.practice.PracticeViewModel;
import com.bean.edu.toefl.words.utils.DateFormatter;
import com.bean.edu.toefl.words.utils.ViewBindings;
import com.bean.edu.toefl.words.utils.WordTextUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;

public class QuestionBaseBindingImpl extends QuestionBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.time_layout, 8);
        sViewsWithIds.put(R.id.time_line, 9);
        sViewsWithIds.put(R.id.main_layout, 10);
    }
    // views
    @NonNull
    private final MaterialCardView card;
    @NonNull
    private final TextView orderText;

    public QuestionBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 11 slots: slots 8 to 10 come from the id table, the rest from binding
        // tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private QuestionBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two local fields: slot 0 for the current-question LiveData and slot 1 for its
        // Question value, which match the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (ImageView) bindings[3]
            , (ImageButton) bindings[7]
            , (View) bindings[8]
            , (FrameLayout) bindings[10]
            , (TextView) bindings[1]
            , (MaterialCardView) bindings[9]
            , (TextView) bindings[4]
            , (FlexboxLayout) bindings[5]
            , (TextView) bindings[6]
            );
        this.card = (MaterialCardView) bindings[0];
        this.card.setTag(null);
        this.orderText = (TextView) bindings[2];
        this.orderText.setTag(null);
        this.icon.setTag(null);
        this.actionButton.setTag(null);
        this.durationText.setTag(null);
        this.questionText.setTag(null);
        this.tagsLayout.setTag(null);
        this.suggestText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 falls inside every mask in executeBindings (0x27, 0x24, 0x2c, 0x30), so
                // every view is rebound.
                mDirtyFlags = 0x20L;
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
    public void setViewModel(@Nullable PracticeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in the question, question-type and action-button masks, because all of
            // these are read through the view model.
            mDirtyFlags |= 0x4L;
        }
        // BR id of "viewModel"
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setLanguage(@Nullable String Language) {
        this.mLanguage = Language;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // BR id of "language"
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setDuration(@Nullable Long Duration) {
        this.mDuration = Duration;
        synchronized(this) {
            // 0x10 appears only in mask 0x30, so a new duration rewrites just the duration text.
            mDirtyFlags |= 0x10L;
        }
        // BR id of "duration"
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PracticeViewModel) variable);
        }
        else if (BR.language == variableId) {
            setLanguage((String) variable);
        }
        else if (BR.duration == variableId) {
            setDuration((Long) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelQuestion((MutableLiveData<Question>) object, fieldId);
            case 1 :
                return onChangeQuestion((Question) object, fieldId);
        }
        return false;
    }
    /**
     * A new value in the LiveData marks 0x1, which is inside mask 0x27, so the question views are
     * rebound.
     */
    private boolean onChangeViewModelQuestion(MutableLiveData<Question> viewModelQuestion, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only whole-object changes to the Question count; they mark 0x2, which is also inside mask
     * 0x27.
     */
    private boolean onChangeQuestion(Question Question, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        PracticeViewModel viewModel = this.mViewModel;
        String language = this.mLanguage;
        Long duration = this.mDuration;
        // 0x27 covers the LiveData, the Question, the view model and invalidate bits, which are
        // everything the question fields depend on.
        long dirtyQuestion = dirtyFlags & 0x27L;
        String question;
        int iconTint;
        int tagsLayoutVisibility;
        int questionTextVisibility;
        String viewModelQuestionOrder;
        String suggest;
        String questionCapitalized;

        if (dirtyQuestion != 0) {
                LiveData<Question> viewModelQuestion;
                if (viewModel != null) {
                    // read viewModel.currentQuestion
                    viewModelQuestion = viewModel.getCurrentQuestion();
                } else {
                    viewModelQuestion = null;
                }
                // Registration is redone on each pass, so observation follows whichever LiveData
                // and Question the view model supplies now, and later changes to them set 0x1 or
                // 0x2.
                updateLiveDataRegistration(0, viewModelQuestion);
                Question viewModelQuestionValue;
                if (viewModelQuestion != null) {
                    // read viewModel.currentQuestion.getValue()
                    viewModelQuestionValue = viewModelQuestion.getValue();
                } else {
                    viewModelQuestionValue = null;
                }
                updateRegistration(1, viewModelQuestionValue);
                Integer viewModelQuestionIsFav;
                if (viewModelQuestionValue != null) {
                    viewModelQuestionIsFav = viewModelQuestionValue.getMIsFav();
                    viewModelQuestionOrder = viewModelQuestionValue.getOrder();
                    suggest = viewModelQuestionValue.getSuggest();
                    question = viewModelQuestionValue.getQuestion();
                } else {
                    question = null;
                    viewModelQuestionIsFav = null;
                    viewModelQuestionOrder = null;
                    suggest = null;
                }
                // safeUnbox turns a null favourite value into 0, so only a value of exactly 1
                // gives the yellow tint; anything else gives white.
                int questionIsFavUnboxed = safeUnbox(viewModelQuestionIsFav);
                // read WordTextUtil.capitalize(viewModel.question.question)
                questionCapitalized = WordTextUtil.capitalize(question);
                boolean questionIsFav = questionIsFavUnboxed == 1;
            if (dirtyQuestion != 0) {
                if(questionIsFav) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
                // color resource for the favourite icon
                iconTint = questionIsFav ? R.color.yellow : R.color.white;

                // 0x24 covers only the view model and invalidate bits, so the question type is
                // re-read when the view model changes, not when the question changes. The
                // visibilities are applied under the same mask.
                long dirtyQuestionType = dirtyFlags & 0x24L;
                if (dirtyQuestionType != 0) {
                        // read viewModel.questionType == TYPE_REWRITE
                        boolean viewModelQuestionTypeEqualsTYPEREWRITE = (viewModel != null ? viewModel.getQuestionType() : null) == QuestionType.TYPE_REWRITE;
                    if (dirtyQuestionType != 0) {
                        if(viewModelQuestionTypeEqualsTYPEREWRITE) {
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x400L;
                        }
                    }
                        // For example, a rewrite question shows the tags layout and hides the
                        // question text; any other type does the opposite.
                        tagsLayoutVisibility = viewModelQuestionTypeEqualsTYPEREWRITE ? View.VISIBLE : View.GONE;
                        questionTextVisibility = viewModelQuestionTypeEqualsTYPEREWRITE ? View.GONE : View.VISIBLE;
                } else {
                    tagsLayoutVisibility = 0;
                    questionTextVisibility = 0;
                }
        } else {
            question = null;
            viewModelQuestionOrder = null;
            suggest = null;
            questionCapitalized = null;
            iconTint = 0;
            tagsLayoutVisibility = 0;
            questionTextVisibility = 0;
        }
        // Mask 0x2c covers the view model, language and invalidate bits. A null language counts as
        // not "en".
        long dirtyLanguage = dirtyFlags & 0x2cL;
        boolean languageNotEnglish;
        if (dirtyLanguage != 0) {
                // read !language.equals("en")
                languageNotEnglish = !(language != null ? language.equals("en") : false);
            if (dirtyLanguage != 0) {
                if(languageNotEnglish) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        } else {
            languageNotEnglish = false;
        }
        // read DateFormatter.durationToText(duration)
        String durationDurationToText = (dirtyFlags & 0x30L) != 0 ? DateFormatter.durationToText(duration) : null;

        // Bit 0x80 is set just above only when the language is not "en", so the content type is
        // read only in that case.
        long dirtyContentType = dirtyFlags & 0x80L;
        boolean viewModelContentTypeEqualsTYPESEN;
        if (dirtyContentType != 0) {
                // read viewModel.contentType == TYPE_SEN
                viewModelContentTypeEqualsTYPESEN = (viewModel != null ? viewModel.getContentType() : null) == ContentType.TYPE_SEN;
            if (dirtyContentType != 0) {
                if(viewModelContentTypeEqualsTYPESEN) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
        } else {
            viewModelContentTypeEqualsTYPESEN = false;
        }
        // read viewModel.practiceMode == TYPE_TEST
        boolean actionButtonShown = (dirtyFlags & 0x10000L) != 0
                && (viewModel != null ? viewModel.getPracticeMode() : null) == PracticeMode.TYPE_TEST;
        // Sentence content shows the button without the test-mode check. Without bit 0x80 (English
        // language) the button is hidden.
        if ((dirtyFlags & 0x80L) != 0) {
            if (viewModelContentTypeEqualsTYPESEN) {
                actionButtonShown = true;
            }
        } else {
            actionButtonShown = false;
        }
        long dirtyActionButton = dirtyFlags & 0x2cL;
        int actionButtonVisibility;
        if (dirtyActionButton != 0) {
            // For example, language "en" always hides the button. Language "fr" shows it for
            // sentence content, or for other content when the practice mode is TYPE_TEST.
            if (!languageNotEnglish) {
                actionButtonShown = false;
            }
            if (dirtyActionButton != 0) {
                if(actionButtonShown) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            actionButtonVisibility = actionButtonShown ? View.VISIBLE : View.GONE;
        } else {
            actionButtonVisibility = 0;
        }
        // Each group of views is written only when its own mask has a bit set, so the zero
        // defaults from skipped branches are never applied.
        if ((dirtyFlags & 0x27L) != 0) {
            TextViewBindingAdapter.setText(this.orderText, viewModelQuestionOrder);
            ViewBindings.setImageTint(this.icon, iconTint);
            TextViewBindingAdapter.setText(this.questionText, question);
            // The tags layout gets the capitalized question text through ViewBindings.bindNdefs.
            ViewBindings.bindNdefs(this.tagsLayout, questionCapitalized);
            TextViewBindingAdapter.setText(this.suggestText, suggest);
        }
        // Applied under the same mask that computed the visibility, so the default 0 from the else
        // branch is never used here.
        if ((dirtyFlags & 0x2cL) != 0) {
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.durationText, durationDurationToText);
        }
        // The question text and tags layout swap visibility only when the question type was
        // re-read in this pass.
        if ((dirtyFlags & 0x24L) != 0) {
            this.questionText.setVisibility(questionTextVisibility);
            this.tagsLayout.setVisibility(tagsLayoutVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
