/*
 * Loads drawables through the application context, so it needs QuestionApplication.onCreate to
 * have run first.
 */
package com.alrorio.tegang.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.alrorio.tegang.QuestionApplication;

public class ResourceUtils {

  public static Drawable getDrawable(int id) {
    return ContextCompat.getDrawable(QuestionApplication.globalContext, id);
  }
}
