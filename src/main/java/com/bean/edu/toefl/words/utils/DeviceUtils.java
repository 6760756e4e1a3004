/*
 * Holds two device lookups, exposed through the shared instance: the device's Settings.Secure
 * Android id, and whether any activity can handle a speech-recognition intent.
 */
package com.bean.edu.toefl.words.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.util.List;

public final class DeviceUtils
{
  public static final DeviceUtils instance = new DeviceUtils();
  
  private DeviceUtils() {}
  
  @SuppressLint({"HardwareIds"})
  public final String getAndroidId(Context context)
  {
    return Settings.Secure.getString(context.getContentResolver(), "android_id");
  }
  
  public final boolean isSpeechRecognizerAvailable(Context context)
  {
    // Flags 0 applies no filtering; the result is true when at least one activity resolves the
    // RECOGNIZE_SPEECH intent.
    List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0);
    return activities.size() > 0;
  }
}
