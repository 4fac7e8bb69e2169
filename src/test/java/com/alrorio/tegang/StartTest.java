package com.alrorio.tegang;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alrorio.tegang.utils.PreferenceUtils;
import com.alrorio.tegang.view.activity.MainActivity;
import com.alrorio.tegang.view.activity.WebViewActivity;
import com.alrorio.tegang.view.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1, 2 and 4: the welcome screen, its consent dialog, the web page and the main page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
    int privacy = spanned.toString().indexOf("《隐私政策》");
    spanned.getSpans(privacy, privacy + 1, ClickableSpan.class)[0].onClick(content);
    Intent web = shadowOf(welcome).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
    assertEquals("http://www.legal.example/yszc_tegang.html",
        shadowOf(page.getBinding().wvWebView).getLastLoadedUrl());

    text(dialog, R.id.tvDialogSure).performClick();
    assertFalse(dialog.isShowing());
    assertFalse(PreferenceUtils.getInstance().isFirstStartApp());
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    Intent main = shadowOf(welcome).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

    MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
    shadowOf(getMainLooper()).idle();
    TextView userName = activity.findViewById(R.id.tvTabMyUserName);
    assertEquals("登录注册", userName.getText().toString());
    assertEquals(View.GONE, activity.findViewById(R.id.btnTabMyLoginOut).getVisibility());
  }

  @Test
  public void laterStartOpensTheMainPageOnce() {
    PreferenceUtils.getInstance().setFirstStartApp(false);
    WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    assertNull(ShadowDialog.getLatestDialog());
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    Intent main = shadowOf(welcome).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    assertNull(shadowOf(welcome).getNextStartedActivity());
  }
}
