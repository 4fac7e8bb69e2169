/*
 * Stores login, VIP and setup state in the private SharedPreferences file tegang_preferences. The
 * file is reached through QuestionApplication.globalContext, so every call needs the application's
 * onCreate to have run first. Each getter reads one key with a fixed default, and each setter
 * writes the key back with apply.
 */
package com.alrorio.tegang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrorio.tegang.QuestionApplication;

public class PreferenceUtils {

  private static final String FILE_NAME = "tegang_preferences";
  private static final PreferenceUtils instance = new PreferenceUtils();

  public static PreferenceUtils getInstance() {
    return instance;
  }

  /**
   * Fetched again on each call. The platform caches the instance per file name, so this stays
   * cheap.
   */
  private SharedPreferences preferences() {
    return QuestionApplication.globalContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
  }

  private String getString(String key) {
    // A missing key reads as the empty string.
    return preferences().getString(key, "");
  }

  private void putString(String key, String value) {
    // apply writes to disk in the background, but a read right after still sees the new value in
    // memory.
    preferences().edit().putString(key, value).apply();
  }

  private boolean getBoolean(String key, boolean defaultValue) {
    return preferences().getBoolean(key, defaultValue);
  }

  private void putBoolean(String key, boolean value) {
    preferences().edit().putBoolean(key, value).apply();
  }

  public boolean isFirstStartApp() {
    // Returns true until setFirstStartApp(false) is stored, so a fresh install counts as a first
    // start.
    return getBoolean("firstStartApp", true);
  }

  public void setFirstStartApp(boolean firstStartApp) {
    putBoolean("firstStartApp", firstStartApp);
  }

  public String getLoginToken() {
    return getString("loginToken");
  }

  public void setLoginToken(String loginToken) {
    putString("loginToken", loginToken);
  }

  public String getUUID() {
    return getString("uuid");
  }

  public void setUUID(String uuid) {
    putString("uuid", uuid);
  }

  public String getVipDueDateStr() {
    return getString("vipDueDateStr");
  }

  public void setVipDueDateStr(String vipDueDateStr) {
    putString("vipDueDateStr", vipDueDateStr);
  }

  /**
   * Defaults to false when nothing has been stored.
   */
  public boolean isLogin() {
    return getBoolean("isLogin", false);
  }

  public void setLogin(boolean login) {
    putBoolean("isLogin", login);
  }

  public String getUserName() {
    return getString("userName");
  }

  public void setUserName(String userName) {
    putString("userName", userName);
  }

  public String getLoginUserId() {
    return getString("loginUserId");
  }

  public void setLoginUserId(String loginUserId) {
    putString("loginUserId", loginUserId);
  }

  /** The logged-in user's id: the same stored value as loginUserId. */
  public String getUserId() {
    return getLoginUserId();
  }

  public boolean isVip() {
    return getBoolean("isVip", false);
  }

  public void setVip(boolean vip) {
    putBoolean("isVip", vip);
  }

  public String getDefaultTypeCode() {
    return getString("defaultTypeCode");
  }

  public void setDefaultTypeCode(String defaultTypeCode) {
    putString("defaultTypeCode", defaultTypeCode);
  }

  public void setDefaultTypeName(String defaultTypeName) {
    putString("defaultTypeName", defaultTypeName);
  }
}
