/*
 * Robolectric tests of the campaign tools reached from the meal-ticket hub and from H5 links. They
 * cover the platform and kitchen campaign lists, a campaign's detail page and sign-up, and dish
 * campaigns whose dishes are submitted, shelved and added. Each test queues JSON replies on the
 * AppRun server and drives screens by clicking views or adapter rows. It follows each new screen
 * with AppRun.next and asserts on the shown texts and on the parameters of the last request per
 * endpoint. setUp resets the event bus through MealTicketTest.freshEventBus, and every test runs
 * on a 2000dp-tall screen.
 */
package com.valvivik.hjcfk.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.activity.AttendCampaignResultActivity;
import com.valvivik.hjcfk.operation.activity.CampaignContentObjectActivity;
import com.valvivik.hjcfk.operation.activity.ChooseOwnDishActivity;
import com.valvivik.hjcfk.operation.activity.DishCampaignActivity;
import com.valvivik.hjcfk.operation.activity.DishCampaignDetailActivity;
import com.valvivik.hjcfk.operation.activity.MealTicketActivity;
import com.valvivik.hjcfk.operation.activity.OperateCampaignActivity;
import com.valvivik.hjcfk.operation.activity.TicketDetailActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.view.dialog.MyFullScreenDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.KitchenServer;

/** Platform meal-ticket campaigns and dish campaigns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CampaignTest {
    /**
     * Detail reply shared by the finished-campaign and H5 tests. meal_ticket_info yields the '满 30
     * 赠 5元' and '20 张' texts, and meal_ticket_using_info yields the stats texts, which appear only
     * when is_stats is 1. In the join, money 5 matches decrease_money, and the picked period 10
     * lies between day_min 3 and day_max 15.
     */
    private static final String DETAIL = "{\"name\":\"新客满减\",\"desc\":\"新饭友专享\",\"expire_type\":\"1\",\"start_time\":\"07.14\",\"end_time\":\"07.20\","
            + "\"data_info\":{\"day_min\":\"3\",\"day_max\":\"15\"},"
            + "\"meal_ticket_info\":{\"reach_money\":\"30\",\"decrease_money\":\"5\",\"reach_gift\":\"5元\",\"day_limit_amount\":\"20\",\"extra_info\":\"平台补贴\"},"
            + "\"meal_ticket_using_info\":{\"order_flow\":\"300\",\"received\":\"10\",\"total\":\"20\",\"used\":\"4\"}}";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        // The event bus is reset here as in the other operation tests, before any screen launches.
        MealTicketTest.freshEventBus();
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    private static List<String> texts(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView());
    }

    /** The hub's second tool. */
    private Activity platformCampaigns() throws Exception {
        // The hub is given one tool with item_id 2, whose row opens OperateCampaignActivity. The
        // reply must be queued before the hub launches.
        run.server.replyResult("KitchenActivity/homePage", "{\"list\":[{\"item_id\":\"2\",\"title1\":\"平台饭票活动\"}]}");
        Activity hub = AppRun.launch(MealTicketActivity.class, new Intent(RuntimeEnvironment.getApplication(), MealTicketActivity.class));
        ListView list = hub.findViewById(R.id.lv_selfoperate);
        // The row view is built straight from the adapter and clicked, not looked up in the
        // laid-out list.
        list.getAdapter().getView(0, null, list).performClick();
        Activity campaigns = AppRun.next();
        assertTrue(String.valueOf(campaigns), campaigns instanceof OperateCampaignActivity);
        return campaigns;
    }

    @Test
    public void campaignsListTheOnesToJoinAndTheFinishedOnes() throws Exception {
        // One platform campaign (21) and one kitchen campaign (22), plus one finished campaign
        // (23) in the completed reply. The activity_desc is shown as the page's tip text.
        run.server.replyResult("KitchenActivity/joinList", "{\"activity_desc\":\"参加后饭友可领券\","
                + "\"platform_activity\":{\"activities\":[{\"activity_id\":\"21\",\"name\":\"周末满减\",\"state\":\"1\",\"is_tips\":false}]},"
                + "\"kitchen_activity\":{\"activities\":[{\"activity_id\":\"22\",\"name\":\"新客满减\",\"state\":\"0\",\"is_tips\":true}]}}");
        run.server.replyResult("KitchenActivity/completed", "{\"list\":[{\"id\":\"23\",\"name\":\"端午满赠\",\"start_time\":\"06.01\",\"end_time\":\"06.05\","
                + "\"type1\":\"1\",\"type2\":\"1\",\"state\":\"1\",\"ticket_used_amount\":\"8\"}]}");
        Activity campaigns = platformCampaigns();
        boolean guide = false;
        // The first-visit guide is a MyFullScreenDialog. Any shown instance that is still showing
        // counts, and afterwards the isFirstAttendCampaign preference is true.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            guide |= d instanceof MyFullScreenDialog && d.isShowing();
        }
        assertTrue(guide);
        assertTrue(SharedPreferencesUtil.getBoolean("isFirstAttendCampaign"));
        List<String> texts = texts(campaigns);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("平台饭票活动", "参加后饭友可领券", "周末满减", "新客满减", "端午满赠")));

        // Kitchen campaigns are added as children of ll_attendcampaigncooker, so child 0 is
        // campaign 22. Its detail intent carries that id as an int, not a string.
        LinearLayout kitchen = campaigns.findViewById(R.id.ll_attendcampaigncooker);
        kitchen.getChildAt(0).performClick();
        Intent detail = shadowOf(campaigns).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(22, detail.getIntExtra("activity_id", 0));

        // Queued before the click because the finished row's screen asks for the detail on open,
        // with is_stats 1. It then shows '带动订单：¥300' from order_flow and '4张 / 20张' from used and
        // total, and no '参加活动' text.
        run.server.replyResult("KitchenActivity/detail", DETAIL);
        ListView finished = campaigns.findViewById(R.id.lv_finishcampaignlist);
        finished.getAdapter().getView(0, null, finished).performClick();
        Activity content = AppRun.next();
        assertTrue(content instanceof CampaignContentObjectActivity);
        assertEquals("1", run.server.last("KitchenActivity/detail").params.get("is_stats"));
        assertTrue(texts(content).toString(), texts(content).containsAll(Arrays.asList("带动订单：¥300", "4张 / 20张")));
        assertTrue(!texts(content).contains("参加活动"));
    }

    @Test
    public void kitchenCampaignOpensItsDetailAsAKitchenOne() throws Exception {
        // Only a kitchen campaign is listed. Its detail intent marks the source with
        // TYPE_FROM_KITCHEN under fromTag.
        run.server.replyResult("KitchenActivity/joinList", "{\"kitchen_activity\":{\"activities\":[{\"activity_id\":\"22\",\"name\":\"新客满减\",\"state\":\"2\",\"is_tips\":false}]}}");
        Activity campaigns = platformCampaigns();
        ((LinearLayout) campaigns.findViewById(R.id.ll_attendcampaigncooker)).getChildAt(0).performClick();
        Intent detail = shadowOf(campaigns).getNextStartedActivity();
        assertEquals(TicketDetailActivity.TYPE_FROM_KITCHEN, detail.getIntExtra("fromTag", 0));
    }

    @Test
    public void withoutCampaignsOnlyTheTipShows() throws Exception {
        // With no joinList reply, the tip block shows, the scroll view holding the lists is GONE,
        // and no platform section title appears.
        Activity campaigns = platformCampaigns();
        assertEquals(View.VISIBLE, campaigns.findViewById(R.id.ll_attendcampaigntips).getVisibility());
        assertEquals(View.GONE, campaigns.findViewById(R.id.sv_attendcampaign).getVisibility());
        assertTrue(texts(campaigns).toString(), !texts(campaigns).contains("平台活动"));
    }

    @Test
    public void h5CampaignDetailJoinsWithTheChosenDays() throws Exception {
        // The H5 link gives itemId 22 and state 0. The detail request carries activity_id 22 and
        // is_stats 0, which leaves the stats text out.
        run.server.replyResult("KitchenActivity/detail", DETAIL);
        Activity content = CouponTest.h5("khomecook://uimealTicketDetil/itemId=22&state=0");
        assertTrue(String.valueOf(content), content instanceof CampaignContentObjectActivity);
        KitchenServer.Request detail = run.server.last("KitchenActivity/detail");
        assertEquals("22", detail.params.get("activity_id"));
        assertEquals("0", detail.params.get("is_stats"));
        assertTrue(texts(content).toString(), texts(content).containsAll(Arrays.asList("新客满减", "满 30 赠 5元", "20 张")));
        assertTrue(!texts(content).contains("带动订单：¥300"));

        // Attending before a validity period is picked only toasts. The period row opens a
        // NumberPicker dialog, set to 10 here and confirmed with btn_sure.
        content.findViewById(R.id.btn_campaigncontentobjectattend).performClick();
        assertEquals("请选择活动有效期", ShadowToast.getTextOfLatestToast());
        content.findViewById(R.id.rl_campaigncontentobjectexpirydate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_numberPicker)).setValue(10);
        picker.findViewById(R.id.btn_sure).performClick();
        content.findViewById(R.id.btn_campaigncontentobjectattend).performClick();
        // The join reply is queued after the attend click but before the confirm dialog's
        // btn_sure. The join request is read from the server only after that confirm and the
        // settle.
        run.server.replyResult("KitchenActivity/join", "{\"type\":\"0\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AppRun.settle(1000);
        KitchenServer.Request join = run.server.last("KitchenActivity/join");
        assertEquals("22", join.params.get("activity_id"));
        // period carries the picked 10 days, money the fixture's decrease_money, and activity_name
        // the fixture's name. The result screen's btn_ticketnotice then starts a screen with
        // is_stats '1' as a string extra.
        assertEquals("10", join.params.get("period"));
        assertEquals("5", join.params.get("money"));
        assertEquals("新客满减", join.params.get("activity_name"));
        Activity result = AppRun.next();
        assertTrue(result instanceof AttendCampaignResultActivity);
        assertTrue(texts(result).contains("恭喜您，参加活动成功"));
        result.findViewById(R.id.btn_ticketnotice).performClick();
        Intent stats = shadowOf(result).getNextStartedActivity();
        assertNotNull(stats);
        assertEquals("1", stats.getStringExtra("is_stats"));
    }

    @Test
    public void failedDetailLoadShowsNoSignUpResult() throws Exception {
        // A body of 'down' is not JSON. The detail screen still opens, starts nothing further, and
        // is not finishing.
        run.server.reply("KitchenActivity/detail", "down");
        Activity content = CouponTest.h5("khomecook://uimealTicketDetil/itemId=22&state=0");
        assertTrue(String.valueOf(content), content instanceof CampaignContentObjectActivity);
        assertEquals(null, AppRun.next());
        assertTrue(!content.isFinishing());
    }

    @Test
    public void dishCampaignDishesAreSubmittedShelvedAndAdded() throws Exception {
        // One open dish campaign, id 41. Its row opens the detail screen, which sends that id as
        // dish_activity_id.
        run.server.replyResult("KitchenActivity/dishActivityList", "{\"list\":[{\"activity_id\":\"41\",\"name\":\"夏日凉菜征集\",\"start_time\":\"07.01\","
                + "\"end_time\":\"07.31\",\"kitchen_amount\":\"12\",\"state\":\"0\"}]}");
        // Dish 61 is shelved with status 0 and dish 62 is off the shelf with status 2. The test
        // submits the first and puts the second on the shelf.
        run.server.replyResult("KitchenActivity/dishActivityDetail", "{\"dish_group_id\":\"g1\",\"name\":\"夏日凉菜征集\",\"desc\":\"凉菜上新\",\"rule\":\"每家最多3道\","
                + "\"start_time\":\"07.01\",\"end_time\":\"07.31\",\"dish_list\":[{\"dish_id\":\"61\",\"name\":\"拍黄瓜\",\"price\":\"12\",\"img_url\":\"a.jpg,b.jpg\","
                + "\"status\":\"0\",\"is_shelves\":\"1\"},{\"dish_id\":\"62\",\"name\":\"凉皮\",\"price\":\"15\",\"img_url\":\"c.jpg\",\"status\":\"2\",\"is_shelves\":\"0\"}]}");
        Activity list = CouponTest.h5("khomecook://uimarketingactivity/from=h5");
        assertTrue(String.valueOf(list), list instanceof DishCampaignActivity);
        assertTrue(texts(list).toString(), texts(list).contains("夏日凉菜征集"));
        ListView campaigns = list.findViewById(R.id.lv_dishcampaign);
        campaigns.getAdapter().getView(0, null, campaigns).performClick();
        Activity detail = AppRun.next();
        assertTrue(detail instanceof DishCampaignDetailActivity);
        assertEquals("41", run.server.last("KitchenActivity/dishActivityDetail").params.get("dish_activity_id"));
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("凉菜上新", "拍黄瓜", "¥15")));

        ListView dishes = detail.findViewById(R.id.lv_dishcampaigndetail);
        // Header views come first in the adapter, so the first dish sits at position
        // getHeaderViewsCount() and the second right after it.
        int first = dishes.getHeaderViewsCount();
        // A JSON empty string is enough as the result of these action replies.
        run.server.replyResult("KitchenActivity/dishSubmitCheck", "\"\"");
        dishes.getAdapter().getView(first, null, dishes).findViewById(R.id.btn_dishcampaigndetailcommit).performClick();
        AppRun.settle(1000);
        assertEquals("61", run.server.last("KitchenActivity/dishSubmitCheck").params.get("dish_id"));
        // The row is rebuilt from the adapter after the action, so the check sees the adapter's
        // updated data: the audit button now shows on the submitted dish.
        assertEquals(View.VISIBLE, dishes.getAdapter().getView(first, null, dishes).findViewById(R.id.btn_dishcampaigndetailaudit).getVisibility());
        run.server.replyResult("KDish/dishShelve", "\"\"");
        dishes.getAdapter().getView(first + 1, null, dishes).findViewById(R.id.btn_dishcampaigndetailaddon).performClick();
        AppRun.settle(1000);
        // Shelving sends the dish id as id with is_shelves 1, after which the add-on button is
        // GONE.
        assertEquals("62", run.server.last("KDish/dishShelve").params.get("id"));
        assertEquals("1", run.server.last("KDish/dishShelve").params.get("is_shelves"));
        assertEquals(View.GONE, dishes.getAdapter().getView(first + 1, null, dishes).findViewById(R.id.btn_dishcampaigndetailaddon).getVisibility());

        // With showQuickAddItem false, the selector sheet hides tv_first. Its tv_third opens
        // ChooseOwnDishActivity listing the kitchen's added dishes.
        run.server.replyResult("KDish/showQuickAddItem", "{\"is_show\":false}");
        run.server.replyResult("KitchenActivity/kitchenAddedDishList", "{\"list\":[{\"dish_id\":\"71\",\"name\":\"红烧肉\",\"price\":\"38\",\"img_url\":\"d.jpg\",\"is_joined\":false,\"is_shelves\":\"1\"},"
                + "{\"dish_id\":\"72\",\"name\":\"糖醋排骨\",\"price\":\"42\",\"img_url\":\"e.jpg\",\"is_joined\":false,\"is_shelves\":\"1\"}]}");
        detail.findViewById(R.id.rl_dishcampaigndetailselector).performClick();
        AppRun.settle(1000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_first).getVisibility());
        sheet.findViewById(R.id.tv_third).performClick();
        Activity own = AppRun.next();
        assertTrue(own instanceof ChooseOwnDishActivity);
        ListView owned = own.findViewById(R.id.lv_chooseowndish);
        // Row 1 picks dish 72. tv_edit then joins with dish_ids '72', dish_activity_id 41 and
        // source 1, and the chooser finishes.
        owned.getAdapter().getView(1, null, owned).performClick();
        run.server.replyResult("KitchenActivity/joindishActivity", "\"\"");
        own.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1000);
        KitchenServer.Request join = run.server.last("KitchenActivity/joindishActivity");
        assertEquals("72", join.params.get("dish_ids"));
        assertEquals("41", join.params.get("dish_activity_id"));
        assertEquals("1", join.params.get("source"));
        assertTrue(own.isFinishing());
    }
}
