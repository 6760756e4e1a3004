/*
 * Abstract binding for a dialog with three option buttons and a divider, with an AutoStartDialog
 * as its viewModel variable. A subclass implements setViewModel, and getViewModel returns the
 * stored field.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.ui.autostart.AutoStartDialog;

public abstract class DialogConfirmBinding extends ViewDataBinding {
  @NonNull
  public final Button optionOneButton;

  @NonNull
  public final Button optionTwoButton;

  @NonNull
  public final Button optionThreeButton;

  @NonNull
  public final View divider;

  /**
   * getViewModel returns this field, so an implementation of setViewModel must write it here for
   * the getter to see the value.
   */
  protected AutoStartDialog viewModel;

  protected DialogConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull Button optionOneButton, @NonNull Button optionTwoButton,
      @NonNull Button optionThreeButton, @NonNull View divider,
      @NonNull TextView tvSelectTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionOneButton = optionOneButton;
    this.optionTwoButton = optionTwoButton;
    this.optionThreeButton = optionThreeButton;
    this.divider = divider;
  }

  public abstract void setViewModel(@Nullable AutoStartDialog viewModel);

  @Nullable
  public AutoStartDialog getViewModel() {
    return viewModel;
  }
}
