package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for one example sentence row: the sentence, a speak button and a translate button that is
 * shown unless the current language (curLang) is English.
 */
public abstract class ExampleItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton itemExampleBtnSpeak;

    @NonNull
    public final ImageButton itemExampleBtnTrans;
    @Bindable
    protected String mExample;
    @Bindable
    protected String mCurLang;

    protected ExampleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton itemExampleBtnSpeak
        , ImageButton itemExampleBtnTrans
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.itemExampleBtnSpeak = itemExampleBtnSpeak;
            this.itemExampleBtnTrans = itemExampleBtnTrans;
    }

    public abstract void setExample(@Nullable String example);

    @Nullable
    public String getExample() {
        return mExample;
    }

    public abstract void setCurLang(@Nullable String curLang);

    @Nullable
    public String getCurLang() {
        return mCurLang;
    }
}
