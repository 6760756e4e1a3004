/*
 * Turns a stored theme index into the app-wide AppCompat night mode: 0 light, 1 dark, 2 follow
 * battery saver, any other value follow the system. showThemeDialog stores the picked item's
 * position as "current_theme" and applies it. applyAutoTheme applies that stored index, unless
 * "auto_dark" is set, in which case it forces dark late in the day.
 */
package com.bean.edu.toefl.words.utils;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.bean.edu.toefl.words.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Calendar;

import timber.log.Timber;

public final class ThemeManager
{
  private final SharedPreferences prefs;
  
  public ThemeManager(SharedPreferences prefs)
  {
    this.prefs = prefs;
  }
  
  public final void applyAutoTheme()
  {
    boolean autoDark = prefs.getBoolean("auto_dark", false);
    int currentTheme = prefs.getInt("current_theme", 0);
    Timber.d("autoTheme " + autoDark);
    Timber.d("currentTheme " + currentTheme);
    // With auto_dark on, the stored index is ignored entirely.
    if (autoDark)
    {
      // HOUR_OF_DAY above 18 means 19:00 to 23:59; at earlier hours the current mode is left as it
      // is.
      if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 18) {
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
          applyTheme(1);
        }
      }
    }
    else {
      applyTheme(currentTheme);
    }
  }
  
  /**
   * Each branch calls setDefaultNightMode only when the current default differs from the target
   * mode.
   */
  public final void applyTheme(int theme)
  {
    if (theme != 0)
    {
      if (theme != 1)
      {
        if (theme != 2)
        {
          if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            // For example, index 3, the dialog's system-default item, ends here as
            // MODE_NIGHT_FOLLOW_SYSTEM.
            theme = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
          } else {
            return;
          }
        }
        else
        {
          if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY) {
            return;
          }
          theme = AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY;
        }
      }
      else
      {
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
          AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        return;
      }
    }
    else
    {
      if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
        return;
      }
      theme = AppCompatDelegate.MODE_NIGHT_NO;
    }
    AppCompatDelegate.setDefaultNightMode(theme);
  }
  
  public final void showThemeDialog(AppCompatActivity activity)
  {
    // The order of this array fixes the indices 0 to 3 that applyTheme maps to modes, so
    // reordering it changes which theme each item selects.
    final String[] items = { activity.getString(R.string.light_theme), activity.getString(R.string.dark_theme), activity.getString(R.string.other_theme), activity.getString(R.string.system_default) };
    new MaterialAlertDialogBuilder(activity).setTitle(activity.getString(R.string.choose_theme)).setItems(items, new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface dialog, int which)
      {
        // Saved before applying, so a later applyAutoTheme with auto_dark off restores the same
        // choice.
        prefs.edit().putInt("current_theme", which).apply();
        applyTheme(which);
      }
    }).create().show();
  }
}
