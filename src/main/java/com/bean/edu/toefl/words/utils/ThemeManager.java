package com.bean.edu.toefl.words.utils;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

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
    int i = prefs.getInt("current_theme", 0);
    Timber.d("autoTheme " + autoDark);
    Timber.d("currentTheme " + i);
    if (autoDark)
    {
      if (Calendar.getInstance().get(11) > 18) {
        if (AppCompatDelegate.getDefaultNightMode() != 2) {
          applyTheme(1);
        }
      }
    }
    else {
      applyTheme(i);
    }
  }
  
  public final void applyTheme(int theme)
  {
    if (theme != 0)
    {
      if (theme != 1)
      {
        if (theme != 2)
        {
          if (AppCompatDelegate.getDefaultNightMode() != -1) {
            theme = -1;
          } else {
            return;
          }
        }
        else
        {
          if (AppCompatDelegate.getDefaultNightMode() == 3) {
            return;
          }
          theme = 3;
        }
      }
      else
      {
        if (AppCompatDelegate.getDefaultNightMode() != 2) {
          AppCompatDelegate.setDefaultNightMode(2);
        }
        return;
      }
    }
    else
    {
      if (AppCompatDelegate.getDefaultNightMode() == 1) {
        return;
      }
      theme = 1;
    }
    AppCompatDelegate.setDefaultNightMode(theme);
  }
  
  public final void showThemeDialog(AppCompatActivity activity)
  {
    final String[] items = { activity.getString(2131820647), activity.getString(2131820753), activity.getString(2131820796), activity.getString(2131820819) };
    new MaterialAlertDialogBuilder(activity).setTitle(activity.getString(2131820800)).setItems(items, new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface dialog, int which)
      {
        prefs.edit().putInt("current_theme", which).apply();
        applyTheme(which);
      }
    }).create().show();
  }
}
