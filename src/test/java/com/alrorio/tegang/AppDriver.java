package com.alrorio.tegang;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.alrorio.tegang.view.activity.LoginActivity;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user would, waiting for the work it sends to other threads. */
final class AppDriver {

  /**
   * Pumps the main looper until the condition holds and fails after 10 seconds; background replies
   * are posted back to the main thread.
   */
  static void waitUntil(BooleanSupplier done) {
    long deadline = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < deadline);
      // Runs the main-thread tasks queued by background work, so their callbacks happen.
      shadowOf(getMainLooper()).idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Runs the action with System.exit stopped (it ends the action); tells how often it was called. */
  static int exitsDuring(Runnable action) {
    SecurityManager previous = System.getSecurityManager();
    int[] exits = {0};
    // Allows every permission except exit, which is counted and then thrown to stop the action.
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(Permission perm) {
      }

      @Override
      public void checkExit(int status) {
        exits[0]++;
        throw new SecurityException("exit");
      }
    });
    try {
      action.run();
    } catch (SecurityException e) {
      // the exit
    } finally {
      // Restored even when the action throws, so later tests run under the previous manager.
      System.setSecurityManager(previous);
    }
    return exits[0];
  }

  /** Taps the positive or negative button of the dialog that shows now. */
  static void answerDialog(int which) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    shadowOf(getMainLooper()).idle();
  }

  static void confirmDialog() {
    answerDialog(DialogInterface.BUTTON_POSITIVE);
  }

  /** The resource that the image view's drawable was made from. */
  static int resIdOf(ImageView view) {
    return shadowOf(view.getDrawable()).getCreatedFromResId();
  }

  /** Opens the activity that `from` started last. */
  static <T extends Activity> T next(Activity from, Class<T> type) {
    // Takes the started intent off the queue and fails if it is for a different activity.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Logs in (or registers) on the login screen and waits until it closes. */
  static LoginActivity login(String phone, String password, boolean register) {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.getBinding().etLoginPhone.setText(phone);
    login.getBinding().etLoginPassword.setText(password);
    (register ? login.getBinding().btnRegister : login.getBinding().btnLogin).performClick();
    return login;
  }
}
