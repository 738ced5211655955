/*
 * Robolectric tests of sending meal tickets to chosen customers. The flow runs through picking
 * customers, setting the ticket's amounts, period and type, confirming the send, and browsing send
 * records down to the customers who used each ticket. Each test queues JSON replies on the AppRun
 * server before the screen that asks for them opens. It drives screens through clicks,
 * NumberPicker dialogs and activity results handed back by hand, and asserts on texts, toasts and
 * the last request per endpoint. The package-level h5 helper is also used by CampaignTest, and the
 * last test recreates AddCouponActivity to check what survives a configuration change.
 */
package com.valvivik.hjcfk.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.activity.AddCouponActivity;
import com.valvivik.hjcfk.operation.activity.AppointUserCouponActivity;
import com.valvivik.hjcfk.operation.activity.ChooseSendCouponTypeActivity;
import com.valvivik.hjcfk.operation.activity.ChooseUserSendCouponActivity;
import com.valvivik.hjcfk.operation.activity.MealTicketActivity;
import com.valvivik.hjcfk.operation.activity.SelfBuildTicketResultActivity;
import com.valvivik.hjcfk.operation.activity.SendTicketDetailActivity;
import com.valvivik.hjcfk.operation.activity.UserListActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.KitchenServer;

/** Meal tickets sent to chosen customers, and the records of what was sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CouponTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        MealTicketTest.freshEventBus();
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    /** The hub's first tool opens the screen with the customer groups and the send records. */
    private Activity appoint() throws Exception {
        // The hub is given one tool with item_id 1, whose row opens AppointUserCouponActivity. The
        // reply must be queued before the hub launches.
        run.server.replyResult("KitchenActivity/homePage", "{\"using_guide_url\":\"http://x/guide\",\"list\":["
                + "{\"item_id\":\"1\",\"title1\":\"定向发送饭票\"}]}");
        Activity hub = AppRun.launch(MealTicketActivity.class, new Intent(RuntimeEnvironment.getApplication(), MealTicketActivity.class));
        ListView list = hub.findViewById(R.id.lv_selfoperate);
        list.getAdapter().getView(0, null, list).performClick();
        Activity appoint = AppRun.next();
        assertTrue(String.valueOf(appoint), appoint instanceof AppointUserCouponActivity);
        return appoint;
    }

    /** An H5 page's link to a native screen, as the web screen hands it on. */
    static Activity h5(String url) throws Exception {
        // A WebViewActivity is launched with a title extra. The link goes straight to its
        // WebViewClient's shouldOverrideUrlLoading, as a tap in the page would, and the activity
        // this starts is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("title", "活动");
        WebViewActivity web = AppRun.launch(WebViewActivity.class, intent);
        android.webkit.WebView view = web.findViewById(R.id.wv_content);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        return AppRun.next();
    }

    /**
     * Opens the picker dialog behind a row, sets the NumberPicker and confirms with btn_sure. The
     * later texts show the value used as the amount itself: 30 and 5 give '满 30 减 5 元'.
     */
    private static void pick(Activity screen, int row, int value) {
        screen.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.np_numberPicker)).setValue(value);
        d.findViewById(R.id.btn_sure).performClick();
    }

    private static List<String> texts(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView());
    }

    @Test
    public void ticketsAreSentToTheChosenCustomers() throws Exception {
        // Two customers, ids 11 and 12, listed in that order.
        run.server.replyResult("KitchenActivity/mealFriendList", "{\"list\":[{\"user_id\":\"11\",\"linkman\":\"王阿姨\",\"phone\":\"138****0001\",\"order_num\":\"3\"},"
                + "{\"user_id\":\"12\",\"linkman\":\"李先生\",\"phone\":\"138****0002\",\"order_num\":\"5\"}]}");
        Activity appoint = appoint();
        // The focus row opens the chooser, whose list request carries user_type 2.
        appoint.findViewById(R.id.rl_user_focus).performClick();
        Activity choose = AppRun.next();
        assertTrue(choose instanceof ChooseUserSendCouponActivity);
        assertEquals("2", run.server.last("KitchenActivity/mealFriendList").params.get("user_type"));
        assertTrue(texts(choose).toString(), texts(choose).containsAll(Arrays.asList("王阿姨", "李先生")));
        // The select-all checkbox picks both listed customers, shown as '已选 2 位'.
        choose.findViewById(R.id.cb_usersendcouponselected).performClick();
        assertTrue(texts(choose).contains("已选 2 位"));

        // Add-data limits for the ticket screen. The expiry text counts the start day as the first
        // of the 7 valid days, so it lands six days after start_time, at 23:59.
        run.server.replyResult("KitchenActivity/mealTicketAddData", "{\"reach_money_info\":{\"min\":\"10\",\"max\":\"100\"},"
                + "\"decrease_money_info\":{\"percent\":\"0.1\"},\"day_info\":{\"start_time\":\"2017-07-14\",\"valid_day\":{\"min\":\"1\",\"max\":\"10\"}}}");
        choose.findViewById(R.id.btn_usersendcouponlist).performClick();
        Activity add = AppRun.next();
        assertTrue(add instanceof AddCouponActivity);
        pick(add, R.id.rl_ticketleastmoney, 30);
        pick(add, R.id.rl_couponamount, 5);
        pick(add, R.id.rl_coupon_date, 7);
        assertTrue(texts(add).toString(), texts(add).containsAll(Arrays.asList("满 30 减 5 元", "饭票将于2017-07-20 23:59 失效")));
        // With amounts and period set but no type, create only toasts.
        add.findViewById(R.id.btn_createcoupon).performClick();
        assertEquals("请选择饭票类型！", ShadowToast.getTextOfLatestToast());

        run.server.replyResult("KitchenActivity/mealTicketTypeList", "{\"list\":[{\"type_id\":\"3\",\"title\":\"新客饭票\"}]}");
        add.findViewById(R.id.rl_coupontype).performClick();
        // The type chooser is launched by hand from the intent add started, and its row click sets
        // a result. receiveResult hands that result to add, since Robolectric does not deliver
        // results between activities by itself.
        Intent typeIntent = shadowOf(add).getNextStartedActivity();
        Activity types = AppRun.launch(ChooseSendCouponTypeActivity.class, typeIntent);
        ListView typeList = types.findViewById(R.id.lv_coupontype);
        typeList.getAdapter().getView(0, null, typeList).performClick();
        shadowOf(add).receiveResult(typeIntent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());

        run.server.replyResult("KitchenActivity/sendMealTicketNew", "{\"ticket_id\":\"55\"}");
        // Create now opens a confirm dialog naming two customers. The send request is read only
        // after its btn_addticketcomfirm click and the settle.
        add.findViewById(R.id.btn_createcoupon).performClick();
        AppRun.settle(200);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(confirm.getWindow().getDecorView()).contains("确认给2位饭友发送"));
        confirm.findViewById(R.id.btn_addticketcomfirm).performClick();
        AppRun.settle(1000);
        KitchenServer.Request send = run.server.last("KitchenActivity/sendMealTicketNew");
        // userIds joins the chosen ids with commas in list order. upAmount, returnAmount and
        // period are the picked 30, 5 and 7, and ticketType is the chooser's type_id 3.
        assertEquals("11,12", send.params.get("userIds"));
        assertEquals("2", send.params.get("userType"));
        assertEquals("30", send.params.get("upAmount"));
        assertEquals("5", send.params.get("returnAmount"));
        assertEquals("3", send.params.get("ticketType"));
        assertEquals("7", send.params.get("period"));
        Activity result = AppRun.next();
        assertTrue(result instanceof SelfBuildTicketResultActivity);
        assertTrue(texts(result).contains("已向2位饭友发送饭票\n满 30 减 5 元"));
    }

    @Test
    public void searchByPhoneNeedsFourDigits() throws Exception {
        Activity appoint = appoint();
        // The self-search row opens the chooser with a prompt toast and sends no list request
        // until a query is made. The query of four digits then goes out as phone with user_type 4.
        appoint.findViewById(R.id.rl_user_self).performClick();
        Activity choose = AppRun.next();
        assertEquals("请输入饭友手机号后四位", ShadowToast.getTextOfLatestToast());
        assertEquals(null, run.server.last("KitchenActivity/mealFriendList"));
        run.server.replyResult("KitchenActivity/mealFriendList", "{\"list\":[{\"user_id\":\"11\",\"linkman\":\"王阿姨\",\"phone\":\"138****0001\"}]}");
        ((EditText) choose.findViewById(R.id.et_query)).setText("0001");
        choose.findViewById(R.id.btn_query).performClick();
        AppRun.settle(1000);
        assertEquals("0001", run.server.last("KitchenActivity/mealFriendList").params.get("phone"));
        assertEquals("4", run.server.last("KitchenActivity/mealFriendList").params.get("user_type"));
        assertTrue(texts(choose).contains("王阿姨"));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.btn_ok).getVisibility());
    }

    @Test
    public void h5CreateTicketWithoutCustomersAsksForThem() throws Exception {
        // Opened from H5 without customer ids. The create checks run in order (reach amount, then
        // decrease amount, then customers), so each toast appears once the earlier field is set.
        run.server.replyResult("KitchenActivity/mealTicketAddData", "{\"reach_money_info\":{\"min\":\"10\",\"max\":\"100\"},"
                + "\"decrease_money_info\":{\"percent\":\"0.1\"},\"day_info\":{\"start_time\":\"2017-07-14\",\"valid_day\":{\"min\":\"1\",\"max\":\"10\"}}}");
        Activity add = h5("khomecook://uicreateticket/from=h5");
        assertTrue(String.valueOf(add), add instanceof AddCouponActivity);
        add.findViewById(R.id.btn_createcoupon).performClick();
        assertEquals("请选择饭票满额！", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.rl_ticketleastmoney, 20);
        add.findViewById(R.id.btn_createcoupon).performClick();
        assertEquals("请选择饭票减额！", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.rl_couponamount, 2);
        pick(add, R.id.rl_coupon_date, 3);
        add.findViewById(R.id.rl_coupontype).performClick();
        Intent typeIntent = shadowOf(add).getNextStartedActivity();
        // The type comes back directly with RESULT_CODE_COUPON_TYPE and the type and type_id
        // extras, with no chooser screen.
        shadowOf(add).receiveResult(typeIntent, ChooseSendCouponTypeActivity.RESULT_CODE_COUPON_TYPE,
                new Intent().putExtra("type", "新客饭票").putExtra("type_id", "3"));
        add.findViewById(R.id.btn_createcoupon).performClick();
        assertEquals("请选择饭友", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendRecordsShowTheDetailAndWhoUsedTheTickets() throws Exception {
        // Here status is a number, 2, and the row shows it as '已生效'. The detail reply below sends
        // status as a string.
        run.server.replyResult("KitchenActivity/mealTicketSendRecored", "{\"list\":[{\"record_id\":\"31\",\"status\":2,\"title\":\"老饭友饭票\","
                + "\"rule\":\"满30可用\",\"start_time\":\"07.14\",\"end_time\":\"07.20\",\"ticket_amount\":\"2\",\"decrease_money\":\"5\"}]}");
        Activity appoint = appoint();
        ((ViewPager) appoint.findViewById(R.id.vp_appointuser)).setCurrentItem(1);
        AppRun.settle(1000);
        assertEquals("1", run.server.last("KitchenActivity/mealTicketSendRecored").params.get("page"));
        ListView records = appoint.findViewById(R.id.lv_couponrecordlist);
        View row = records.getAdapter().getView(0, null, records);
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).containsAll(Arrays.asList("老饭友饭票", "已生效", "2 张")));

        // The detail screen shows worth_money 5 and order_flow 48 as '实际成本：¥5，带动营业额：¥48', and
        // joins title and ticket_desc with a dash.
        run.server.replyResult("KitchenActivity/mealTicketRecoredDetail", "{\"ticket_info\":{\"record_id\":\"31\",\"send_time\":\"2017-07-14 10:00\",\"status\":\"2\","
                + "\"ticket_amount\":\"2\",\"user_type\":\"关注我的饭友\",\"decrease_money\":\"5\",\"title\":\"老饭友饭票\",\"ticket_desc\":\"满30减5\",\"rule\":\"满30可用\","
                + "\"sub_title\":\"仅限本厨房\",\"start_time\":\"07.14\",\"end_time\":\"07.20\"},"
                + "\"stats_info\":{\"worth_money\":\"5\",\"today_ticket_used\":\"1\",\"order_flow\":\"48\",\"ticket_total\":\"2\",\"ticket_used\":\"1\"}}");
        row.performClick();
        Activity detail = AppRun.next();
        assertTrue(detail instanceof SendTicketDetailActivity);
        assertEquals("31", run.server.last("KitchenActivity/mealTicketRecoredDetail").params.get("record_id"));
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("老饭友饭票-满30减5", "关注我的饭友", "2位", "实际成本：¥5，带动营业额：¥48")));

        run.server.replyResult("KitchenActivity/mealTicketUserList", "{\"list\":[{\"linkman\":\"王阿姨\",\"phone\":\"138****0001\",\"is_used\":\"1\",\"order_no\":\"O9\"},"
                + "{\"linkman\":\"李先生\",\"phone\":\"138****0002\",\"is_used\":\"0\"}]}");
        // number_layout opens the list of customers who received record 31.
        detail.findViewById(R.id.number_layout).performClick();
        Activity users = AppRun.next();
        assertTrue(users instanceof UserListActivity);
        assertEquals("31", run.server.last("KitchenActivity/mealTicketUserList").params.get("record_id"));
        ListView list = users.findViewById(R.id.lv_userrecorduserlist);
        // Row 1 has is_used 0 and no order number, so its click starts nothing. Row 0 is used and
        // opens OrderDetailSingleActivity with order_no O9 as order_id.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(null, shadowOf(users).getNextStartedActivity());
        list.getAdapter().getView(0, null, list).performClick();
        Intent order = shadowOf(users).getNextStartedActivity();
        assertEquals(OrderDetailSingleActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("O9", order.getStringExtra("order_id"));
    }

    @Test
    public void loadMoreAfterAFailedPageAsksForThatPageAgain() throws Exception {
        // Ten rows come back for page 1, after which onLoad asks for page 2.
        StringBuilder page = new StringBuilder("{\"list\":[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"linkman\":\"饭友").append(i).append("\",\"phone\":\"138****000").append(i).append("\",\"is_used\":\"0\"}");
        }
        run.server.replyResult("KitchenActivity/mealTicketUserList", page.append("]}").toString());
        UserListActivity users = AppRun.launch(UserListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class).putExtra("record_id", "31"));
        assertEquals("1", run.server.last("KitchenActivity/mealTicketUserList").params.get("page"));
        // This reply has code 1 and an empty result. Both onLoad calls that follow ask for page 2,
        // so the page number does not move past a page that failed.
        run.server.reply("KitchenActivity/mealTicketUserList", "{\"code\":\"1\",\"msg\":\"系统繁忙\",\"result\":\"\"}");
        users.onLoad();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("KitchenActivity/mealTicketUserList").params.get("page"));
        users.onLoad();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("KitchenActivity/mealTicketUserList").params.get("page"));
    }

    /** Rotating the screen while the send confirm shows: the screen stays, and asks for the picks it lost again. */
    @Test
    public void rotatingDuringTheSendConfirmKeepsTheScreen() throws Exception {
        run.server.replyResult("KitchenActivity/mealTicketAddData", "{\"reach_money_info\":{\"min\":\"10\",\"max\":\"100\"},"
                + "\"decrease_money_info\":{\"percent\":\"0.1\"},\"day_info\":{\"start_time\":\"2017-07-14\",\"valid_day\":{\"min\":\"1\",\"max\":\"10\"}}}");
        // Built with an ActivityController so the same screen can be recreated. The extras give
        // two customer ids and user type 2 without going through the chooser screens.
        ActivityController<AddCouponActivity> c = Robolectric.buildActivity(AddCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCouponActivity.class).putExtra("userIds", "11,12").putExtra("userType", "2")).setup();
        AppRun.settle(1000);
        pick(c.get(), R.id.rl_ticketleastmoney, 30);
        pick(c.get(), R.id.rl_couponamount, 5);
        pick(c.get(), R.id.rl_coupon_date, 7);
        c.get().findViewById(R.id.rl_coupontype).performClick();
        shadowOf(c.get()).receiveResult(shadowOf(c.get()).getNextStartedActivity(), ChooseSendCouponTypeActivity.RESULT_CODE_COUPON_TYPE,
                new Intent().putExtra("type", "新客饭票").putExtra("type_id", "3"));
        c.get().findViewById(R.id.btn_createcoupon).performClick();
        AppRun.settle(200);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // After recreate the confirm is not showing, and create toasts for the reach amount again.
        // The picked values are gone, and no send request reaches the server.
        c.recreate();
        AppRun.settle(1000);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
        c.get().findViewById(R.id.btn_createcoupon).performClick();
        assertEquals("请选择饭票满额！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, run.server.last("KitchenActivity/sendMealTicketNew"));
    }
}
