/*
 * Sets up process-wide state when the app starts. It stores itself as the static context that
 * PreferenceUtils, ResourceUtils and the toast helper read, and calls DatabaseHelper.initDataBase.
 * It then gives NetworkRequestUtils the fixed app code and the installed version name.
 */
package com.alrorio.tegang;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alrorio.tegang.database.question.DatabaseHelper;
import com.alrorio.tegang.network.INetworkRequestInfo;
import com.alrorio.tegang.network.NetworkRequestUtils;
import com.alrorio.tegang.utils.ConstantUtils;

public class QuestionApplication extends Application {

  public static Context globalContext;

  public static Context getGlobalContext() {
    return globalContext;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // This is set before any other work, so static readers of globalContext get a context rather
    // than null.
    globalContext = this;
    DatabaseHelper.initDataBase(this);
    NetworkRequestUtils.getInstance().init(new INetworkRequestInfo() {
      @Override
      public String getAppCode() {
        return ConstantUtils.DEFAULT_APP_CODE;
      }

      @Override
      public String getVersion() {
        try {
          return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
          // If the app's own package can't be looked up, an empty version is reported.
          return "";
        }
      }
    });
  }
}
