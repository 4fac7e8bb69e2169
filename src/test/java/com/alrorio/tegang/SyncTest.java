/*
 * Exercises cloud sync and the reporting of network failures. The first test starts AppServer on a
 * temporary folder, logs in, and uses MainActivity's itemViewSynchronized entry three times. First
 * comes a download with nothing uploaded (negative button), then an upload (positive button).
 * Last, after the local database file is deleted, a download must exit and restore the uploaded
 * bytes. The second test queues bad responses on a MockWebServer and checks the message each
 * failure delivers to BaseObserver.onFail. JVM-wide settings the tests change, such as the default
 * Locale and the base-URL property, are restored in finally blocks.
 */
package com.alrorio.tegang;

import static com.alrorio.tegang.AppDriver.answerDialog;
import static com.alrorio.tegang.AppDriver.exitsDuring;
import static com.alrorio.tegang.AppDriver.login;
import static com.alrorio.tegang.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;

import com.alrorio.tegang.database.business.room.BusinessDatabase;
import com.alrorio.tegang.network.NetworkRequestUtils;
import com.alrorio.tegang.network.api.APIService;
import com.alrorio.tegang.network.base.BaseObserver;
import com.alrorio.tegang.network.entity.CommonBean;
import com.alrorio.tegang.network.entity.base.BaseBean;
import com.alrorio.tegang.network.exception.HandleHttpException;
import com.alrorio.tegang.utils.PreferenceUtils;
import com.alrorio.tegang.view.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** Jobs 13, 14 and 21: cloud sync through the My tab, and how network failures are reported. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void uploadThenDownloadGivesBackTheSameFile() throws Exception {
    // Saved so the finally block can restore the default locale after the switch to
    // Locale.GERMANY.
    Locale locale = Locale.getDefault();
    AppServer server = AppServer.start(folder.newFolder());
    server.pointAppHere();
    try {
      Context context = RuntimeEnvironment.getApplication();
      // The receiver of a method reference is evaluated once, so login runs a single time and
      // waitUntil then polls only isFinishing on the activity it returned.
      waitUntil(login("13800000001", "pw1", true)::isFinishing);
      MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

      // nothing uploaded yet: the download says so and keeps the local records
      BusinessDatabase.getInstance(context).getOpenHelper().getWritableDatabase()
          .execSQL("INSERT INTO Records (userAnswer, isRight) VALUES ('A', 1)");
      main.findViewById(R.id.itemViewSynchronized).performClick();
      answerDialog(DialogInterface.BUTTON_NEGATIVE);
      waitUntil(() -> "暂无做题记录，请上传做题记录在同步数据".equals(ShadowToast.getTextOfLatestToast()));
      // The row inserted before the click must still be present; a count of 1 shows the empty
      // download left the local database alone.
      assertEquals(1L, BusinessDatabase.getInstance(context).getOpenHelper().getWritableDatabase()
          .compileStatement("SELECT COUNT(*) FROM Records").simpleQueryForLong());

      main.findViewById(R.id.itemViewSynchronized).performClick();
      answerDialog(DialogInterface.BUTTON_POSITIVE);
      waitUntil(() -> "上传完成".equals(ShadowToast.getTextOfLatestToast()));
      // The bytes read straight after the upload are the expected content of the file the later
      // download writes back.
      File dbFile = context.getDatabasePath("tegang_business.db");
      byte[] uploaded = Files.readAllBytes(dbFile.toPath());
      // The database is closed before its file is deleted, and an empty -wal file is then created;
      // the assertFalse at the end checks that the download removes it.
      BusinessDatabase.closeDatabase();
      assertTrue(dbFile.delete());
      File wal = new File(dbFile.getPath() + "-wal");
      assertTrue(wal.createNewFile());

      // the download ends the process when it is done, also where the decimal mark is a comma
      PreferenceUtils.getInstance().setDefaultTypeCode("JYZH_JYX");
      Locale.setDefault(Locale.GERMANY);
      main.findViewById(R.id.itemViewSynchronized).performClick();
      assertEquals(1, exitsDuring(() -> {
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        // The condition never holds, so the block keeps the app running until the exit counted by
        // exitsDuring ends it.
        waitUntil(() -> false);
      }));
      assertArrayEquals(uploaded, Files.readAllBytes(dbFile.toPath()));
      assertFalse(wal.exists());
      // The type code set before the download must come back empty afterwards.
      assertEquals("", PreferenceUtils.getInstance().getDefaultTypeCode());
    } finally {
      Locale.setDefault(locale);
      server.shutdown();
    }
  }

  /**
   * Sets tegang.baseUrl before the service is obtained so the request goes to the given URL. It
   * then sends one getCommonData request through schedulersTransform and waits until a callback
   * stores a message: "success" from onSuccess, otherwise error.msg. The property is cleared in
   * finally so later code sees no override.
   */
  private static String failureOf(String baseUrl) {
    System.setProperty("tegang.baseUrl", baseUrl);
    AtomicReference<String> message = new AtomicReference<>();
    try {
      NetworkRequestUtils.getInstance().getService(APIService.class).getCommonData("tegang", "1")
          .compose(NetworkRequestUtils.getInstance().schedulersTransform(
              new BaseObserver<BaseBean<CommonBean>>() {
                @Override
                public void onSuccess(BaseBean<CommonBean> bean) {
                  message.set("success");
                }

                @Override
                public void onFail(HandleHttpException.ResponseException error) {
                  message.set(error.msg);
                }
              }));
      waitUntil(() -> message.get() != null);
      return message.get();
    } finally {
      System.clearProperty("tegang.baseUrl");
    }
  }

  @Test
  public void eachFailureReachesOnFailWithItsMessage() throws Exception {
    MockWebServer server = new MockWebServer();
    // Queued responses answer requests in order: an HTTP 500, then a body with code 401 and a
    // message, then a body whose code is not a number. Each one should reach onFail with its own
    // message.
    server.enqueue(new MockResponse().setResponseCode(500));
    server.enqueue(new MockResponse().setBody("{\"code\":401,\"message\":\"请先登录\",\"data\":null}"));
    server.enqueue(new MockResponse().setBody("{\"code\":\"not a number\"}"));
    server.start();
    String url = server.url("/").toString();
    assertEquals("网络错误", failureOf(url));
    // takeRequest returns the earliest recorded request, the one answered with 500, and the check
    // shows it carried the appCode header.
    assertEquals("tegang", server.takeRequest().getHeader("appCode"));
    assertEquals("请先登录", failureOf(url));
    assertEquals("解析错误", failureOf(url));
    server.shutdown();
    // After shutdown nothing listens on the port, so the fourth request fails while connecting and
    // yields a message different from those of the three HTTP replies.
    assertEquals("连接失败", failureOf(url));
  }
}
