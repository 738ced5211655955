/*
 * Robolectric tests for NoticeListActivity, whose tab fragments carry a "listType" argument (0
 * announcements, 1 messages), and for the older NotificationActivity, all run against AppRun's
 * fake server. item and page build JSON reply bodies. noticeList finds a tab's list by that
 * argument, and visibleList finds the shown one of several lists that share an id. count tallies
 * the recorded requests for a path. The tests cover marking entries read, opening their targets,
 * reloading on a local broadcast, paging rules and keeping loaded pages across tab switches and
 * recreation.
 */
package com.valvivik.hjcfk.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.notice.activity.NotificationActivity;
import com.valvivik.hjcfk.notice.fragment.NotificationFragment;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.notice.activity.NoticeListActivity;
import com.valvivik.hjcfk.v3.notice.fragment.NoticeListFragment;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Announcements and messages (NoticeListActivity), the legacy notification centre (NotificationActivity). */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    /**
     * Created anew per test; tearDown shuts its server down.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Only the preference token is set; these screens are tested without the BaseAuth field.
        SharedPreferencesUtil.setKToken("token");
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    /**
     * One list entry as JSON; the id key is passed in because announcements use notice_id and
     * messages use message_id. The day digit of the time is id % 9 + 1: id 1 gives 2 and id 9
     * gives 1, so it always stays a single digit. Only id 1 is marked top, and the URL ends in the
     * id.
     */
    private static String item(String idField, int id, String title, boolean read) {
        return "{\"" + idField + "\":\"" + id + "\",\"title\":\"" + title + "\",\"content\":\"正文" + id + "\",\"time\":\"2016-06-0" + (id % 9 + 1)
                + "\",\"url\":\"http://pages.test/" + id + "\",\"is_top\":" + (id == 1) + ",\"is_read\":" + read + "}";
    }

    /**
     * count unread entries starting at id from, titled "公告" plus the id. page(…, 1, 10) fills a
     * whole page for the size 10 the list requests.
     */
    private static String page(String idField, int from, int count) {
        List<String> items = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            items.add(item(idField, i, "公告" + i, false));
        }
        return "{\"list\":[" + String.join(",", items) + "]}";
    }

    private NoticeListActivity openNoticeList() {
        return AppRun.launch(NoticeListActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class));
    }

    /** The list of the notice fragment of the given type (0 announcements, 1 messages). */
    private static ListView noticeList(NoticeListActivity a, int type) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("listType") == type) {
                return (ListView) f.getView().findViewById(R.id.lv_list);
            }
        }
        return null;
    }

    /**
     * Each tab fragment has its own list with the same id, so the first one currently shown is the
     * one returned.
     */
    private static ListView visibleList(Activity a, int id) {
        List<View> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), id, out);
        for (View v : out) {
            if (v.isShown()) {
                return (ListView) v;
            }
        }
        return null;
    }

    /**
     * Depth-first walk that checks the view itself before its children, so a match at any depth is
     * found.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void announcementOpensItsPageAndIsReportedRead() throws Exception {
        run.server.replyResult("Message/KitchenNoticeList", page("notice_id", 1, 2));
        NoticeListActivity a = openNoticeList();
        List<String> texts = AppRun.texts(a.getWindow().getDecorView());
        // Entry 1 is marked top, so the list must also show the "置顶" label.
        assertTrue(texts.toString(), texts.contains("公告1") && texts.contains("正文2") && texts.contains("置顶"));
        assertEquals("1", run.server.last("Message/KitchenNoticeList").params.get("page"));
        // The first load asks for page 1 with size 10.
        assertEquals("10", run.server.last("Message/KitchenNoticeList").params.get("size"));

        ListView list = noticeList(a, 0);
        // Position 1 holds id 2, so the read report and the opened page both belong to entry 2.
        shadowOf(list).performItemClick(1);
        AppRun.settle(500);
        assertEquals("2", run.server.last("Message/ReadMessage").params.get("message_id"));
        Activity web = AppRun.next();
        assertTrue(String.valueOf(web), web instanceof WebViewActivity);
        assertTrue(AppRun.texts(web.getWindow().getDecorView()).contains("公告2"));
        // The web screen shows the entry's title and loads its URL.
        assertEquals("http://pages.test/2", shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void messageTabMarksReadAndReloadsOnPush() throws Exception {
        // Registered before the activity opens; the message list is checked only after tab 1 is
        // selected and has settled.
        run.server.replyResult("Message/KitchenMessageList", "{\"list\":[" + item("message_id", 7, "新消息", false) + "]}");
        NoticeListActivity a = openNoticeList();
        ((TabLayout) a.findViewById(R.id.tl_noticetype)).getTabAt(1).select();
        AppRun.settle(1000);
        assertNotNull(run.server.last("Message/KitchenMessageList"));
        ListView list = noticeList(a, 1);
        View dot = list.getChildAt(0).findViewById(R.id.iv_red_point);
        // An unread message shows the red dot, and clicking it reports the read and hides the dot.
        assertEquals(View.VISIBLE, dot.getVisibility());

        shadowOf(list).performItemClick(0);
        AppRun.settle(500);
        assertEquals("7", run.server.last("Message/ReadMessage").params.get("message_id"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_red_point).getVisibility());

        run.server.replyResult("Message/KitchenMessageList", "{\"list\":[" + item("message_id", 8, "又一条消息", false) + "]}");
        // This local broadcast makes the message tab load again, and the new reply must replace
        // what the list shows.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("com.valvivik.hjcfz.NEW_SYS_NOTIF_NOTIFI"));
        AppRun.settle(1000);
        assertTrue(AppRun.texts(noticeList(a, 1)).contains("又一条消息"));
    }

    @Test
    public void pagingStopsAfterAShortPageAndEmptyListShowsTip() throws Exception {
        run.server.replyResult("Message/KitchenNoticeList", page("notice_id", 1, 10));
        NoticeListActivity a = openNoticeList();
        // the pull-up gesture of the list's refresh layout calls the fragment's onLoad
        NoticeListFragment f = (NoticeListFragment) a.getSupportFragmentManager().getFragments().get(0);
        run.server.replyResult("Message/KitchenNoticeList", page("notice_id", 11, 3));
        // After a full page of 10, loading more asks for page 2 and appends its 3 entries, 13 in
        // all.
        f.onLoad();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("Message/KitchenNoticeList").params.get("page"));
        assertEquals(13, noticeList(a, 0).getAdapter().getCount());
        int sent = count("Message/KitchenNoticeList");
        // A page shorter than 10 ends paging, so a further load sends no request and only shows
        // the "没有更多了" toast.
        f.onLoad();
        AppRun.settle(500);
        assertEquals(sent, count("Message/KitchenNoticeList"));
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        run.server.replyResult("Message/KitchenNoticeList", "{\"list\":[]}");
        // A new activity whose first page is empty shows the "暂无公告" tip.
        NoticeListActivity b = openNoticeList();
        assertTrue(AppRun.texts(b.getWindow().getDecorView()).contains("暂无公告"));
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        run.server.replyResult("Message/KitchenNoticeList", page("notice_id", 1, 10));
        NoticeListActivity a = openNoticeList();
        NoticeListFragment f = (NoticeListFragment) a.getSupportFragmentManager().getFragments().get(0);
        // An error reply (code "1") for page 2 must not move the page counter forward.
        run.server.reply("Message/KitchenNoticeList", "{\"code\":\"1\",\"msg\":\"服务器繁忙\",\"result\":\"\"}");
        f.onLoad();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("Message/KitchenNoticeList").params.get("page"));

        run.server.replyResult("Message/KitchenNoticeList", page("notice_id", 11, 3));
        // The retry asks for page 2 again, and once it succeeds the list holds 10 + 3 = 13
        // entries.
        f.onLoad();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("Message/KitchenNoticeList").params.get("page"));
        assertEquals(13, noticeList(a, 0).getAdapter().getCount());
    }

    @Test
    public void legacyCentreReadAllKeepsTheEarlierPages() throws Exception {
        // totalPage 2 allows a second page to be requested.
        run.server.replyResult("Kitchen/getMessage", "{\"size\":\"10\",\"page\":\"1\",\"totalPage\":\"2\",\"list\":["
                + "{\"id\":\"31\",\"status\":\"1\",\"order_no\":\"A100\",\"content\":{\"content\":\"订单A100已退款\"},\"create_time\":\"06-01 12:00\"}]}");
        // readMessage answers with an empty JSON string as its result.
        run.server.replyResult("Kitchen/readMessage", "\"\"");
        NotificationActivity a = AppRun.launch(NotificationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        run.server.replyResult("Kitchen/getMessage", "{\"size\":\"10\",\"page\":\"2\",\"totalPage\":\"2\",\"list\":["
                + "{\"id\":\"32\",\"status\":\"1\",\"order_no\":\"A101\",\"content\":{\"content\":\"订单A101已完成\"},\"create_time\":\"06-01 13:00\"}]}");
        // The orders tab is found by the text of its first entry, and only that fragment loads
        // page 2.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (AppRun.texts(f.getView()).contains("订单A100已退款")) {
                ((NotificationFragment) f).onLoad();
            }
        }
        AppRun.settle(1000);
        ListView list = visibleList(a, R.id.lv_notifications);
        assertEquals(2, list.getAdapter().getCount());
        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(500);
        // Read-all keeps both loaded pages, 2 entries, and clears the new tag of the first one.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.view_newtag).getVisibility());
    }

    @Test
    public void legacyCentreKeepsAPageThatArrivesAfterTheTabChanged() throws Exception {
        run.server.replyResult("Kitchen/getMessage", "{\"size\":\"10\",\"page\":\"1\",\"totalPage\":\"2\",\"list\":["
                + "{\"id\":\"31\",\"status\":\"1\",\"order_no\":\"A100\",\"content\":{\"content\":\"订单A100已退款\"},\"create_time\":\"06-01 12:00\"}]}");
        NotificationActivity a = AppRun.launch(NotificationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        run.server.replyResult("Kitchen/getMessage", "{\"size\":\"10\",\"page\":\"2\",\"totalPage\":\"2\",\"list\":["
                + "{\"id\":\"32\",\"status\":\"1\",\"order_no\":\"A101\",\"content\":{\"content\":\"订单A101已完成\"},\"create_time\":\"06-01 13:00\"}]}");
        // The orders tab's view is saved here so it can still be checked after switching to the
        // other tab.
        View orders = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (AppRun.texts(f.getView()).contains("订单A100已退款")) {
                orders = f.getView();
                ((NotificationFragment) f).onLoad();
            }
        }
        // The tab is switched before page 2 is handled, yet the page must still be appended to the
        // orders list.
        a.findViewById(R.id.rl_usercomment).performClick();
        AppRun.settle(1000);
        assertEquals(2, ((ListView) orders.findViewById(R.id.lv_notifications)).getAdapter().getCount());
    }

    @Test
    public void legacyCentreKeepsItsPagesWhenRecreated() throws Exception {
        // totalPage 1 here, so nothing but the first page is requested.
        run.server.replyResult("Kitchen/getMessage", "{\"size\":\"10\",\"page\":\"1\",\"totalPage\":\"1\",\"list\":["
                + "{\"id\":\"31\",\"status\":\"1\",\"order_no\":\"A100\",\"content\":{\"content\":\"订单A100已退款\"},\"create_time\":\"06-01 12:00\"}]}");
        ActivityController<NotificationActivity> c = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)).setup();
        AppRun.settle(1000);
        c.recreate();
        AppRun.settle(1000);
        // Each of the two creations sends exactly one getMessage request.
        assertEquals(2, count("Kitchen/getMessage"));
        // After recreation the first row must still open the order detail screen.
        visibleList(c.get(), R.id.lv_notifications).getChildAt(0).performClick();
        AppRun.settle(500);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailSingleActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Counts every recorded request whose path matches exactly; the request list comes from the
     * server's record.
     */
    private int count(String path) {
        int n = 0;
        for (server.KitchenServer.Request r : run.server.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void legacyCentreOpensOrderAndReadsAll() throws Exception {
        run.server.replyResult("Kitchen/getMessage", "{\"size\":\"10\",\"page\":\"1\",\"totalPage\":\"1\",\"list\":["
                + "{\"id\":\"31\",\"status\":\"1\",\"order_no\":\"A100\",\"content\":{\"content\":\"订单A100已退款\"},\"create_time\":\"06-01 12:00\"},"
                + "{\"id\":\"32\",\"status\":\"2\",\"order_no\":\"A101\",\"content\":{\"content\":\"订单A101已完成\"},\"create_time\":\"06-01 13:00\"}]}");
        run.server.replyResult("Kitchen/readMessage", "\"\"");
        NotificationActivity a = AppRun.launch(NotificationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        // The orders tab loads with type "1"; status "1" shows the new tag and status "2" hides
        // it.
        assertEquals("1", run.server.last("Kitchen/getMessage").params.get("type"));
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("订单A100已退款"));
        ListView list = visibleList(a, R.id.lv_notifications);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.view_newtag).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.view_newtag).getVisibility());

        list.getChildAt(0).performClick();
        AppRun.settle(500);
        assertEquals("31", run.server.last("Kitchen/readMessage").params.get("id"));
        // A single read sends the entry's id with is_all "0" and opens the order detail, whose
        // order_id is the entry's order_no.
        assertEquals("0", run.server.last("Kitchen/readMessage").params.get("is_all"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailSingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A100", next.getStringExtra("order_id"));

        a.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(500);
        // The top-right action marks everything read with is_all "1".
        assertEquals("1", run.server.last("Kitchen/readMessage").params.get("is_all"));

        run.server.replyResult("Kitchen/getMessage", "{\"size\":\"10\",\"page\":\"1\",\"totalPage\":\"1\",\"list\":["
                + "{\"id\":\"51\",\"status\":\"1\",\"content\":{\"content\":\"平台规则更新\",\"url\":\"http://pages.test/rules\"},\"create_time\":\"06-02 09:00\"}]}");
        // Switching to the other tab loads type "2", and its entries are found by text because
        // several fragments share the list id.
        a.findViewById(R.id.rl_usercomment).performClick();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("Kitchen/getMessage").params.get("type"));
        ListView system = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (AppRun.texts(f.getView()).contains("平台规则更新")) {
                system = (ListView) f.getView().findViewById(R.id.lv_notifications);
            }
        }
        system.getChildAt(0).performClick();
        AppRun.settle(500);
        assertEquals("51", run.server.last("Kitchen/readMessage").params.get("id"));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An entry with a URL opens the web view; the WebViewVO under NavigateManager's key
        // carries the "系统通知" title and that URL.
        WebViewVO vo = web.getParcelableExtra(NavigateManager.PARCELABLE_EXTRA_KEY);
        assertEquals("系统通知", vo.title);
        assertEquals("http://pages.test/rules", vo.url);
    }
}
