/*
 * Abstract binding for the word screen layout. It keeps typed references to the views that code
 * works with and two bound variables: a WordFilter named word and a WordViewModel named presenter.
 * Each getter returns its protected field, so a concrete subclass must build the binding from the
 * inflated views and implement both setters, storing each value in that field.
 */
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

public abstract class ActivityWordBinding extends ViewDataBinding {
  public final ImageButton clearButton;

  public final ImageButton errorButton;

  public final ImageButton backButton;

  public final ImageButton closeButton;

  public final ImageButton editButton;

  public final ImageButton searchButton;

  public final ActionEditText noteInput;

  public final ImageView flashCardImage;

  public final FrameLayout cardFlash;

  /**
   * This is the binding of an included layout rather than a plain view, so the included layout's
   * own views and variables are reached through it.
   */
  public final ProgressBinding progressLayout;

  public final TextView speakText;

  public final AdView adView;

  public final WebView webView;

  public final EditText inputEdit;

  public final TextView wordText;

  public final ChipGroup tagGroup;

  public final ConstraintLayout rootLayout;

  public final RecyclerView wordList;

  /**
   * Backing field for getWord. Nothing in this class writes it, so it stays null until a
   * subclass's setWord stores a value.
   */
  protected WordFilter mWord;

  /**
   * Backing field for getPresenter. It stays null until a subclass's setPresenter stores a value.
   */
  protected WordViewModel mPresenter;

  // Only the views kept as fields are stored; the rest are passed but not referenced.
  protected ActivityWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton clearButton, ImageButton errorButton, ImageButton backButton,
      ImageButton closeButton, ImageButton editButton, ImageButton btnReport,
      ImageButton btnSaveNote, ImageButton btnSpeaker, ImageButton searchButton,
      ActionEditText noteInput, ImageView flashCardImage, FrameLayout cardFlash,
      RelativeLayout cardNote, ProgressBinding progressLayout, TextView speakText,
      AdView adView, WebView webView, EditText inputEdit, TextView wordText, Toolbar toolbar,
      TextView toolbarTitle, ChipGroup tagGroup, ConstraintLayout rootLayout,
      RecyclerView wordList) {
    // _localFieldCount tells the base class how many observable slots this binding tracks for
    // change callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.errorButton = errorButton;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.editButton = editButton;
    this.searchButton = searchButton;
    this.noteInput = noteInput;
    this.flashCardImage = flashCardImage;
    this.cardFlash = cardFlash;
    this.progressLayout = progressLayout;
    this.speakText = speakText;
    this.adView = adView;
    this.webView = webView;
    this.inputEdit = inputEdit;
    this.wordText = wordText;
    this.tagGroup = tagGroup;
    this.rootLayout = rootLayout;
    this.wordList = wordList;
  }

  /**
   * Abstract here. Because getWord only returns mWord, an implementation must store the value
   * there for the getter to see it.
   */
  public abstract void setWord(WordFilter word);

  public WordFilter getWord() {
    return mWord;
  }

  public abstract void setPresenter(WordViewModel presenter);

  public WordViewModel getPresenter() {
    return mPresenter;
  }
}
