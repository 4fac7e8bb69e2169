/*
 * Reads the screen size, status bar height and density from QuestionApplication.globalContext, so
 * that context must be set before these calls. The class also keeps one persistent UUID and reads
 * string view tags.
 */
package com.alrorio.tegang.utils;

import android.text.TextUtils;
import android.view.View;

import com.alrorio.tegang.QuestionApplication;

import java.util.UUID;

public class AndroidUtils {

  /**
   * 获取屏幕宽度
   */
  public static int getScreenWidth() {
    return QuestionApplication.globalContext.getResources().getDisplayMetrics().widthPixels;
  }

  /**
   * 获取屏幕高度
   */
  public static int getScreenHeight() {
    return QuestionApplication.globalContext.getResources().getDisplayMetrics().heightPixels;
  }

  /**
   * 获取状态栏高度
   */
  public static int getStatusBarHeight() {
    int statusBarHeight = 0;
    int resId = QuestionApplication.globalContext.getResources()
        .getIdentifier("status_bar_height", "dimen", "android");
    if (resId > 0) {
      statusBarHeight = QuestionApplication.globalContext.getResources()
          .getDimensionPixelSize(resId);
    }
    return statusBarHeight;
  }

  /**
   * dp转px
   *
   * @param dp 需要转换的dp值
   * @return 转换结果
   */
  public static int dp2px(float dp) {
    if (dp == 0) {
      return 0;
    }
    final float scale = QuestionApplication.globalContext.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds positive values to the nearest pixel: for example, 10
    // dp at density 2.75 gives 27.5 + 0.5 = 28.
    return (int) (dp * scale + 0.5f);
  }

  public static String getUUID() {
    String uuid = PreferenceUtils.getInstance().getUUID();
    // The UUID is generated once and stored in preferences, so later calls return the same value.
    if (TextUtils.isEmpty(uuid)) {
      uuid = UUID.randomUUID().toString();
      PreferenceUtils.getInstance().setUUID(uuid);
    }
    return uuid;
  }

  public static String getViewStringTag(View view) {
    Object tag = view.getTag();
    if (null == tag) {
      return "";
    }
    // A tag that is not a String fails this cast.
    return (String) tag;
  }
}
