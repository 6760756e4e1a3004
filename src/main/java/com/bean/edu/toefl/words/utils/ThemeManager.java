package com.bean.edu.toefl.words.utils;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.e_2;
import androidx.appcompat.app.g_2;

import java.util.Calendar;

import m.a.a;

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
    a.a("autoTheme " + autoDark);
    a.a("currentTheme " + i);
    if (autoDark)
    {
      if (Calendar.getInstance().get(11) > 18) {
        if (g_2.l() != 2) {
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
          if (g_2.l() != -1) {
            theme = -1;
          } else {
            return;
          }
        }
        else
        {
          if (g_2.l() == 3) {
            return;
          }
          theme = 3;
        }
      }
      else
      {
        if (g_2.l() != 2) {
          g_2.G(2);
        }
        return;
      }
    }
    else
    {
      if (g_2.l() == 1) {
        return;
      }
      theme = 1;
    }
    g_2.G(theme);
  }
  
  public final void showThemeDialog(e_2 activity)
  {
    final String[] items = { activity.getString(2131820647), activity.getString(2131820753), activity.getString(2131820796), activity.getString(2131820819) };
    new com.google.android.material.g.b(activity).p(activity.getString(2131820800)).y(items, new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface dialog, int which)
      {
        prefs.edit().putInt("current_theme", which).apply();
        applyTheme(which);
      }
    }).a().show();
  }
}
