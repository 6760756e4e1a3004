package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.models.type.WordFilter;
import com.bean.edu.toefl.words.ui.activity.word.WordViewModel;
import com.bean.edu.toefl.words.ui.custom.ActionEditText;
import com.google.android.gms.ads.AdView;
import com.google.android.material.chip.ChipGroup;

/**
 * Binding for the word practice screen. It exposes the bound word filter and view model to
 * subclasses along with the listed views.
 */
public abstract class WordPracticeBinding extends ViewDataBinding {
  public final ImageButton firstButton;

  public final ImageButton secondButton;

  public final ImageButton thirdButton;

  public final ImageButton fourthButton;

  public final ImageButton fifthButton;

  public final ImageButton ninthButton;

  public final ActionEditText actionEditText;

  public final ImageView imageView;

  public final FrameLayout frameLayout;

  public final IncludedLayoutBinding includedLayout;

  public final TextView firstText;

  public final AdView adView;

  public final WebView webView;

  public final EditText editText;

  public final TextView secondText;

  public final ChipGroup chipGroup;

  public final ConstraintLayout constraintLayout;

  public final RecyclerView recyclerView;

  /**
   * Null until setWord runs. Subclasses read it when they rebind.
   */
  protected WordFilter mWord;

  /**
   * Null until setPresenter runs. It is kept apart from mWord so each can be replaced on its own.
   */
  protected WordViewModel mPresenter;

  // Only the views kept as fields are stored; the rest are passed but not referenced.
  protected WordPracticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton firstButton, ImageButton secondButton, ImageButton thirdButton,
      ImageButton fourthButton, ImageButton fifthButton, ImageButton sixthButton,
      ImageButton seventhButton, ImageButton eighthButton, ImageButton ninthButton,
      ActionEditText actionEditText, ImageView imageView, FrameLayout frameLayout,
      RelativeLayout relativeLayout, IncludedLayoutBinding includedLayout, TextView firstText,
      AdView adView, WebView webView, EditText editText, TextView secondText, Toolbar toolbar,
      TextView thirdText, ChipGroup chipGroup, ConstraintLayout constraintLayout,
      RecyclerView recyclerView) {
    // Every view field is final, so this constructor is the only place a view reference can be
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.ninthButton = ninthButton;
    this.actionEditText = actionEditText;
    this.imageView = imageView;
    this.frameLayout = frameLayout;
    this.includedLayout = includedLayout;
    this.firstText = firstText;
    this.adView = adView;
    this.webView = webView;
    this.editText = editText;
    this.secondText = secondText;
    this.chipGroup = chipGroup;
    this.constraintLayout = constraintLayout;
    this.recyclerView = recyclerView;
  }

  /**
   * Implementations store the filter and then request a rebind rather than updating views at once.
   */
  public abstract void setWord(WordFilter word);

  /**
   * Setting a new presenter replaces the old one. The views refresh on the next rebind.
   */
  public abstract void setPresenter(WordViewModel presenter);
}
