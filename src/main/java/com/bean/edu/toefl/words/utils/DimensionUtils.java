package com.bean.edu.toefl.words.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public final class DimensionUtils
{
  public static final DimensionUtils instance = new DimensionUtils();
  
  private DimensionUtils() {}
  
  public final int dpToPx(float dp, Context context)
  {
    Resources localResources = context.getResources();
    return (int)TypedValue.applyDimension(1, dp, localResources.getDisplayMetrics());
  }
}
