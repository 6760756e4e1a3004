/*
 * Binds a Sentence to a history card with five text views: word, question, the user's answer, a
 * marked-or-wrong status label and a formatted duration. setSentence or setVariable stores the
 * sentence, sets dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2.
 * executeBindings takes and clears the bits under the monitor, derives all five strings, and
 * writes them in one pass. The delete button at slot 4 is not bound here and is handed to the base
 * class as a public field.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.repository.local.db.entity.Sentence;
import com.bean.edu.toefl.words.utils.DateFormatter;

public class ItemHistoryBindingImpl extends ItemHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Unlike the other views, the delete button is mapped by its id, so mapBindings places it
        // at index 4 even though no expression binds it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_history_delete, 4);
    }
    // views
    @NonNull
    private final CardView mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;

    public ItemHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover indices 0 to 6. Index 4 is the id-mapped button, and the rest are
        // tag-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 goes to the base constructor, while this class keeps the five TextViews and the
        // CardView root.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[4]
            );
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 replaces the all-ones initializer, so the first pass after construction is a
                // full rebind.
                mDirtyFlags = 0x2L;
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
        // Only the sentence variable is accepted, and any other id returns false without changing
        // state.
        if (BR.sentence == variableId) {
            setSentence((Sentence) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSentence(@Nullable Sentence Sentence) {
        this.mSentence = Sentence;
        synchronized(this) {
            // OR-ing 0x1 keeps a pending 0x2, so both are handled by the 0x3 mask in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.sentence);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so edits inside a Sentence do not rebind and a new
        // setSentence call is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing under the lock lets a set during binding raise a fresh bit for
            // the next pass.
            mDirtyFlags = 0;
        }
        Sentence sentence = mSentence;
        String sentenceWord = null;
        String sentenceQuestion = null;
        String sentenceUserAnswer = null;
        String sentenceStatus = null;
        String sentenceDuration = null;
        if ((dirtyFlags & 0x3L) != 0) {
                // A null sentence leaves all five strings null, which clears every text view,
                // including the status and duration.
                if (sentence != null) {
                    sentenceWord = sentence.getWord();
                    sentenceQuestion = sentence.getQuestion();
                    sentenceUserAnswer = sentence.getUserAnswer();
                    // 1 and 3 are sentences the user marked, 2 and 4 wrong answers (PracticeViewModel).
                    sentenceStatus = getRoot().getContext().getString(sentence.getStatus() % 2 == 1
                            ? R.string.history_marked : R.string.history_wrong);
                    // The duration is converted by DateFormatter.durationToText before it reaches
                    // the view.
                    sentenceDuration = DateFormatter.durationToText(sentence.getDuration());
                }
            TextViewBindingAdapter.setText(this.mboundView1, sentenceWord);
            TextViewBindingAdapter.setText(this.mboundView2, sentenceQuestion);
            TextViewBindingAdapter.setText(this.mboundView3, sentenceUserAnswer);
            // The status uses Java's remainder: 3 % 2 is 1, which gives the marked label, while 4
            // gives wrong, and so does a negative odd value such as -1, since -1 % 2 is -1.
            TextViewBindingAdapter.setText(this.mboundView5, sentenceStatus);
            TextViewBindingAdapter.setText(this.mboundView6, sentenceDuration);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
