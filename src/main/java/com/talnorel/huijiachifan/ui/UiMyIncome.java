/*
 * Activity screen that shows the user's income figures, lets them open billing lists, and starts a
 * withdrawal. onCreate installs the handler, binds views, loads cached income and bank card data,
 * then shows or hides the no-network tip; initView must run before isNetWorkOK because that method
 * uses mNetTipLL without a null check. Each request goes through doTaskAsync with a numeric task
 * id, and onTaskComplete switches on that id. Withdrawal runs prewithdraw, then doTaskPreWithdraw
 * (160004), which opens the withdraw screen only when the returned card has a holder name. The
 * methods share mMyIncome, mBankCardInfo, mMyProgressDialog and the inherited hasNetWork flag.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.BankCardInfo;
import com.talnorel.huijiachifan.model.MyIncome;
import com.talnorel.huijiachifan.ui.custom.MyDialog;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SPCacheUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.HashMap;

public class UiMyIncome extends BaseUi implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Used as a Message.what value: InnerHandler turns it into doTaskAddBankCardInfo. It must stay
	 * distinct from 1001 and 404, which the same switch handles.
	 */
	private static final int ADD_BANKCARDINFO = 555819298;
	private SwipeRefreshLayout mMyIncomeSRL;
	private TextView mBalanceTV,mNeedDeductedTV,mWithdrawTV,mUnConfirmedMoneyTipTV,mUnConfirmedMoneyTV,mAwardTV,
	mAwardTipTV,mTotalTurnoverTV,mTotalTurnoverTipTV,mAccumulatWithdrawTV,mGrouponCostTV,mDistributionCostTV;
	private LinearLayout mAccumulatWithdrawLL,mGrouponCostLL,mDistributionCostLL;
	private MyDialog mBankcardDialog;
	private MyNoNetTip mNetTipLL;
	private Dialog mBankCardInfoDialog;
	/**
	 * Holds the last income shown or cached; the help button reads its URL, and onTaskComplete
	 * compares fresh data against it.
	 */
	private MyIncome mMyIncome;
	/**
	 * Starts as an empty object, but initView replaces it with the cached card data.
	 */
	private BankCardInfo mBankCardInfo = new BankCardInfo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_myincome);
		// The handler must exist before any request is sent, because the error paths post to
		// mHandler.
		setHandler(new InnerHandler(this));
		initView();
		// Network is available unless the reported type equals NONET_INT.
		hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;
		isNetWorkOK(hasNetWork);
	}

	private void initView() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("我的收入");
		mMyTitleLayout.setEditBtnText("帮助");
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The help page opens only when income data with a non-empty help URL has arrived.
				if(mMyIncome != null && !TextUtils.isEmpty(mMyIncome.getIncome_url())){
					Intent it2 = new Intent(UiMyIncome.this, UiWebView.class);
					it2.putExtra("title", "收入帮助");
					it2.putExtra("url", mMyIncome.getIncome_url());
					startActivity(it2);
				}else{
					// Without that URL, a tap fetches income instead, so a second tap can open the
					// page.
					doTaskGetMyIncome();
				}
			}
		});
		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		mMyIncomeSRL = (SwipeRefreshLayout) findViewById(R.id.aci_myincome_srl);
		mMyIncomeSRL.setOnRefreshListener(this);
		mMyIncomeSRL.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		mBalanceTV = (TextView) findViewById(R.id.aci_balance_value_tv);
		mNeedDeductedTV = (TextView) findViewById(R.id.acd_needdeducted_tv);
		mWithdrawTV = (TextView) findViewById(R.id.aci_withdraw_tv);
		mUnConfirmedMoneyTipTV = (TextView) findViewById(R.id.aci_unconfirmedmoneytip_tv);
		mUnConfirmedMoneyTV = (TextView) findViewById(R.id.aci_unconfirmedmoney_tv);
		mTotalTurnoverTipTV = (TextView) findViewById(R.id.aci_totalturnovertip_tv);
		mTotalTurnoverTV = (TextView) findViewById(R.id.aci_totalturnover_tv);
		mAccumulatWithdrawLL = (LinearLayout) findViewById(R.id.aci_accumulatwithdraw_ll);
		mAccumulatWithdrawTV = (TextView) findViewById(R.id.aci_accumulatwithdraw_tv);
		mGrouponCostLL = (LinearLayout) findViewById(R.id.aci_grouponcost_ll);
		mGrouponCostTV = (TextView) findViewById(R.id.aci_grouponcost_tv);
		mDistributionCostLL = (LinearLayout) findViewById(R.id.aci_distributioncost_ll);
		mDistributionCostTV = (TextView) findViewById(R.id.aci_distributioncost_tv);
		mAwardTipTV = (TextView) findViewById(R.id.aci_awardtip_tv);
		mAwardTV = (TextView) findViewById(R.id.aci_award_tv);

		// Every view registered here routes taps to this activity's onClick switch.
		mWithdrawTV.setOnClickListener(this);
		mUnConfirmedMoneyTipTV.setOnClickListener(this);
		mUnConfirmedMoneyTV.setOnClickListener(this);
		mTotalTurnoverTipTV.setOnClickListener(this);
		mTotalTurnoverTV.setOnClickListener(this);
		mAccumulatWithdrawLL.setOnClickListener(this);
		mGrouponCostLL.setOnClickListener(this);
		mDistributionCostLL.setOnClickListener(this);
		mAwardTipTV.setOnClickListener(this);
		mAwardTV.setOnClickListener(this);
		// Cached values fill the fields straight away, before any server reply, so the help button
		// and withdrawal can use them early.
		mMyIncome = SPCacheUtil.getMyIncomeData();
		mBankCardInfo = SPCacheUtil.getBankCardInfoData();
	}

	@Override
	public void onClick(View v) {
		// Each case pairs a caption with its value view, so a tap on either opens the same screen
		// and logs the same statistics event.
		switch (v.getId()) {
		case R.id.aci_withdraw_tv:
			//提现
			prewithdraw();
			break;
		case R.id.aci_unconfirmedmoneytip_tv:
		case R.id.aci_unconfirmedmoney_tv:
			//待确收货款
			Intent i0 = new Intent(this, UiTurnover.class);
			i0.putExtra("isTurnover", false);
			startActivity(i0);
			HJClickAgent.onEvent(this, "loadUnfinishedAmount");
			break;
		case R.id.aci_totalturnovertip_tv:
		case R.id.aci_totalturnover_tv:
			//总营业额
			Intent i1 = new Intent(this, UiMyBillList.class);
			// The type strings "1" to "5" tell UiMyBillList which of the five lists on this screen
			// to open.
			i1.putExtra("type", "1");
			startActivity(i1);
			HJClickAgent.onEvent(this, "loadTotalTurnover");
			break;
		case R.id.aci_accumulatwithdraw_ll:
			//累计提现
			Intent i2 = new Intent(this, UiMyBillList.class);
			i2.putExtra("type", "2");
			startActivity(i2);
			HJClickAgent.onEvent(this, "loadAccumulatWithdraw");
			break;
		case R.id.aci_distributioncost_ll:
			//配送费用
			Intent i3 = new Intent(this, UiMyBillList.class);
			i3.putExtra("type", "3");
			startActivity(i3);
			HJClickAgent.onEvent(this, "loadDistriCharge");
			break;
		case R.id.aci_grouponcost_ll:
			//商城费用
			Intent i4 = new Intent(this, UiMyBillList.class);
			i4.putExtra("type", "4");
			startActivity(i4);
			HJClickAgent.onEvent(this, "loadMallCharge");
			break;
		case R.id.aci_awardtip_tv:
		case R.id.aci_award_tv:
			//奖励金额
			Intent i5 = new Intent(this, UiMyBillList.class);
			i5.putExtra("type", "5");
			startActivity(i5);
			HJClickAgent.onEvent(this, "clickAward");
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The network flag is refreshed first, so a pull gesture while offline just stops the
		// spinner instead of sending a request.
		checkNetwork();
		if (hasNetWork) {
			doTaskGetMyIncome();
		} else {
			stopRefresh();
		}
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		// Loading finished, so the no-network tip and any progress dialog are hidden together.
		mNetTipLL.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	@Override
	protected void hideNoNetLL(boolean result) {
		if (mNetTipLL != null) {
			// true hides the tip and false shows it.
			mNetTipLL.setVisibility(result ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void isNetWorkOK(boolean result) {
		if (result) {
			mNetTipLL.setVisibility(View.GONE);
		} else {
			// When offline, both the pull spinner and the progress dialog are cleared, so neither
			// keeps spinning over the tip.
			stopRefresh();
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNetTipLL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public BaseHandler getHandler() {
		return mHandler;
	}

	private class InnerHandler extends BaseHandler {
		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Starts the bank card binding request from a handler message.
			case ADD_BANKCARDINFO:
				doTaskAddBankCardInfo();
				break;
			case 1001:
				UiManager.hideProgressDialog(mMyProgressDialog);
				toast("网络错误");
				break;
			case 404:
				UiManager.hideProgressDialog(mMyProgressDialog);
				toast("网络错误");
				// Only the 404 case re-checks connectivity after the toast.
				checkNetwork();
				break;
			default:
				break;
			}
		}
	}

	private void stopRefresh() {
		// setRefreshing(false) is called only while the spinner is active, so this is harmless
		// from every completion path.
		if (mMyIncomeSRL != null && mMyIncomeSRL.isRefreshing()) {
			mMyIncomeSRL.setRefreshing(false);
		}
	}

	/**
	 * 获取银行卡信息，判断是否需要绑定，然后再去提现
	 */
	private void prewithdraw() {
		Logger.i(TAG, mBalanceTV.getText().toString());
		// The balance is checked as displayed text: "0.00", "0.0" and "0" show the no-balance
		// toast, while "12.30" goes on to fetch bank info.
		if ("0.00".equals(mBalanceTV.getText().toString()) 
				|| "0.0".equals(mBalanceTV.getText().toString()) 
				|| "0".equals(mBalanceTV.getText().toString())) {
			toast("暂无余额");
		} else {
			doTaskPreWithdraw();
		}
	}

	/**
	 * 显示绑定的银行卡的信息
	 */
	private void showBankCardInfo(BankCardInfo bankcardinfo) {
		// Nothing is shown unless the card has a non-empty bank area.
		if (bankcardinfo != null
				&& !TextUtils.isEmpty(bankcardinfo.getBank_area())) {
			String title = "你的银行卡";
			String cardnum = "";
			// A 16-character code such as 6222000011112222 gives "**** **** **** 2222"; other
			// lengths not listed leave cardnum empty.
			if (bankcardinfo.getCard_code().length() == 16) {
				cardnum = "**** **** **** "
						+ bankcardinfo.getCard_code().substring(
								bankcardinfo.getCard_code().length() - 4,
								bankcardinfo.getCard_code().length());
			} else if (bankcardinfo.getCard_code().length() == 19) {
				cardnum = "**** **** **** *** "
						+ bankcardinfo.getCard_code().substring(
								bankcardinfo.getCard_code().length() - 4,
								bankcardinfo.getCard_code().length());
			} else if (bankcardinfo.getCard_code().length() == 23) {
				// For 23-character codes only the last 3 characters are kept after the mask.
				cardnum = "**** **** **** **** "
						+ bankcardinfo.getCard_code().substring(
								bankcardinfo.getCard_code().length() - 3,
								bankcardinfo.getCard_code().length());
			}
			String tip = "持卡人：" + bankcardinfo.getUser_name() + "\n" + "银    行："
					+ bankcardinfo.getBank_name() + "\n" + "卡    号："
					+ cardnum;
			// The dialog's confirm button starts the withdrawal request and then closes the
			// dialog.
			mBankCardInfoDialog = UiUtil.showTwoBtnDialog(getContext(), title,
					tip, new View.OnClickListener() {
						public void onClick(View v) {
							doTaskWithdraw();
							mBankCardInfoDialog.cancel();
						}
					});
			mBankCardInfoDialog.show();
		}
	}

	private void doTaskGetMyIncome() {
		// The network flag is refreshed before each income fetch, so onResume and the help button
		// never send requests while offline.
		checkNetwork();
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				// This fetch shows no dialog of its own; any leftover dialog is closed, and the
				// pull spinner is the only indicator.
				UiManager.hideProgressDialog(mMyProgressDialog);
				doTaskAsync(160001, "/KBank/myIncomeNew",urlParams);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	// 绑定银行卡的步骤，在有网络或无网络的时候都做出相应的操作
	private void doTaskAddBankCardInfo() {
		checkNetwork();
		if (!hasNetWork) {
			// While offline, the locally held card is shown in the confirm dialog instead of being
			// sent.
			showBankCardInfo(mBankCardInfo);
		} else {
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("bank_name", mBankCardInfo.getBank_name());
			urlParams.put("bank_area", mBankCardInfo.getBank_area());
			urlParams.put("branch_name", mBankCardInfo.getBranch_name());
			urlParams.put("card_code", mBankCardInfo.getCard_code());
			urlParams.put("user_name", mBankCardInfo.getUser_name());
			urlParams.put("id_number", mBankCardInfo.getId_number());
			// 只记录参数名，不记录令牌、卡号、证件号等内容
			Logger.i(TAG, urlParams.keySet().toString());
			UiManager.hideProgressDialog(mMyProgressDialog);
			// The old dialog is closed before a new one is stored, so mMyProgressDialog refers to
			// one dialog at a time.
			mMyProgressDialog = UiManager.showProgressDialog(getContext(), "",true);
			if (mMyProgressDialog != null) {
				mMyProgressDialog.show();
			}
			try {
				doTaskAsync(160003, "/KBank/setBankInfo", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}

		}
	}

	private void doTaskPreWithdraw() {
		// The network flag is not re-checked here; it uses the value from the last check, such as
		// onResume's fetch.
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				// The progress dialog stays up until onTaskComplete handles task 160004.
				mMyProgressDialog = UiManager.showProgressDialog(getContext(), "");
				if (mMyProgressDialog != null) {
					mMyProgressDialog.show();
				}
				doTaskAsync(160004,"/KBank/getBankInfo",urlParams);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	private void doTaskWithdraw() {
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				// Any earlier dialog is closed first, because the new one replaces the stored
				// reference.
				UiManager.hideProgressDialog(mMyProgressDialog);
				mMyProgressDialog = UiManager.showProgressDialog(getContext(), "");
				if (mMyProgressDialog != null) {
					mMyProgressDialog.show();
				}
				doTaskAsync(160006,"/KBank/confirmWithdraw",urlParams);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage result) {
		super.onTaskComplete(taskId, result);
		stopRefresh();
		// Code "201" from any task shows the failed-state dialog and skips the per-task handling
		// below.
		if(result != null && "201".equals(result.getCode())){
			UiUtil.showFailedStateDialog(getContext()).show();
		}else{
			switch (taskId) {
			case 160001:
				Logger.w(TAG, result.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (result.getCode().equals("0")) {
					String data = result.getResult();
					Gson gson = new Gson();
					MyIncome myincome = gson.fromJson(data, MyIncome.class);
					// Views and cache are updated only when the parsed income differs from
					// mMyIncome by MyIncome.equals, which may already hold the copy cached by
					// initView.
					if (!myincome.equals(mMyIncome)) {
						mMyIncome = myincome;
						SPCacheUtil.cacheMyIncome(mMyIncome);
						mBalanceTV.setText(myincome.getBalance() + "");
						mNeedDeductedTV.setText(myincome.getWait_charge() + "");
						mUnConfirmedMoneyTV.setText(myincome.getWait_finish() + "");
						mTotalTurnoverTV.setText(myincome.getTotal_order_fee() + "");
						mAccumulatWithdrawTV.setText(myincome.getTotal_withdraw() + "");
						mGrouponCostTV.setText(myincome.getAlready_charge() + "");
						mDistributionCostTV.setText(myincome.getTotal_distr_fee() + "");
						mAwardTV.setText(myincome.getReward_fee() + "");
						// A deduction such as "12.50" shows as "商城应扣款￥12.50"; empty, "0" or "0.00"
						// hides the view but keeps its space (INVISIBLE).
						if (!TextUtils.isEmpty(myincome.getWait_charge()) && !"0".equals(myincome.getWait_charge()) && !"0.00".equals(myincome.getWait_charge())) {
							mNeedDeductedTV.setVisibility(View.VISIBLE);
							mNeedDeductedTV.setText("商城应扣款￥" + myincome.getWait_charge());
						}else{
							mNeedDeductedTV.setVisibility(View.INVISIBLE);
						}
						Logger.i(TAG, myincome.toString());
					}
				} else if ("1".equals(result.getCode()) || "2".equals(result.getCode())) {
					toast(result.getMsg());
				}
				break;
			case 160003:
				Logger.w(TAG, result.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (result.getCode().equals("0")) {
					if (mBankcardDialog != null && mBankcardDialog.isShowing()) {
						mBankcardDialog.cancel();
					}
					toast("绑定银行卡成功");
				} else if ("1".equals(result.getCode()) || "2".equals(result.getCode())) {
					toast(result.getMsg());
				}
				break;
			case 160004:
				Logger.w(TAG, result.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (result.getCode().equals("0")) {
					String data = result.getResult();
					Gson gson = new Gson();
					BankCardInfo bankcardinfo = gson.fromJson(data, BankCardInfo.class);
					// The cache is rewritten only for a non-null card that differs from the one
					// held.
					if (bankcardinfo != null && !bankcardinfo.equals(mBankCardInfo)) {
						SPCacheUtil.cacheBankCardInfo(bankcardinfo);
					}
					// The field is replaced whether or not the cache was written, so later binding
					// reads the server's copy.
					mBankCardInfo = bankcardinfo;
					// A non-empty holder name is taken to mean a card is bound, so the withdraw
					// screen opens; otherwise the user is asked to bind one.
					if (bankcardinfo != null
							&& bankcardinfo.getUser_name() != null
							&& !TextUtils.isEmpty(bankcardinfo.getUser_name())) {
						//绑定了银行卡，现在就跳转到提现界面去
						HJClickAgent.onEvent(getContext(), "InCome_OutMoney");
						overlay(UiWithdrawDetail.class);
					} else {
						toast("请先绑定银行卡");
					}
				} else if ("1".equals(result.getCode()) || "2".equals(result.getCode())) {
					toast(result.getMsg());
				}else if(result.getCode().equals("2")){
					Intent i = new Intent(getContext(),UiAddBankCard.class);
					i.putExtra("isedit", false);
					startActivity(i);
				}
				break;	
			case 160006:
				Logger.w(TAG, result.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (result.getCode().equals("0")) {
					// After a successful withdrawal the balance text becomes "0.00", so
					// prewithdraw reports no balance until the next income fetch replaces it.
					mBalanceTV.setText("0.00");
					toast("提现成功");
				} else if ("1".equals(result.getCode()) || "2".equals(result.getCode())) {
					toast(result.getMsg());
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Income is fetched each time the screen resumes, so coming back from the withdraw, bill
		// list or card screens shows fresh figures.
		doTaskGetMyIncome();
	}
}
