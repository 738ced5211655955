/*
 * Shows the user's income summary and routes to the detail screens. Each onResume fetches the
 * summary when online, and fillData puts the balance, unfinished-order count, deduction line and
 * new-item badges on screen. The stored summary mMyincome also decides whether withdrawing is
 * allowed, whether the help page can open, and which extras the detail screens receive.
 * Withdrawing first fetches bank card info. Only a card with a user name leads on to the
 * withdrawal screen, and a changed card is written to the local cache.
 */
package com.valvivik.hjcfk.income.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.income.api.IncomeApi;
import com.valvivik.hjcfk.income.model.MineIncome;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.setting.api.SettingApi;
import com.valvivik.hjcfk.setting.model.BankCardInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.MaskManager;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.MyDialog;

/**
 * 我的收入
 */
public class MineIncomeActivity extends BaseActivity {

    /**
     * Extra key telling MineIncomeListActivity whether the income badge was showing.
     */
    public static final String HAS_NEW_AWARD = "hasNewAward";

    private TextView mBalanceTV;
    private TextView mUnfinishOrderNumTV;
    private TextView mIncomePupTV;
    private TextView mNewBillPupTV;
    private TextView mNeedDeductedTV;//需抵扣
    private TextView mHelpTV;

    // 我的收入数据
    private MineIncome mMyincome;

    /**
     * Only closed and cleared when a bank-card edit succeeds.
     */
    private MyDialog mBankcardDialog;

    /**
     * Last known card, loaded from the local cache in initView. Each fetched card is compared with
     * it to decide whether the cache needs rewriting.
     */
    private BankCardInfo mBankCardInfo = new BankCardInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineincome);

        HJClickAgent.onEvent(this,"loadmyincome");//计数进入我的收入界面

        initView();
    }


    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mBalanceTV = (TextView) findViewById(R.id.tv_balance_value);
        mUnfinishOrderNumTV = (TextView) findViewById(R.id.tv_item1_data);
        mHelpTV = (TextView) findViewById(R.id.tv_help);
        mNewBillPupTV = (TextView) findViewById(R.id.tv_title5_newtag);
        mIncomePupTV = (TextView) findViewById(R.id.tv_title2_newtag);
        mNeedDeductedTV = (TextView) findViewById(R.id.tv_needdeducted);

        mMyTitleLayout.setTitle("我的收入");
        mMyTitleLayout.setEditBtnText("全部流水");
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HJClickAgent.onEvent(getContext(), "myincome_amountFlow");
                NavigateManager.startAllFlow(MineIncomeActivity.this);
            }
        });
        // Clicks on the help text go to this activity's onClick, which dispatches on the view id.
        mHelpTV.setOnClickListener(this);
        mBankCardInfo = SPCacheUtil.getBankCardInfoData();

        // The flag defaults to true and is set to false right after the guide is shown, so the
        // guide appears only on the first visit.
        boolean isNewUser = SharedPreferencesUtil.getBoolean("mineincome_newuser", true);
        if(isNewUser) {
            showMineIncomeNewVersionExplain1();
            SharedPreferencesUtil.setPreference("mineincome_newuser", false);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch records a click event and then opens a screen; the withdraw and help
        // branches also depend on the loaded summary.
        switch (v.getId()) {
            case R.id.rl_item2:
                HJClickAgent.onEvent(this, "income_details");
                // The argument picks the list kind in MineIncomeListActivity.
                startMineIncome(MineIncomeListActivity.TAB_TYPE_INCOME);
                break;
            case R.id.rl_item3:
                HJClickAgent.onEvent(this, "spending_details");
                startMineIncome(MineIncomeListActivity.TAB_TYPE_EXPEND);
                break;
            case R.id.rl_item4:
                HJClickAgent.onEvent(this,"total_withdrawal");
                startMineIncome(MineIncomeListActivity.TAB_TYPE_WITHDRAW);
                break;
            case R.id.rl_item1:
                HJClickAgent.onEvent(this, "income-outmoney");
                startUnentryOrder();
                HJClickAgent.onEvent(this,"UnfinishedAmount");//计数统计未完成费用
                break;
            case R.id.tv_help:
                onHelpTVClick();
                break;
            case R.id.tv_withdraw:
                HJClickAgent.onEvent(this, "income-outmoney");
                prewithdraw();
                break;
            case R.id.rl_item5:
                HJClickAgent.onEvent(this, "my_bill");
                startBill();
                break;
            case R.id.rl_item6:
                HJClickAgent.onEvent(this, "outline_bone");
                // Type 10 makes MineBillListActivity call the extra-award endpoint instead of the
                // ordinary bill list.
                overlayMineBillList(10);
                break;
        }
    }

    /**
     * Until the summary has a help URL, a tap only refetches the summary; a second tap after it
     * arrives opens the page.
     */
    private void onHelpTVClick() {
        HJClickAgent.onEvent(getContext(), "myincome_help");
        if (mMyincome != null && !TextUtils.isEmpty(mMyincome.getIncome_url())) {
            WebViewVO webViewVO = WebViewVO.getLoadUrlVO("收入帮助", mMyincome.getIncome_url());
            NavigateManager.startWebView(this, webViewVO);
        } else {
            doTaskGetMyIncome();
        }
    }

    private void startUnentryOrder() {
        Intent intent = new Intent(this, UnentryOrderActivity.class);
        // The count extra is left out when no summary has loaded yet, leaving the receiver to its
        // default.
        if (mMyincome != null) {
            intent.putExtra("unfinishOrderNum", mMyincome.getUnfinishOrderNum());
        }
        startActivity(intent);
    }

    private void startMineIncome(int mineIncomeType) {
        Intent intent = new Intent(this, MineIncomeListActivity.class);
        intent.putExtra("mineIncomeType", mineIncomeType);
        // The award flag is likewise sent only when a summary exists.
        if (mMyincome != null) {
            intent.putExtra(HAS_NEW_AWARD, mMyincome.isShowIncomePup());
        }
        startActivity(intent);
    }

    private void startBill() {
        Intent intent = new Intent(this, BillActivity.class);
        startActivity(intent);
    }

    private void startBusinessWater() {
        Intent intent = new Intent(this, BusinessWaterActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到账单列表界面
     *
     * @param value 账单类型
     */
    private void overlayMineBillList(int value) {
        Intent intent = new Intent(this, MineBillListActivity.class);
        intent.putExtra("type", value);
        startActivity(intent);
    }

    /**
     * 新功能提示1
     */
    private void showMineIncomeNewVersionExplain1() {
        MaskManager.showMineIncomeNewVersionExplain1(this);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        if (hasNetWork) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires mMyincome to be non-null; onSuccess checks this before calling.
     */
    private void fillData() {
        mBalanceTV.setText(mMyincome.getCanWithdrawAmount());
        mUnfinishOrderNumTV.setText(mMyincome.getUnfinishOrderNumSpan());

        if (mMyincome.isShowNeedDeducted()) {
            mNeedDeductedTV.setVisibility(View.VISIBLE);
            mNeedDeductedTV.setText(mMyincome.getNeedDeducted());
        } else {
            // INVISIBLE rather than GONE keeps the deduction line's space, so the surrounding
            // layout does not shift.
            mNeedDeductedTV.setVisibility(View.INVISIBLE);
        }

        mNewBillPupTV.setVisibility(mMyincome.isShowNewBillPup() ? View.VISIBLE : View.GONE);
        mIncomePupTV.setVisibility(mMyincome.isShowIncomePup() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false until a summary has loaded, so withdrawing is refused before the first
     * response.
     */
    private boolean isCanWithdraw() {
        return mMyincome == null ? false : mMyincome.isCanWithdraw();
    }

    /**
     * 提现
     */
    private void prewithdraw() {
        // The checks run in order: network first, then the withdrawable amount, and only then the
        // bank card request.
        if (!NetUtil.hasNetWork()) {
            isNetWorkOK(false);
            toast("网络异常");
        } else if (!isCanWithdraw()) {
            toast("无实际可提现金额");
        } else {
            doTaskPreWithdraw();
        }
    }

    private void doTaskGetMyIncome() {
        showProgressDialog(false);
        IncomeApi.getMyIncome(this);
    }

    /**
     * 提现
     */
    private void doTaskPreWithdraw() {
        // The result is handled in onSuccess under sgetBankCardInfo, or in onNoData when the
        // server returns nothing.
        SettingApi.getBankCardInfo(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case IncomeApi.task.mgetMineIncome: {
                hideProgressDialog();
                String data = message.getResult();
                Logger.e(TAG, data);
                // A failed parse leaves mMyincome null, so the screen keeps its earlier text and
                // later checks treat the summary as missing.
                mMyincome = JSONUtil.json2Object(data, MineIncome.class);
                if (mMyincome != null) {
                    fillData();
                }
            }
            break;
            case SettingApi.task.seditBankCardInfo: {
                Logger.w(TAG, message.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                // Closes the bank-card dialog if it is open and drops the reference.
                if (mBankcardDialog != null && mBankcardDialog.isShowing()) {
                    mBankcardDialog.cancel();
                    mBankcardDialog = null;
                }
                toast("绑定银行卡成功");
            }
            break;
            case SettingApi.task.sgetBankCardInfo: {
                Logger.w(TAG, message.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                String data = message.getResult();
                BankCardInfo bankcardinfo = JSONUtil.json2Object(data, BankCardInfo.class);
                // A card counts as bound only when its user name is non-null and non-empty.
                if (bankcardinfo != null && bankcardinfo.getUser_name() != null
                        && !TextUtils.isEmpty(bankcardinfo.getUser_name())) {
                    HJClickAgent.onEvent(getContext(), "InCome_OutMoney");
                    Intent intent = new Intent(this, WithdrawDetailActivity.class);
                    startActivity(intent);

                    // The cache is rewritten only when the fetched card differs by equals from the
                    // one held, and the held copy is then replaced.
                    if (!bankcardinfo.equals(mBankCardInfo)) {
                        SPCacheUtil.cacheBankCardInfo(bankcardinfo);
                    }
                    mBankCardInfo = bankcardinfo;
                } else {
                    toast("请绑定银行卡信息");
                }
            }
            break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        // Only the bank card request is handled here: an empty answer means no card is bound, and
        // other empty results do nothing in this method.
        switch (taskId) {
            case SettingApi.task.sgetBankCardInfo: {
                toast("请绑定银行卡信息");
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so figures changed on another screen show up when
        // the user comes back.
        if (!NetUtil.hasNetWork()) {
            isNetWorkOK(false);
            toast("网络异常");
        } else {
            doTaskGetMyIncome();
        }
    }
}
