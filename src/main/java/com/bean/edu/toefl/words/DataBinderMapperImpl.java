/*
 * Maps the app's layouts to their binding classes, and binding variable ids to their names. Each
 * layout's root view carries a tag such as layout/item_word_0. LAYOUT_TAGS turns that tag into the
 * R.layout id, getLayoutId reads it, and getDataBinder checks that a view's tag agrees with the
 * requested layout before building the binding. BR_KEYS mirrors BR so convertBrIdToString can
 * return a variable's name by index, and collectDependencies names the base-adapters mapper. Both
 * tables are filled once in the static initializer and only read afterwards.
 */
package com.bean.edu.toefl.words;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.databinding.ActivityDrawerBindingImpl;
import com.bean.edu.toefl.words.databinding.ActivityPracticeBindingImpl;
import com.bean.edu.toefl.words.databinding.ActivityResultBindingImpl;
import com.bean.edu.toefl.words.databinding.ActivityWordBindingImpl;
import com.bean.edu.toefl.words.databinding.ActivityWordofdayBindingImpl;
import com.bean.edu.toefl.words.databinding.DialogConfirmBindingImpl;
import com.bean.edu.toefl.words.databinding.DialogTranslateBindingImpl;
import com.bean.edu.toefl.words.databinding.ExampleItemBindingImpl;
import com.bean.edu.toefl.words.databinding.FilterBaseBindingImpl;
import com.bean.edu.toefl.words.databinding.FilterFragmentBindingImpl;
import com.bean.edu.toefl.words.databinding.FragmentDailyBindingImpl;
import com.bean.edu.toefl.words.databinding.FragmentDailySelectionBindingImpl;
import com.bean.edu.toefl.words.databinding.FragmentFeedbackDialogBindingImpl;
import com.bean.edu.toefl.words.databinding.FragmentGrammarBindingImpl;
import com.bean.edu.toefl.words.databinding.FragmentGroupBindingImpl;
import com.bean.edu.toefl.words.databinding.FragmentHistoryBindingImpl;
import com.bean.edu.toefl.words.databinding.FragmentMoreLanguagesBindingImpl;
import com.bean.edu.toefl.words.databinding.FragmentPagerBindingImpl;
import com.bean.edu.toefl.words.databinding.FragmentRecommendBindingImpl;
import com.bean.edu.toefl.words.databinding.FragmentTestBindingImpl;
import com.bean.edu.toefl.words.databinding.FragmentWordBindingImpl;
import com.bean.edu.toefl.words.databinding.ItemAlphabetBindingImpl;
import com.bean.edu.toefl.words.databinding.ItemDailyLessonBindingImpl;
import com.bean.edu.toefl.words.databinding.ItemGroupBindingImpl;
import com.bean.edu.toefl.words.databinding.ItemHistoryBindingImpl;
import com.bean.edu.toefl.words.databinding.ItemWordBindingImpl;
import com.bean.edu.toefl.words.databinding.LanguageItemBindingImpl;
import com.bean.edu.toefl.words.databinding.ProgressBindingImpl;
import com.bean.edu.toefl.words.databinding.ToolbarBindingImpl;
import com.bean.edu.toefl.words.databinding.PracticeOptionsBindingImpl;
import com.bean.edu.toefl.words.databinding.PuzzleLayoutBindingImpl;
import com.bean.edu.toefl.words.databinding.QuestionBaseBindingImpl;
import com.bean.edu.toefl.words.databinding.QuestionItemBindingImpl;
import com.bean.edu.toefl.words.databinding.RemindItemBindingImpl;
import com.bean.edu.toefl.words.databinding.ResultItemBindingImpl;
import com.bean.edu.toefl.words.databinding.SpeechLayoutBindingImpl;
import com.bean.edu.toefl.words.databinding.WriteLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's data binder mapper, as the data binding compiler would generate it: creates the binding
 * of a layout after checking that the view is the root of that layout (tag "layout/<name>_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The key is the tag carried by a layout's root view and the value is its R.layout id. There are
   * 37 layouts registered, each with a matching case in getDataBinder.
   */
  private static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<>();

  /**
   * Each index equals the BR id: BR_KEYS[0] is _all and BR_KEYS[29] is word, matching BR.word =
   * 29. A new binding variable must go in at the same position it takes in BR, or
   * convertBrIdToString returns the wrong name for every id after it.
   */
  private static final String[] BR_KEYS = {"_all", "alphabet", "click", "content", "curLang", "daily", "duration", "error", "example", "filter", "flagged", "fragment", "group", "handler", "language", "listViewModel", "listener", "loading", "mainHandler", "mainViewModel", "model", "practiceModel", "practiceSettings", "presenter", "question", "remind", "result", "sentence", "viewModel", "word"};

  static {
    // Each key must equal the tag on the layout's root exactly, including the _0 suffix, because
    // getLayoutId and the tag check in getDataBinder both look it up by string equality.
    LAYOUT_TAGS.put("layout/activity_drawer_0", R.layout.activity_drawer);
    LAYOUT_TAGS.put("layout/activity_practice_0", R.layout.activity_practice);
    LAYOUT_TAGS.put("layout/activity_result_0", R.layout.activity_result);
    LAYOUT_TAGS.put("layout/activity_word_0", R.layout.activity_word);
    LAYOUT_TAGS.put("layout/activity_wordofday_0", R.layout.activity_wordofday);
    LAYOUT_TAGS.put("layout/dialog_confirm_0", R.layout.dialog_confirm);
    LAYOUT_TAGS.put("layout/dialog_translate_0", R.layout.dialog_translate);
    LAYOUT_TAGS.put("layout/example_item_0", R.layout.example_item);
    LAYOUT_TAGS.put("layout/filter_base_0", R.layout.filter_base);
    LAYOUT_TAGS.put("layout/filter_fragment_0", R.layout.filter_fragment);
    LAYOUT_TAGS.put("layout/fragment_daily_0", R.layout.fragment_daily);
    LAYOUT_TAGS.put("layout/fragment_daily_selection_0", R.layout.fragment_daily_selection);
    LAYOUT_TAGS.put("layout/fragment_feedback_dialog_0", R.layout.fragment_feedback_dialog);
    LAYOUT_TAGS.put("layout/fragment_grammar_0", R.layout.fragment_grammar);
    LAYOUT_TAGS.put("layout/fragment_group_0", R.layout.fragment_group);
    LAYOUT_TAGS.put("layout/fragment_history_0", R.layout.fragment_history);
    LAYOUT_TAGS.put("layout/fragment_more_languages_0", R.layout.fragment_more_languages);
    LAYOUT_TAGS.put("layout/fragment_pager_0", R.layout.fragment_pager);
    LAYOUT_TAGS.put("layout/fragment_recommend_0", R.layout.fragment_recommend);
    LAYOUT_TAGS.put("layout/fragment_test_0", R.layout.fragment_test);
    LAYOUT_TAGS.put("layout/fragment_word_0", R.layout.fragment_word);
    LAYOUT_TAGS.put("layout/item_alphabet_0", R.layout.item_alphabet);
    LAYOUT_TAGS.put("layout/item_daily_lesson_0", R.layout.item_daily_lesson);
    LAYOUT_TAGS.put("layout/item_group_0", R.layout.item_group);
    LAYOUT_TAGS.put("layout/item_history_0", R.layout.item_history);
    LAYOUT_TAGS.put("layout/item_word_0", R.layout.item_word);
    LAYOUT_TAGS.put("layout/language_item_0", R.layout.language_item);
    LAYOUT_TAGS.put("layout/layout_progress_0", R.layout.layout_progress);
    LAYOUT_TAGS.put("layout/layout_toolbar_0", R.layout.layout_toolbar);
    LAYOUT_TAGS.put("layout/practice_options_0", R.layout.practice_options);
    LAYOUT_TAGS.put("layout/puzzle_layout_0", R.layout.puzzle_layout);
    LAYOUT_TAGS.put("layout/question_base_0", R.layout.question_base);
    LAYOUT_TAGS.put("layout/question_item_0", R.layout.question_item);
    LAYOUT_TAGS.put("layout/remind_item_0", R.layout.remind_item);
    LAYOUT_TAGS.put("layout/result_item_0", R.layout.result_item);
    LAYOUT_TAGS.put("layout/speech_layout_0", R.layout.speech_layout);
    LAYOUT_TAGS.put("layout/write_layout_0", R.layout.write_layout);
  }

  /**
   * Builds the binding for a single-root layout. It returns null when layoutId is not one of these
   * layouts and throws when the view has no tag or carries another layout's tag. Otherwise it
   * constructs the matching BindingImpl, whose constructor maps the views and requests the first
   * rebind through invalidateAll.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // containsValue scans every entry, so the cost grows with the number of layouts. Returning
    // null here tells the caller this mapper does not know the layout, rather than signalling an
    // error.
    if (!LAYOUT_TAGS.containsValue(layoutId)) {
      return null;
    }
    final Object tag = view.getTag();
    // An untagged view cannot be matched to any layout, so it fails here instead of returning null
    // as an unknown layoutId does.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // The tag must map back to exactly layoutId. A view tagged layout/item_word_0 passes for
    // R.layout.item_word but throws for R.layout.item_group, and the message names item_group. A
    // tag that is not a key at all, including a non-String tag, gets null from get and also
    // throws.
    if (!Integer.valueOf(layoutId).equals(LAYOUT_TAGS.get(tag))) {
      throw new IllegalArgumentException("The tag for " + view.getResources().getResourceEntryName(layoutId) + " is invalid. Received: " + tag);
    }
    // Case labels must be constant expressions, so this switch compiles only while the R.layout
    // fields are final constants.
    switch (layoutId) {
      case R.layout.activity_drawer:
        return new ActivityDrawerBindingImpl(component, view);
      case R.layout.activity_practice:
        return new ActivityPracticeBindingImpl(component, view);
      case R.layout.activity_result:
        return new ActivityResultBindingImpl(component, view);
      case R.layout.activity_word:
        return new ActivityWordBindingImpl(component, view);
      case R.layout.activity_wordofday:
        return new ActivityWordofdayBindingImpl(component, view);
      case R.layout.dialog_confirm:
        return new DialogConfirmBindingImpl(component, view);
      case R.layout.dialog_translate:
        return new DialogTranslateBindingImpl(component, view);
      case R.layout.example_item:
        return new ExampleItemBindingImpl(component, view);
      case R.layout.filter_base:
        return new FilterBaseBindingImpl(component, view);
      case R.layout.filter_fragment:
        return new FilterFragmentBindingImpl(component, view);
      case R.layout.fragment_daily:
        return new FragmentDailyBindingImpl(component, view);
      case R.layout.fragment_daily_selection:
        return new FragmentDailySelectionBindingImpl(component, view);
      case R.layout.fragment_feedback_dialog:
        return new FragmentFeedbackDialogBindingImpl(component, view);
      case R.layout.fragment_grammar:
        return new FragmentGrammarBindingImpl(component, view);
      case R.layout.fragment_group:
        return new FragmentGroupBindingImpl(component, view);
      case R.layout.fragment_history:
        return new FragmentHistoryBindingImpl(component, view);
      case R.layout.fragment_more_languages:
        return new FragmentMoreLanguagesBindingImpl(component, view);
      case R.layout.fragment_pager:
        return new FragmentPagerBindingImpl(component, view);
      case R.layout.fragment_recommend:
        return new FragmentRecommendBindingImpl(component, view);
      case R.layout.fragment_test:
        return new FragmentTestBindingImpl(component, view);
      case R.layout.fragment_word:
        return new FragmentWordBindingImpl(component, view);
      case R.layout.item_alphabet:
        return new ItemAlphabetBindingImpl(component, view);
      case R.layout.item_daily_lesson:
        return new ItemDailyLessonBindingImpl(component, view);
      case R.layout.item_group:
        return new ItemGroupBindingImpl(component, view);
      case R.layout.item_history:
        return new ItemHistoryBindingImpl(component, view);
      case R.layout.item_word:
        return new ItemWordBindingImpl(component, view);
      case R.layout.language_item:
        return new LanguageItemBindingImpl(component, view);
      case R.layout.layout_progress:
        // Here the binding class name differs from the layout file name, so pair entries by
        // R.layout id when adding or renaming layouts.
        return new ProgressBindingImpl(component, view);
      case R.layout.layout_toolbar:
        return new ToolbarBindingImpl(component, view);
      case R.layout.practice_options:
        return new PracticeOptionsBindingImpl(component, view);
      case R.layout.puzzle_layout:
        return new PuzzleLayoutBindingImpl(component, view);
      case R.layout.question_base:
        return new QuestionBaseBindingImpl(component, view);
      case R.layout.question_item:
        return new QuestionItemBindingImpl(component, view);
      case R.layout.remind_item:
        return new RemindItemBindingImpl(component, view);
      case R.layout.result_item:
        return new ResultItemBindingImpl(component, view);
      case R.layout.speech_layout:
        return new SpeechLayoutBindingImpl(component, view);
      case R.layout.write_layout:
        return new WriteLayoutBindingImpl(component, view);
    }
    // Every layout id in LAYOUT_TAGS has a case above, so after the containsValue check this line
    // is reached only if the map and the switch fall out of step.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of the app has a <merge> root, so none binds several root views.
    return null;
  }

  /**
   * Returns the layout id for a root tag, or 0 when the tag is null or unknown; 0 is never a valid
   * resource id. For example, layout/write_layout_0 gives R.layout.write_layout, while
   * layout/missing_0 gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    Integer layoutId = tag == null ? null : LAYOUT_TAGS.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The bounds check makes 29 give word, while 30 or -1 give null instead of an
    // ArrayIndexOutOfBoundsException.
    return localId >= 0 && localId < BR_KEYS.length ? BR_KEYS[localId] : null;
  }

  /**
   * Lists the base-adapters mapper so that a merging mapper can also resolve that library's
   * bindings and variable names. Each call creates a new list and a new mapper instance.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
