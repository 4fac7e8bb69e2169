/*
 * Checks the first-run flow under Robolectric. WelcomeActivity shows a non-cancelable consent
 * dialog on first start, and its privacy link starts WebViewActivity. Agreeing clears the
 * first-start flag in PreferenceUtils and records a MainActivity start once the looper has
 * advanced a second, while declining exits. A later start goes to MainActivity exactly once. The
 * last test chooses a subject in MainActivity's list and checks that the choice is stored and
 * shown as chosen by a new MainActivity; AppDriver helpers do the waiting and checking around
 * asynchronous work.
 */
package com.alrorio.tegang;

import static android.os.Looper.getMainLooper;
import static com.alrorio.tegang.AppDriver.exitsDuring;
import static com.alrorio.tegang.AppDriver.resIdOf;
import static com.alrorio.tegang.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.tegang.utils.AESUtils;

import com.alrorio.tegang.utils.PreferenceUtils;
import com.alrorio.tegang.view.activity.MainActivity;
import com.alrorio.tegang.view.activity.WebViewActivity;
import com.alrorio.tegang.view.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 4: the welcome screen, its consent dialog, the web page and the main page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  /**
   * The generic findViewById infers TextView from the return type, so callers get the view already
   * cast.
   */
  private static TextView text(Dialog dialog, int id) {
    return dialog.findViewById(id);
  }

  @Test
  public void firstStartAsksConsentAndAgreeOpensTheMyTab() {
    WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("欢迎使用", text(dialog, R.id.tvDialogTitle).getText().toString());
    assertFalse(shadowOf(dialog).isCancelable());

    // the 《隐私政策》 link opens the web page on its URL
    TextView content = text(dialog, R.id.tvDialogContent);
    Spanned spanned = (Spanned) content.getText();
    // The ClickableSpan that covers the link's first character is the link. Calling its onClick
    // with the content view acts as a tap without any touch handling.
    int privacy = spanned.toString().indexOf("《隐私政策》");
    spanned.getSpans(privacy, privacy + 1, ClickableSpan.class)[0].onClick(content);
    Intent web = shadowOf(welcome).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    // The web activity is built from the captured intent, and the shadow WebView's
    // getLastLoadedUrl shows which URL loadUrl was given.
    WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
    assertEquals("http://www.legal.example/yszc_tegang.html",
        shadowOf(page.getBinding().wvWebView).getLastLoadedUrl());

    text(dialog, R.id.tvDialogSure).performClick();
    assertFalse(dialog.isShowing());
    assertFalse(PreferenceUtils.getInstance().isFirstStartApp());
    // Runs tasks posted up to one second ahead on the main looper; the MainActivity intent is
    // expected only after that.
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    Intent main = shadowOf(welcome).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

    MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
    // Runs what the new activity posted during setup before the My tab's views are read.
    shadowOf(getMainLooper()).idle();
    TextView userName = activity.findViewById(R.id.tvTabMyUserName);
    assertEquals("登录注册", userName.getText().toString());
    assertEquals(View.GONE, activity.findViewById(R.id.btnTabMyLoginOut).getVisibility());
  }

  @Test
  public void decliningEndsTheApp() {
    Robolectric.buildActivity(WelcomeActivity.class).setup();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The cancel click must cause exactly one exit. The first-start flag stays true, so the dialog
    // appears again on the next start.
    assertEquals(1, exitsDuring(() -> text(dialog, R.id.tvDialogCancel).performClick()));
    assertFalse(dialog.isShowing());
    assertTrue(PreferenceUtils.getInstance().isFirstStartApp());
  }

  @Test
  public void laterStartOpensTheMainPageOnce() {
    // Marking the app as already started makes setup show no dialog, which assertNull confirms.
    PreferenceUtils.getInstance().setFirstStartApp(false);
    ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
    WelcomeActivity welcome = controller.get();
    assertNull(ShadowDialog.getLatestDialog());
    // getNextStartedActivity removes what it returns, so the null from the second call shows the
    // pause and resume did not schedule a second MainActivity start.
    controller.pause().resume(); // left and come back to before the main page opens
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    Intent main = shadowOf(welcome).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    assertNull(shadowOf(welcome).getNextStartedActivity());
    assertTrue(welcome.isFinishing()); // back from the main page does not reopen it
  }

  /**
   * row is the index among attached children. It equals the adapter position only while nothing is
   * scrolled, as with the four rows here.
   */
  private static ImageView icon(RecyclerView subjects, int row) {
    return subjects.getChildAt(row).findViewById(R.id.ivItemKeMuCategoryIcon);
  }

  @Test
  public void choosingASubjectStoresItAsTheDefault() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    RecyclerView subjects = main.getBinding().rvMainKeMu;
    // The rows are touched only after all four are attached.
    waitUntil(() -> subjects.getChildCount() == 4);
    TextView name = subjects.getChildAt(1).findViewById(R.id.tvItemKeMuCategoryName);
    assertEquals("  心理学", name.getText().toString());
    // Clicking row 1 and then row 3 checks that a later choice replaces an earlier one: row 1
    // returns to the unselected icon and only row 3 keeps the selected one.
    subjects.getChildAt(1).performClick();
    subjects.getChildAt(3).performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals(R.mipmap.ke_mu_un_selected, resIdOf(icon(subjects, 1)));
    assertEquals(R.mipmap.ke_mu_selected, resIdOf(icon(subjects, 3)));
    assertEquals("XKZY_XXYW", PreferenceUtils.getInstance().getDefaultTypeCode());
    // The name is read raw from the tegang_preferences file, where it is stored in a form that
    // AESUtils.decode turns back into the subject name.
    String typeName = main.getSharedPreferences("tegang_preferences", Context.MODE_PRIVATE)
        .getString("defaultTypeName", "");
    assertEquals("小学语文", AESUtils.decode(typeName));

    // the next start shows the stored subject as chosen
    RecyclerView again = Robolectric.buildActivity(MainActivity.class).setup().get().getBinding().rvMainKeMu;
    // The second MainActivity reads the preferences written above. Row 3 selected and row 0
    // unselected show that the stored default drives the initial selection.
    waitUntil(() -> again.getChildCount() == 4);
    assertEquals(R.mipmap.ke_mu_selected, resIdOf(icon(again, 3)));
    assertEquals(R.mipmap.ke_mu_un_selected, resIdOf(icon(again, 0)));
  }
}
