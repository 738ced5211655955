/*
 * Exercises the older order tools through Robolectric against the stub server: search by phone
 * tail or by date range, the dishes to cook today or tomorrow, and the orders that hold one dish.
 * It reuses the launch, next, answer, text and tapRow helpers of OrderListTest. So views are found
 * by exact visible text, and requests finish before each check. Replies are set per API path
 * before the action that triggers the request. setUp resets the token and the singleton v3 order
 * cache, and tearDown shuts the server down.
 */
package com.valvivik.hjcfk.order;

import static com.valvivik.hjcfk.order.OrderListTest.launch;
import static com.valvivik.hjcfk.order.OrderListTest.next;
import static com.valvivik.hjcfk.order.OrderListTest.answer;
import static com.valvivik.hjcfk.order.OrderListTest.tapRow;
import static com.valvivik.hjcfk.order.OrderListTest.text;
import static com.valvivik.hjcfk.order.OrderListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.order.activity.NeedCookDishActivity;
import com.valvivik.hjcfk.order.activity.OrderQueryActivity;
import com.valvivik.hjcfk.order.activity.ViewDishOrdersActivity;
import com.valvivik.hjcfk.other.activity.CalendarActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailActivity;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.v3.order.model.V3OrderCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Order search, dishes to cook and the orders holding a dish. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderToolsTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        // Cleared so no order from an earlier test shows up in a detail opened here.
        V3OrderCache.getInstance().clearCache();
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    /** A legacy order (order.model.Order) as the KOrder lists send it. */
    static String legacyOrder(String no, String ordinal, String name, String phone) {
        // Unlike the v3 order, numbers travel as strings and dishes sit under dishs, and the
        // values are not escaped. OrderListTest matches the status text with replace, so its exact
        // form matters.
        return "{\"order_no\":\"" + no + "\",\"ordinal\":\"" + ordinal + "\",\"name\":\"" + name + "\",\"phone\":\"" + phone + "\",\"send_type\":\"1\","
                + "\"status\":\"2\",\"address\":\"北京路1号\",\"kitchen_distr_fee\":\"6\",\"send_time\":\"12:10\",\"total_fee\":\"22\","
                + "\"dishs\":[{\"food_name\":\"红烧肉\",\"food_num\":\"1\",\"food_price\":\"22\"}]}";
    }

    @Test
    public void searchByPhoneTailThenByDatesAndOpenAnOrder() throws Exception {
        run.server.replyResult("KOrder/olderOrderList", "{\"list\":[" + legacyOrder("3001", "7", "周九", "13800005678") + "]}");
        Activity a = launch(OrderQueryActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderQueryActivity.class));
        EditText query = a.findViewById(R.id.et_query);
        // Three digits are refused with a toast, and no search request goes out: the server has no
        // entry for the path.
        query.setText("567");
        a.findViewById(R.id.btn_query).performClick();
        assertEquals("请输入要查询用户手机号的后四位", ShadowToast.getTextOfLatestToast());
        assertNull(run.server.last("KOrder/olderOrderList"));

        // Exactly four digits are accepted and sent as the phone parameter.
        query.setText("5678");
        a.findViewById(R.id.btn_query).performClick();
        answer();
        assertEquals("5678", run.server.last("KOrder/olderOrderList").params.get("phone"));
        assertTrue(texts(a).toString(), texts(a).contains("周九"));
        // tapRow lets the tap reach whichever listener the list uses. The single-order detail then
        // gets the order number as order_id.
        tapRow(text(a, "周九"));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailSingleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("order_id"));

        text(a, "日期查找").performClick();
        // The date search opens the calendar for a result, and the test answers it itself with
        // result code 200 and the two dates.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CalendarActivity.class.getName(), pick.getComponent().getClassName());
        Intent dates = new Intent().putExtra("startdate", "2016-11-01").putExtra("enddate", "2016-11-07");
        shadowOf(a).receiveResult(pick, 200, dates);
        answer();
        assertEquals("2016-11-01", run.server.last("KOrder/olderOrderList").params.get("start_time"));
        assertEquals("2016-11-07", run.server.last("KOrder/olderOrderList").params.get("end_time"));
        // The date search sends the chosen range together with date_type 10.
        assertEquals("10", run.server.last("KOrder/olderOrderList").params.get("date_type"));
    }

    @Test
    public void dishesToCookLeadToTheOrdersHoldingThem() throws Exception {
        SharedPreferencesUtil.setPreference("isNewVersion", true);
        run.server.replyResult("Order/cookList300", "{\"am\":[{\"dish_id\":\"71\",\"name\":\"红烧肉\",\"count\":\"3\",\"order_no\":\"1001\"}],"
                + "\"pm\":[{\"dish_id\":\"72\",\"name\":\"糖醋排骨\",\"count\":\"2\",\"order_no\":\"1002\"}]}");
        run.server.replyResult("Order/cookedDishList300", "{\"list\":[{\"dish_id\":\"73\",\"name\":\"清炒时蔬\",\"count\":\"4\"}]}");
        // The istoday extra set to true makes both the to-cook and the cooked requests ask with
        // time_type 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeedCookDishActivity.class).putExtra("istoday", true);
        Activity a = launch(NeedCookDishActivity.class, intent);
        assertEquals("1", run.server.last("Order/cookList300").params.get("time_type"));
        assertEquals("1", run.server.last("Order/cookedDishList300").params.get("time_type"));
        String texts = texts(a).toString();
        assertTrue(texts, texts.contains("今日要做的菜") && texts.contains("上午") && texts.contains("红烧肉") && texts.contains("3份")
                && texts.contains("糖醋排骨") && texts.contains("清炒时蔬"));

        // Tomorrow sends time_type 2 and changes the heading. Going back to today before tapping a
        // dish keeps the dish's orders on date_type 1.
        text(a, "查看明日").performClick();
        answer();
        assertEquals("2", run.server.last("Order/cookList300").params.get("time_type"));
        assertTrue(texts(a).contains("明日要做的菜"));
        text(a, "查看今日").performClick();
        answer();

        // Set before the taps: the detail reached at the end shows the receiver name that only
        // this OrderList reply holds.
        run.server.replyResult("Order/OrderList", OrderListTest.list("order_new", OrderListTest.order("1002", "order_new", 0, 5, "赵六"), 1, 0, 0, 0));
        run.server.replyResult("KOrder/orderListByDish", "{\"list\":[{\"order_no\":\"1002\",\"ordinal\":\"5\",\"send_time\":\"18:10\",\"food_num\":\"2\",\"send_type\":\"1\"}]}");
        // 糖醋排骨 comes from the pm list, so its order list is headed as afternoon, and its dish id
        // 72 is sent.
        text(a, "糖醋排骨").performClick();
        Activity orders = next();
        assertTrue(String.valueOf(orders), orders instanceof ViewDishOrdersActivity);
        assertEquals("72", run.server.last("KOrder/orderListByDish").params.get("dish_id"));
        assertEquals("1", run.server.last("KOrder/orderListByDish").params.get("date_type"));
        texts = texts(orders).toString();
        assertTrue(texts, texts.contains("下午") && texts.contains("18:10") && texts.contains("2份"));

        // Tapping an order row of the dish list opens the v3 order detail.
        tapRow(text(orders, "18:10"));
        Activity detail = next();
        assertTrue(String.valueOf(detail), detail instanceof OrderDetailActivity);
        assertTrue(texts(detail).toString(), texts(detail).contains("赵六"));
    }

    @Test
    public void aNewOrderBroadcastReloadsTheOrdersHoldingADish() throws Exception {
        run.server.replyResult("Order/OrderList", OrderListTest.list("order_new", OrderListTest.order("1002", "order_new", 0, 5, "赵六"), 1, 0, 0, 0));
        run.server.replyResult("KOrder/orderListByDish", "{\"list\":[{\"order_no\":\"1002\",\"ordinal\":\"5\",\"send_time\":\"18:10\",\"food_num\":\"2\",\"send_type\":\"1\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewDishOrdersActivity.class).putExtra("dishid", "72").putExtra("datetype", "1");
        Activity orders = launch(ViewDishOrdersActivity.class, intent);
        // This entry must be non-null, which shows the launch loaded once; the broadcast must then
        // record a newer request.
        Object before = run.server.last("KOrder/orderListByDish");
        LocalBroadcastManager.getInstance(orders).sendBroadcast(new Intent("com.valvivik.hjcfz.NEW_ORDER_IN_VDORDER"));
        answer();
        assertTrue(run.server.requests().toString(), before != null && run.server.last("KOrder/orderListByDish") != before);
    }

    @Test
    public void ordersFoundOnAReloadAfterAnEmptyLoadAreShown() throws Exception {
        run.server.replyResult("Order/OrderList", OrderListTest.list("order_new", OrderListTest.order("1002", "order_new", 0, 5, "赵六"), 1, 0, 0, 0));
        // A reply with code -1 leaves the first load without orders, which hides the list.
        run.server.reply("KOrder/orderListByDish", "{\"code\":\"-1\",\"msg\":\"\",\"result\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewDishOrdersActivity.class).putExtra("dishid", "72").putExtra("datetype", "1");
        Activity orders = launch(ViewDishOrdersActivity.class, intent);
        assertEquals(View.GONE, orders.findViewById(R.id.lv_dishorders).getVisibility());

        // With a good reply, the new-order broadcast reloads: the list comes back and the
        // no-orders tip is hidden.
        run.server.replyResult("KOrder/orderListByDish", "{\"list\":[{\"order_no\":\"1002\",\"ordinal\":\"5\",\"send_time\":\"18:10\",\"food_num\":\"2\",\"send_type\":\"1\"}]}");
        LocalBroadcastManager.getInstance(orders).sendBroadcast(new Intent("com.valvivik.hjcfz.NEW_ORDER_IN_VDORDER"));
        answer();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.lv_dishorders).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.tv_noawardtip).getVisibility());
    }
}
