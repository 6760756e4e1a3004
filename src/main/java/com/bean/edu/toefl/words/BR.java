/*
 * Holds the integer ids by which bindings name their variables. setVariable and
 * notifyPropertyChanged compare against these constants. The mapper's BR_KEYS array lists the same
 * names at the same indexes, so an id turns back into its name by index.
 */
package com.bean.edu.toefl.words;

/**
 * Ids of the data binding variables, as the data binding compiler numbers them: _all is 0, the
 * variable names follow in sorted order.
 */
public class BR {
  /**
   * Zero names no variable. When an observed LiveData changes as a whole it reports this id, which
   * the result binding checks as fieldId == BR._all.
   */
  public static final int _all = 0;

  public static final int alphabet = 1;

  public static final int click = 2;

  public static final int content = 3;

  public static final int curLang = 4;

  public static final int daily = 5;

  public static final int duration = 6;

  public static final int error = 7;

  public static final int example = 8;

  public static final int filter = 9;

  public static final int flagged = 10;

  public static final int fragment = 11;

  public static final int group = 12;

  public static final int handler = 13;

  public static final int language = 14;

  public static final int listViewModel = 15;

  public static final int listener = 16;

  public static final int loading = 17;

  public static final int mainHandler = 18;

  public static final int mainViewModel = 19;

  public static final int model = 20;

  public static final int practiceModel = 21;

  public static final int practiceSettings = 22;

  public static final int presenter = 23;

  public static final int question = 24;

  public static final int remind = 25;

  public static final int result = 26;

  public static final int sentence = 27;

  public static final int viewModel = 28;

  public static final int word = 29;
}
