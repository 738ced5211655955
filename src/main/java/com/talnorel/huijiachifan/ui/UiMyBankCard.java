/*
 * Shows the kitchen's bank card, or an add-card prompt when there is none, and lets the user open
 * the add/edit screen or call customer service. The card first comes from the launching intent:
 * when it has a bank name it is cached, and the first onResume fills the views from it. Later
 * resumes fetch the card from /KBank/getBankInfo (task 160004) while hasBankcard is set. A save
 * goes to /KBank/setBankInfo (task 160003) when the handler receives ALERT_BANKCARDINFO.
 * onTaskComplete routes both replies by task id after checking code 201 for either task, and
 * mBankCardInfo and hasBankcard are static class-level state.
 */
package com.talnorel.huijiachifan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.AppInfo;
import com.talnorel.huijiachifan.model.BankCardInfo;
import com.talnorel.huijiachifan.ui.custom.MyAlwaysMarqueeTV;
import com.talnorel.huijiachifan.ui.custom.MyDialog;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyProgressDialog;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SPCacheUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.HashMap;

public class UiMyBankCard extends BaseUi {
	/** 银行卡信息 */
	public static BankCardInfo mBankCardInfo;

	private MyNoNetTip mNetTipLL;

	/**
	 * This class's own dialog reference. Each request hides the previous dialog before showing a
	 * new one, so only one stays open.
	 */
	protected MyProgressDialog mMyProgressDialog;

	/** 有银行卡的信息 */
	private LinearLayout mBankCardInfoLL;

	/** 添加银行卡 */
	private ImageView mAddBankCardIV;

	/** 银行名称 */
	private TextView mBankNameTV;

	/** 银行卡账号 */
	private MyAlwaysMarqueeTV mBankCardNumAMTV;

	/** 银行卡拥有者 */
	private TextView mBankCardownerTV;

	/** 暂无银行卡 */
	private TextView mNoneTV;

	/** 联系客服 */
	private TextView mServiceCallTV;

	/**
	 * Cancelled after a successful fetch or save whenever it is showing.
	 */
	private MyDialog mBankcardDialog;

	/**
	 * Taken from the intent, then set true after a successful fetch and false on codes 1 or 2. It
	 * gates both the edit button and the fetch in onResume.
	 */
	public static boolean hasBankcard;

	private boolean isAlertBankCard = false;

	/**
	 * True only when the intent carried a card with a non-blank bank name; the first onResume uses
	 * it and sets it to false.
	 */
	private boolean isFirstIn;// 是否第一次进入此页面

	// 提示修改银行卡信息
	private static final int ALERT_BANKCARDINFO = 555819297;

	private class InnerHandler extends BaseHandler {

		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			// BaseHandler sees every message first. Then 401 and 404 show a toast and close the
			// dialog, 404 and 111111 recheck the network, and ALERT_BANKCARDINFO sends the current
			// mBankCardInfo as an edit.
			super.handleMessage(msg);
			switch (msg.what) {
			case 401:
				// 加载数据失败

				toast("网络错误");
				UiManager.hideProgressDialog(mMyProgressDialog);
				break;
			case 404:
				// 没有网络
				toast("网络错误");
				UiManager.hideProgressDialog(mMyProgressDialog);
				checkNetwork();
				break;
			case 111111:

				checkNetwork();
				break;
			case ALERT_BANKCARDINFO:
				doTaskEditBankCardInfo();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_mybankcard);
		// The handler is set before any request can post error codes to it.
		setHandler(new InnerHandler(this));
		initView();
		initListener();
	}

	/**
	 * @Description: 初始化控件
	 */
	private void initView() {
		Intent intent = getIntent();
		mBankCardInfo = (BankCardInfo) intent.getSerializableExtra("bankcardinfo");
		hasBankcard = intent.getBooleanExtra("hasBankcard", false);
		// A missing card or a blank bank name means there is no card. hasBankcard is then forced
		// false whatever the intent flag says, and an empty BankCardInfo is used so later getters
		// always have an object.
		if (mBankCardInfo == null || TextUtils.isEmpty(mBankCardInfo.getBank_name().trim())) {
			hasBankcard = false;
			isFirstIn = false;
			mBankCardInfo = new BankCardInfo();
		} else {
			// 为第一次进入，且有银行卡信息，则缓存银行卡信息
			SPCacheUtil.cacheBankCardInfo(mBankCardInfo);
			isFirstIn = true;
			hasBankcard = true;
		}
		// 非网络情况下的布局
		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		// 标题
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("我的银行卡");
		mMyTitleLayout.setEditBtnText("修改");
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The edit screen opens only when there is a card and the displayed number has at
				// least 10 characters. For example, a formatted 16-digit number has 20 characters,
				// while an empty view has 0.
				if (hasBankcard && mBankCardNumAMTV.length() >= 10) {
					Intent intent = new Intent(getContext(), UiAddBankCard.class);
					intent.putExtra("isedit", true);
					startActivity(intent);
				} else {
					toast("请先添加银行卡");
				}

			}
		});
		// 控件
		mBankCardInfoLL = (LinearLayout) findViewById(R.id.aci_bankcardinfo_ll);
		mNoneTV = (TextView) findViewById(R.id.aci_none_tv);
		mAddBankCardIV = (ImageView) findViewById(R.id.aci_addbankid_iv);
		mNoneTV = (TextView) findViewById(R.id.aci_none_tv);
		mBankNameTV = (TextView) findViewById(R.id.aci_bankname_tv);
		mBankCardNumAMTV = (MyAlwaysMarqueeTV) findViewById(R.id.aci_bankcardnum_amtv);
		mBankCardownerTV = (TextView) findViewById(R.id.aci_bankcardowner);
		mServiceCallTV = (TextView) findViewById(R.id.aci_servicecall_tv);
		// The network state is read once here, so the no-network tip is correct before any request
		// is made.
		hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;
		isNetWorkOK(hasNetWork);
	}

	/**
	 * @Description: 初始化监听
	 */
	private void initListener() {
		mAddBankCardIV.setOnClickListener(this);
		mServiceCallTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aci_servicecall_tv:
			// 联系客服
			UiUtil.callService(getContext());
			break;
		case R.id.aci_addbankid_iv:
			// 添加银行卡
			overlay(UiAddBankCard.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		// Hiding the load bar also hides the no-network tip.
		mNetTipLL.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	@Override
	protected void hideNoNetLL(boolean flag) {
		if (mNetTipLL != null) {
			mNetTipLL.setVisibility(flag ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * @Description: 初始化填充数据
	 */
	protected void fillData() {
		// Shows the card panel from the local mBankCardInfo as it stands after a save.
		mAddBankCardIV.setVisibility(View.GONE);
		mNoneTV.setVisibility(View.GONE);
		mBankCardInfoLL.setVisibility(View.VISIBLE);
		mBankNameTV.setText(mBankCardInfo.getBank_name());
		// Spaces are stripped, then one is inserted after every four digits. For example,
		// 1234567812345678 becomes "1234 5678 1234 5678 " with a trailing space, because index 19
		// equals the length at that point. The last insert needs at least 16 digits; with fewer,
		// insert throws StringIndexOutOfBoundsException.
		StringBuilder sb = new StringBuilder(mBankCardInfo.getCard_code().replaceAll(" ", ""));
		sb.insert(4, " ");
		sb.insert(9, " ");
		sb.insert(14, " ");
		sb.insert(19, " ");
		mBankCardNumAMTV.setText(sb.toString());
		mBankCardownerTV.setText(mBankCardInfo.getUser_name());
	}

	@Override
	public BaseHandler getHandler() {
		return mHandler;
	}

	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		if (hasNetWork) {
			mNetTipLL.setVisibility(View.GONE);
		} else {
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNetTipLL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void refresh() {
		super.refresh();
		// Fetches only when the last known state has network; doTaskGetBankCardInfo then checks
		// again.
		if (hasNetWork) {
			doTaskGetBankCardInfo();
		}
	}

	/**
	 * @Description: 查询银行卡信息
	 */
	private void doTaskGetBankCardInfo() {
		checkNetwork();
		if (hasNetWork) {
			try {

				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", AppInfo.getKtoken());

				UiManager.hideProgressDialog(mMyProgressDialog);
				// The dialog is closed in onTaskComplete, or in the catch below if the request
				// cannot be started.
				mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", false);
				if (mMyProgressDialog != null) {
					mMyProgressDialog.show();
				}

				// 160004 routes the reply to the fetch branch of onTaskComplete.
				doTaskAsync(160004, "/KBank/getBankInfo", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	/**
	 * @Description: 修改银行卡信息
	 */
	private void doTaskEditBankCardInfo() {
		checkNetwork();
		if (hasNetWork) {
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			// Every card field is sent from mBankCardInfo as it currently stands.
			urlParams.put("bank_name", mBankCardInfo.getBank_name());
			urlParams.put("bank_area", mBankCardInfo.getBank_area());
			urlParams.put("branch_name", mBankCardInfo.getBranch_name());
			urlParams.put("card_code", mBankCardInfo.getCard_code());
			urlParams.put("user_name", mBankCardInfo.getUser_name());
			urlParams.put("id_number", mBankCardInfo.getId_number());

			// 只记录参数名，不记录令牌和卡号等值
			Logger.i(TAG, urlParams.keySet().toString());

			UiManager.hideProgressDialog(mMyProgressDialog);
			mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", false);
			if (mMyProgressDialog != null) {
				mMyProgressDialog.show();
			}
			try {
				// 160003 routes the reply to the save branch of onTaskComplete.
				doTaskAsync(160003, "/KBank/setBankInfo", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		// Code 201 is handled the same way for both tasks, before the task switch, by showing the
		// failed-state dialog.
		if (message != null && "201".equals(message.getCode())) {
			UiUtil.showFailedStateDialog(getContext()).show();
		} else {
			switch (taskId) {
			case 160003:
				Logger.w(TAG, message.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				// On success, the views are refilled from the local mBankCardInfo rather than from
				// the reply.
				if (message.getCode().equals("0")) {
					if (mBankcardDialog != null && mBankcardDialog.isShowing()) {
						mBankcardDialog.cancel();
					}
					// 修改银行卡信息成功
					fillData();
					toast("成功");
				} else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
					toast(message.getMsg());
				}
				break;
			case 160004:

				Logger.w(TAG, message.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (message.getCode().equals("0")) { // 查询银行卡信息成功
					hasBankcard = true;
					if (mBankcardDialog != null && mBankcardDialog.isShowing()) {
						mBankcardDialog.cancel();
					}
					String data = message.getResult();
					Gson gson = new Gson();
					// The result is parsed as a single BankCardInfo object. A non-blank card
					// number shows the card panel; otherwise the add button and the no-card text
					// are shown.
					mBankCardInfo = gson.fromJson(data, BankCardInfo.class);
					if (mBankCardInfo != null && !TextUtils.isEmpty(mBankCardInfo.getCard_code().trim())) {
						// 初始化银行卡信息填充数据
						mAddBankCardIV.setVisibility(View.GONE);
						mNoneTV.setVisibility(View.GONE);
						mBankCardInfoLL.setVisibility(View.VISIBLE);
						mBankNameTV.setText(mBankCardInfo.getBank_name());
						mBankCardownerTV.setText(mBankCardInfo.getUser_name());
						StringBuilder sb = new StringBuilder(mBankCardInfo.getCard_code().replaceAll(" ", ""));

						sb.insert(4, " ");
						sb.insert(9, " ");
						sb.insert(14, " ");
						sb.insert(19, " ");
						mBankCardNumAMTV.setText(sb.toString());
						Logger.i(TAG, mBankCardInfo.toString());
					} else {
						mAddBankCardIV.setVisibility(View.VISIBLE);
						mNoneTV.setVisibility(View.VISIBLE);
						mBankCardInfoLL.setVisibility(View.GONE);
					}
				} else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
					// Codes 1 and 2 mark the user as having no card, which stops later resumes
					// from fetching.
					hasBankcard = false;
					toast(message.getMsg());
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {

		// This is not the first entry, so a fetch happens only if a card is known.
		if (!isFirstIn) {

			if (hasBankcard) {
				doTaskGetBankCardInfo();
			}
			// isFirstIn is already false in this branch. When it starts true, only the first
			// resume fills from the intent data; later resumes fetch.
			isFirstIn = false;
		} else {
			// On first entry, the views are filled from the intent's card, cached in initView,
			// without sending a request.
			isFirstIn = false;

			if (hasBankcard) {
				// 初始化银行卡信息填充数据
				mAddBankCardIV.setVisibility(View.GONE);
				mNoneTV.setVisibility(View.GONE);
				mBankCardInfoLL.setVisibility(View.VISIBLE);
				mBankNameTV.setText(mBankCardInfo.getBank_name());
				mBankCardownerTV.setText(mBankCardInfo.getUser_name());
				StringBuilder sb = new StringBuilder(mBankCardInfo.getCard_code().replaceAll(" ", ""));
				sb.insert(4, " ");
				sb.insert(9, " ");
				sb.insert(14, " ");
				sb.insert(19, " ");

				mBankCardNumAMTV.setText(sb.toString());
			}
		}
		super.onResume();
	}

}
