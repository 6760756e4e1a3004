package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.repository.local.db.entity.Word;

/**
 * Binding for a single word card. The word and flag state are supplied through the abstract
 * setters.
 */
public abstract class ItemWordBinding extends ViewDataBinding {

    @NonNull
    public final androidx.cardview.widget.CardView cardRoot;
    @NonNull
    public final android.widget.ImageButton flagButton;
    public final android.widget.TextView textView0;
    public final android.widget.TextView textView1;
    public final android.widget.TextView textView2;
    @Nullable
    protected Word word;
    /**
     * A Boolean, so it can be null as well as true or false. Subclasses must handle the null case.
     */
    @Nullable
    protected Boolean flagged;

    protected ItemWordBinding(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount, androidx.cardview.widget.CardView cardRoot, android.widget.TextView textView0, android.widget.TextView textView1, android.widget.ImageButton flagButton, android.widget.TextView textView2) {
        super(bindingComponent, root, localFieldCount);
        this.cardRoot = cardRoot;
        this.textView0 = textView0;
        this.textView1 = textView1;
        this.flagButton = flagButton;
        this.textView2 = textView2;
    }
    public abstract void setWord(@Nullable Word word);

    @Nullable
    public Word getWord() {
        return word;
    }

    public abstract void setFlagged(@Nullable Boolean flagged);

    @Nullable
    public Boolean getFlagged() {
        return flagged;
    }

}
