/*
 * Robolectric tests drive the operations dashboard and the clock-in history screen against the
 * stub server held by AppRun, then check rendered text, view visibility and the intents that
 * clicks start. setUp stores a token and primes two canned replies before each test, so every
 * dashboard launch reads them; tests read sent requests back through server.last. Each nextIntent
 * call takes the next started activity off the application shadow's queue, so each click must be
 * followed by its own check. tearDown stops the server after every test.
 */
package com.valvivik.hjcfk.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.other.activity.ShowImageActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.home.activity.KitchenClockInActivity;
import com.valvivik.hjcfk.v3.notice.activity.NoticeListActivity;
import com.valvivik.hjcfk.v3.operate.activity.KitchenCardListActivity;
import com.valvivik.hjcfk.v3.operate.activity.OperateActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The operations dashboard (OperateActivity) and the food-safety clock-in history (KitchenCardListActivity). */
@RunWith(RobolectricTestRunner.class)
public class OperateTest {
    /**
     * Of the three kitchen tasks, id_card has status "1" and the others "0", and the dashboard
     * test expects only the two status-"0" tasks as text. The ticket entry has show_tips "0",
     * which that test pairs with a hidden tv_item2_bubble.
     */
    private static final String BUSINESS = "{\"activity_msg\":{\"title\":\"端午大促报名中\",\"url\":\"http://pages.test/banner\"},"
            + "\"notice_info\":[{\"title\":\"停水通知\",\"content\":\"周五停水\",\"url\":\"http://pages.test/n1\"},"
            + "{\"title\":\"新规上线\",\"content\":\"配送新规\",\"url\":\"http://pages.test/n2\"}],"
            + "\"kitchen_task_info\":[{\"name\":\"health\",\"status\":\"0\"},{\"name\":\"id_card\",\"status\":\"1\"},"
            + "{\"name\":\"box\",\"status\":\"0\",\"url\":\"http://pages.test/box\"}],"
            + "\"kitchen_card_record\":{\"show\":1,\"flag\":1,\"text\":\"今日卫生\"},"
            + "\"operatin_activities\":{\"platform\":{\"tips\":\"3个新活动\",\"show_tips\":\"1\",\"jump_url\":\"http://pages.test/platform\"},"
            + "\"ticket\":{\"tips\":\"券\",\"show_tips\":\"0\"}},"
            + "\"kitchen_university\":{\"image_url\":\"http://127.0.0.1:1/school.png\",\"jump_url\":\"http://pages.test/school\"}}";

    /**
     * Recreated in each setUp, so stubbed replies and recorded requests never carry over between
     * tests.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Set before any launch so the KitchenBusiness request carries ktoken "token", which the
        // dashboard test asserts.
        SharedPreferencesUtil.setKToken("token");
        // The dashboard shows today_order as "12" and today_income with a yuan sign in front, as
        // "¥345.50".
        run.server.replyResult("Kitchen/Income", "{\"today_order\":\"12\",\"today_income\":\"345.50\"}");
        run.server.replyResult("Kitchen/KitchenBusiness", BUSINESS);
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    /**
     * Starts the dashboard with an explicit intent; each launch re-sends the primed requests.
     */
    private OperateActivity open() {
        return AppRun.launch(OperateActivity.class, new Intent(RuntimeEnvironment.getApplication(), OperateActivity.class));
    }

    /**
     * Robolectric returns null once no started activity remains, so a click that starts nothing
     * fails at the following getComponent call.
     */
    private static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string exactly,
     * or null when none matches. Callers click the result directly, so a missing label ends in a
     * NullPointerException.
     */
    private static TextView textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void dashboardShowsTodayNoticesTasksAndCard() throws Exception {
        OperateActivity a = open();
        // The ActivityList2 request has no stubbed reply here; the test checks only that it was
        // sent with display_page "business".
        assertEquals("business", run.server.last("AlertActivity/ActivityList2").params.get("display_page"));
        assertEquals("token", run.server.last("Kitchen/KitchenBusiness").params.get("ktoken"));
        List<String> texts = AppRun.texts(a.getWindow().getDecorView());
        // The collected texts serve as the failure message, so a failed check shows what was
        // actually on screen.
        assertTrue(texts.toString(), texts.contains("12") && texts.contains("¥345.50") && texts.contains("端午大促报名中"));
        assertTrue(texts.contains("停水通知") && texts.contains("配送新规"));
        // unfinished tasks only: health certificate and packaging, not the finished id card
        assertTrue(texts.contains("健康证未上传") && texts.contains("餐盒物料未获取"));
        assertFalse(texts.contains("身份证未上传"));
        assertTrue(texts.contains("今日卫生已打卡") && texts.contains("查看"));
        assertTrue(texts.contains("3个新活动"));
        assertEquals(View.GONE, a.findViewById(R.id.tv_item2_bubble).getVisibility());
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        OperateActivity a = open();
        // The second notice title opens a web page whose text includes "配送新规", the second notice's
        // content.
        a.findViewById(R.id.tv_item1_title2).performClick();
        Intent web = nextIntent();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        Activity page = AppRun.launch(WebViewActivity.class, web);
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).contains("配送新规"));

        a.findViewById(R.id.tv_notice_all).performClick();
        assertEquals(NoticeListActivity.class.getName(), nextIntent().getComponent().getClassName());

        // "去获取" is looked up inside the task list, where the box task is the one with a url; its
        // click opens a web page.
        textView(a.findViewById(R.id.ll_tasklist), "去获取").performClick();
        assertEquals(WebViewActivity.class.getName(), nextIntent().getComponent().getClassName());

        textView(a.findViewById(R.id.ll_food_security_list), "查看").performClick();
        assertEquals(KitchenCardListActivity.class.getName(), nextIntent().getComponent().getClassName());

        // Back press sends the user to the home screen and leaves the activity running instead of
        // finishing it.
        a.onBackPressed();
        Intent home = nextIntent();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(a.isFinishing());
    }

    @Test
    public void clockInHistoryShowsDaysAndOpensPhotosAndAdd() throws Exception {
        // With likeUser 3 the row shows "3个饭友点赞"; id 41 is checked later as the add tile's extra.
        run.server.replyResult("kitchenCardRecord/list", "[{\"id\":41,\"date\":\"06/01\",\"likeUser\":3,"
                + "\"kitchenImg\":\"http://127.0.0.1:1/k1.jpg\",\"otherImg\":\"http://127.0.0.1:1/o1.jpg\"}]");
        KitchenCardListActivity a = AppRun.launch(KitchenCardListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KitchenCardListActivity.class));
        List<String> texts = AppRun.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("3个饭友点赞") && texts.contains("厨房卫生打卡记录"));
        assertEquals(View.GONE, a.findViewById(R.id.empty_layout).getVisibility());

        ViewGroup tiles = (ViewGroup) ((ListView) a.findViewById(R.id.lv)).getChildAt(0).findViewById(R.id.kitchen_img_layout);
        // Three tiles: the kitchen photo, the other photo and an add tile. Tile 1 opens
        // ShowImageActivity with image_index 1, and tile 2 opens KitchenClockInActivity with
        // image_id 41, the record's id.
        assertEquals(3, tiles.getChildCount());
        tiles.getChildAt(1).findViewById(R.id.other_img_1).performClick();
        Intent show = nextIntent();
        assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getIntExtra("image_index", -1));
        tiles.getChildAt(2).findViewById(R.id.other_img_1).performClick();
        Intent add = nextIntent();
        assertEquals(KitchenClockInActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(41, add.getIntExtra("image_id", 0));
    }

    @Test
    public void clockInHistoryWithoutRecordsShowsTheEmptyTip() throws Exception {
        // No list reply is stubbed before launch, yet the request is still sent and the empty tip
        // appears.
        KitchenCardListActivity a = AppRun.launch(KitchenCardListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KitchenCardListActivity.class));
        assertTrue(run.server.last("kitchenCardRecord/list") != null);
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("您最近7天没有卫生打卡记录"));

        // a success reply with an empty result is read as no records
        run.server.replyResult("kitchenCardRecord/list", "\"\"");
        a.onRefresh();
        // Lets the refresh reply be processed before the texts are read again.
        AppRun.settle(0);
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("您最近7天没有卫生打卡记录"));
    }
}
