/*
 * Runs the legacy order screens under Robolectric against the fake server held by AppRun: the home
 * dashboard, today's and all orders lists, the single order view with its push updates, platform
 * dispatch, and the turnover pages. Each test registers canned replies by path on run.server
 * before the request is sent, launches a screen through the OrderListTest helpers, clicks, calls
 * answer() so the pending requests complete, then checks the last request's parameters, the screen
 * text, toasts or the next started intent. setUp gives every test a new AppRun, a stored token and
 * the sandbox flag turned off, and tearDown shuts that server down.
 */
package com.valvivik.hjcfk.order;

import static com.valvivik.hjcfk.order.OrderListTest.launch;
import static com.valvivik.hjcfk.order.OrderListTest.next;
import static com.valvivik.hjcfk.order.OrderListTest.answer;
import static com.valvivik.hjcfk.order.OrderListTest.text;
import static com.valvivik.hjcfk.order.OrderListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.home.activity.HomeActivity;
import com.valvivik.hjcfk.order.activity.OrderQueryActivity;
import com.valvivik.hjcfk.order.activity.OrdersandDishesActivity;
import com.valvivik.hjcfk.order.activity.PlantformDistriActivity;
import com.valvivik.hjcfk.order.activity.TurnoverActivity;
import com.valvivik.hjcfk.order.activity.ViewOrderActivity;
import com.valvivik.hjcfk.order.fragment.TurnoverFragment;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The legacy order screens, turnover and the legacy home dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LegacyOrderTest {
    /**
     * Rebuilt in setUp for every test; its server records each request and answers with the reply
     * last registered for that path.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Stored before any screen is launched, so screens started later in the test can read a
        // token from preferences.
        SharedPreferencesUtil.setKToken("token");
        // Must run before any launch, because the legacy screens start their embedded pages while
        // they are being created.
        allowEmbeddedScreens();
    }

    /**
     * The legacy screens embed their pages with LocalActivityManager (ActivityThread.startActivityNow). On SDK 35
     * with the SDK-sandbox activity flag on, that asks the thread's system context, which Robolectric's
     * ActivityThread lacks; an app's own activity never is a sandbox activity, so the flag is turned off.
     */
    static void allowEmbeddedScreens() {
        // Reads the flags instance that Flags currently holds, so the fake can be built on top of
        // it.
        FeatureFlags flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
        // The fake is built on the current instance, so only the flag set on the next line is
        // changed.
        FakeFeatureFlagsImpl off = new FakeFeatureFlagsImpl(flags);
        off.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // Installing the fake in the static field makes later flag reads see the sandbox flag as
        // off.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", off);
    }

    @After
    public void tearDown() throws Exception {
        // Stops this test's server so that the next test's AppRun starts with its own.
        run.server.shutdown();
    }

    /**
     * Wraps order objects in the legacy list body by joining them with commas, e.g. "{a}" and
     * "{b}" give {"list":[{a},{b}]}, and no arguments give {"list":[]}.
     */
    private static String legacyList(String... orders) {
        return "{\"list\":[" + String.join(",", orders) + "]}";
    }

    @Test
    public void legacyHomeShowsTheDayTogglesTheKitchenAndOpensTodaysOrders() throws Exception {
        // replyResult supplies only the result object, while reply on the next line supplies the
        // whole body with code and msg.
        run.server.replyResult("Kitchen/showIndex", "{\"is_check\":\"1\",\"is_open\":\"1\",\"today_order_num\":\"3\",\"tomorrow_order_num\":\"1\","
                + "\"dish_num\":\"5\",\"today_income\":\"88.50\"}");
        run.server.reply("Kitchen/folded", "{\"code\":\"0\",\"msg\":\"\",\"result\":\"\"}");
        run.server.replyResult("KOrder/hotOrderNum", "{\"distr\":\"2\",\"other\":\"1\"}");
        Activity home = launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // The dashboard identifies itself with page_key "homepage" when it loads.
        assertEquals("homepage", run.server.last("Kitchen/showIndex").params.get("page_key"));
        // The income string is shown as sent, with "¥" in front, so "88.50" keeps its trailing
        // zero.
        assertEquals("¥88.50", ((TextView) home.findViewById(R.id.tv_todayincome)).getText().toString());
        assertEquals("3", ((TextView) home.findViewById(R.id.tv_todayorder)).getText().toString());
        assertEquals("5", ((TextView) home.findViewById(R.id.tv_needcookdish)).getText().toString());

        RadioButton open = home.findViewById(R.id.rb_openkitchen);
        // An is_open of "1" in the dashboard reply starts the kitchen as open.
        assertTrue(open.isChecked());
        open.performClick();
        answer();
        // Clicking the checked open button sends is_open "0"; after a code "0" reply the toast
        // appears and the button is left unchecked.
        assertEquals("0", run.server.last("Kitchen/folded").params.get("is_open"));
        assertEquals("关店成功", ShadowToast.getTextOfLatestToast());
        assertFalse(open.isChecked());

        // Today's orders tile first asks for hotOrderNum with date_type "1" and only then opens
        // the orders screen, so answer() must run before the started intent is read.
        home.findViewById(R.id.rl_todayorder).performClick();
        answer();
        assertEquals("1", run.server.last("KOrder/hotOrderNum").params.get("date_type"));
        Intent orders = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrdersandDishesActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("00", orders.getStringExtra("pagenum"));

        // The income tile opens the turnover screen straight away, with no request to answer
        // first.
        home.findViewById(R.id.ll_todayincome).performClick();
        assertEquals(TurnoverActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void todaysLegacyListOpensTheOrderAndSendsItToThePlatform() throws Exception {
        run.server.replyResult("KOrder/hotOrderList", legacyList(OrderToolsTest.legacyOrder("3001", "7", "周九", "13800005678")));
        // The istoday extra makes the screen load hotOrderList with date_type "1", as checked
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersandDishesActivity.class).putExtra("istoday", true);
        Activity a = launch(OrdersandDishesActivity.class, intent);
        assertEquals("1", run.server.last("KOrder/hotOrderList").params.get("date_type"));
        text(a, "北京路1号").performClick();
        // The order screen starts after a delay, so the clock is moved on 500 ms before next()
        // takes the activity that was started.
        AppRun.settle(500);
        Activity view = next();
        assertTrue(String.valueOf(view), view instanceof ViewOrderActivity);
        String texts = texts(view).toString();
        // The ordinal and the delivery label are separated by two spaces, e.g. "7  配送".
        assertTrue(texts, texts.contains("7  配送") && texts.contains("配送地址：北京路1号") && texts.contains("红烧肉"));

        text(view, "平台配送").performClick();
        Activity platform = next();
        assertTrue(String.valueOf(platform), platform instanceof PlantformDistriActivity);
        // Registered before the confirm button is tapped, because that tap is what sends
        // confirmDistr.
        run.server.reply("KOrder/confirmDistr", "{\"code\":\"0\",\"msg\":\"已发起配送\",\"result\":\"\"}");
        // The button text carries the fee, and the request sends it back as kitchen_distr_fee "6"
        // together with order_no and style "0". A code "0" reply toasts its msg and closes the
        // platform screen.
        text(platform, "需支付配送费¥6，确认发送").performClick();
        answer();
        assertEquals("3001", run.server.last("KOrder/confirmDistr").params.get("order_no"));
        assertEquals("6", run.server.last("KOrder/confirmDistr").params.get("kitchen_distr_fee"));
        assertEquals("0", run.server.last("KOrder/confirmDistr").params.get("style"));
        assertEquals("已发起配送", ShadowToast.getTextOfLatestToast());
        assertTrue(platform.isFinishing());
    }

    @Test
    public void aNewOrderPushWhileOneOfTodaysOrdersIsShownAloneKeepsItShown() throws Exception {
        run.server.replyResult("Order/OrderDetail", OrderToolsTest.legacyOrder("3001", "7", "周九", "13800005678"));
        // issingle opens one order alone; datetype "1" and ordinal "7" match the order in the
        // reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewOrderActivity.class)
                .putExtra("orderid", "3001").putExtra("datetype", "1").putExtra("ordinal", "7").putExtra("issingle", true);
        Activity view = launch(ViewOrderActivity.class, intent);
        com.valvivik.hjcfk.other.model.PushMessage push = new com.valvivik.hjcfk.other.model.PushMessage();
        push.setData("3001");
        // A new-order push naming the order already shown makes the screen fetch that order's
        // detail again, and the order stays on screen.
        android.support.v4.content.LocalBroadcastManager.getInstance(view).sendBroadcast(
                new Intent("com.valvivik.hjcfz.NEW_ORDER_IN_VIEWORDER").putExtra("PushMessage", push));
        answer();
        assertEquals("3001", run.server.last("Order/OrderDetail").params.get("order_no"));
        assertTrue(texts(view).toString().contains("配送地址：北京路1号"));
    }

    @Test
    public void anOrderChangePushRefreshesTheOrderShownAmongTodaysOrders() throws Exception {
        String order = OrderToolsTest.legacyOrder("3001", "7", "周九", "13800005678");
        run.server.replyResult("KOrder/hotOrderList", legacyList(order));
        Activity a = launch(OrdersandDishesActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrdersandDishesActivity.class).putExtra("istoday", true));
        text(a, "北京路1号").performClick();
        AppRun.settle(500);
        Activity view = next();
        // The second detail reply differs only in its address, so the assertion below can only
        // pass if the screen shows the refreshed reply.
        run.server.replyResult("Order/OrderDetail", order.replace("北京路1号", "南京路2号"));
        com.valvivik.hjcfk.other.model.PushMessage push = new com.valvivik.hjcfk.other.model.PushMessage();
        push.setData("3001");
        android.support.v4.content.LocalBroadcastManager.getInstance(view).sendBroadcast(
                new Intent("com.valvivik.hjcfz.ORDER_CHANGE_VIEWORDER").putExtra("PushMessage", push));
        answer();
        assertEquals("3001", run.server.last("Order/OrderDetail").params.get("order_no"));
        assertTrue(texts(view).toString(), texts(view).contains("配送地址：南京路2号"));
    }

    @Test
    public void aNewOrderPushAddsATabThatShowsTheNewOrder() throws Exception {
        run.server.replyResult("KOrder/hotOrderList", legacyList(OrderToolsTest.legacyOrder("3001", "7", "周九", "13800005678")));
        Activity a = launch(OrdersandDishesActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrdersandDishesActivity.class).putExtra("istoday", true));
        text(a, "北京路1号").performClick();
        AppRun.settle(500);
        Activity view = next();
        // A new order, 3002 with ordinal 8 and another address, is what the detail request returns
        // after the push.
        run.server.replyResult("Order/OrderDetail", OrderToolsTest.legacyOrder("3002", "8", "吴十", "13800006789").replace("北京路1号", "南京路2号"));
        com.valvivik.hjcfk.other.model.PushMessage push = new com.valvivik.hjcfk.other.model.PushMessage();
        push.setData("3002");
        android.support.v4.content.LocalBroadcastManager.getInstance(view).sendBroadcast(
                new Intent("com.valvivik.hjcfz.NEW_ORDER_IN_VIEWORDER").putExtra("PushMessage", push));
        answer();
        // The push adds a tab labelled with the new order's ordinal; selecting it shows that
        // order's address.
        text(view, "8").performClick();
        AppRun.settle(500);
        assertTrue(texts(view).toString(), texts(view).contains("配送地址：南京路2号"));
    }

    @Test
    public void allOrdersListByPeriodAndSearch() throws Exception {
        run.server.replyResult("KOrder/olderOrderList", legacyList(OrderToolsTest.legacyOrder("3001", "7", "周九", "13800005678")));
        // ismyorder selects the all-orders mode, which loads olderOrderList with date_type "5" and
        // has no "开发模式" text on screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersandDishesActivity.class).putExtra("ismyorder", true);
        Activity a = launch(OrdersandDishesActivity.class, intent);
        assertEquals("5", run.server.last("KOrder/olderOrderList").params.get("date_type"));
        assertTrue(texts(a).toString(), texts(a).contains("北京路1号") && !texts(a).contains("开发模式"));

        // The month filter reloads the list with date_type "4".
        text(a, "本月订单").performClick();
        answer();
        assertEquals("4", run.server.last("KOrder/olderOrderList").params.get("date_type"));

        text(a, "查询").performClick();
        assertEquals(OrderQueryActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAssignedAllOrdersPageLabelsTheRightButtonForTheSearchItOpens() throws Exception {
        run.server.replyResult("KOrder/olderOrderList", legacyList(OrderToolsTest.legacyOrder("3001", "7", "周九", "13800005678")));
        // An assigned page with pagenum "20" still labels the right button "查询" and opens the
        // search screen from it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersandDishesActivity.class).putExtra("isassign", true).putExtra("pagenum", "20");
        Activity a = launch(OrdersandDishesActivity.class, intent);
        text(a, "查询").performClick();
        assertEquals(OrderQueryActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turnoverRowOfAnotherTypeShowsWithoutAnIcon() throws Exception {
        // A row of type 4 with only a today value still lists its title.
        run.server.replyResult("KOrder/incomeList", "{\"today\":\"5\",\"list\":[{\"order_no\":\"3002\",\"title\":\"活动奖励\",\"create_time\":\"2016-11-10 12:00\",\"price\":\"5\",\"type\":4}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TurnoverActivity.class).putExtra("isTurnover", true);
        Activity a = launch(TurnoverActivity.class, intent);
        assertTrue(texts(a).toString(), texts(a).contains("活动奖励"));
    }

    @Test
    public void turnoverShowsTheDaysIncomeAndOpensItsOrders() throws Exception {
        run.server.replyResult("KOrder/incomeList", "{\"yesterday\":\"120\",\"today\":\"88.5\",\"tomorrow\":\"30\","
                + "\"list\":[{\"order_no\":\"3001\",\"title\":\"订单收入\",\"create_time\":\"2016-11-10 12:00\",\"price\":\"22\",\"type\":1}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TurnoverActivity.class).putExtra("isTurnover", true);
        Activity a = launch(TurnoverActivity.class, intent);
        // The first load asks for date "0" and page "1"; the reply's today value fills the tile as
        // "今日\n¥88.5".
        assertEquals("0", run.server.last("KOrder/incomeList").params.get("date"));
        assertEquals("1", run.server.last("KOrder/incomeList").params.get("page"));
        String texts = texts(a).toString();
        assertTrue(texts, texts.contains("营业额") && texts.contains("今日\n¥88.5") && texts.contains("订单收入") && texts.contains("¥22"));

        // A tapped income row opens the order detail screen, with the row's order_no passed as
        // order_id.
        OrderListTest.tapRow(text(a, "订单收入"));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailSingleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("order_id"));

        ((TabLayout) a.findViewById(R.id.tl_ordertype)).getTabAt(0).select();
        answer();
        // The first tab asks for date "-1", while the screen started with date "0".
        assertEquals("-1", run.server.last("KOrder/incomeList").params.get("date"));
    }

    @Test
    public void turnoverRecreatedInANewProcessStillLoadsTodaysIncome() throws Exception {
        run.server.replyResult("KOrder/incomeList", "{\"today\":\"88.5\",\"list\":[{\"order_no\":\"3001\",\"title\":\"订单收入\",\"create_time\":\"2016-11-10 12:00\",\"price\":\"22\",\"type\":1}]}");
        // A controller is kept, not only an activity, so that the test can call recreate().
        ActivityController<TurnoverActivity> c = Robolectric.buildActivity(TurnoverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TurnoverActivity.class).putExtra("isTurnover", true)).setup();
        answer();
        // Kept so that the reference check below can show that recreation sent a new request.
        Object before = run.server.last("KOrder/incomeList");
        // Clearing the fragment's static date mimics a process that was killed, since the
        // recreated fragments must then load without it.
        ReflectionHelpers.setStaticField(TurnoverFragment.class, "dateParam", null); // statics start empty in a new process
        c.recreate();
        answer();
        assertTrue(run.server.last("KOrder/incomeList") != before);
        // Even with the static cleared, the recreated screen asks for today, date "0", and lists
        // the row.
        assertEquals("0", run.server.last("KOrder/incomeList").params.get("date"));
        assertTrue(texts(c.get()).toString(), texts(c.get()).contains("订单收入"));
    }

    /** A full turnover page of ten rows. */
    private static String fullTurnoverPage() {
        // Builds ten rows whose order numbers are "30" followed by the index, giving "300" to
        // "309"; the load-more tests start from this page.
        StringBuilder page = new StringBuilder("{\"today\":\"88.5\",\"list\":[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"order_no\":\"30").append(i).append("\",\"title\":\"订单收入\",\"create_time\":\"2016-11-10 12:00\",\"price\":\"22\",\"type\":1}");
        }
        return page.append("]}").toString();
    }

    @Test
    public void turnoverLoadMoreAfterAFailedPageAsksForThatPageAgain() throws Exception {
        run.server.replyResult("KOrder/incomeList", fullTurnoverPage());
        Activity a = launch(TurnoverActivity.class, new Intent(RuntimeEnvironment.getApplication(), TurnoverActivity.class).putExtra("isTurnover", true));
        assertEquals("1", run.server.last("KOrder/incomeList").params.get("page"));
        // Takes the fragment of the current tab from the activity's private array, so that onLoad
        // can be called directly.
        TurnoverFragment today = ReflectionHelpers.<TurnoverFragment[]>getField(a, "mTurnoverFragments")[TurnoverActivity.currentpage];
        // A body that isn't JSON, so the page 2 request fails.
        run.server.reply("KOrder/incomeList", "down");
        today.onLoad();
        answer();
        assertEquals("2", run.server.last("KOrder/incomeList").params.get("page"));
        today.onLoad();
        answer();
        // After the failure, loading more asks for page "2" again rather than going on to page
        // "3".
        assertEquals("2", run.server.last("KOrder/incomeList").params.get("page"));
    }

    @Test
    public void turnoverViewMadeAgainAfterLoadingMoreShowsNoRowTwice() throws Exception {
        run.server.replyResult("KOrder/incomeList", fullTurnoverPage());
        TurnoverActivity a = launch(TurnoverActivity.class, new Intent(RuntimeEnvironment.getApplication(), TurnoverActivity.class).putExtra("isTurnover", true));
        TurnoverFragment today = ReflectionHelpers.<TurnoverFragment[]>getField(a, "mTurnoverFragments")[TurnoverActivity.currentpage];
        today.onLoad();
        answer();
        // Detaching and attaching the fragment destroys its view and makes it again from the rows
        // it already holds.
        a.getSupportFragmentManager().beginTransaction().detach(today).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(today).commitNow();
        answer();
        ListView rows = today.getView().findViewById(R.id.lv_turnoverlist);
        // The header and footer views are left out of the count; page two returned the same ten
        // order numbers, and the remade list must hold ten rows.
        assertEquals(10, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }
}
