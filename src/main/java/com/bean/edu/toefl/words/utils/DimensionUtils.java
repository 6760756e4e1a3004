/*
 * Converts density-independent pixels to whole device pixels using the display metrics from the
 * given context.
 */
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
    Resources resources = context.getResources();
    // The cast truncates instead of rounding: 10 dp at density 1.5 gives 15, but 1 dp at density
    // 0.75 gives 0.75, which becomes 0.
    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
  }
}
