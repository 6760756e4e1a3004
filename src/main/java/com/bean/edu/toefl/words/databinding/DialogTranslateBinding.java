/*
 * Declares the binding for a layout that shows one string in tvContent; the subclass stores the
 * value in mContent and writes it to the view on rebind.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_translate: the translated text in one TextView.
 */
public abstract class DialogTranslateBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  /**
   * Stays null until setContent runs.
   */
  protected String mContent;

  protected DialogTranslateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
  }

  @Nullable
  public String getContent() {
    return mContent;
  }

  public abstract void setContent(@Nullable String content);
}
