/*
 * Abstract binding for the word-of-the-day layout: typed references to its word list, its ad
 * banner and the included toolbar binding, plus a WoDViewModel variable that a subclass sets and
 * getViewModel reads back from mViewModel.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.ui.activity.wod.WoDViewModel;
import com.google.android.gms.ads.AdView;

public abstract class ActivityWordofdayBinding extends ViewDataBinding {
  public final AdView adView;

  public final RecyclerView wordList;

  protected WoDViewModel mViewModel;

  /**
   * Binding of the included toolbar layout. ActivityWordofdayBindingImpl registers it as a
   * contained binding and runs its pending bindings in its own pass.
   */
  public final ToolbarBinding toolbarBinding;

  protected ActivityWordofdayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButtonContainer, RecyclerView wordList, AdView adView,
      ToolbarBinding toolbarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wordList = wordList;
    this.adView = adView;
    this.toolbarBinding = toolbarBinding;
  }

  public abstract void setViewModel(@Nullable WoDViewModel viewModel);

  @Nullable
  public WoDViewModel getViewModel() {
    return mViewModel;
  }
}
