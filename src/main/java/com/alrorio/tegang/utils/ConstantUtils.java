/*
 * Gathers app-wide constants: server and page URLs, the app code, the mode and count options, and
 * the decode key string that AESUtils uses. It also has two mutable statics that hold the current
 * question mode and count selection for the whole process.
 */
package com.alrorio.tegang.utils;

import com.alrorio.tegang.QuestionApplication;
import com.alrorio.tegang.R;

public class ConstantUtils {
  public static final String BASE_URL = "https://app.questionbank.example/";
  public static final String COMMON_BASE_URL = "https://config.questionbank.example/";
  /**
   * This value is computed when the class is initialized, which happens on first use of a member
   * like this one that is not a compile-time constant. QuestionApplication.globalContext must
   * therefore be set before that first use.
   */
  public static final String TITLE_ORDER_PREFIX = QuestionApplication.globalContext.getResources().getString(R.string.app_name)+"-";
  public static final String MEMBER_AGREEMENT_URL = "https://www.questionbank.example/member_agreement.html";
  public static final String USER_AGREEMENT_URL = "http://www.questionbank.example/register_tegang.html";
  public static final String USER_PRIVACY_POLICY_URL = "http://www.questionbank.example/yszc_tegang.html";
  public static final String DEFAULT_APP_CODE = "tegang";
  public static final String DEFAULT_DATABASE_BUSINESS = "tegang_business";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";

  public static final int MODE_TYPE_STUDY = 0x0001;//顺序、乱序练习模式
  public static final int MODE_TYPE_PRACTICE = 0x0002;//错题、收藏练习模式
  public static final int MODE_TYPE_BACKGROUND = 0x0003;//串联背题模式
  public static final String QUESTION_STEM_DECODE_STRING = "YOUR_AES_KEY_16B";
  public static final String MODE_COUNT_TYPE_15 = "15";
  public static final String MODE_COUNT_TYPE_50 = "50";
  public static final String MODE_COUNT_TYPE_100 = "100";
  public static final String MODE_COUNT_TYPE_ALL = "";

  /**
   * These two fields are not final, so every reader in the process shares the current count and
   * mode. They start as MODE_COUNT_TYPE_ALL and MODE_TYPE_STUDY.
   */
  public static String DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT = MODE_COUNT_TYPE_ALL;
  public static int DEFAULT_QUESTION_TYPE_CURRENT_MODE = MODE_TYPE_STUDY;
}
