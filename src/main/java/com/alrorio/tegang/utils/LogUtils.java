/*
 * Writes debug-level log lines to Logcat under the fixed tag question.
 */
package com.alrorio.tegang.utils;

import android.util.Log;

public class LogUtils {

  public static void logInfo(String info) {
    Log.d("question", info);
  }
}
