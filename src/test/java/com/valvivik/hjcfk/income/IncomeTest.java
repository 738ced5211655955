/*
 * Drives the income screens under Robolectric against the stub server held by AppRun. Each test
 * queues JSON replies per API path, launches an activity and clicks its views. It then checks the
 * rendered texts, the intents the screen started and the parameters the server recorded.
 * Navigation is followed by hand: next() takes the intent a click started, and AppRun.launch opens
 * the target with it, so each next() call consumes one intent and must follow the click that
 * caused it. AppRun.settle waits the given milliseconds for asynchronous requests before the
 * assertions that depend on their replies.
 */
package com.valvivik.hjcfk.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.income.activity.DetailTraceActivity;
import com.valvivik.hjcfk.income.activity.MineAwardActivity;
import com.valvivik.hjcfk.income.activity.MineBillListActivity;
import com.valvivik.hjcfk.income.activity.MineIncomeActivity;
import com.valvivik.hjcfk.income.activity.UnentryOrderActivity;
import com.valvivik.hjcfk.income.activity.WithdrawDetailActivity;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.view.dialog.MyFullScreenDialog;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Income and withdrawal, pending orders, typed bill lists, rewards, detail screens. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {
    /**
     * Income summary shared by several tests. Balance 128.50 less the 20 owed to the shop leaves
     * 108.50, the figure the withdrawal replies below use as withdraw_price. The two tips flags
     * decide the new-tags on the second and fifth rows.
     */
    private static final String INCOME = "{\"balance\":\"128.50\",\"shop_wait_deduct\":\"20\",\"order_num\":\"3\","
            + "\"income_url\":\"http://help.example/income\",\"income_tips_info\":{\"is_tips\":true},"
            + "\"bill_tips_info\":{\"is_tips\":false}}";
    /**
     * Bank card reply whose card code ends in 0128, the four digits the withdrawal screen shows.
     */
    private static final String CARD = "{\"bank_name\":\"招商银行\",\"card_code\":\"6222021234567890128\",\"user_name\":\"王芳\"}";

    /**
     * Built fresh for each test; its stub server is shut down in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        // Switched off so the full-screen income guide stays closed; only
        // firstVisitShowsTheIncomeGuideOnce sets it back to true.
        SharedPreferencesUtil.setPreference("mineincome_newuser", false);
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the activity has no such view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next() {
        // Takes one started intent off the application's record, or returns null when none is
        // left. A click that started nothing therefore surfaces as a NullPointerException at the
        // caller.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private MineIncomeActivity income() {
        // Each call builds a new activity from a plain intent with no extras. Tests that read the
        // figures queue the myIncomeNew3 reply before calling it.
        return AppRun.launch(MineIncomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineIncomeActivity.class));
    }

    /** The list's rows (header rows left out) as their visible texts. */
    private static List<String> row(ListView list, int index) {
        // Header rows come first in the adapter, so the data index is shifted past them; for
        // example, with one header, index 1 asks for position 2. A null convertView makes the
        // adapter build a fresh row rather than reuse one.
        View v = list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
        return AppRun.texts(v);
    }

    private static void clickRow(ListView list, int index) {
        // The click goes to a freshly built row view, not through the ListView. It reaches only a
        // listener set on the row itself; the ListView's item-click listener is not called this
        // way.
        list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list).performClick();
    }

    @Test
    public void incomeShowsTheBalanceAndTheCookWithdrawsAll() throws Exception {
        run.server.replyResult("KBank/myIncomeNew3", INCOME);
        MineIncomeActivity income = income();
        // Rendered from INCOME: the balance with a currency sign, the 20 owed to the shop, and the
        // order count of 3.
        assertEquals("¥128.50", text(income, R.id.tv_balance_value));
        assertEquals("商城应扣款¥20", text(income, R.id.tv_needdeducted));
        assertEquals("3张新订单", text(income, R.id.tv_item1_data));
        // is_tips true under income_tips_info shows the second row's new-tag; false under
        // bill_tips_info hides the fifth.
        assertEquals(View.VISIBLE, income.findViewById(R.id.tv_title2_newtag).getVisibility());
        assertEquals(View.GONE, income.findViewById(R.id.tv_title5_newtag).getVisibility());

        income.findViewById(R.id.tv_help).performClick();
        // The help link travels as a WebViewVO parcel under NavigateManager's extra key.
        WebViewVO help = next().getParcelableExtra(NavigateManager.PARCELABLE_EXTRA_KEY);
        assertEquals("http://help.example/income", help.url);

        // The withdraw tap looks up the bank card first, so this reply must be queued before the
        // click.
        run.server.replyResult("KBank/getBankInfo", CARD);
        income.findViewById(R.id.tv_withdraw).performClick();
        AppRun.settle(1000);
        Intent toWithdraw = next();
        assertEquals(WithdrawDetailActivity.class.getName(), toWithdraw.getComponent().getClassName());

        // Status 1 lets the withdrawal proceed; withdrawalIsRefusedWithoutMoneyCardOrWhenDoneToday
        // shows status 0 refusing it.
        run.server.replyResult("KBank/withdrawNew", "{\"balance\":\"128.50\",\"withdraw_price\":\"108.50\",\"bank_name\":\"招商银行\","
                + "\"card_code\":\"6222021234567890128\",\"user_name\":\"王芳\",\"desc\":\"1-3个工作日到账\",\"status\":\"1\"}");
        WithdrawDetailActivity withdraw = AppRun.launch(WithdrawDetailActivity.class, toWithdraw);
        assertTrue(text(withdraw, R.id.tv_canwithdraw), text(withdraw, R.id.tv_canwithdraw).contains("108.50"));
        // Only the last four digits of the card code, 0128, appear.
        assertEquals("提现至 尾号（0128）的银行卡", text(withdraw, R.id.tv_bankcardinfo));
        assertEquals("1-3个工作日到账", text(withdraw, R.id.tv_withdrawtip2));

        EditText amount = (EditText) withdraw.findViewById(R.id.et_withdraw_amount);
        // 200 is above the 108.50 limit, so tapping withdraw writes the over-limit tip instead of
        // asking for confirmation.
        amount.setText("200");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("输入金额超过可提现金额", text(withdraw, R.id.tv_inputerror_tip));
        amount.setText("");
        // Typed one character at a time, as a keyboard would, so the field's decimal limit applies
        // per keystroke. The third decimal digit is dropped and 12.345 ends as 12.34.
        for (char c : "12.345".toCharArray()) {
            amount.append(String.valueOf(c));
        }
        assertEquals("12.34", amount.getText().toString());

        // Withdraw-all copies withdraw_price, 108.50, into the field.
        withdraw.findViewById(R.id.tv_withdrawall).performClick();
        assertEquals("108.50", amount.getText().toString());
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("确认提现？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The confirm request's result is an empty JSON string; only the request's success matters
        // here.
        run.server.replyResult("KBank/confirmWithdraw", "\"\"");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1000);
        // The amount sent is the field's text, 108.50.
        assertEquals("108.50", run.server.last("KBank/confirmWithdraw").params.get("withdraw_price"));
        assertEquals("申请提现成功", ShadowToast.getTextOfLatestToast());
        assertTrue(withdraw.isFinishing());
    }

    /**
     * Counts the full-screen dialogs among all dialogs shown so far in this test, closed ones
     * included. A second guide would raise the count even if the first had been dismissed.
     */
    private static int guides() {
        int n = 0;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof MyFullScreenDialog ? 1 : 0;
        }
        return n;
    }

    @Test
    public void firstVisitShowsTheIncomeGuideOnce() throws Exception {
        // Set before the first launch. The second launch leaves the count at 1, so the guide
        // appears only on the first visit.
        SharedPreferencesUtil.setPreference("mineincome_newuser", true);
        income();
        assertEquals(1, guides());
        income();
        assertEquals(1, guides());
    }

    @Test
    public void withdrawalIsRefusedWithoutMoneyCardOrWhenDoneToday() throws Exception {
        // Balance and shop deduction are both 10, and 10 - 10 leaves nothing to withdraw, so the
        // tap is refused at once with a toast.
        run.server.replyResult("KBank/myIncomeNew3", "{\"balance\":\"10\",\"shop_wait_deduct\":\"10\"}");
        MineIncomeActivity income = income();
        income.findViewById(R.id.tv_withdraw).performClick();
        assertEquals("无实际可提现金额", ShadowToast.getTextOfLatestToast());

        // No getBankInfo reply is queued in this test, and the screen asks for a bank card to be
        // bound instead of opening the withdrawal.
        run.server.replyResult("KBank/myIncomeNew3", INCOME);
        income = income();
        income.findViewById(R.id.tv_withdraw).performClick();
        AppRun.settle(1000);
        assertEquals("请绑定银行卡信息", ShadowToast.getTextOfLatestToast());

        // Status 0 makes the withdraw tap show the once-a-day refusal, even with withdraw-all
        // filled in.
        run.server.replyResult("KBank/withdrawNew", "{\"balance\":\"128.50\",\"withdraw_price\":\"108.50\",\"status\":\"0\"}");
        WithdrawDetailActivity withdraw = AppRun.launch(WithdrawDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawDetailActivity.class));
        withdraw.findViewById(R.id.tv_withdrawall).performClick();
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("一天只能提现一次哦，明天再来提现吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawTappedBeforeTheWithdrawalInfoArrivesSendsNothing() throws Exception {
        // No withdrawNew reply is queued, so the amount is entered while the screen has no
        // withdrawal info.
        WithdrawDetailActivity withdraw = AppRun.launch(WithdrawDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawDetailActivity.class));
        ((EditText) withdraw.findViewById(R.id.et_withdraw_amount)).setText("50");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        AppRun.settle(500);
        // 500 ms later the server has still seen no confirmWithdraw request.
        assertEquals(null, run.server.last("KBank/confirmWithdraw"));
    }

    @Test
    public void withdrawalWithoutAWithdrawableAmountIsRefused() throws Exception {
        // The reply has a balance but no withdraw_price; even 10 is then reported as over the
        // limit.
        run.server.replyResult("KBank/withdrawNew", "{\"balance\":\"128.50\",\"status\":\"1\"}");
        WithdrawDetailActivity withdraw = AppRun.launch(WithdrawDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawDetailActivity.class));
        ((EditText) withdraw.findViewById(R.id.et_withdraw_amount)).setText("10");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("输入金额超过可提现金额", text(withdraw, R.id.tv_inputerror_tip));
    }

    @Test
    public void pendingOrdersListTheOrdersNotYetCredited() throws Exception {
        run.server.replyResult("KBank/myIncomeNew3", INCOME);
        income().findViewById(R.id.rl_item1).performClick();
        Intent toPending = next();
        // The order count from INCOME, 3, is handed to the pending screen as a string extra.
        assertEquals("3", toPending.getStringExtra("unfinishOrderNum"));
        run.server.replyResult("KBank/waitFinish", "{\"total\":\"2\",\"tip\":\"订单完成后入账\",\"list\":["
                + "{\"order_no\":\"B101\",\"title\":\"红烧肉\",\"create_time\":\"2024-05-01 12:00\"},"
                + "{\"order_no\":\"B102\",\"title\":\"糖醋鱼\",\"create_time\":\"2024-05-01 18:00\"}]}");
        UnentryOrderActivity pending = AppRun.launch(UnentryOrderActivity.class, toPending);
        // The first request of the pending screen asks for page 1 with 10 rows.
        assertEquals("1", run.server.last("KBank/waitFinish").params.get("page"));
        assertEquals("10", run.server.last("KBank/waitFinish").params.get("size"));
        ListView list = (ListView) pending.findViewById(R.id.lv_unentryorderlist);
        // getChildAt(0) is the first laid-out child, here the header showing the reply's total and
        // tip.
        assertTrue(AppRun.texts(list.getChildAt(0)).contains("共2张订单"));
        assertTrue(AppRun.texts(list.getChildAt(0)).contains("订单完成后入账"));
        assertTrue(row(list, 1).contains("糖醋鱼"));
        // Row 1 is the second order, so the order detail opens with its order_no B102 as order_id.
        clickRow(list, 1);
        Intent order = next();
        assertEquals(OrderDetailSingleActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("B102", order.getStringExtra("order_id"));

        // A failing code (-1) on a relaunch with the same intent leaves the list empty and shows
        // the empty view's text.
        run.server.reply("KBank/waitFinish", "{\"code\":\"-1\",\"msg\":\"\",\"result\":\"\"}");
        pending = AppRun.launch(UnentryOrderActivity.class, toPending);
        assertTrue(AppRun.texts(pending.findViewById(R.id.rl_emptyview)).contains("你目前还没有订单待入账"));
    }

    @Test
    public void extraRewardsListOpensTheRewardDetailAndTheFrozenWithdrawals() throws Exception {
        run.server.replyResult("KBank/myIncomeNew3", INCOME);
        // The sixth row opens the bill list as the extra rewards list, which is requested with
        // type 10.
        income().findViewById(R.id.rl_item6).performClick();
        Intent toRewards = next();
        run.server.replyResult("KBank/extraRewardList", "{\"total_fee\":\"50\",\"frozen_withdraw_total\":\"30\",\"list\":["
                + "{\"reward_id\":\"R9\",\"title\":\"五一加餐奖\",\"time\":\"2024-05-01\",\"reward_fee\":\"50\"}]}");
        MineBillListActivity rewards = AppRun.launch(MineBillListActivity.class, toRewards);
        assertEquals("额外获得奖励", text(rewards, R.id.tv_title));
        assertEquals("10", run.server.last("KBank/extraRewardList").params.get("type"));
        ListView list = (ListView) rewards.findViewById(R.id.lv_mybill);
        assertTrue(row(list, 0).contains("五一加餐奖"));
        ImageView icon = (ImageView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_tip);
        assertNotNull(icon.getDrawable());

        // The reward row opens the detail screen, which asks for that row's reward_id, R9.
        clickRow(list, 0);
        Intent toDetail = next();
        assertEquals(DetailTraceActivity.class.getName(), toDetail.getComponent().getClassName());
        run.server.replyResult("KBank/rewardDetail", "{\"title\":\"五一加餐奖\",\"reward_fee\":\"50\","
                + "\"desc\":{\"desc_title\":\"奖励说明\",\"desc_content\":[\"完成10单\",\"好评率95%\"]}}");
        DetailTraceActivity detail = AppRun.launch(DetailTraceActivity.class, toDetail);
        assertEquals("R9", run.server.last("KBank/rewardDetail").params.get("reward_id"));
        assertEquals("五一加餐奖", text(detail, R.id.tv_name));
        // The help icon shows the reply's desc_title as the dialog title.
        detail.findViewById(R.id.iv_help).performClick();
        assertEquals("奖励说明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The rewards list's first laid-out child is not the reward row: it opens the same bill
        // list screen for frozen withdrawals, with type 8.
        list.getChildAt(0).performClick();
        Intent toFrozen = next();
        assertEquals(8, toFrozen.getIntExtra("type", 0));
        run.server.replyResult("KBank/billList", "{\"frozen_withdraw_total\":\"30\",\"list\":["
                + "{\"withdraw_id\":\"W5\",\"name\":\"提现到招商银行\",\"time\":\"2024-05-02\",\"fee\":\"30\",\"lock_reason\":\"身份核验中\"}]}");
        MineBillListActivity frozen = AppRun.launch(MineBillListActivity.class, toFrozen);
        assertEquals("提现冻结", text(frozen, R.id.tv_title));
        assertEquals("8", run.server.last("KBank/billList").params.get("type"));
        ListView frozenList = (ListView) frozen.findViewById(R.id.lv_mybill);
        assertTrue(row(frozenList, 0).contains("提现到招商银行"));
        // The frozen row opens the trace screen with type 2 and its lock_reason passed as
        // frozen_reason.
        clickRow(frozenList, 0);
        Intent toTrace = next();
        assertEquals(2, toTrace.getIntExtra("type", 0));
        assertEquals("身份核验中", toTrace.getStringExtra("frozen_reason"));
        // With withdraw_status 4 the status line shows the frozen reason from the intent; this
        // reply carries no reason of its own.
        run.server.replyResult("KBank/billDetail", "{\"title\":\"提现到招商银行\",\"withdraw_status\":\"4\"}");
        DetailTraceActivity trace = AppRun.launch(DetailTraceActivity.class, toTrace);
        // The detail is requested by the row's withdraw_id, W5.
        assertEquals("W5", run.server.last("KBank/billDetail").params.get("id"));
        assertEquals("身份核验中", text(trace, R.id.tv_status));
    }

    @Test
    public void rewardsListReloadsOnANewAwardPush() throws Exception {
        // One award: reward_money 5, order B700, send_type 1, total_fee 88.
        run.server.replyResult("Kitchen/myReward", "[{\"id\":\"O7\",\"order_no\":\"B700\",\"send_type\":\"1\",\"total_fee\":\"88\","
                + "\"reward_money\":\"5\",\"nickname\":\"小李\",\"send_time\":\"12:00\",\"reward_reason\":\"准时送达\"}]");
        MineAwardActivity awards = AppRun.launch(MineAwardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineAwardActivity.class));
        ListView list = (ListView) awards.findViewById(R.id.lv_myaward);
        List<String> first = row(list, 0);
        // The row shows the reward amount, the order number, the delivery label for send_type 1,
        // the total with its delivery-fee note, and the reason.
        assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("奖5元", "订单编号：B700", "配送", "88（含配送费）", "奖励原因：准时送达")));
        clickRow(list, 0);
        // The click passes the award's id, O7, as order_id, not its order_no.
        assertEquals("O7", next().getStringExtra("order_id"));

        // Counted before the broadcast, so the reload shows as exactly one more request.
        int before = run.server.requests().size();
        // Sent through the local broadcast manager; the action string has to match the one the
        // screen reacts to.
        LocalBroadcastManager.getInstance(awards).sendBroadcast(new Intent("com.valvivik.hjcfz.NEW_AWARD_HOME"));
        AppRun.settle(1000);
        assertEquals(before + 1, run.server.requests().size());
        assertNotNull(run.server.last("Kitchen/myReward"));

        // With a failing reply at launch, the screen shows the no-awards tip.
        run.server.reply("Kitchen/myReward", "{\"code\":\"-1\",\"msg\":\"\",\"result\":\"\"}");
        awards = AppRun.launch(MineAwardActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineAwardActivity.class));
        assertEquals("目前没有奖励", text(awards, R.id.tv_noawardtip));
    }

    @Test
    public void rewardsListShowsTheAwardsOfTheReload() throws Exception {
        run.server.replyResult("Kitchen/myReward", "[{\"id\":\"O7\",\"order_no\":\"B700\",\"send_type\":\"1\",\"total_fee\":\"88\","
                + "\"reward_money\":\"5\",\"nickname\":\"小李\",\"send_time\":\"12:00\",\"reward_reason\":\"准时送达\"}]");
        MineAwardActivity awards = AppRun.launch(MineAwardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineAwardActivity.class));
        // Queued after launch, so only the reload the broadcast triggers can read this second
        // award.
        run.server.replyResult("Kitchen/myReward", "[{\"id\":\"O8\",\"order_no\":\"B800\",\"send_type\":\"1\",\"total_fee\":\"66\","
                + "\"reward_money\":\"3\",\"nickname\":\"小王\",\"send_time\":\"13:00\",\"reward_reason\":\"好评\"}]");
        LocalBroadcastManager.getInstance(awards).sendBroadcast(new Intent("com.valvivik.hjcfz.NEW_AWARD_HOME"));
        AppRun.settle(1000);
        // The reloaded award is shown first, ahead of or instead of B700.
        List<String> first = row((ListView) awards.findViewById(R.id.lv_myaward), 0);
        assertTrue(first.toString(), first.contains("订单编号：B800"));
    }
}
