/*
 * Exercises the income screens: the income, expense and withdraw ledgers opened from rows of
 * MineIncomeActivity, the weekly and monthly bill with its detail lines, the all-flow history, and
 * the award and subsidy detail pages. setUp scripts KBank/myIncomeNew3 for the income screen and
 * sets mineincome_newuser to false before any screen opens. Each test scripts a list reply, opens
 * a screen and checks the parameters run.server recorded and the texts drawn into rows. It then
 * clicks rows and follows the intents they start. The paging tests script a failing reply, trigger
 * a load, and check that the next load asks for the same page again.
 */
package com.valvivik.hjcfk.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.income.activity.AllFlowActivity3;
import com.valvivik.hjcfk.income.activity.AwardDetailActivity;
import com.valvivik.hjcfk.income.activity.BillActivity;
import com.valvivik.hjcfk.income.activity.BillDetailActivity;
import com.valvivik.hjcfk.income.activity.MineIncomeActivity;
import com.valvivik.hjcfk.income.activity.MineIncomeListActivity;
import com.valvivik.hjcfk.income.activity.PlantformExtraSubsidyActivity;
import com.valvivik.hjcfk.income.fragment.MineIncomeListFragment;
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

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Ledgers, weekly/monthly bills, all flow, award and subsidy details. */
@RunWith(RobolectricTestRunner.class)
public class IncomeListsTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        SharedPreferencesUtil.setPreference("mineincome_newuser", false);
        run.server.replyResult("KBank/myIncomeNew3", "{\"balance\":\"128.50\",\"order_num\":\"3\",\"income_tips_info\":{\"is_tips\":true}}");
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent the application recorded as started, so each call uses up one intent.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps an income-screen row and launches the screen it starts. */
    private static Activity fromIncome(int row) throws Exception {
        MineIncomeActivity income = AppRun.launch(MineIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineIncomeActivity.class));
        income.findViewById(row).performClick();
        return AppRun.next();
    }

    private static View row(ListView list, int index) {
        // The header count is added because getView positions include list headers, while index
        // counts data rows only; a null convertView makes the adapter inflate a new row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    @Test
    public void incomeLedgerShowsEachTabAndOpensOrderAwardAndSubsidyDetails() throws Exception {
        // The reply mixes three line types: 1 for an order, 2 for an award with a reward_id, and 3
        // for a subsidy with a msg. Each row's type decides which screen a click opens.
        run.server.replyResult("KBank/incomeBillList", "{\"total_order_fee\":\"300\",\"total_fee\":\"300\",\"list\":["
                + "{\"order_no\":\"B1\",\"title\":\"红烧肉订单\",\"create_time\":\"2024-05-01 12:00\",\"price\":\"30\",\"type\":\"1\"},"
                + "{\"reward_id\":\"A1\",\"name\":\"好评奖\",\"time\":\"2024-05-02\",\"fee\":\"5\",\"type\":\"2\"},"
                + "{\"name\":\"平台补贴\",\"time\":\"2024-05-03\",\"fee\":\"8\",\"msg\":\"雨天补贴\",\"type\":\"3\"}]}");
        MineIncomeListActivity ledger = (MineIncomeListActivity) fromIncome(R.id.rl_item2);
        assertEquals("收入明细", text(ledger, R.id.tv_title));
        // tv_tag shows on the first tab and must hide once the third tab is selected.
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.tv_tag).getVisibility());
        TabLayout tabs = (TabLayout) ledger.findViewById(R.id.tl_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("订单", tabs.getTabAt(0).getText().toString());
        // The first load asks for page 1 with size 10.
        Map<String, String> sent = run.server.last("KBank/incomeBillList").params;
        assertEquals("1", sent.get("page"));
        assertEquals("10", sent.get("size"));

        ListView orders = (ListView) ledger.findViewById(R.id.vp_content).findViewById(R.id.lv_mineincomelist);
        List<String> first = AppRun.texts(row(orders, 0));
        assertTrue(first.toString(), first.containsAll(Arrays.asList("红烧肉订单", "2024-05-01 12:00")));
        // Clicking an order line starts the single-order screen with the line's order_no as
        // order_id.
        row(orders, 0).performClick();
        Intent order = next();
        assertEquals(OrderDetailSingleActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("B1", order.getStringExtra("order_id"));

        tabs.getTabAt(2).select();
        AppRun.settle(1000);
        assertEquals(View.GONE, ledger.findViewById(R.id.tv_tag).getVisibility());
        // The pager's child at index 2 is taken as the third tab's page; it has its own
        // lv_mineincomelist.
        View awardPage = ((android.support.v4.view.ViewPager) ledger.findViewById(R.id.vp_content)).getChildAt(2);
        ListView awards = (ListView) awardPage.findViewById(R.id.lv_mineincomelist);
        row(awards, 1).performClick();
        Intent toAward = next();
        assertEquals(AwardDetailActivity.class.getName(), toAward.getComponent().getClassName());
        // The award reply is scripted only now because the detail screen asks for it when launched
        // from the captured intent. The request carries the line's reward_id and type 2.
        run.server.replyResult("KBank/rewardInfo", "{\"money\":\"5\",\"name\":\"好评奖\",\"start_time\":\"2024.05.01\","
                + "\"end_time\":\"2024.05.07\",\"status\":\"1\",\"type\":\"2\"}");
        AwardDetailActivity award = AppRun.launch(AwardDetailActivity.class, toAward);
        assertEquals("A1", run.server.last("KBank/rewardInfo").params.get("reward_id"));
        assertEquals("2", run.server.last("KBank/rewardInfo").params.get("type"));
        assertTrue(text(award, R.id.tv_amount), text(award, R.id.tv_amount).contains("5"));

        // The subsidy screen shows the line's own fee 8 as ¥8 and its msg as the explanation.
        row(awards, 2).performClick();
        Activity subsidy = AppRun.next();
        assertTrue(subsidy instanceof PlantformExtraSubsidyActivity);
        assertEquals("¥8", text(subsidy, R.id.tv_extrasubsidy_amount));
        assertEquals("雨天补贴", text(subsidy, R.id.tv_explain));
    }

    @Test
    public void incomeLedgerAsksAgainForAPageThatFailed() throws Exception {
        // A full page of 10 lines, matching the page size of 10, after which a pull-up asks for
        // page 2.
        StringBuilder page = new StringBuilder("{\"marker\":\"m1\",\"list\":[");
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"order_no\":\"B").append(i).append("\",\"title\":\"订单").append(i)
                    .append("\",\"create_time\":\"2024-05-01 12:00\",\"price\":\"30\",\"type\":\"1\"}");
        }
        run.server.replyResult("KBank/incomeBillList", page.append("]}").toString());
        MineIncomeListActivity ledger = (MineIncomeListActivity) fromIncome(R.id.rl_item2);
        MineIncomeListFragment orders = (MineIncomeListFragment) ledger.getSupportFragmentManager().getFragments().get(0);
        // The body down cannot be parsed as the expected JSON, so the page-2 load fails. The next
        // pull must ask for page 2 again rather than page 3, and append only the one new line.
        run.server.reply("KBank/incomeBillList", "down");
        pullUp(orders.getView().findViewById(R.id.srl_mineincomelist));
        assertEquals("1", run.server.last("KBank/incomeBillList").params.get("type"));
        assertEquals("2", run.server.last("KBank/incomeBillList").params.get("page"));
        ListView rows = orders.getView().findViewById(R.id.lv_mineincomelist);
        // The row count is recorded after the failed load, so the final check proves that exactly
        // one row was added.
        int shown = rows.getAdapter().getCount();
        run.server.replyResult("KBank/incomeBillList", "{\"list\":[{\"order_no\":\"B11\",\"title\":\"订单11\",\"create_time\":\"2024-04-30 12:00\",\"price\":\"30\",\"type\":\"1\"}]}");
        pullUp(orders.getView().findViewById(R.id.srl_mineincomelist));
        assertEquals("2", run.server.last("KBank/incomeBillList").params.get("page"));
        assertEquals(shown + 1, rows.getAdapter().getCount());
    }

    /** The user's pull-up at the list's end, as the list layout reads it. */
    private static void pullUp(View list) {
        // All three events share one timestamp. The drag from y 400 up to y 100 is a 300-pixel
        // upward move, which the refresh layout reads as a pull for more.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 400, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, 100, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 100, 0));
        // Gives the load started by the pull time to finish before the caller checks it.
        AppRun.settle(1000);
    }

    @Test
    public void expenseAndWithdrawLedgersUseTheirOwnListsAndEmptyTips() throws Exception {
        // The expense row opens the same ledger class with an expense title. No reply is scripted
        // for KBank/expandBillList, and the first page must show the empty tip.
        MineIncomeListActivity expense = (MineIncomeListActivity) fromIncome(R.id.rl_item3);
        assertEquals("支出明细", text(expense, R.id.tv_title));
        assertTrue(run.server.last("KBank/expandBillList") != null);
        View page = ((android.support.v4.view.ViewPager) expense.findViewById(R.id.vp_content)).getChildAt(0);
        assertTrue(AppRun.texts(page).contains("你目前还没有配送扣款"));

        // The withdraw row reuses the class with four tabs and its own list path.
        MineIncomeListActivity withdraw = (MineIncomeListActivity) fromIncome(R.id.rl_item4);
        assertEquals("累计提现", text(withdraw, R.id.tv_title));
        assertTrue(run.server.last("KBank/withdrawList") != null);
        assertEquals(4, ((TabLayout) withdraw.findViewById(R.id.tl_tabs)).getTabCount());
    }

    @Test
    public void expenseLedgerKeepsItsTabsWhenRecreated() throws Exception {
        // Started with the expense type extra and then recreated. No income-list request may
        // appear afterwards, and the empty expense tip must still show.
        ActivityController<MineIncomeListActivity> c = Robolectric.buildActivity(MineIncomeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineIncomeListActivity.class)
                        .putExtra(MineIncomeListActivity.MINE_INCOME_TYPE, MineIncomeListActivity.TAB_TYPE_EXPEND)).setup();
        AppRun.settle(1000);
        c.recreate();
        AppRun.settle(1000);
        assertEquals(null, run.server.last("KBank/incomeBillList"));
        View page = ((android.support.v4.view.ViewPager) c.get().findViewById(R.id.vp_content)).getChildAt(0);
        assertTrue(AppRun.texts(page).contains("你目前还没有配送扣款"));
    }

    /**
     * A weekly bill with is_next true; the dispatch amount -20.00 has two decimals, which tests
     * the amount formatting.
     */
    private static final String WEEK = "{\"start_time\":\"2024.04.29\",\"end_time\":\"2024.05.05\",\"is_next\":true,\"total\":\"270\","
            + "\"income\":{\"order\":\"300\",\"self_dispatch\":\"0\",\"reward\":\"5\"},"
            + "\"expand\":{\"dispatch\":\"-20.00\",\"shop_deduct\":\"-15\",\"self_business\":\"0\",\"commission\":\"0\"}}";

    @Test
    public void billShowsTheWeekPagesPeriodsAndOpensALine() throws Exception {
        run.server.replyResult("KBank/billInfo292", WEEK);
        BillActivity bill = (BillActivity) fromIncome(R.id.rl_item5);
        Map<String, String> sent = run.server.last("KBank/billInfo292").params;
        // The first load sends type 0, time 0 and date_type 1, and the range joins start and end
        // with a tilde.
        assertEquals("0", sent.get("type"));
        assertEquals("0", sent.get("time"));
        assertEquals("1", sent.get("date_type"));
        assertEquals("2024.04.29~2024.05.05", text(bill, R.id.tv_timerange));
        // Amount format examples: order 300 becomes +¥300 and dispatch -20.00 becomes -¥20.0.
        assertEquals("+¥300", text(bill, R.id.tv_orderincome_amount));
        assertEquals("-¥20.0", text(bill, R.id.tv_distriexpand_amount));
        assertEquals("净收总计：¥270", text(bill, R.id.tv_total));
        // The right arrow starts disabled. Going left requests the week by its start time, and
        // after that the right arrow is enabled.
        assertFalse(bill.findViewById(R.id.iv_right).isEnabled());

        bill.findViewById(R.id.iv_left).performClick();
        AppRun.settle(1000);
        assertEquals("2024.04.29", run.server.last("KBank/billInfo292").params.get("time"));
        assertTrue(bill.findViewById(R.id.iv_right).isEnabled());

        run.server.replyResult("KBank/billStreamList", "{\"list\":[{\"order_no\":\"B5\",\"title\":\"糖醋鱼订单\",\"create_time\":\"2024-04-30\",\"price\":\"60\",\"type\":\"1\"}]}");
        // The order-income line starts the detail screen with billType 1. The detail screen then
        // sends the week's start and end times and type 1.
        bill.findViewById(R.id.tv_orderincome).performClick();
        Intent toDetail = next();
        assertEquals(1, toDetail.getIntExtra("billType", 0));
        BillDetailActivity detail = AppRun.launch(BillDetailActivity.class, toDetail);
        assertEquals("订单收入明细", text(detail, R.id.tv_title));
        sent = run.server.last("KBank/billStreamList").params;
        assertEquals("2024.04.29", sent.get("start_time"));
        assertEquals("2024.05.05", sent.get("end_time"));
        assertEquals("1", sent.get("type"));
        ListView lines = (ListView) detail.findViewById(R.id.lv_billdetaillist);
        assertTrue(AppRun.texts(row(lines, 0)).contains("糖醋鱼订单"));
        row(lines, 0).performClick();
        assertEquals("B5", next().getStringExtra("order_id"));

        // For the month view the server answers with code -1 but still gives a period. The screen
        // must show only the year and month of start_time and the not-supported view, and drop the
        // weekly amounts.
        run.server.reply("KBank/billInfo292", "{\"code\":\"-1\",\"msg\":\"\",\"result\":{\"start_time\":\"2016.02.01\",\"end_time\":\"2016.02.29\",\"is_next\":true}}");
        ((android.widget.RadioButton) bill.findViewById(R.id.rb_month)).setChecked(true);
        AppRun.settle(1000);
        assertEquals("2", run.server.last("KBank/billInfo292").params.get("date_type"));
        assertEquals("2016.02", text(bill, R.id.tv_timerange));
        assertEquals(View.VISIBLE, bill.findViewById(R.id.rl_bill_notsupportview).getVisibility());
        assertFalse(AppRun.texts(bill.getWindow().getDecorView()).contains("+¥300"));
    }

    @Test
    public void billLinesAskAgainForAPageThatFailed() throws Exception {
        StringBuilder page = new StringBuilder("{\"list\":[");
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"order_no\":\"B").append(i).append("\",\"title\":\"订单").append(i)
                    .append("\",\"create_time\":\"2024-04-30\",\"price\":\"10\",\"type\":\"1\"}");
        }
        run.server.replyResult("KBank/billStreamList", page.append("]}").toString());
        BillDetailActivity detail = AppRun.launch(BillDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class).putExtra("billType", 1));
        // An empty body makes the page-2 load fail. onLoad is called directly instead of a touch,
        // and the retry must ask for page 2 again.
        run.server.reply("KBank/billStreamList", "");
        detail.onLoad();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("KBank/billStreamList").params.get("page"));
        run.server.replyResult("KBank/billStreamList", "{\"list\":[{\"order_no\":\"B11\",\"title\":\"订单11\",\"create_time\":\"2024-04-29\",\"price\":\"10\",\"type\":\"1\"}]}");
        detail.onLoad();
        AppRun.settle(1000);
        assertEquals("2", run.server.last("KBank/billStreamList").params.get("page"));
    }

    @Test
    public void billShowsAWholeNegativeDeliveryFee() throws Exception {
        // Replacing -20.00 with a whole -9 checks that a whole negative fee still starts with -¥9.
        run.server.replyResult("KBank/billInfo292", WEEK.replace("\"-20.00\"", "\"-9\""));
        BillActivity bill = (BillActivity) fromIncome(R.id.rl_item5);
        String fee = text(bill, R.id.tv_distriexpand_amount);
        assertTrue(fee, fee.startsWith("-¥9"));
    }

    @Test
    public void allFlowGroupsTheDaysAndOpensAnOrder() throws Exception {
        MineIncomeActivity income = AppRun.launch(MineIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineIncomeActivity.class));
        // Scripted after the income screen opens but before the tap, because the flow screen asks
        // for its list on start. Each list item becomes a group that carries its day and running
        // balance.
        run.server.replyResult("KBank/KitchenStreamList", "{\"mark\":\"m2\",\"list\":["
                + "{\"type\":1,\"title\":\"订单收入\",\"time\":\"12:00\",\"count\":30.5,\"order_no\":\"B1\",\"date\":\"05-02\",\"history_balance\":\"98.5\","
                + "\"child\":[{\"title\":\"菜品\",\"money\":32.5},{\"title\":\"配送费\",\"money\":-2}]},"
                + "{\"type\":3,\"title\":\"提现\",\"time\":\"09:00\",\"count\":-50,\"date\":\"05-01\",\"history_balance\":\"68\"}]}");
        income.findViewById(R.id.tv_edit).performClick();
        Activity flow = AppRun.next();
        assertTrue(flow instanceof AllFlowActivity3);
        // The first request sends page 1 and an empty mark. The header shows the first group's day
        // and balance.
        Map<String, String> sent = run.server.last("KBank/KitchenStreamList").params;
        assertEquals("1", sent.get("page"));
        assertEquals("", sent.get("mark"));
        assertEquals("05-02", text(flow, R.id.day_time));
        assertEquals("截至当日余额：¥98.5", text(flow, R.id.count_money));

        ExpandableListView list = (ExpandableListView) flow.findViewById(R.id.ex_listview);
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Item 0's child array becomes two child rows. Amounts are signed: count 30.5 shows as
        // +¥30.5, child money -2 as -¥2, and count -50 as -¥50.
        assertEquals(2, adapter.getGroupCount());
        assertTrue(AppRun.texts(adapter.getGroupView(0, false, null, list)).containsAll(Arrays.asList("订单收入", "+¥30.5")));
        assertEquals(2, adapter.getChildrenCount(0));
        assertTrue(AppRun.texts(adapter.getChildView(0, 1, true, null, list)).containsAll(Arrays.asList("配送费", "-¥2")));
        List<String> second = AppRun.texts(adapter.getGroupView(1, false, null, list));
        // The second group, from a different day, shows its own date and balance line inside its
        // row.
        assertTrue(second.toString(), second.containsAll(Arrays.asList("05-01", "截至当日余额：¥68", "提现", "-¥50")));
        // The jumper view in an order group starts the order screen with the group's order_no.
        adapter.getGroupView(0, true, null, list).findViewById(R.id.jumper).performClick();
        assertEquals("B1", next().getStringExtra("order_id"));
    }

    @Test
    public void allFlowRefreshesAgainAfterAnEmptyAnswer() throws Exception {
        AllFlowActivity3 flow = AppRun.launch(AllFlowActivity3.class, new Intent(RuntimeEnvironment.getApplication(), AllFlowActivity3.class));
        // The first refresh has no scripted reply. A second refresh after one is scripted must
        // load again and show the single group, so an empty answer does not block later refreshes.
        flow.onRefresh();
        AppRun.settle(1000);
        run.server.replyResult("KBank/KitchenStreamList", "{\"mark\":\"m2\",\"list\":["
                + "{\"type\":3,\"title\":\"提现\",\"time\":\"09:00\",\"count\":-50,\"date\":\"05-01\",\"history_balance\":\"68\"}]}");
        flow.onRefresh();
        AppRun.settle(1000);
        ExpandableListView list = (ExpandableListView) flow.findViewById(R.id.ex_listview);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }
}
