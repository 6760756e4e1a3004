/*
 * Renders one word card from a Word and a flagged Boolean. The setters mark bits (1 for the word,
 * 2 for flagged, and 4 from invalidateAll) and request a rebind. executeBindings takes and clears
 * the bits under the lock, then adds choice bits (8/16 for the flag, 32/64 for favourite, 128/256
 * for an empty note) that decide which values it reads. The word text shows the meaning or the
 * word itself, depending on the flag. The speak text, the flag tint and the note with its
 * visibility come from the Word. Whole-object changes in the observed Word also set bit 1.
 */
package com.bean.edu.toefl.words.databinding;

import android.text.TextUtils;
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
import com.bean.edu.toefl.words.repository.local.db.entity.Word;
import com.bean.edu.toefl.words.utils.BindingAdapters;

public class ItemWordBindingImpl extends ItemWordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    public ItemWordBindingImpl(@NonNull DataBindingComponent bindingComponent,@NonNull View root) {
        // sViewsWithIds is null, so mapBindings finds all 5 views by their binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));

    }
    private ItemWordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field, slot 0, the word. This matches updateRegistration(0, word) in
        // setWord and case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (CardView)bindings[0]
            , (TextView)bindings[1]
            , (TextView)bindings[2]
            , (ImageButton)bindings[4]
            , (TextView)bindings[3]
        );
        // All bits are set until invalidateAll, at the end of this constructor, replaces them with
        // 4.
        this.mDirtyFlags = -1L;
        this.cardRoot.setTag(null);
        this.wordText.setTag(null);
        this.speakText.setTag(null);
        this.flagButton.setTag(null);
        this.noteText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 4 falls inside both masks used in executeBindings() (7 and 5), so everything rebinds.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }
    @Override
    public void setFlagged(@Nullable Boolean flagged) {
        this.flagged = flagged;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setWord(@Nullable Word word) {
        // Moves observation in slot 0 to this word, so that later notifications from it reach
        // onChangeWord and set bit 1.
        this.updateRegistration(0, word);
        this.word = word;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.flagged == variableId) {
            setFlagged((Boolean) variable);
        }
        else if (BR.word == variableId) {
            setWord((Word) variable);
        }
        else {
            // Any id other than flagged and word is rejected with false.
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeWord((Word)object, fieldId);
            default:
                return false;
        }
    }
    private boolean onChangeWord(Word word, int fieldId) {
        switch(fieldId) {
            // Only a whole-object notification (BR._all) marks the word dirty. Notifications for a
            // single field return false and change nothing.
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Boolean flagged = this.flagged;
        String text = null;
        int favColor = 0;
        Word currentWord = this.word;
        boolean showMean = false;
        int noteVisibility = 0;
        String note = null;
        String speak = null;
        // Mask 7 covers the word, flagged and invalidate bits, so a change to either variable
        // rewrites the word text.
        long dirtyFlagsOn = dirtyFlags & 7L;
        if (dirtyFlagsOn != 0L) {
            // safeUnbox turns a null flag into false, so a card with no flag shows the plain word.
            showMean = ViewDataBinding.safeUnbox(flagged);
            if (dirtyFlagsOn != 0L) {
                if (showMean) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }
        }

        // Mask 5 covers the word and invalidate bits only. A change to the flag alone (bit 2)
        // skips this block, because 2 & 5 = 0.
        if ((dirtyFlags & 5L) != 0L) {
            int fav = 0;
            if (currentWord != null) {
                note = currentWord.getNote();
                // isFav returns an int; only the value 1 counts as a favourite below.
                fav = currentWord.isFav();
                speak = currentWord.getSpeak();
            }

            boolean noteEmpty = TextUtils.isEmpty(note);
            boolean isFav = fav == 1;
            if ((dirtyFlags & 5L) != 0L) {
                if (noteEmpty) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }

            if ((dirtyFlags & 5L) != 0L) {
                if (isFav) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            // For example, fav 1 gives the yellow tint, while fav 0 or a null word gives
            // grey_icon.
            favColor = isFav ? R.color.yellow : R.color.grey_icon;
            // TextUtils.isEmpty treats null as empty, so a missing note hides the view.
            noteVisibility = noteEmpty ? View.GONE : View.VISIBLE;
        }

        String mean;
        String plainWord;
        // Mask 24 is bits 8 and 16, and the block above sets one of them whenever the word text is
        // rebound. That way only the getter the flag needs is called.
        if ((dirtyFlags & 24L) != 0L) {
            // For example, with flagged true bit 16 is set, so mean comes from getShowMean and
            // plainWord stays null.
            if ((dirtyFlags & 16L) != 0L && currentWord != null) {
                mean = currentWord.getShowMean();
            } else {
                mean = null;
            }

            if ((dirtyFlags & 8L) != 0L && currentWord != null) {
                plainWord = currentWord.getWord();
            } else {
                plainWord = null;
            }
        } else {
            plainWord = null;
            mean = null;
        }

        // The flag selects whether the meaning or the word itself is shown.
        if (dirtyFlagsOn != 0L) {
            if (showMean) {
                text = mean;
            } else {
                text = plainWord;
            }
        }
        if (dirtyFlagsOn != 0L) {
            TextViewBindingAdapter.setText(this.wordText, text);
        }

        // The speak text, tint and note are only written when the word or an invalidate is
        // pending. A flag change alone leaves them as they are.
        if ((dirtyFlags & 5L) != 0L) {
            TextViewBindingAdapter.setText(this.speakText, speak);
            BindingAdapters.setTintColor(this.flagButton, favColor);
            TextViewBindingAdapter.setText(this.noteText, note);
            this.noteText.setVisibility(noteVisibility);
        }
    }
    static {
        // No included layouts and no id-only views, so both tables are null.
        sIncludes = null;
        sViewsWithIds = null;
    }
}
