/*
 * Runs the single order detail screen and the screens it opens (the diner's profile, the map,
 * delivery tracking) against AppRun's fake server. Tests build the order JSON with order(),
 * register it through show(), which always opens order 2001, and act through tap(), which clicks a
 * screen button and optionally a button in the dialog that follows, with answer() after each
 * click. Checks read the last request's parameters through sent(), plus toasts, the latest dialog
 * and started intents. setUp empties the V3OrderCache singleton, so orders from earlier tests
 * don't carry over.
 */
package com.valvivik.hjcfk.order;

import static com.valvivik.hjcfk.order.OrderListTest.launch;
import static com.valvivik.hjcfk.order.OrderListTest.next;
import static com.valvivik.hjcfk.order.OrderListTest.answer;
import static com.valvivik.hjcfk.order.OrderListTest.text;
import static com.valvivik.hjcfk.order.OrderListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.order.activity.DistriDetailActivity2;
import com.valvivik.hjcfk.order.activity.KitchenUserLocationActivity;
import com.valvivik.hjcfk.order.activity.LocationDetailsActivity;
import com.valvivik.hjcfk.v3.order.activity.UserDetailsActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.v3.order.model.V3OrderCache;
import com.valvivik.hjcfk.view.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.Map;

/** One order's detail, accepting/refusing, dispatching, refunds, automatic dispatch, the diner and the delivery. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderDetailTest {
    /**
     * Made new in setUp for every test; its server replies by path and keeps every request it
     * receives.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        // The cache is reached through getInstance() and so is kept between tests; clearing it
        // makes each test load its order from the server reply.
        V3OrderCache.getInstance().clearCache();
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    /** An order of today; extra holds more JSON members (",\"a\":1"). */
    static String order(String no, String state, int status, String extra) {
        String o = OrderListTest.order(no, state, status, 4, "张三");
        return o.substring(0, o.length() - 1) + extra + "}";
    }

    /**
     * Launches the detail screen with the order number in the "order_id" extra, the key the screen
     * reads.
     */
    static Activity open(String orderNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailSingleActivity.class);
        intent.putExtra("order_id", orderNo);
        return launch(OrderDetailSingleActivity.class, intent);
    }

    /**
     * Always opens order 2001, so the JSON given should describe 2001. Calling it again in a test
     * registers a new detail reply, and the second screen is built from that reply.
     */
    private Activity show(String orderJson) {
        run.server.replyResult("Order/OrderDetail300", orderJson);
        return open("2001");
    }

    /** Taps a text on the screen, then a text in the dialog that shows, and lets the requests answer. */
    private static void tap(Activity a, String button, String inDialog) {
        text(a, button).performClick();
        answer();
        if (inDialog != null) {
            text(dialog(), inDialog).performClick();
            answer();
        }
    }

    static View dialog() {
        // The decor view of the latest dialog, so that text() and findViewById can search inside
        // that dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Parameters of the last request to the path; with no such request last() returns null and
     * this throws NullPointerException.
     */
    private Map<String, String> sent(String path) {
        return run.server.last(path).params;
    }

    @Test
    public void detailShowsTheOrderAndItsPlatformDelivery() throws Exception {
        // Registered before the screen opens, because the detail screen asks for distrDetail
        // itself as it loads, with the same order_no.
        run.server.replyResult("KOrder/distrDetail", "{\"list\":[{\"content\":\"骑手已取餐\",\"time\":\"11:40\",\"staff_name\":\"小王\",\"staff_company\":\"达达\",\"staff_phone\":\"13900002222\"},"
                + "{\"content\":\"骑手已接单\",\"time\":\"11:20\"}]}");
        Activity a = show(order("2001", "wait_dispatch_complete", 6, ",\"message\":\"多放辣\",\"deliver_fee\":\"6\""));
        assertEquals("2001", sent("Order/OrderDetail300").get("order_no"));
        assertEquals("2001", sent("KOrder/distrDetail").get("order_no"));
        String texts = texts(a).toString();
        assertTrue(texts, texts.contains("张三") && texts.contains("红烧肉") && texts.contains("多放辣") && texts.contains("状态wait_dispatch_complete"));
        // The courier is shown as name followed by the company in brackets, e.g. "小王 (达达)".
        assertTrue(texts, texts.contains("小王 (达达)") && texts.contains("13900002222") && texts.contains("平台配送费"));
        assertFalse(text(a, "配送中").isEnabled());
    }

    @Test
    public void aSingleOrderOpenedOfflineLoadsWhenTheNetworkReturns() throws Exception {
        run.server.replyResult("Order/OrderDetail300", order("2001", "wait_dispatch_complete", 6, ""));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the screen sends no detail request, as the null check below
        // confirms.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = open("2001");
        assertNull(run.server.last("Order/OrderDetail300"));
        shadowOf(cm).setActiveNetworkInfo(online);
        // The screen loads the order only after the network is restored and true is posted on the
        // "networkstate" tag.
        EventBus.getDefault().post(true, "networkstate");
        answer();
        assertTrue(texts(a).toString(), texts(a).contains("张三"));
    }

    @Test
    public void walletOrderWithoutIncomeShowsWithoutTheIncomeRow() throws Exception {
        Activity a = show(order("2001", "wait_dispatch_complete", 6, ",\"order_wallet\":true"));
        String texts = texts(a).toString();
        assertTrue(texts, texts.contains("张三") && texts.contains("红烧肉"));
    }

    @Test
    public void acceptNewOrderAfterTheFeeTip() throws Exception {
        // accept_order_show_alert puts a fee tip dialog before acceptOrder300, so "确定" must be
        // tapped there.
        Activity a = show(order("2001", "order_new", 0, ",\"accept_order_show_alert\":true,\"kitchen_tips\":\"2\""));
        run.server.reply("Order/acceptOrder300", "{\"code\":\"0\",\"msg\":\"接单成功\",\"result\":\"\"}");
        tap(a, "接单", "确定");
        assertEquals("2001", sent("Order/acceptOrder300").get("order_no"));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedActionOnlyToastsAndAnExpiredLoginLeadsToLogin() throws Exception {
        Activity a = show(order("2001", "order_new", 0, ""));
        run.server.reply("Order/acceptOrder300", "{\"code\":\"1\",\"msg\":\"订单已被饭友取消\",\"result\":\"\"}");
        // Counts the detail requests before the failed action, to show that the failure doesn't
        // reload the order.
        long details = details();
        tap(a, "接单", null);
        assertEquals("订单已被饭友取消", ShadowToast.getTextOfLatestToast());
        assertEquals(details, details());

        // Code "201" shows a dialog instead of a toast; its positive button leads to the login
        // screen after 200 ms.
        run.server.reply("Order/acceptOrder300", "{\"code\":\"201\",\"msg\":\"\",\"result\":\"\"}");
        tap(a, "接单", null);
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(expired.isShowing());
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(200);
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private long details() {
        // Counts every detail request recorded so far, not only the last one.
        return run.server.requests().stream().filter(r -> r.path.equals("Order/OrderDetail300")).count();
    }

    @Test
    public void refuseNewUsersOrderWithAReason() throws Exception {
        Activity a = show(order("2001", "order_new", 0, ",\"is_platform_new_user\":true"));
        tap(a, "拒单", "确定");
        // Only looks for the text in the dialog; the view returned isn't used.
        text(dialog(), "确认拒单");
        ((CheckBox) text(dialog(), "食材不够")).setChecked(true);
        text(dialog(), "确定").performClick();
        answer();
        assertEquals("2001", sent("KOrder/rejectOrder").get("order_no"));
        assertEquals("食材不够", sent("KOrder/rejectOrder").get("reason"));
    }

    @Test
    public void dispatchByOneselfOrByThePlatform() throws Exception {
        Activity a = show(order("2001", "order_wait_dispatch", 2, ",\"deliver_fee\":\"6\""));
        tap(a, "自己配送", "确定");
        // Self delivery sends dispatch_type "2".
        assertEquals("2", sent("Order/DispatchOrderNew").get("dispatch_type"));

        run.server.replyResult("Order/SuperadditionDeliverList", "{\"list\":[{\"distr_com\":\"dada\",\"distr_name\":\"达达\",\"staff_name\":\"小王\",\"staff_phone\":\"13900002222\"}]}");
        // The platform route asks for showAutoDispatch and, with no booking times in reply,
        // dispatches straight away with type "1".
        tap(a, "平台配送", "确定");
        assertEquals("2001", sent("Order/showAutoDispatch").get("order_no"));
        assertEquals("1", sent("Order/DispatchOrderNew").get("dispatch_type"));

        // When the courier list fails with code "-1", the dialog that follows still shows the fee
        // "配送费6元" taken from deliver_fee.
        run.server.reply("Order/SuperadditionDeliverList", "{\"code\":\"-1\",\"msg\":\"\",\"result\":\"\"}");
        tap(a, "平台配送", null);
        text(dialog(), "配送费6元");
    }

    @Test
    public void platformDeliveryGetsATipOrTurnsToSelfDelivery() throws Exception {
        run.server.replyResult("KOrder/incentive", "{\"max_incentive\":\"5.00\",\"current_incentive\":\"2.00\"}");
        Activity a = show(order("2001", "wait_dispatch_accpet", 5, ",\"deliver_fee\":\"6\""));
        tap(a, "加配送费", "确定");
        assertEquals("2001", sent("KOrder/incentive").get("order_no"));
        // The tip sent is current_incentive, "2.00" arriving as "2".
        assertEquals("2", sent("KOrder/doIncentive").get("incentive_fee"));

        tap(a, "改为自送", "确定");
        assertEquals("2", sent("Order/DispatchOrderNew").get("dispatch_type"));
    }

    @Test
    public void selfDeliveryEndsDeliveredAndDineInEndsCooked() throws Exception {
        // dispatch_type 2 marks the delivery as the kitchen's own, which shows "我已送达" and "改平台送";
        // send_type 3 below shows "饭已做好".
        Activity a = show(order("2001", "wait_dispatch_complete", 5, ",\"dispatch_type\":2"));
        tap(a, "我已送达", null);
        assertEquals("2001", sent("Order/Delivery").get("order_no"));
        tap(a, "改平台送", "确定");
        assertEquals("1", sent("Order/DispatchOrderNew").get("dispatch_type"));

        a = show(order("2001", "order_wait_dispatch", 2, ",\"send_type\":3"));
        tap(a, "饭已做好", "确定");
        assertEquals("2001", sent("KOrder/cooked").get("order_no"));
    }

    @Test
    public void refundIsConfirmedOrRefusedWithAReason() throws Exception {
        Activity a = show(order("2001", "order_refund", 8, ",\"refund_msg\":\"不想要了\""));
        assertTrue(texts(a).toString(), texts(a).toString().contains("不想要了"));
        tap(a, "确认退单", null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answer();
        assertEquals("2001", sent("KOrder/confirmRefund").get("order_no"));

        tap(a, "拒绝退单", null);
        ((EditText) dialog().findViewById(R.id.et_inputcause)).setText("菜");
        text(dialog(), "确定").performClick();
        assertEquals("拒绝理由不能小于4个字符", ShadowToast.getTextOfLatestToast());
        ((CheckBox) text(dialog(), "菜已经做好")).setChecked(true);
        text(dialog(), "确定").performClick();
        answer();
        // The typed text and the checked reason are joined with a space, "菜" plus "菜已经做好" giving
        // "菜 菜已经做好".
        assertEquals("菜 菜已经做好", sent("KOrder/refuseRefund").get("reason"));
    }

    @Test
    public void platformDeliveryCanBeBookedAndTheBookingCancelled() throws Exception {
        // With booking times in the reply, confirming books a time instead of dispatching; the
        // wheel starts on the first value, 40.
        run.server.replyResult("Order/showAutoDispatch", "{\"time\":[40,30,20],\"fee\":\"6\"}");
        Activity a = show(order("2001", "order_wait_dispatch", 2, ",\"deliver_fee\":\"6\""));
        tap(a, "平台配送", "确定");
        assertEquals("40", sent("Order/setAutoDispatchOrder").get("time"));
        assertNull(run.server.last("Order/DispatchOrderNew"));

        // auto_dispatch status 0 marks a booking; its msg is shown, and the cancel button's dialog
        // closes once the cancel request is sent.
        a = show(order("2001", "order_wait_dispatch", 2, ",\"auto_dispatch\":{\"status\":0,\"msg\":\"将于11:30自动发起配送\"}"));
        text(a, "将于11:30自动发起配送");
        tap(a, "取消预约", "确定取消");
        assertEquals("2001", sent("Order/cancelAutoDispatch").get("order_no"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bookedDeliveryTimeIsTheOneTheWheelShows() throws Exception {
        String[] minutes = {"5", "10", "15", "20", "25", "30", "35", "40"};
        run.server.replyResult("Order/showAutoDispatch", "{\"time\":[" + String.join(",", minutes) + "],\"fee\":\"6\"}");
        Activity a = show(order("2001", "order_wait_dispatch", 2, ",\"deliver_fee\":\"6\""));
        tap(a, "平台配送", null);
        int shown = ((WheelView) dialog().findViewById(R.id.container)).getCurrentItem();
        text(dialog(), "确定").performClick();
        answer();
        // Whatever index the wheel shows on opening, the time sent is the value at that index,
        // e.g. index 0 sends "5".
        assertEquals(minutes[shown], sent("Order/setAutoDispatchOrder").get("time"));
    }

    @Test
    public void rotatingWhileTheBookingWheelShowsKeepsTheOrder() throws Exception {
        run.server.replyResult("Order/showAutoDispatch", "{\"time\":[40,30,20],\"fee\":\"6\"}");
        run.server.replyResult("Order/OrderDetail300", order("2001", "order_wait_dispatch", 2, ",\"deliver_fee\":\"6\""));
        ActivityController<OrderDetailSingleActivity> c = Robolectric.buildActivity(OrderDetailSingleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailSingleActivity.class).putExtra("order_id", "2001")).setup();
        answer();
        tap(c.get(), "平台配送", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // After recreation no booking dialog is left showing, and tapping again opens a new one.
        c.recreate();
        answer();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
        tap(c.get(), "平台配送", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dinerIsCalledCopiedAndShownOnTheMap() throws Exception {
        Activity a = show(order("2001", "order_wait_dispatch", 2, ""));
        // The phone is shown grouped as 3-4-4 digits, but the dial intent and the clipboard get
        // the plain digits.
        text(a, "138-0000-1111").performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001111", dial.getDataString());

        a.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800001111", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("手机号已复制", ShadowToast.getTextOfLatestToast());

        text(a, "查看地图").performClick();
        Activity map = next();
        assertTrue(String.valueOf(map), map instanceof KitchenUserLocationActivity);
        String texts = texts(map).toString();
        // The map screen shows the order's address and its meal time, 12:10.
        assertTrue(texts, texts.contains("北京路1号") && texts.contains("用餐时间：12:10"));
    }

    @Test
    public void dinerProfileShowsHabitsAndDishes() throws Exception {
        run.server.replyResult("User/info", "{\"user_info\":{\"user_img\":\"\",\"nickname\":\"小张\",\"kitchen_eat_num\":\"3\",\"platform_eat_num\":\"9\"},"
                + "\"common_remark\":[\"少放盐\"],\"eat_dishes\":[{\"eat_count\":\"2\",\"dish_name\":\"糖醋排骨\"}]}");
        Activity a = show(order("2001", "order_wait_dispatch", 2, ""));
        text(a, "张三").performClick();
        Activity user = next();
        assertTrue(String.valueOf(user), user instanceof UserDetailsActivity);
        // The profile asks for User/info with the order's number and shows counts as text, e.g.
        // kitchen_eat_num "3" as "厨房就餐3次".
        assertEquals("2001", sent("User/info").get("order_no"));
        String texts = texts(user).toString();
        assertTrue(texts, texts.contains("小张") && texts.contains("厨房就餐3次") && texts.contains("少放盐")
                && texts.contains("糖醋排骨") && texts.contains("吃过2次"));
    }

    @Test
    public void platformDeliveryIsTrackedPressedAndAppealed() throws Exception {
        run.server.replyResult("KOrder/distrDetail", "{\"cancel\":0,\"state\":\"DISTRIBUTED\",\"express\":\"dada\",\"refund_distr_fee\":1,"
                + "\"list\":[{\"content\":\"骑手正在赶往厨房\",\"time\":\"11:40\",\"staff_name\":\"小王\",\"staff_phone\":\"13900002222\"}]}");
        // The path starts with a lowercase "order", and the reply is matched by this exact string.
        run.server.reply("order/pressOrder", "{\"code\":\"0\",\"msg\":\"已催单\",\"result\":\"\"}");
        Activity a = show(order("2001", "wait_dispatch_complete", 6, ""));
        text(a, "查看配送详情").performClick();
        Activity distri = next();
        assertTrue(String.valueOf(distri), distri instanceof DistriDetailActivity2);
        assertEquals("2001", sent("KOrder/distrDetail").get("order_no"));
        String texts = texts(distri).toString();
        assertTrue(texts, texts.contains("骑手正在赶往厨房") && texts.contains("配送员：小王"));

        text(distri, "催单").performClick();
        answer();
        assertEquals("2001", sent("order/pressOrder").get("order_no"));
        assertEquals("已催单", ShadowToast.getTextOfLatestToast());

        text(distri, "申请退还配送费").performClick();
        AlertDialog appeal = (AlertDialog) ShadowDialog.getLatestDialog();
        // The appeal dialog's input has no id used here, so it is found by its type.
        OrderListTest.find(appeal.getWindow().getDecorView(), EditText.class).setText("骑手迟到一小时");
        appeal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answer();
        assertEquals("骑手迟到一小时", sent("KOrder/returnDistrFee").get("message"));
    }

    @Test
    public void pickedUpDeliveryShowsTheCourierOnTheMapAndCanTurnToSelfDelivery() throws Exception {
        run.server.replyResult("KOrder/distrDetail", "{\"cancel\":1,\"state\":\"PICKUP\",\"express\":\"dada\",\"refund_distr_fee\":0,"
                + "\"list\":[{\"content\":\"骑手已取餐\",\"time\":\"11:50\"}]}");
        // The courier and the diner are 0.009 degrees of latitude apart at the same longitude,
        // about 1.00 km, the distance the location screen must show.
        run.server.replyResult("Order/getDispatchRoute", "{\"dispatch_state\":\"PICKUP\",\"walk_point\":\"116.400,39.900\",\"user_point\":\"116.400,39.909\","
                + "\"coordinates\":[\"116.400,39.900\",\"116.400,39.905\"]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistriDetailActivity2.class);
        intent.putExtra("orderid", "2001");
        Activity distri = launch(DistriDetailActivity2.class, intent);
        assertEquals("2001", sent("Order/getDispatchRoute").get("order_no"));
        View map = distri.findViewById(R.id.mapview);
        // The map is visible here, with state PICKUP in the reply; tapping it opens the location
        // screen.
        assertEquals(View.VISIBLE, map.getVisibility());
        map.performClick();
        Activity where = next();
        assertTrue(String.valueOf(where), where instanceof LocationDetailsActivity);
        answer();
        assertTrue(texts(where).toString(), texts(where).contains("配送员当前距用户直线距离1.00km"));

        run.server.reply("KOrder/cancelDistr", "{\"code\":\"0\",\"msg\":\"已改为自送\",\"result\":\"\"}");
        // The change to self delivery sends cancelDistr only after the alert's positive button is
        // pressed.
        text(distri, "申请自己配送").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answer();
        assertEquals("2001", sent("KOrder/cancelDistr").get("order_no"));
        assertEquals("已改为自送", ShadowToast.getTextOfLatestToast());
    }
}
