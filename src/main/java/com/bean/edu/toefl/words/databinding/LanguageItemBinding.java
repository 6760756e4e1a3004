package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.models.Language;

/**
 * Base for one language row: flag, name and a mark on the selected language.
 */
public abstract class LanguageItemBinding extends ViewDataBinding {
    @Bindable
    protected Language mLanguage;

    protected LanguageItemBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setLanguage(@Nullable Language language);

    @Nullable
    public Language getLanguage() {
        return mLanguage;
    }
}
