/*
 * Declares the views of one word card (the card root, three text views and the flag button) and
 * the two bound variables, word and flagged. The subclass maps the views and renders the
 * variables. The getters return the stored fields, and the setters are left to the subclass.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.repository.local.db.entity.Word;

public abstract class ItemWordBinding extends ViewDataBinding {

    @NonNull
    public final androidx.cardview.widget.CardView cardRoot;
    @NonNull
    public final android.widget.ImageButton flagButton;
    public final android.widget.TextView wordText;
    public final android.widget.TextView speakText;
    public final android.widget.TextView noteText;
    @Nullable
    protected Word word;
    @Nullable
    protected Boolean flagged;

    /**
     * Only stores the views handed over by the subclass. The subclass decides which binding slot
     * each one comes from.
     */
    protected ItemWordBinding(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount, androidx.cardview.widget.CardView cardRoot, android.widget.TextView wordText, android.widget.TextView speakText, android.widget.ImageButton flagButton, android.widget.TextView noteText) {
        super(bindingComponent, root, localFieldCount);
        this.cardRoot = cardRoot;
        this.wordText = wordText;
        this.speakText = speakText;
        this.flagButton = flagButton;
        this.noteText = noteText;
    }
    /**
     * The implementation stores the word, observes it, marks it dirty and requests a rebind.
     */
    public abstract void setWord(@Nullable Word word);

    @Nullable
    public Word getWord() {
        return word;
    }

    /**
     * The implementation stores the flag, marks it dirty and requests a rebind. A null flag is
     * treated as false when the card is rendered.
     */
    public abstract void setFlagged(@Nullable Boolean flagged);

    @Nullable
    public Boolean getFlagged() {
        return flagged;
    }

}
