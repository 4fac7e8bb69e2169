/*
 * Runs the app through its first screens in one Robolectric test and prints what each one shows.
 * It starts AppServer on a folder and calls pointAppHere so the app's requests reach it, then
 * builds WelcomeActivity and taps the consent dialog's tvDialogSure button. Each Intent the
 * activity records is followed to the next activity, and every visible non-empty TextView of each
 * screen goes to standard output. The server is shut down in finally, so a failed step still
 * clears the system properties pointAppHere set.
 */
package com.alrorio.tegang;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.tegang.view.activity.WelcomeActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Starts the app from its launcher activity under Robolectric, against the server stand-in, and
 * prints what each screen shows: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws Exception {
    AppServer server = AppServer.start(new File("target/stub-files"));
    server.pointAppHere();
    try {
      Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();
      print("WelcomeActivity", welcome.getWindow().getDecorView());
      Dialog dialog = ShadowDialog.getLatestDialog();
      print("consent dialog", dialog.getWindow().getDecorView());
      System.out.println("-> tap 同意");
      dialog.findViewById(R.id.tvDialogSure).performClick();
      // idleFor advances the main looper's clock by one second and runs every task posted within
      // that time; the next started intent is read only afterwards.
      shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
      // Robolectric records started intents without launching them; getNextStartedActivity removes
      // and returns the recorded intent, and open builds the activity from it.
      Activity main = open(shadowOf(welcome).getNextStartedActivity());
      print("MainActivity", main.getWindow().getDecorView());
      System.out.println("-> tap 关于我们");
      main.findViewById(R.id.itemViewMyAboutUs).performClick();
      print("AboutUsActivity", open(shadowOf(main).getNextStartedActivity()).getWindow().getDecorView());
    } finally {
      server.shutdown();
    }
  }

  /**
   * Loads the intent's component class by name and builds that activity with the same intent so
   * its extras reach it. It then idles the main looper 50 times with 20 ms sleeps, about one
   * second of real time, because idle only runs what is already queued and work posted from other
   * threads needs time to arrive before the screen is printed.
   */
  private static Activity open(Intent intent) throws Exception {
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
    for (int i = 0; i < 50; i++) {
      shadowOf(getMainLooper()).idle();
      Thread.sleep(20);
    }
    return activity;
  }

  private static void print(String screen, View root) {
    System.out.println("== " + screen + " ==");
    // Measures at exactly 1080 px wide and at most 4000 px high, then lays out at the measured
    // height, so views that create their children during layout, such as a RecyclerView, have them
    // before printTexts walks the tree.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
    root.layout(0, 0, 1080, root.getMeasuredHeight());
    printTexts(root);
  }

  private static void printTexts(View view) {
    // A GONE or INVISIBLE view returns here, so its whole subtree is skipped and hidden text is
    // never printed.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
