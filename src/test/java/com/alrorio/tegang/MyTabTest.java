/*
 * Drives the My tab and the screens it opens under Robolectric, checking what they show against an
 * AppServer started for each test and against the saved session. Each test builds MainActivity and
 * then taps views. The AppDriver helpers wait for asynchronous replies by idling the main looper
 * until a condition holds or ten seconds pass. Screens opened from main are taken from its queue
 * of started activities with next, so every tap that starts one is followed by next.
 */
package com.alrorio.tegang;

import static com.alrorio.tegang.AppDriver.confirmDialog;
import static com.alrorio.tegang.AppDriver.login;
import static com.alrorio.tegang.AppDriver.next;
import static com.alrorio.tegang.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrorio.tegang.utils.PreferenceUtils;
import com.alrorio.tegang.view.activity.AboutUsActivity;
import com.alrorio.tegang.view.activity.ContactServiceActivity;
import com.alrorio.tegang.view.activity.FeedbackActivity;
import com.alrorio.tegang.view.activity.LoginActivity;
import com.alrorio.tegang.view.activity.MainActivity;
import com.alrorio.tegang.view.activity.MemberCenterActivity;
import com.alrorio.tegang.view.activity.MyOrderActivity;
import com.alrorio.tegang.view.activity.UpdatePasswordActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** Jobs 4-12: the My tab's items and the screens they open, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private AppServer server;
  private MainActivity main;

  @Before
  public void startAppAndServer() throws Exception {
    // Each test gets a new folder for its server, and pointAppHere is called before MainActivity
    // is built.
    server = AppServer.start(folder.newFolder());
    server.pointAppHere();
    // setup runs create, start and resume, which calls BaseActivity's initData and adds
    // TabMyFragment.
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @After
  public void stopServer() {
    server.shutdown();
  }

  private String text(int id) {
    return ((TextView) main.findViewById(id)).getText().toString();
  }

  /**
   * This passes once the latest toast equals the text, so an earlier toast with the same text
   * would also satisfy it.
   */
  private static void waitForToast(String text) {
    waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
  }

  /**
   * The first register tap, with both fields empty, is turned away before any request, so its
   * toast can be checked at once without waiting.
   */
  private void registerFromTheHeader(String phone, String password) {
    main.findViewById(R.id.clMyLogin).performClick();
    LoginActivity login = next(main, LoginActivity.class);
    login.getBinding().btnRegister.performClick();
    assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
    login.getBinding().etLoginPhone.setText(phone);
    login.getBinding().etLoginPassword.setText(password);
    login.getBinding().btnRegister.performClick();
    // LoginActivity finishes only after a reply that carries a user, so this waits for the account
    // to exist.
    waitUntil(login::isFinishing);
  }

  @Test
  public void registerThenLogInShowsThePhoneInTheHeader() {
    assertEquals("登录注册", text(R.id.tvTabMyUserName));
    registerFromTheHeader("13900000001", "secret");
    assertEquals("13900000001", text(R.id.tvTabMyUserName));
    assertEquals(View.VISIBLE, main.findViewById(R.id.btnTabMyLoginOut).getVisibility());
    assertFalse(PreferenceUtils.getInstance().getLoginToken().isEmpty());
    // The test expects the first account on its new server to get id 1.
    assertEquals("1", PreferenceUtils.getInstance().getUserId());

    LoginActivity wrong = login("13900000001", "guess", false);
    waitForToast("密码错误");
    assertFalse(wrong.isFinishing());
    waitUntil(login("13900000001", "secret", false)::isFinishing);
  }

  @Test
  public void logOutAndCloseAccountClearTheSession() {
    registerFromTheHeader("13900000002", "secret");
    // Logging out goes through a confirmation dialog; confirmDialog taps its positive button and
    // idles the looper.
    main.findViewById(R.id.btnTabMyLoginOut).performClick();
    confirmDialog();
    assertEquals("登录注册", text(R.id.tvTabMyUserName));
    assertEquals("", PreferenceUtils.getInstance().getLoginToken());
    assertEquals(View.GONE, main.findViewById(R.id.itemViewMyCloseAccount).getVisibility());

    // The same account logs in again so that the close-account item can be tapped.
    waitUntil(login("13900000002", "secret", false)::isFinishing);
    main.findViewById(R.id.itemViewMyCloseAccount).performClick();
    confirmDialog();
    assertFalse(PreferenceUtils.getInstance().isLogin());
    assertEquals("登录注册", text(R.id.tvTabMyUserName));
  }

  @Test
  public void changedPasswordLogsInAndTheOldOneDoesNot() {
    main.findViewById(R.id.itemViewUpdatePwd).performClick();
    // While logged out, the item opens LoginActivity. next consumes that start, so the later next
    // calls see the screens that follow.
    next(main, LoginActivity.class);
    registerFromTheHeader("13900000003", "old");
    main.findViewById(R.id.itemViewUpdatePwd).performClick();
    UpdatePasswordActivity update = next(main, UpdatePasswordActivity.class);
    update.getBinding().etUpdatePassword.setText("new");
    update.getBinding().btnUpdatePassword.performClick();
    waitUntil(update::isFinishing);
    login("13900000003", "old", false);
    waitForToast("密码错误");
    waitUntil(login("13900000003", "new", false)::isFinishing);
  }

  @Test
  public void orderFromTheMemberCentreIsListedAndCancelled() {
    main.findViewById(R.id.itemViewMyOrder).performClick();
    next(main, LoginActivity.class);
    registerFromTheHeader("13900000004", "secret");
    main.findViewById(R.id.itemViewMyVipCenter).performClick();
    MemberCenterActivity member = next(main, MemberCenterActivity.class);
    assertEquals("您还不是会员", member.getBinding().tvMemberState.getText().toString());
    LinearLayout vips = member.getBinding().llMemberVips;
    // The plans load asynchronously. The test expects two of them, the first a 30-day plan at
    // 19.9.
    waitUntil(() -> vips.getChildCount() == 2);
    assertEquals("月度会员  ￥19.9 / 30天", ((TextView) vips.getChildAt(0)).getText().toString());
    vips.getChildAt(0).performClick();
    waitForToast("订单已生成，待支付");

    main.findViewById(R.id.itemViewMyOrder).performClick();
    MyOrderActivity orders = next(main, MyOrderActivity.class);
    LinearLayout list = orders.getBinding().llMyOrderList;
    // The list is fetched when the screen opens, after the order was created, and the test expects
    // the new order to be its only row.
    waitUntil(() -> list.getChildCount() == 1);
    LinearLayout row = (LinearLayout) list.getChildAt(0);
    assertEquals("月度会员  ￥19.9  待支付", ((TextView) row.getChildAt(0)).getText().toString());
    // Child 1 is the cancel button that only unpaid rows get.
    row.getChildAt(1).performClick();
    waitForToast("订单已取消");
    // The cancel rebuilds the list. A row with a single child shows that the reload has landed and
    // the button is gone.
    waitUntil(() -> list.getChildCount() == 1 && ((LinearLayout) list.getChildAt(0)).getChildCount() == 1);
    TextView cancelled = (TextView) ((LinearLayout) list.getChildAt(0)).getChildAt(0);
    assertEquals("月度会员  ￥19.9  已取消", cancelled.getText().toString());
  }

  @Test
  public void feedbackReachesTheServer() {
    main.findViewById(R.id.itemViewMyFeedback).performClick();
    FeedbackActivity feedback = next(main, FeedbackActivity.class);
    feedback.getBinding().etFeedbackContent.setText("题目解析再详细些");
    feedback.getBinding().btnFeedbackSubmit.performClick();
    waitUntil(feedback::isFinishing);
    // The server records each feedback's content, so a single entry shows this submission arrived.
    assertEquals(Collections.singletonList("题目解析再详细些"), server.feedbacks());
  }

  @Test
  public void aboutUsAndContactShowTheServersText() {
    main.findViewById(R.id.itemViewMyAboutUs).performClick();
    // Both screens are opened before waiting, so their requests run together. Each shows its text
    // in tvCommonText.
    TextView about = next(main, AboutUsActivity.class).getBinding().tvCommonText;
    main.findViewById(R.id.itemViewMyContactService).performClick();
    TextView contact = next(main, ContactServiceActivity.class).getBinding().tvCommonText;
    waitUntil(() -> about.getText().length() > 0 && contact.getText().length() > 0);
    assertEquals("特岗教师题库：历年真题与章节练习。", about.getText().toString());
    assertTrue(contact.getText().toString().startsWith("客服邮箱"));
  }
}
