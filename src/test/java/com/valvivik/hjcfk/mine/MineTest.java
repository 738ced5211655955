/*
 * Robolectric tests of the kitchen's personal page and two developer screens, each run against the
 * server held by AppRun. A test queues JSON replies with replyResult, launches the activity, and
 * then checks three things: what the screen renders, which request parameters the server recorded,
 * and which activity or dialog a click starts. setUp builds a new AppRun and stores a token before
 * any screen opens, and tearDown shuts its server down. A test that queues no reply for an
 * endpoint shows how the page behaves when that data never arrives.
 */
package com.valvivik.hjcfk.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.mine.activity.MineActivity;
import com.valvivik.hjcfk.v3.mine.activity.TestActivity;
import com.valvivik.hjcfk.v3.mine.activity.WebViewTipsActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The Mine page (MineActivity, contact-us dialog), dev screens (TestActivity, WebViewTipsActivity). */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Reply for Kitchen/mineKitchen with one tag, a tags_url opened from the tag view, a more link
     * with more_url_num 2, and a contact block whose bd phone is digits while the customer phone
     * is text. The dialog test relies on that contrast: one phone row dials and the other does
     * not.
     */
    private static final String KITCHEN = "{\"cook_avatar_url\":\"\",\"kitchen_name\":\"张师傅私房菜\",\"kitchen_status\":\"营业中\","
            + "\"kitchen_info\":{\"level\":\"1\",\"tags\":[{\"name\":\"金牌厨房\",\"color\":[255,120,0]}],\"tags_url\":\"http://pages.test/tags\"},"
            + "\"comment_tip\":true,\"purchase_matter\":\"http://pages.test/buy\",\"more\":\"http://pages.test/more\",\"more_url_num\":2,"
            + "\"connect_us\":{\"bd\":{\"name\":\"李经理\",\"phone\":\"13800000000\"},\"customer\":{\"name\":\"客服\",\"phone\":\"暂无\"}}}";

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, so the next test's new AppRun starts from its own server.
        run.server.shutdown();
    }

    /**
     * Replies a test depends on must be queued before this call, because the assertions on the
     * page's opening requests follow it directly.
     */
    private MineActivity open() {
        return AppRun.launch(MineActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
    }

    /**
     * Takes the next intent the application started and fails unless it targets WebViewActivity.
     * It returns the WebViewVO parcelled under NavigateManager's key. Each call consumes one
     * started intent, so the calls must match the clicks in order.
     */
    private static WebViewVO nextWebPage() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getParcelableExtra(NavigateManager.PARCELABLE_EXTRA_KEY);
    }

    @Test
    public void mineShowsKitchenTagsAndNewMessageDots() throws Exception {
        run.server.replyResult("Kitchen/mineKitchen", KITCHEN);
        run.server.replyResult("Kitchen/leaveMessageTip", "{\"tip\":true}");
        MineActivity a = open();
        // Opening the page also asks for the alert list with display_page kitchen. Both time
        // parameters of the message-tip request are 0 in this fresh run.
        assertEquals("kitchen", run.server.last("AlertActivity/ActivityList2").params.get("display_page"));
        assertEquals("0", run.server.last("Kitchen/leaveMessageTip").params.get("time"));
        assertEquals("0", run.server.last("Kitchen/leaveMessageTip").params.get("log_time"));
        List<String> texts = AppRun.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("张师傅私房菜") && texts.contains("营业中") && texts.contains("金牌厨房"));
        // The tip reply's true and the fixture's comment_tip true show the two red dots. With a
        // single tag in the fixture, the third tag view stays GONE.
        assertEquals(View.VISIBLE, a.findViewById(R.id.leave_msg_point).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_usercomment_redpoint).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_kitchen_tag3).getVisibility());

        // Clicking the second tag view opens the fixture's tags_url in the web screen.
        a.findViewById(R.id.tv_kitchen_tag2).performClick();
        assertEquals("http://pages.test/tags", nextWebPage().url);
    }

    @Test
    public void withoutKitchenDataEntriesWait() throws Exception {
        // No kitchen reply is queued, so the purchase and contact entries react to nothing, and
        // neither an activity nor a dialog appears.
        MineActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.leave_msg_point).getVisibility());
        a.findViewById(R.id.tv_purchase_matter).performClick();
        a.findViewById(R.id.tv_contact_us).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void entriesOpenPagesAndContactDialogDials() throws Exception {
        run.server.replyResult("Kitchen/mineKitchen", KITCHEN);
        run.server.replyResult("Public/marketInfo", "{\"online_customer\":{\"url\":\"http://pages.test/kf\"}}");
        MineActivity a = open();

        // The online-service URL comes from the Public/marketInfo reply, not the kitchen one, and
        // the page title is the fixed text checked below.
        a.findViewById(R.id.tv_online_service).performClick();
        WebViewVO kf = nextWebPage();
        assertEquals("在线客服", kf.title);
        assertEquals("http://pages.test/kf", kf.url);

        a.findViewById(R.id.tv_more).performClick();
        assertEquals("http://pages.test/more", nextWebPage().url);
        // Opening more stores the fixture's more_url_num, 2, under mineKitchenMoreNum.
        assertEquals(2, SharedPreferencesUtil.getInt("mineKitchenMoreNum"));

        a.findViewById(R.id.tv_contact_us).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(AppRun.texts(d.getWindow().getDecorView()).contains("李经理"));
        // Tapping tv_phone3 leaves the dialog open. Tapping tv_phone2 starts ACTION_DIAL with a
        // tel: URI of the bd phone and closes the dialog.
        d.findViewById(R.id.tv_phone3).performClick();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_phone2).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
        assertFalse(d.isShowing());
    }

    @Test
    public void devScreensOpen() throws Exception {
        // TestActivity shows its ok button, and WebViewTipsActivity loads its webUrl extra into
        // detail_webview.
        TestActivity t = AppRun.launch(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        assertEquals(View.VISIBLE, t.findViewById(R.id.ok).getVisibility());

        WebViewTipsActivity w = AppRun.launch(WebViewTipsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewTipsActivity.class).putExtra("webUrl", "http://pages.test/tips"));
        assertEquals("http://pages.test/tips", shadowOf((WebView) w.findViewById(R.id.detail_webview)).getLastLoadedUrl());
    }

    @Test
    public void testScreenShowsTheAutoDispatchDialog() throws Exception {
        TestActivity t = AppRun.launch(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        t.findViewById(R.id.ok).performClick();
        // The dialog is read only after settle(500). The assertion message prints the dialog, so a
        // null is visible in a failure.
        AppRun.settle(500);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(d), d != null && d.isShowing() && d.findViewById(R.id.tv_sure) != null);
    }
}
