/*
 * Drives the v3 order screens through Robolectric against a stub server held by AppRun. Each test
 * sets canned replies per API path with replyResult or reply, launches or taps, and calls answer
 * so the app's requests finish. It then checks the views and the parameters of the last request
 * recorded on each path. Views are found by their exact visible text, so the helpers walk only
 * visible subtrees. The h1600dp qualifier gives a tall screen, so more list rows are laid out as
 * views that the text lookups can reach.
 */
package com.valvivik.hjcfk.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.okhttp.OkHttpClient;
import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.order.activity.OrderQueryActivity;
import com.valvivik.hjcfk.other.model.PushMessage;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailActivity;
import com.valvivik.hjcfk.v3.order.activity.OrderListActivity;
import com.valvivik.hjcfk.v3.order.model.V3OrderCache;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The v3 order list by tab, the finished-order filter, paging through orders, new-order push. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderListTest {
    /**
     * Made fresh for each test; its server records each request by path and serves the replies set
     * up for that path.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Stored preferences and the singleton V3OrderCache are reset before every launch, so
        // orders or settings left by an earlier test do not carry into this one.
        SharedPreferencesUtil.setKToken("token");
        SharedPreferencesUtil.setPreference("isFirstOpenOrderDetail", false);
        V3OrderCache.getInstance().clearCache();
    }

    @After
    public void tearDown() throws Exception {
        // Stops this test's stub server; setUp builds a new AppRun, and with it a new server,
        // before the next test.
        run.server.shutdown();
    }

    /**
     * Lets the app's requests be answered: settles the main looper until the app's HTTP client has had no
     * call running for a while, then handles what the answers posted.
     */
    static void answer() {
        // The client is read from a private static field of OkHttpHelp, so the loop can see the
        // calls the app has in flight.
        OkHttpClient client = ReflectionHelpers.getStaticField(OkHttpHelp.class, "sClient");
        // quiet counts rounds in a row with nothing running or queued, and any busy round resets
        // it to zero. The loop ends after three quiet rounds in a row or after 100 rounds in all.
        // For example, the rounds busy, quiet, busy, quiet, quiet, quiet stop after round six.
        for (int i = 0, quiet = 0; i < 100 && quiet < 3; i++) {
            AppRun.settle(100);
            quiet = client.getDispatcher().getRunningCallCount() + client.getDispatcher().getQueuedCallCount() == 0 ? quiet + 1 : 0;
        }
        // A final settle runs what the last callbacks posted to the main looper, such as list
        // adapter updates.
        AppRun.settle(300);
    }

    /** Launches an activity and lets its first requests be answered. */
    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = AppRun.launch(cls, intent);
        answer();
        return activity;
    }

    /** Launches the next activity the app started (or returns null) and lets its first requests be answered. */
    static Activity next() throws ClassNotFoundException {
        // AppRun.next may give null when nothing was started; answer still runs, so callers check
        // the type afterwards.
        Activity activity = AppRun.next();
        answer();
        return activity;
    }

    /** One order as the server sends it (Gson names of v3 OrderDetail). */
    static String order(String no, String state, int status, int ordinal, String name) {
        // Values are pasted in without escaping, so arguments must hold no quotes or backslashes.
        // The closing brace at the end is relied on by a test that cuts it off to append fields.
        return "{\"order_no\":\"" + no + "\",\"order_status_enum\":\"" + state + "\",\"status\":" + status + ",\"ordinal\":" + ordinal
                + ",\"receiver_name\":\"" + name + "\",\"receiver_phone\":\"13800001111\",\"receiver_address\":\"北京路1号\","
                + "\"receiver_latitude\":\"39.91\",\"receiver_longitude\":\"116.40\",\"kitchen_latitude\":\"39.90\",\"kitchen_longitude\":\"116.41\","
                + "\"receiver_distance\":\"800\",\"send_type\":1,\"dispatch_type\":1,\"receive_type\":\"today\",\"send_time\":\"12:10\","
                + "\"create_time\":\"2016-11-10 11:00:00\",\"receive_timestamp\":\"1478750400\",\"order_status_msg\":\"状态" + state + "\",\"total_fee\":\"22\","
                + "\"dishes\":[{\"dish_type\":\"SET\",\"dish_id\":\"7\",\"dish_name\":\"红烧肉\",\"dish_price\":\"22\",\"dish_count\":\"1\"}]}";
    }

    /**
     * Builds an OrderList reply whose list holds only the given tab key, and orders is a
     * comma-joined run of order() objects. The four counts feed the tab titles and the new-order
     * hint; for example, newNum 1 and waitNum 2 show as 新订单 1 and 待出餐 2.
     */
    static String list(String tab, String orders, int newNum, int waitNum, int doneNum, int refundNum) {
        return "{\"list\":{\"" + tab + "\":[" + orders + "]},\"num\":{\"order_new\":" + newNum + ",\"order_wait_dispatch\":" + waitNum
                + ",\"order_already_dispatch\":" + doneNum + ",\"order_refund\":" + refundNum + "}}";
    }

    static View text(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }

    static View text(View root, String text) {
        View v = find(root, text);
        // On failure, the message lists every visible text under root, which shows what the screen
        // held instead.
        assertNotNull(text + " in " + AppRun.texts(root), v);
        return v;
    }

    static View find(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree, so gone or invisible copies of a
        // text are skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match of the full text counts; a view whose text merely contains the
        // wanted one is passed over.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The search is depth-first in child order, so when a text appears more than once the
        // first one in layout order wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the list row that holds a view, as the list hands the tap on (row listener or item listener). */
    static void tapRow(View v) {
        // Climbs to the row that is a direct child of the list; the view must sit inside an
        // AbsListView.
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        AbsListView list = (AbsListView) v.getParent();
        // A row with its own click listener takes the tap itself. Otherwise the list's item
        // listener gets the tap with the row's position and id, as a real tap would reach one or
        // the other.
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
    }

    /** The first visible view of a type under a view. */
    static <T extends View> T find(View v, Class<T> cls) {
        // Uses the same visibility rule and depth-first order as the text search, and returns the
        // view itself if it already has the type.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static List<String> texts(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView());
    }

    private OrderListActivity openList() {
        return launch(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class));
    }

    private static void selectTab(Activity a, int id, int tab) {
        ((TabLayout) a.findViewById(id)).getTabAt(tab).select();
        // Waits so the list request fired by the tab selection is answered before the caller
        // checks the screen.
        answer();
    }

    @Test
    public void listShowsNewOrdersAndOpensOne() throws Exception {
        // The tab counts come from the num part of the reply: one new order and two waiting.
        run.server.replyResult("Order/OrderList", list("order_new", order("1001", "order_new", 0, 3, "张三"), 1, 2, 0, 0));
        OrderListActivity a = openList();
        List<String> texts = texts(a);
        assertTrue(texts.toString(), texts.contains("新订单 1") && texts.contains("待出餐 2"));
        assertTrue(texts.contains("张三") && texts.contains("红烧肉"));
        // The first tab loads on launch with type order_new, and the banner is requested as well.
        assertEquals("order_new", run.server.last("Order/OrderList").params.get("type"));
        assertNotNull(run.server.last("Activity/banner"));

        // Tapping the receiver's name opens the detail, which fetches the order again by its
        // number.
        text(a, "张三").performClick();
        Activity detail = next();
        assertTrue(String.valueOf(detail), detail instanceof OrderDetailActivity);
        assertTrue(texts(detail).contains("张三"));
        assertEquals("1001", run.server.last("Order/OrderDetail300").params.get("order_no"));
    }

    @Test
    public void bannerTapOpensItsPage() throws Exception {
        // Only jump_url is checked: the tap on the first banner page must start the web view with
        // that address.
        run.server.replyResult("Activity/banner", "{\"list\":[{\"image_url\":\"http://127.0.0.1:1/b.png\",\"jump_url\":\"http://act.example/a1\"}]}");
        OrderListActivity a = openList();
        View page = a.findViewById(R.id.vp_flashview_content);
        ((ViewGroup) page).getChildAt(0).performClick();
        // The started intent is read directly instead of through next, since only its extras
        // matter here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewVO vo = next.getParcelableExtra(NavigateManager.PARCELABLE_EXTRA_KEY);
        assertEquals("http://act.example/a1", vo.url);
    }

    @Test
    public void otherTabTellsOfNewOrdersAndLeadsBack() throws Exception {
        // The counts report two new orders while the second tab is shown, which makes that tab
        // offer the new-order hint.
        run.server.replyResult("Order/OrderList", list("order_wait_dispatch", order("1002", "order_wait_dispatch", 2, 4, "李四"), 2, 1, 0, 0));
        OrderListActivity a = openList();
        selectTab(a, R.id.tl_ordertype, 1);
        assertEquals("order_wait_dispatch", run.server.last("Order/OrderList").params.get("type"));
        text(a, "李四");
        text(a, "2个新订单").performClick();
        // Tapping the hint switches back to the first tab; the extra settle lets the tab change
        // finish before mCurrentTab is read.
        AppRun.settle(500);
        assertEquals(0, a.mCurrentTab);
    }

    @Test
    public void emptyTabsShowTheirEmptyView() throws Exception {
        // With no OrderList reply set up, the first tab shows its own empty text.
        OrderListActivity a = openList();
        text(a, "暂无新订单");
        // A reply with code 2 and an empty result leaves the second tab empty too, with its own
        // message.
        run.server.reply("Order/OrderList", "{\"code\":\"2\",\"msg\":\"\",\"result\":\"\"}");
        selectTab(a, R.id.tl_ordertype, 1);
        text(a, "暂无待出餐订单");
    }

    @Test
    public void bookedDispatchIsCancelledFromTheWaitingTab() throws Exception {
        String booked = order("1002", "order_wait_dispatch", 2, 4, "李四");
        // Drops the closing brace of the order object and appends an auto_dispatch block whose msg
        // the waiting tab shows on the row.
        booked = booked.substring(0, booked.length() - 1) + ",\"auto_dispatch\":{\"status\":0,\"msg\":\"将于11:30自动发起配送\"}}";
        run.server.replyResult("Order/OrderList", list("order_wait_dispatch", booked, 0, 1, 0, 0));
        OrderListActivity a = openList();
        selectTab(a, R.id.tl_ordertype, 1);
        text(a, "将于11:30自动发起配送");
        text(a, "取消预约").performClick();
        // Settling lets the confirm dialog appear before it is looked up.
        AppRun.settle(300);
        text(OrderDetailTest.dialog(), "确定取消").performClick();
        answer();
        assertEquals("1002", run.server.last("Order/cancelAutoDispatch").params.get("order_no"));
    }

    @Test
    public void finishedOrdersFilterByDeliveryAndState() throws Exception {
        // Filtered results come from SearchOrder, not OrderList, and this one reply serves both
        // filter picks.
        run.server.replyResult("Order/SearchOrder", "{\"list\":[" + order("1003", "wait_dispatch_complete", 5, 6, "王五") + "]}");
        OrderListActivity a = openList();
        selectTab(a, R.id.tl_ordertype, 2);
        assertEquals("order_already_dispatch", run.server.last("Order/OrderList").params.get("type"));

        a.findViewById(R.id.iv_filter).performClick();
        // Picking 待送达 sends send_type 1 with type wait_dispatch_complete, and the list then shows
        // the filter label and the found order.
        text(a, "待送达").performClick();
        answer();
        assertEquals("1", run.server.last("Order/SearchOrder").params.get("send_type"));
        assertEquals("wait_dispatch_complete", run.server.last("Order/SearchOrder").params.get("type"));
        text(a, "配送待送达");
        text(a, "王五");

        a.findViewById(R.id.iv_filter).performClick();
        // Picking 堂食自取 sends send_type 3 with type order_all.
        text(a, "堂食自取").performClick();
        answer();
        assertEquals("3", run.server.last("Order/SearchOrder").params.get("send_type"));
        assertEquals("order_all", run.server.last("Order/SearchOrder").params.get("type"));

        // Clearing the filter goes back to the plain OrderList request of the third tab.
        a.findViewById(R.id.iv_delete).performClick();
        answer();
        assertEquals("order_already_dispatch", run.server.last("Order/OrderList").params.get("type"));
    }

    @Test
    public void detailPagesThroughTodaysOrdersAndFilters() throws Exception {
        // Two new orders are set up; tapping the second one must open the detail on that order's
        // tab.
        run.server.replyResult("Order/OrderList", list("order_new", order("1001", "order_new", 0, 3, "张三") + "," + order("1005", "order_new", 0, 5, "赵六"), 2, 0, 0, 0));
        OrderListActivity a = openList();
        text(a, "赵六").performClick();
        Activity d = next();
        TabLayout tabs = d.findViewById(R.id.tl_subtitle);
        // The detail holds one tab per order in the list, with the tapped order selected: index 1
        // for the second of two.
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("1005", run.server.last("Order/OrderDetail300").params.get("order_no"));

        // Set before the popup pick, since picking 退款 reloads the list for that state.
        run.server.replyResult("Order/OrderList", list("order_refund", order("1009", "order_refund", 8, 9, "钱七"), 0, 0, 0, 1));
        text(d, "今日全部").performClick();
        // The state filter opens in a popup window, so its options are searched in the popup's
        // content view.
        PopupWindow ppw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        text(ppw.getContentView(), "退款").performClick();
        answer();
        assertEquals("order_refund", run.server.last("Order/OrderList").params.get("type"));
        // The detail's tabs are rebuilt from the refund reply, which holds one order.
        assertEquals(1, tabs.getTabCount());
        text(d, "钱七");
    }

    @Test
    public void acceptingInTheDetailOfAllOrdersReloadsTheList() throws Exception {
        run.server.replyResult("Order/OrderList", list("order_new", order("1001", "order_new", 0, 3, "张三"), 1, 0, 0, 0));
        OrderListActivity a = openList();
        text(a, "张三").performClick();
        Activity d = next();
        run.server.reply("Order/acceptOrder300", "{\"code\":\"0\",\"msg\":\"接单成功\",\"result\":\"\"}");
        // Kept so it can be compared by reference: a new OrderList request records a new entry, so
        // a different object shows the list was reloaded after accepting.
        Object before = run.server.last("Order/OrderList");
        text(d, "接单").performClick();
        answer();
        assertEquals("1001", run.server.last("Order/acceptOrder300").params.get("order_no"));
        assertTrue(run.server.requests().toString(), run.server.last("Order/OrderList") != before);
    }

    @Test
    public void newOrderPushReloadsTheListAndTheDetailAppendsIt() throws Exception {
        // No new orders at first, so the waiting tab shows no hint.
        run.server.replyResult("Order/OrderList", list("order_new", order("1001", "order_new", 0, 3, "张三"), 0, 0, 0, 0));
        OrderListActivity a = openList();
        selectTab(a, R.id.tl_ordertype, 1);
        assertNull(find(a.getWindow().getDecorView(), "1个新订单"));
        // The reply now counts one new order. The push must reload the tab on screen (waiting, not
        // new) and bring up the hint.
        run.server.replyResult("Order/OrderList", list("order_new", order("1001", "order_new", 0, 3, "张三"), 1, 0, 0, 0));
        int before = run.server.requests().size();
        push("1010");
        assertEquals("order_wait_dispatch", run.server.last("Order/OrderList").params.get("type"));
        assertTrue(run.server.requests().size() > before);
        text(a, "1个新订单");

        selectTab(a, R.id.tl_ordertype, 0);
        text(a, "张三").performClick();
        Activity d = next();
        // In the detail, the push fetches the pushed order by its number and adds it as a second
        // tab next to the order that was opened.
        run.server.replyResult("Order/OrderDetail300", order("1010", "order_new", 0, 8, "孙八"));
        push("1010");
        assertEquals("1010", run.server.last("Order/OrderDetail300").params.get("order_no"));
        assertEquals(2, ((TabLayout) d.findViewById(R.id.tl_subtitle)).getTabCount());
    }

    @Test
    public void orderTheShopDeliveredItselfReadsSoInTheSearch() throws Exception {
        // The legacy order's status 2 is swapped for 6 and distr_company 0 is added, and the
        // search row then reads as delivered by the shop itself. replace needs the exact status
        // text that legacyOrder writes.
        String order = OrderToolsTest.legacyOrder("3001", "7", "周九", "13800005678").replace("\"status\":\"2\"", "\"status\":\"6\",\"distr_company\":\"0\"");
        run.server.replyResult("KOrder/olderOrderList", "{\"list\":[" + order + "]}");
        Activity a = launch(OrderQueryActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderQueryActivity.class));
        ((EditText) a.findViewById(R.id.et_query)).setText("5678");
        a.findViewById(R.id.btn_query).performClick();
        answer();
        text(a, "配送 | 自己已送");
    }

    private static void push(String orderNo) {
        // Sends a type 1 PushMessage carrying the order number as a local broadcast, under the
        // action the order screens react to. answer then lets the reloads it starts finish.
        PushMessage msg = new PushMessage();
        msg.setType("1");
        msg.setData(orderNo);
        Intent intent = new Intent("com.valvivik.hjcfz.NEW_ORDER_IN_HOME");
        intent.putExtra("PushMessage", msg);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        answer();
    }
}
