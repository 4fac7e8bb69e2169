/*
 * Exercises record clearing, the record, answer-card and chapter list adapters over the bundled
 * question bank, HTML conversion of a stem with an image, and the debugging receiver. Adapters are
 * attached to a RecyclerView that is measured and laid out by hand, and rows are then read by
 * child index. One test swaps RxJava's IO scheduler for a queue to control the order in which row
 * queries finish, then resets RxJavaPlugins.
 */
package com.alrorio.tegang;

import static android.os.Looper.getMainLooper;
import static com.alrorio.tegang.AppDriver.confirmDialog;
import static com.alrorio.tegang.AppDriver.exitsDuring;
import static com.alrorio.tegang.AppDriver.resIdOf;
import static com.alrorio.tegang.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.alrorio.tegang.database.business.room.BusinessDatabase;
import com.alrorio.tegang.database.business.room.entity.Collect;
import com.alrorio.tegang.database.business.room.entity.ErrorRecord;
import com.alrorio.tegang.database.question.DatabaseUtils;
import com.alrorio.tegang.database.question.room.entity.ListBean;
import com.alrorio.tegang.entity.AnswerQuestionRecordBean;
import com.alrorio.tegang.utils.AESUtils;
import com.alrorio.tegang.utils.ConstantUtils;
import com.alrorio.tegang.utils.DebuggingReceiver;
import com.alrorio.tegang.utils.HtmlUtils;
import com.alrorio.tegang.view.activity.MainActivity;
import com.alrorio.tegang.view.adapter.AnswerQuestionCardAdapter;
import com.alrorio.tegang.view.adapter.CommonRecordListAdapter;
import com.alrorio.tegang.view.adapter.ListNumAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15-20, 22 and 23: clearing records, the list adapters over the bundled bank, HTML, the receiver. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Counts rows with a single-value query. The table name is spliced into the SQL and comes only
   * from the tests' own list.
   */
  private static long count(SupportSQLiteDatabase db, String table) {
    return db.compileStatement("SELECT COUNT(*) FROM " + table).simpleQueryForLong();
  }

  @Test
  public void clearRecordsEmptiesTheThreeTables() {
    // One row goes into each table, setting only the listed columns; the counts below read through
    // this same handle after the clear.
    SupportSQLiteDatabase db = BusinessDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
    db.execSQL("INSERT INTO Records (isRight) VALUES (1)");
    db.execSQL("INSERT INTO ErrorRecord (isRight) VALUES (0)");
    db.execSQL("INSERT INTO MkQuestion (isSubmit, totalNum, alreadyNum, serialNumber) VALUES (0, 1, 0, 1)");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.itemViewMyClearRecord).performClick();
    confirmDialog();
    // Counting right after the dialog could see rows the clear has not yet removed; the done toast
    // marks its end.
    waitUntil(() -> "清空完成".equals(ShadowToast.getTextOfLatestToast()));
    for (String table : Arrays.asList("Records", "ErrorRecord", "MkQuestion")) {
      assertEquals(table, 0, count(db, table));
    }
  }

  /**
   * Nothing attaches this RecyclerView to a window, so it is laid out by hand; that layout pass is
   * what creates and binds the rows.
   */
  private RecyclerView show(BaseQuickAdapter<?, ?> adapter) {
    RecyclerView recyclerView = new RecyclerView(context);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
    layout(recyclerView);
    return recyclerView;
  }

  private static void layout(View view) {
    // A fixed 1080 by 2000 pixel area holds every row of these short lists, so a child index
    // equals the adapter position.
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1080, 2000);
  }

  private static <T extends View> T view(RecyclerView list, int row, int id) {
    return list.getChildAt(row).findViewById(id);
  }

  @Test
  public void recordRowsShowTheDecodedQuestionAndTheDeleteSelection() {
    assertTrue(context.getDatabasePath("tegang.db").delete()); // the bank is copied again on open
    SQLiteDatabase bank = DatabaseUtils.getInstance().getDatabase(context);
    CommonRecordListAdapter<Object> adapter =
        new CommonRecordListAdapter<>(R.layout.item_common_record_list, bank);
    Collect collect = new Collect();
    collect.questionId = 2L;
    collect.rawAddTime = "2026-12-01 10:00";
    ErrorRecord error = new ErrorRecord();
    error.questionId = 1L;
    error.userAnswer = "B";
    // A Collect for question 2 and an ErrorRecord with answer B for question 1 show how the two
    // record kinds bind differently.
    adapter.setList(Arrays.asList(collect, error));
    RecyclerView list = show(adapter);
    TextView title = view(list, 0, R.id.tvItemCommonRecordListTitle);
    // The title is looked up in the bank by questionId asynchronously, so the test waits for it.
    // It is shown as the stem's raw HTML, tags included.
    waitUntil(() -> title.getText().length() > 0);
    assertEquals("<p>提出“最近发展区”理论的心理学家是谁？</p>", title.getText().toString());
    assertEquals("2026-12-01 10:00", ((TextView) view(list, 0, R.id.tvItemCommonRecordListTime)).getText().toString());
    assertEquals(View.GONE, view(list, 0, R.id.tvItemCommonRecordListAnswer).getVisibility());
    TextView answer = view(list, 1, R.id.tvItemCommonRecordListAnswer);
    assertEquals("你的答案：B", answer.getText().toString());
    assertEquals(View.VISIBLE, answer.getVisibility());
    assertEquals(R.mipmap.icon_more, resIdOf(view(list, 0, R.id.ivItemCommonRecordListEndIcon)));

    // Entering delete mode and tapping an end icon each need a new layout pass before the rows
    // rebind with the changed icons.
    adapter.setReadyDeleteItems(true);
    layout(list);
    view(list, 1, R.id.ivItemCommonRecordListEndIcon).performClick();
    layout(list);
    // Only the tapped row, position 1, is selected. Its icon switches to the selected art while
    // row 0 shows the unselected one.
    assertEquals(Arrays.asList(error), adapter.getSelectedItems());
    assertEquals(R.mipmap.ke_mu_un_selected, resIdOf(view(list, 0, R.id.ivItemCommonRecordListEndIcon)));
    assertEquals(R.mipmap.ke_mu_selected, resIdOf(view(list, 1, R.id.ivItemCommonRecordListEndIcon)));
  }

  @Test
  public void aRowReboundBeforeItsTitleArrivesKeepsTheNewTitle() {
    List<Runnable> io = new ArrayList<>();
    // Work sent to the IO scheduler is queued in io instead of run, so the test decides when, and
    // in what order, each query completes.
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io::add));
    try {
      CommonRecordListAdapter<Object> adapter = new CommonRecordListAdapter<>(
          R.layout.item_common_record_list, DatabaseUtils.getInstance().getDatabase(context));
      ErrorRecord first = new ErrorRecord();
      first.questionId = 1L;
      Collect second = new Collect();
      second.questionId = 2L;
      adapter.setList(Arrays.asList(first, second));
      // One holder is bound to position 0 and then to position 1, as when a recycled row is reused
      // before its first query returns.
      BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
      adapter.onBindViewHolder(row, 0);
      adapter.onBindViewHolder(row, 1);
      for (int i = io.size() - 1; i >= 0; i--) {
        io.get(i).run(); // the first row's query answers last
      }
      // Idling the looper delivers both results. The stale result for question 1 arrives last, yet
      // the title must be question 2's stem.
      shadowOf(getMainLooper()).idle();
      assertEquals("<p>提出“最近发展区”理论的心理学家是谁？</p>",
          ((TextView) row.getView(R.id.tvItemCommonRecordListTitle)).getText().toString());
    } finally {
      // Restores the default schedulers so later tests do not queue their IO work into this list.
      RxJavaPlugins.reset();
    }
  }

  @Test
  public void answerCardNumbersCellsAndShowsRightWrongAndUnanswered() {
    AnswerQuestionCardAdapter adapter = new AnswerQuestionCardAdapter(R.layout.item_answer_question_card);
    AnswerQuestionRecordBean right = new AnswerQuestionRecordBean();
    right.isRight = true;
    AnswerQuestionRecordBean wrong = new AnswerQuestionRecordBean();
    wrong.userAnswer = "C";
    adapter.setList(Arrays.asList(right, wrong, new AnswerQuestionRecordBean()));
    RecyclerView list = show(adapter);
    int[] art = {R.mipmap.question_options_right, R.mipmap.question_options_error,
        R.mipmap.question_options_normal};
    for (int i = 0; i < art.length; i++) {
      TextView cell = view(list, i, R.id.tvItemAnswerQuestionCard);
      // Cells are numbered from position plus one, so the third reads 3 and carries the
      // normal-option background.
      assertEquals(String.valueOf(i + 1), cell.getText().toString());
      assertEquals(art[i], shadowOf(cell.getBackground()).getCreatedFromResId());
    }
  }

  /**
   * Encrypts with AES/ECB/PKCS5Padding under ConstantUtils.QUESTION_STEM_DECODE_STRING and
   * Base64-encodes the result, which is the form the adapter decodes titles from.
   */
  private static String encode(String text) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE,
        new SecretKeySpec(ConstantUtils.QUESTION_STEM_DECODE_STRING.getBytes(), "AES"));
    return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT);
  }

  @Test
  public void chapterCountsFollowTheTypeAndBracketTitlesSitCloser() throws Exception {
    ListBean chapter = new ListBean();
    chapter.title = encode("第一章 教育与教育学");
    chapter.errorNum = 3;
    chapter.noteNum = 2;
    chapter.collectNum = 1;
    ListBean section = new ListBean();
    section.title = encode("【第一节】教育的概念");
    // Each pair is a display type and the count row 0 should show. Mistakes pick errorNum 3, notes
    // noteNum 2 and collections collectNum 1, while type 0 shows 0.
    int[][] typeAndCount = {{ListNumAdapter.TYPE_SHOW_MY_MISTAKE, 3},
        {ListNumAdapter.TYPE_SHOW_MY_NOTE, 2}, {ListNumAdapter.TYPE_SHOW_MY_COLLECTION, 1}, {0, 0}};
    for (int[] pair : typeAndCount) {
      ListNumAdapter adapter = new ListNumAdapter(R.layout.item_list_num_first, pair[0]);
      adapter.setList(Arrays.asList(chapter, section));
      RecyclerView list = show(adapter);
      assertEquals("共" + pair[1] + "题",
          ((TextView) view(list, 0, R.id.tvItemListNumFirstTotalCount)).getText().toString());
      TextView title = view(list, 0, R.id.tvItemListNumFirstChapterTitle);
      assertEquals("第一章 教育与教育学", title.getText().toString());
      // A plain title gets a left margin of 15, while the row 1 title starting with 【 gets 5.
      assertEquals(15, ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).leftMargin);
      TextView bracket = view(list, 1, R.id.tvItemListNumFirstChapterTitle);
      assertEquals(5, ((ViewGroup.MarginLayoutParams) bracket.getLayoutParams()).leftMargin);
    }
  }

  @Test
  public void questionHtmlShowsItsImageFromTheAssets() {
    String stem = AESUtils.decode(DatabaseUtils.getInstance().getDatabase(context)
        .compileStatement("SELECT question FROM question WHERE id = 4").simpleQueryForString());
    Spanned html = HtmlUtils.convertHtml(stem, context, new TextView(context));
    assertTrue(html.toString().startsWith("如图所示，圆的半径为2"));
    ImageSpan[] images = html.getSpans(0, html.length(), ImageSpan.class);
    // The image source is an asset path. A non-null drawable with positive width shows that the
    // image getter loaded and sized it.
    assertEquals("images/question_1.png", images[0].getSource());
    assertNotNull(images[0].getDrawable());
    assertTrue(images[0].getDrawable().getBounds().width() > 0);
  }

  @Test
  public void debuggingReceiverEndsOnlyADebuggableApp() {
    assertEquals(0, exitsDuring(() -> new DebuggingReceiver().onReceive(context, new Intent())));
    // The flag is set on the application info the context returns, and the receiver's check then
    // sees it.
    context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    assertEquals(1, exitsDuring(() -> {
      // The broadcast is limited to this package and is delivered when the looper idles, so the
      // exit is counted inside exitsDuring.
      context.sendBroadcast(new Intent("com.alrorio.tegang.DEBUGGING").setPackage(context.getPackageName()));
      shadowOf(getMainLooper()).idle();
    }));
  }
}
