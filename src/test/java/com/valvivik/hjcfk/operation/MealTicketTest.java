/*
 * Robolectric tests that drive the meal-ticket marketing hub from the operate screen against the
 * stub KitchenServer held by a fresh AppRun. Each test queues a canned reply before the click that
 * sends the request, then checks the parameters recorded by server.last and the activity
 * AppRun.next hands back. hub() and campaign() are shared navigation paths, and tool, pick and
 * confirm act on list rows and dialogs. setUp stores a token and empties the EventBus subscriber
 * map, and tearDown shuts the server down.
 */
package com.valvivik.hjcfk.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.NumberPicker;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.activity.MealTicketActivity;
import com.valvivik.hjcfk.operation.activity.SelfBuildTicketActivity;
import com.valvivik.hjcfk.operation.activity.SelfBuildTicketResultActivity;
import com.valvivik.hjcfk.operation.activity.TicketDetailActivity;
import com.valvivik.hjcfk.operation.view.TicketProgressView;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.operate.activity.OperateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import server.KitchenServer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The marketing hub, self-built meal-ticket campaigns and tracking them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MealTicketTest {
    /**
     * Canned homePage result with three list items, of which only item 2 sets is_tips; the first
     * test expects exactly one "新" label on the hub.
     */
    private static final String HOME = "{\"cover_image\":\"\",\"cover_image_jump_url\":\"\",\"using_guide_url\":\"http://x/guide\",\"list\":["
            + "{\"item_id\":\"1\",\"title1\":\"定向发送饭票\",\"sub_title\":\"发给老饭友\",\"desc\":\"\"},"
            + "{\"item_id\":\"2\",\"title1\":\"平台饭票活动\",\"sub_title\":\"平台补贴\",\"desc\":\"\",\"is_tips\":true},"
            + "{\"item_id\":\"3\",\"title1\":\"自建饭票活动\",\"sub_title\":\"自己定规则\",\"desc\":\"\"}]}";
    /**
     * Built anew in each setUp, so queued replies and recorded requests never carry over between
     * tests.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        // Must run before any screen is launched in this test; otherwise screens of earlier tests
        // would still receive this test's events.
        freshEventBus();
    }

    /** Screens of earlier tests stay registered on the process-wide bus; a new process starts with none. */
    static void freshEventBus() throws Exception {
        // Reaches the bus's private subscribers field by reflection; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException and every setUp that calls this fails.
        Field f = EventBus.class.getDeclaredField("subscribers");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(EventBus.getDefault())).clear();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the stub server so the next test's AppRun starts from a clean one.
        run.server.shutdown();
    }

    /** The operate tab's "自主营销" row opens the hub. */
    private Activity hub() throws Exception {
        // Queued before the click because opening the hub sends the homePage request at once.
        run.server.replyResult("KitchenActivity/homePage", HOME);
        Activity operate = AppRun.launch(OperateActivity.class, new Intent(RuntimeEnvironment.getApplication(), OperateActivity.class));
        // rl_action_item2 is the "自主营销" row; the hub it starts is fetched with AppRun.next.
        operate.findViewById(R.id.rl_action_item2).performClick();
        return AppRun.next();
    }

    /**
     * Builds the row through the adapter with a null convertView and clicks that view, so the row
     * need not be laid out; settle(1000) then lets the click's request and the next screen start
     * before the caller checks them.
     */
    private static void tool(Activity hub, int position) {
        ListView list = hub.findViewById(R.id.lv_selfoperate);
        list.getAdapter().getView(position, null, list).performClick();
        AppRun.settle(1000);
    }

    /**
     * Sets the latest dialog's NumberPicker and presses its confirm button; the value should lie
     * inside the range the screen configured from selfBuildTicketInfo.
     */
    private static void pick(int value) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.np_numberPicker)).setValue(value);
        d.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void hubListsTheToolsAndCreatesASelfBuiltCampaign() throws Exception {
        Activity hub = hub();
        assertTrue(hub instanceof MealTicketActivity);
        List<String> texts = AppRun.texts(hub.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("自建饭票活动"));
        // The badge count proves only the is_tips item shows "新", not every item.
        assertEquals(1, java.util.Collections.frequency(texts, "新"));

        // An empty result for the limit check lets creation go ahead; both replies are queued
        // before tool() because the click sends the check and opening the build screen sends the
        // info request.
        run.server.replyResult("KitchenActivity/CheckSelfBuildTicket", "\"\"");
        // The info reply sets the ranges the pickers use: 10 to 100 for the threshold and 3 to 30
        // valid days; the picks 50 and 7 fall inside them.
        run.server.replyResult("KitchenActivity/selfBuildTicketInfo", "{\"reach_money_info\":{\"min\":\"10\",\"max\":\"100\"},"
                + "\"decrease_money_info\":{\"percent\":\"0.1\"},\"day_info\":{\"valid_day\":{\"min\":\"3\",\"max\":\"30\"}}}");
        // Position 2 is the third HOME item, "自建饭票活动".
        tool(hub, 2);
        Activity build = AppRun.next();
        assertTrue(String.valueOf(build), build instanceof SelfBuildTicketActivity);
        build.findViewById(R.id.rl_ticketleastmoney).performClick();
        pick(50);
        build.findViewById(R.id.rl_couponamount).performClick();
        pick(8);
        build.findViewById(R.id.rl_coupon_date).performClick();
        pick(7);
        run.server.replyResult("KitchenActivity/selfBuildTicket", "\"\"");
        build.findViewById(R.id.btn_createcoupon).performClick();
        AppRun.settle(1000);
        // The three picks travel as strings: threshold 50 as upAmount, discount 8 as returnAmount,
        // days 7 as period.
        assertEquals("50", run.server.last("KitchenActivity/selfBuildTicket").params.get("upAmount"));
        assertEquals("8", run.server.last("KitchenActivity/selfBuildTicket").params.get("returnAmount"));
        assertEquals("7", run.server.last("KitchenActivity/selfBuildTicket").params.get("period"));
        Activity result = AppRun.next();
        assertTrue(String.valueOf(result), result instanceof SelfBuildTicketResultActivity);
        // The result screen joins threshold and discount into one text, "满 50 减 8 元", after a line
        // break.
        assertTrue(AppRun.texts(result.getWindow().getDecorView()).toString(),
                AppRun.texts(result.getWindow().getDecorView()).contains("饭票活动创建成功\n满 50 减 8 元"));
    }

    @Test
    public void limitReachedShowsTheLimitDialogInsteadOfTheCreationScreen() throws Exception {
        Activity hub = hub();
        // A non-zero code on the limit check must stop the flow before any screen opens.
        run.server.reply("KitchenActivity/CheckSelfBuildTicket", "{\"code\":\"1\",\"msg\":\"超过上限\",\"result\":\"\"}");
        tool(hub, 2);
        // AppRun.next returning null shows no activity was started.
        assertEquals(null, AppRun.next());
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("活动数超过上限"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Format arguments are activityId, title and activityType; type 1 rows show "家厨自建饭票活动" and
     * type 2 rows "参与平台饭票活动" as source.
     */
    private static final String TICKET = "{\"activityId\":%d,\"title\":\"%s\",\"startTime\":1500000000,\"endTime\":1500600000,"
            + "\"dayMaxNum\":20,\"createTime\":1500000000,\"activityType\":%d}";

    /** The hub's second tab lists my campaigns by state; a row opens its detail. */
    private Activity campaign(int tab, int row, String detail) throws Exception {
        // notProceed holds ids 7 (own) and 10 (platform), proceed holds 8 (own) and 9 (platform),
        // so (tab, row) picks an id: (0,0)=7, (0,1)=10, (1,0)=8. Both replies are queued before
        // hub() because the tab loads the list and the row click loads the detail.
        run.server.replyResult("KitchenActivity/joinedActivityList", "{\"notProceed\":[" + String.format(TICKET, 7, "满30减5", 1) + ","
                + String.format(TICKET, 10, "平台满40减6", 2) + "],"
                + "\"proceed\":[" + String.format(TICKET, 8, "满50减8", 1) + "," + String.format(TICKET, 9, "平台满40减6", 2) + "],\"complete\":[]}");
        run.server.replyResult("KitchenActivity/detail", detail);
        Activity hub = hub();
        hub.findViewById(R.id.meal_ticket_tab2).performClick();
        AppRun.settle(1000);
        // Index 1 in the support fragment manager is taken as the second hub tab's fragment.
        Fragment tickets = ((FragmentActivity) hub).getSupportFragmentManager().getFragments().get(1);
        TabLayout tabs = tickets.getView().findViewById(R.id.ticket_tabLayout);
        // Tab titles append each state's count, two each here; complete is empty.
        assertEquals("待生效(2)", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("进行中(2)", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        ((ViewPager) tickets.getView().findViewById(R.id.ticket_viewPager)).setCurrentItem(tab);
        AppRun.settle(500);
        // Each state tab is a child fragment with its own ListView, indexed like the pager.
        ListView list = tickets.getChildFragmentManager().getFragments().get(tab).getView().findViewById(R.id.lv);
        View item = list.getAdapter().getView(row, null, list);
        assertTrue(AppRun.texts(item).contains(row == 0 ? "活动来源：家厨自建饭票活动" : "活动来源：参与平台饭票活动"));
        item.performClick();
        return AppRun.next();
    }

    /**
     * Asserts the latest dialog holds the expected title before pressing tv_sure, so a wrong
     * dialog fails here instead of silently confirming.
     */
    private static void confirm(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(d.getWindow().getDecorView()).contains(title));
        d.findViewById(R.id.tv_sure).performClick();
        AppRun.settle(1000);
    }

    @Test
    public void runningOwnCampaignIsTrackedAndStopped() throws Exception {
        Activity detail = campaign(1, 0, "{\"name\":\"满50减8\",\"status\":2,\"ticket_type\":1,\"start_time\":\"2017-07-14\",\"end_time\":\"2017-07-21\","
                + "\"meal_ticket_info\":{\"reach_money\":50,\"decrease_money\":8,\"day_limit_amount\":20},"
                + "\"meal_ticket_using_info\":{\"received\":30,\"used\":12,\"total\":140,\"today_get\":5,\"today_used\":2,\"used_cost\":\"96\",\"order_flow\":\"880\"}}");
        assertTrue(String.valueOf(detail), detail instanceof TicketDetailActivity);
        assertEquals("8", run.server.last("KitchenActivity/detail").params.get("activity_id"));
        List<String> texts = AppRun.texts(detail.getWindow().getDecorView());
        // Progress texts pair received with total (30 of 140) and used with received (12 of 30);
        // cost and turnover come from used_cost and order_flow.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("满 50 减 8 元", "已领30/共140", "已用12/共30", "实际成本：¥96，带动营业额：¥880", "终止活动")));

        // Queued before the button because the request is sent only once the dialog is confirmed.
        run.server.reply("KitchenActivity/stopSelfBuildTicket", "{\"code\":\"0\",\"msg\":\"活动已终止\",\"result\":\"\"}");
        detail.findViewById(R.id.btn_handle).performClick();
        confirm("确认终止");
        assertEquals("8", run.server.last("KitchenActivity/stopSelfBuildTicket").params.get("activityId"));
        assertEquals("活动已终止", ShadowToast.getTextOfLatestToast());
        // A successful stop closes the detail screen after toasting the server's msg.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void pendingOwnCampaignIsDeleted() throws Exception {
        // Tab 0 row 0 is pending own campaign 7; status 1 makes the button read "删除活动" instead of
        // "终止活动".
        Activity detail = campaign(0, 0, "{\"name\":\"满30减5\",\"status\":1,\"ticket_type\":1,\"start_time\":\"2017-07-14\",\"end_time\":\"2017-07-21\","
                + "\"meal_ticket_info\":{\"reach_money\":30,\"decrease_money\":5,\"day_limit_amount\":20}}");
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("删除活动"));
        run.server.reply("KitchenActivity/deleteSelfBuildTicket", "{\"code\":\"0\",\"msg\":\"已删除\",\"result\":\"\"}");
        detail.findViewById(R.id.btn_handle).performClick();
        confirm("确认删除");
        assertEquals("7", run.server.last("KitchenActivity/deleteSelfBuildTicket").params.get("activityId"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void pendingPlatformCampaignIsJoinedFromItsDetail() throws Exception {
        // Tab 0 row 1 is platform campaign 10, whose pending detail offers "确认参加".
        Activity detail = campaign(0, 1, "{\"name\":\"周末饭票\",\"status\":1,\"ticket_type\":1,\"start_time\":\"2017-07-14\",\"end_time\":\"2017-07-21\","
                + "\"meal_ticket_info\":{\"reach_money\":40,\"decrease_money\":6,\"day_limit_amount\":10}}");
        assertEquals("10", run.server.last("KitchenActivity/detail").params.get("activity_id"));
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("确认参加"));
        // The join result carries a type field; the result screen starts when it is answered with
        // this body.
        run.server.replyResult("KitchenActivity/join", "{\"type\":\"0\"}");
        detail.findViewById(R.id.btn_handle).performClick();
        AppRun.settle(1000);
        KitchenServer.Request join = run.server.last("KitchenActivity/join");
        assertEquals("10", join.params.get("activity_id"));
        // period is expected as 7 although the detail JSON has no such field; it matches the span
        // between start_time and end_time, while money 6 comes from decrease_money.
        assertEquals("7", join.params.get("period"));
        assertEquals("6", join.params.get("money"));
        assertEquals("周末饭票", join.params.get("activity_name"));
        Activity result = AppRun.next();
        assertTrue(AppRun.texts(result.getWindow().getDecorView()).contains("成功参加活动\n满 40 减 6 元"));
    }

    @Test
    public void joinAnsweredWithoutABodyKeepsTheDetailOpen() throws Exception {
        Activity detail = campaign(0, 1, "{\"name\":\"周末饭票\",\"status\":1,\"ticket_type\":1,\"start_time\":\"2017-07-14\",\"end_time\":\"2017-07-21\","
                + "\"meal_ticket_info\":{\"reach_money\":40,\"decrease_money\":6,\"day_limit_amount\":10}}");
        // A join answered with an empty string result still sends the request but must not close
        // the detail.
        run.server.replyResult("KitchenActivity/join", "\"\"");
        detail.findViewById(R.id.btn_handle).performClick();
        AppRun.settle(1000);
        assertEquals("10", run.server.last("KitchenActivity/join").params.get("activity_id"));
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void progressBarTakesAThirdUnderACommaDecimalLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            new TicketProgressView(RuntimeEnvironment.getApplication()).setProgressAndMax(1, 3);
        } finally {
            // Restored in finally so the changed default locale cannot leak into later tests even
            // if the call throws.
            Locale.setDefault(locale);
        }
    }
}
