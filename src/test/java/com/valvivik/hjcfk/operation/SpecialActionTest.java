/*
 * Robolectric tests for the special-price flows reached through the operate screen's campaign
 * list. They cover joining a platform campaign with chosen dishes, setting up an own special-price
 * dish with a capped price and a limited end date, and stopping an own running dish. Every test
 * queues stub-server replies before the click that sends each request, then checks the recorded
 * parameters, toasts and dialogs. campaigns() opens the list on a given tab and returns its
 * ListView, and row() finds an adapter row by one of its texts.
 */
package com.valvivik.hjcfk.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.activity.ChooseDishListActivity;
import com.valvivik.hjcfk.operation.activity.SelfBuildSalePriceDishActivity;
import com.valvivik.hjcfk.operation.activity.SpecialActionDetailActivity;
import com.valvivik.hjcfk.operation.activity.SpecialActionListActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.operate.activity.OperateActivity;
import com.valvivik.hjcfk.view.CalendarDialog;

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
import java.util.Calendar;
import java.util.List;

import server.KitchenServer;

/** Special-price campaigns and my own special-price dishes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SpecialActionTest {
    /**
     * Detail template whose two arguments are activity_id and title; the rule text is shown on the
     * detail screen, not applied by these tests.
     */
    private static final String HF = "{\"activity_id\":\"%s\",\"title\":\"%s\",\"registration_time\":\"07.01-07.10\",\"activity_time\":\"07.11-07.20\","
            + "\"activity_desc\":\"特价直供\",\"activity_rule\":\"价格不高于原价8折\",\"supplement_desc\":\"\",\"activity_status\":\"1\"}";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        // Reuses the meal-ticket suite's bus reset so screens from earlier tests in the process no
        // longer receive events.
        MealTicketTest.freshEventBus();
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    private static List<String> texts(View v) {
        return AppRun.texts(v);
    }

    /** The operate tab's "专享活动" row opens the campaign list; tab 0 "可报名", tab 1 "已参加". */
    private ListView campaigns(int tab) throws Exception {
        Activity operate = AppRun.launch(OperateActivity.class, new Intent(RuntimeEnvironment.getApplication(), OperateActivity.class));
        // rl_action_item3 is the "专享活动" row and starts the campaign list activity.
        operate.findViewById(R.id.rl_action_item3).performClick();
        Activity list = AppRun.next();
        assertTrue(String.valueOf(list), list instanceof SpecialActionListActivity);
        ((ViewPager) list.findViewById(R.id.vp_actionlist)).setCurrentItem(tab);
        AppRun.settle(1000);
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("listType") == tab) {
                return f.getView().findViewById(R.id.lv_list);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The adapter row of the list (headers included) whose texts hold the given text. */
    private static View row(ListView list, String text) {
        // Builds every row including headers with a null convertView and returns the first whose
        // texts contain the text; rows are rebuilt on each call, so a later call reflects updated
        // adapter data.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            if (texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    @Test
    public void dishesAreAddedToACampaignAndApplied() throws Exception {
        // Tab 0 loads attendSpecialDish; the detail reply is queued here because the row click
        // sends specialDishDetail.
        run.server.replyResult("KitchenActivity/attendSpecialDish", "{\"list\":[{\"activity_id\":\"81\",\"title\":\"七月特价\",\"desc\":\"报名截止07.10\",\"status\":\"1\",\"type\":0}]}");
        run.server.replyResult("KitchenActivity/specialDishDetail", String.format(HF, "81", "七月特价"));
        ListView list = campaigns(0);
        assertTrue(texts(list).toString(), texts(list).contains("七月特价"));
        row(list, "七月特价").performClick();
        Activity detail = AppRun.next();
        assertTrue(detail instanceof SpecialActionDetailActivity);
        // Opening the detail also asks attendedSpecialDishList for campaign 81's dishes, which is
        // why the request is recorded though no reply was queued.
        assertEquals("81", run.server.last("KitchenActivity/attendedSpecialDishList").params.get("activity_id"));
        assertTrue(texts(detail.getWindow().getDecorView()).toString(), texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("特价直供", "+ 添加活动菜品")));

        // Dish 92 has status 1 and a status_msg, while dish 91 is free to pick.
        run.server.replyResult("KitchenActivity/specialDishList", "{\"has_shelves\":[{\"dish_id\":\"91\",\"dish_name\":\"红烧肉\",\"dish_price\":\"38\",\"status\":0,\"sale\":true},"
                + "{\"dish_id\":\"92\",\"dish_name\":\"鱼香肉丝\",\"dish_price\":\"26\",\"status\":1,\"status_msg\":\"已报名其他活动\",\"sale\":true}]}");
        detail.findViewById(R.id.tv_addactiondish).performClick();
        // The detail starts the chooser for a result; the test launches it by hand with that same
        // intent and later feeds its result back with receiveResult.
        Intent chooseIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity choose = AppRun.launch(ChooseDishListActivity.class, chooseIntent);
        assertEquals("81", run.server.last("KitchenActivity/specialDishList").params.get("activity_id"));
        ListView dishes = choose.findViewById(R.id.lv_list);
        // Pressing sure before any dish is picked must only toast and keep the chooser open.
        choose.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择菜品参加活动", ShadowToast.getTextOfLatestToast());
        row(dishes, "红烧肉").performClick();
        choose.findViewById(R.id.tv_sure).performClick();
        // Hands the chooser's result code and intent to the detail, as the framework would on
        // return.
        shadowOf(detail).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        ListView items = detail.findViewById(R.id.lv_list);
        View item = row(items, "红烧肉");
        // Before applying, the added dish's button reads "报名审核".
        assertEquals("报名审核", ((TextView) item.findViewById(R.id.btn_right)).getText().toString());
        item.findViewById(R.id.btn_right).performClick();
        // Queued after the row button but before the dialog's confirm, since the request goes out
        // on confirm.
        run.server.reply("KitchenActivity/submitSpecialDish", "{\"code\":\"0\",\"msg\":\"报名成功\",\"result\":\"\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        AppRun.settle(1000);
        KitchenServer.Request apply = run.server.last("KitchenActivity/submitSpecialDish");
        assertEquals("81", apply.params.get("activity_id"));
        assertEquals("91", apply.params.get("dish_id"));
        // dish_price is the list price 38 from specialDishList, not a special price.
        assertEquals("38", apply.params.get("dish_price"));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The row is rebuilt through row() to see the updated status "待审核".
        assertTrue(texts(row(items, "红烧肉")).contains("待审核"));
    }

    @Test
    public void ownSpecialDishIsSetUpWithPriceAndEndDate() throws Exception {
        run.server.replyResult("KitchenActivity/attendSpecialDish", "{\"list\":[{\"activity_id\":\"81\",\"title\":\"七月特价\",\"status\":\"1\",\"type\":0}]}");
        run.server.replyResult("KitchenActivity/SelfBuildSpecialDishList", "{\"has_shelves\":[{\"dish_id\":\"91\",\"dish_name\":\"红烧肉\",\"dish_price\":\"40\",\"status\":0,\"sale\":true}]}");
        // The cap is 0.8 of the dish price and the end date may be at most maxDay days after
        // service_time, given in seconds.
        run.server.replyResult("KitchenActivity/SelfBuildSpecialDishInfo", "{\"id\":0,\"sale\":0.8,\"maxDay\":10,\"service_time\":1500000000,\"createInstructions\":\"每天限建一个\"}");
        ListView list = campaigns(0);
        // The add button lives inside row 0 of the campaign list, not on the list screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.add_sale_price_dish).performClick();
        Activity choose = AppRun.next();
        assertTrue(choose instanceof ChooseDishListActivity);
        ListView dishes = choose.findViewById(R.id.lv_list);
        assertTrue(texts(choose.getWindow().getDecorView()).toString(), texts(choose.getWindow().getDecorView()).contains("每天限建一个"));
        row(dishes, "红烧肉").findViewById(R.id.btn_right).performClick();
        Activity build = AppRun.next();
        assertTrue(build instanceof SelfBuildSalePriceDishActivity);

        EditText price = build.findViewById(R.id.ticket_full_money);
        // Cap = 40 × 0.8 = 32, so typing 35 is replaced at once with "32.0" and a toast naming the
        // 0.8 rate.
        price.setText("35");
        assertEquals("价格不能高于0.8折", ShadowToast.getTextOfLatestToast());
        assertEquals("32.0", price.getText().toString());
        // Saving is refused until an end date has been picked.
        build.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());

        build.findViewById(R.id.time_layout).performClick();
        CalendarDialog calendar = (CalendarDialog) ShadowDialog.getLatestDialog();
        Calendar end = Calendar.getInstance();
        // service_time 1500000000 seconds is 1500000000000 ms; twelve days later exceeds maxDay 10
        // and is rejected with a toast.
        end.setTimeInMillis(1500000000000L);
        end.add(Calendar.DAY_OF_YEAR, 12);
        // onDateSelected is called directly on the dialog, as the calendar view would on a tap.
        calendar.onDateSelected((MaterialCalendarView) calendar.findViewById(R.id.calendarView), CalendarDay.from(end), true);
        assertEquals("活动日期超限制", ShadowToast.getTextOfLatestToast());
        // The calendar is reopened because a rejected pick leaves no date; 12 − 6 = 6 days after
        // service_time lies within the limit.
        build.findViewById(R.id.time_layout).performClick();
        calendar = (CalendarDialog) ShadowDialog.getLatestDialog();
        end.add(Calendar.DAY_OF_YEAR, -6);
        calendar.onDateSelected((MaterialCalendarView) calendar.findViewById(R.id.calendarView), CalendarDay.from(end), true);

        run.server.replyResult("KitchenActivity/SelfBuildSpecialDish", "{\"id\":5}");
        build.findViewById(R.id.btn_save).performClick();
        AppRun.settle(1000);
        KitchenServer.Request save = run.server.last("KitchenActivity/SelfBuildSpecialDish");
        assertEquals("91", save.params.get("dishId"));
        // The capped text "32.0" is what gets sent, not the typed 35.
        assertEquals("32.0", save.params.get("specialPrice"));
        // endTime is compared as yyyy-MM-dd in the default time zone, the same zone
        // Calendar.getInstance used.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(end.getTime()), save.params.get("endTime"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(build.isFinishing());
    }

    @Test
    public void ownSpecialDishPriceAboveAnInexactCapIsCappedOnce() throws Exception {
        run.server.replyResult("KitchenActivity/attendSpecialDish", "{\"list\":[{\"activity_id\":\"81\",\"title\":\"七月特价\",\"status\":\"1\",\"type\":0}]}");
        run.server.replyResult("KitchenActivity/SelfBuildSpecialDishList", "{\"has_shelves\":[{\"dish_id\":\"91\",\"dish_name\":\"红烧肉\",\"dish_price\":\"20\",\"status\":0,\"sale\":true}]}");
        run.server.replyResult("KitchenActivity/SelfBuildSpecialDishInfo", "{\"id\":0,\"sale\":0.7,\"maxDay\":10,\"service_time\":1500000000,\"createInstructions\":\"每天限建一个\"}");
        ListView list = campaigns(0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.add_sale_price_dish).performClick();
        Activity choose = AppRun.next();
        row(choose.findViewById(R.id.lv_list), "红烧肉").findViewById(R.id.btn_right).performClick();
        Activity build = AppRun.next();
        assertTrue(build instanceof SelfBuildSalePriceDishActivity);

        EditText price = build.findViewById(R.id.ticket_full_money);
        // Cap = 20 × 0.7 = 14, so 16 becomes "14.0" with a single toast, and the screen stays
        // open.
        price.setText("16");
        assertEquals("价格不能高于0.7折", ShadowToast.getTextOfLatestToast());
        assertEquals("14.0", price.getText().toString());
        assertTrue(!build.isFinishing());
    }

    @Test
    public void ownSpecialDishCapThatRoundsUpIsCappedBelowIt() throws Exception {
        run.server.replyResult("KitchenActivity/attendSpecialDish", "{\"list\":[{\"activity_id\":\"81\",\"title\":\"七月特价\",\"status\":\"1\",\"type\":0}]}");
        // Cap = 15.55 × 0.7 = 10.885; rounding to one decimal upward would give 10.9 above the
        // cap, so the expected value is 10.8.
        run.server.replyResult("KitchenActivity/SelfBuildSpecialDishList", "{\"has_shelves\":[{\"dish_id\":\"91\",\"dish_name\":\"红烧肉\",\"dish_price\":\"15.55\",\"status\":0,\"sale\":true}]}");
        run.server.replyResult("KitchenActivity/SelfBuildSpecialDishInfo", "{\"id\":0,\"sale\":0.7,\"maxDay\":10,\"service_time\":1500000000,\"createInstructions\":\"每天限建一个\"}");
        ListView list = campaigns(0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.add_sale_price_dish).performClick();
        Activity choose = AppRun.next();
        row(choose.findViewById(R.id.lv_list), "红烧肉").findViewById(R.id.btn_right).performClick();
        Activity build = AppRun.next();

        EditText price = build.findViewById(R.id.ticket_full_money);
        price.setText("12");
        assertEquals("价格不能高于0.7折", ShadowToast.getTextOfLatestToast());
        assertEquals("10.8", price.getText().toString());
    }

    @Test
    public void ownSpecialDishPriceTypedOverASelectionReplacesIt() throws Exception {
        run.server.replyResult("KitchenActivity/attendSpecialDish", "{\"list\":[{\"activity_id\":\"81\",\"title\":\"七月特价\",\"status\":\"1\",\"type\":0}]}");
        run.server.replyResult("KitchenActivity/SelfBuildSpecialDishList", "{\"has_shelves\":[{\"dish_id\":\"91\",\"dish_name\":\"红烧肉\",\"dish_price\":\"40\",\"status\":0,\"sale\":true}]}");
        run.server.replyResult("KitchenActivity/SelfBuildSpecialDishInfo", "{\"id\":0,\"sale\":0.8,\"maxDay\":10,\"service_time\":1500000000,\"createInstructions\":\"每天限建一个\"}");
        ListView list = campaigns(0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.add_sale_price_dish).performClick();
        Activity choose = AppRun.next();
        row(choose.findViewById(R.id.lv_list), "红烧肉").findViewById(R.id.btn_right).performClick();
        Activity build = AppRun.next();

        EditText price = build.findViewById(R.id.ticket_full_money);
        // 12 is under the cap 32 and is kept.
        price.setText("12");
        // the cook selects the price and types another one over it
        price.getText().replace(0, 2, "15");
        assertEquals("15", price.getText().toString());
    }

    @Test
    public void ownRunningSpecialDishIsStoppedEarly() throws Exception {
        // Tab 1 loads attendedSpecialDish; type 1 marks the campaign as the cook's own.
        run.server.replyResult("KitchenActivity/attendedSpecialDish", "{\"list\":[{\"activity_id\":\"83\",\"title\":\"自建特价菜\",\"status\":\"1\",\"type\":1,"
                + "\"selected_dishes\":\"1\"}]}");
        run.server.replyResult("KitchenActivity/specialDishDetail", String.format(HF, "83", "自建特价菜"));
        // One selected dish, 91, whose id becomes dishId in the stop request.
        run.server.replyResult("KitchenActivity/attendedSpecialDishList", "{\"has_selected\":[{\"dish_id\":\"91\",\"dish_name\":\"红烧肉\",\"dish_price\":\"40\","
                + "\"dish_special_price\":\"32\",\"is_shelves\":\"1\",\"status\":\"2\"}]}");
        ListView list = campaigns(1);
        row(list, "自建特价菜").performClick();
        Activity detail = AppRun.next();
        assertTrue(texts(detail.getWindow().getDecorView()).toString(), texts(detail.getWindow().getDecorView()).contains("终止特价活动"));
        // On an own running campaign the same tv_addactiondish view reads "终止特价活动" and opens a
        // confirm dialog instead of adding dishes.
        detail.findViewById(R.id.tv_addactiondish).performClick();
        Dialog stop = ShadowDialog.getLatestDialog();
        assertTrue(texts(stop.getWindow().getDecorView()).contains("您确认终止此特价菜吗？"));
        // Queued before confirming, since the stop request is sent on tv_sure.
        run.server.replyResult("KitchenActivity/StopSpecialDishActivity", "\"\"");
        stop.findViewById(R.id.tv_sure).performClick();
        AppRun.settle(1000);
        KitchenServer.Request req = run.server.last("KitchenActivity/StopSpecialDishActivity");
        assertEquals("83", req.params.get("activityId"));
        assertEquals("91", req.params.get("dishId"));
        // After the stop request is answered, the detail screen closes.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void stoppingWithoutASelectedDishDoesNotLeaveTheSpinner() throws Exception {
        run.server.replyResult("KitchenActivity/attendedSpecialDish", "{\"list\":[{\"activity_id\":\"83\",\"title\":\"自建特价菜\",\"status\":\"1\",\"type\":1,"
                + "\"selected_dishes\":\"1\"}]}");
        run.server.replyResult("KitchenActivity/specialDishDetail", String.format(HF, "83", "自建特价菜"));
        // With no selected dish, confirming the stop has no dishId to send.
        run.server.replyResult("KitchenActivity/attendedSpecialDishList", "{\"has_selected\":[]}");
        row(campaigns(1), "自建特价菜").performClick();
        Activity detail = AppRun.next();
        detail.findViewById(R.id.tv_addactiondish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        AppRun.settle(500);
        // The user instead gets the "操作异常,请稍后重试" toast.
        assertEquals("操作异常,请稍后重试", ShadowToast.getTextOfLatestToast());
        // The latest dialog must be hidden afterwards, so the screen is not left blocked.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
