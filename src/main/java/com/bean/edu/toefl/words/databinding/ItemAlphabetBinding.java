/*
 * Declares the bindable Alphabet slot for an index-letter item. The generated subclass implements
 * setAlphabet to store the value, mark it dirty and schedule a rebind, and getAlphabet returns
 * whatever was last stored.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.models.Alphabet;

/**
 * Base for one index letter of the word list.
 */
public abstract class ItemAlphabetBinding extends ViewDataBinding {
    @Bindable
    protected Alphabet mAlphabet;

    protected ItemAlphabetBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setAlphabet(@Nullable Alphabet alphabet);

    @Nullable
    public Alphabet getAlphabet() {
        return mAlphabet;
    }
}
