/*
 * Declares the bindable Sentence slot for a history row and exposes the row's delete ImageButton
 * as a public field. The generated subclass passes that button into the constructor and implements
 * setSentence.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.repository.local.db.entity.Sentence;

/**
 * Base for one history row: a practised sentence with the user's answer and its word.
 */
public abstract class ItemHistoryBinding extends ViewDataBinding {

    /**
     * The button has no binding expression. It is found through its view id and stored here, so
     * holders of the binding can reach it directly.
     */
    @NonNull
    public final ImageButton itemHistoryDelete;
    @Bindable
    protected Sentence mSentence;

    protected ItemHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton itemHistoryDelete
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            // Assigned only here. The generated subclass supplies it from bindings slot 4.
            this.itemHistoryDelete = itemHistoryDelete;
    }

    public abstract void setSentence(@Nullable Sentence sentence);

    @Nullable
    public Sentence getSentence() {
        return mSentence;
    }
}
