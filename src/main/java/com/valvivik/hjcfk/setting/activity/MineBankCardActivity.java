/*
 * Shows the user's bank card, or an empty state with an add button, on a screen whose data is
 * refetched through SettingApi on every onResume. Results come back through the BaseActivity
 * callbacks onSuccess, onNoData and onServerError, keyed by task id. The card info and the
 * hasBankcard flag are public static, so they outlive this instance and are shared with other
 * code. The title bar's edit button leads to AddBankCardActivity in edit mode only once a fetch
 * has succeeded.
 */
package com.valvivik.hjcfk.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.setting.api.SettingApi;
import com.valvivik.hjcfk.setting.model.BankCardInfo;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.AlwaysMarqueeTV;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.MyDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class MineBankCardActivity extends BaseActivity {
	private LinearLayout mBankCardInfoLL;// 填写银行卡的布局
	private TextView mNoneTV;
	private ImageView mAddBankCardIV;
	private TextView mBankNameTV;// 银行名字
	private AlwaysMarqueeTV mBankCardNumAMTV;// 银行卡卡号
	private TextView mBankCardownerTV;// 结算人名称
	private TextView mServiceCallTV;// 客服电话

	private MyDialog mBankcardDialog;// 银行卡对话框
	private boolean isAlertBankCard = false;// 是否修改过结算账户信息
	/**
	 * Message code that InnerHandler turns into a call to doTaskEditBankCardInfo.
	 */
	private static final int ALERT_BANKCARDINFO = 555819297;
	private boolean isFirstIn;
	/**
	 * Static and replaced on every successful fetch; doTaskEditBankCardInfo and fillData read it
	 * and need it non-null.
	 */
	public static BankCardInfo mBankCardInfo;// 银行卡信息
	private Handler mHandler;
	/**
	 * Set true on any successful fetch, even one whose card code is blank, and false on a server
	 * error; it gates the edit button.
	 */
	public static boolean hasBankcard = false;// 是否有银行卡信息

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybankcard);
		mHandler = new InnerHandler(this);
		initView();
		initListener();
	}

	private void initView() {
		// 无网提示布局
		mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

		// 标题栏
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
		mMyTitleLayout.setTitle("我的银行卡");
		mMyTitleLayout.setEditBtnText("修改");
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Until a fetch has succeeded this blocks editing and only shows a toast.
				if (!hasBankcard) {
					toast("请先添加银行卡");
				} else {
					Intent i = new Intent(getContext(),
							AddBankCardActivity.class);
					// Only this path passes isedit=true; the add icon in onClick starts the same
					// activity without it.
					i.putExtra("isedit", true);
					startActivity(i);
				}
			}
		});

		mBankCardInfoLL = (LinearLayout) findViewById(R.id.ll_bankcardinfo);
		mNoneTV = (TextView) findViewById(R.id.tv_none);
		mAddBankCardIV = (ImageView) findViewById(R.id.iv_addbankid);
		mBankNameTV = (TextView) findViewById(R.id.tv_bankname);
		mBankCardNumAMTV = (AlwaysMarqueeTV) findViewById(R.id.amtv_bankcardnum);
		mBankCardownerTV = (TextView) findViewById(R.id.tv_bankcardowner);
		mServiceCallTV = (TextView) findViewById(R.id.tv_servicecall);

		// Shows the no-network tip at once if there is no connection when the screen is created.
		isNetWorkOK(NetUtil.hasNetWork());

	}

	private void initListener() {
		mAddBankCardIV.setOnClickListener(this);
		mServiceCallTV.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_addbankid:// 添加银行卡
			Intent intent = new Intent(this, AddBankCardActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_servicecall:// 拨打客服电话
			NavigateManager.startDial(getContext(), "4000000000");
			break;
		}
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		// Also hides the no-network tip and the progress dialog along with the base behaviour.
		mMyNoNetLL.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	/**
	 * 填充数据
	 */
	protected void fillData() {

		mAddBankCardIV.setVisibility(View.GONE);
		mNoneTV.setVisibility(View.GONE);
		mBankCardInfoLL.setVisibility(View.VISIBLE);
		mBankNameTV.setText(mBankCardInfo.getBank_name());
		String cardCode = mBankCardInfo.getCard_code();
		if (!TextUtils.isEmpty(cardCode)) {
			StringBuilder sb = new StringBuilder(mBankCardInfo.getCard_code()
					.replaceAll(" ", ""));

			// The thresholds use the length of the raw code, so a 16-digit code "1234567890123456"
			// gets inserts at 4, 9 and 14 (16 is not over 19), giving "1234 5678 9012 3456".
			if (cardCode.length() > 4) {
				sb.insert(4, " ");
			}
			if (cardCode.length() > 9) {
				sb.insert(9, " ");
			}
			if (cardCode.length() > 14) {
				sb.insert(14, " ");
			}
			if (cardCode.length() > 19) {
				sb.insert(19, " ");
			}

			mBankCardNumAMTV.setText(sb.toString());
		}
		mBankCardownerTV.setText(mBankCardInfo.getUser_name());
	}

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a closed screen alive; once it is
	 * gone, messages fall through to the default handler.
	 */
	private static final class InnerHandler extends Handler {

		private final WeakReference<MineBankCardActivity> mActivityRef;

		public InnerHandler(MineBankCardActivity activity) {
			mActivityRef = new WeakReference<MineBankCardActivity>(activity);

		}

		@Override
		public void handleMessage(Message msg) {
			MineBankCardActivity activity = mActivityRef.get();
			if (activity == null) {
				super.handleMessage(msg);
			} else {
				switch (msg.what) {
				case ALERT_BANKCARDINFO:
					activity.doTaskEditBankCardInfo();
					break;

				}
			}

		}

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

	protected void refresh() {
		// Unlike onResume, this fetch is skipped when there is no network.
		if (NetUtil.hasNetWork()) {
			doTaskGetBankCardInfo();
		}

	}

	private void showNoBankCard() {
		mAddBankCardIV.setVisibility(View.VISIBLE);
		mNoneTV.setVisibility(View.VISIBLE);
		mBankCardInfoLL.setVisibility(View.GONE);
	}

	private void doTaskGetBankCardInfo() {
		// The request runs asynchronously; the dialog is hidden in onSuccess or onNoData.
		showProgressDialog(false);
		SettingApi.getBankCardInfo(this);
	}

	private void doTaskEditBankCardInfo() {
		// All values come from the static mBankCardInfo, so a successful fetch must come first.
		HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
		urlParams.put("ktoken", BaseAuth.getKtoken());
		urlParams.put("bank_name", mBankCardInfo.getBank_name());// 开户银行
		urlParams.put("bank_area", mBankCardInfo.getBank_area());// 银行所在地区
		urlParams.put("branch_name", mBankCardInfo.getBranch_name());// 开户分行名
		urlParams.put("card_code", mBankCardInfo.getCard_code());// 银行卡号
		urlParams.put("user_name", mBankCardInfo.getUser_name());// 持卡人
		urlParams.put("id_number", mBankCardInfo.getId_number());// 身份证号
		// 只记录参数名, 不记录令牌等敏感值
		Logger.i(TAG, urlParams.keySet().toString());
		showProgressDialog(false);
		SettingApi.editBankCardInfo(urlParams, this);
	}

	@Override
	protected void onSuccess(int taskId, BaseMessage message) {
		switch (taskId) {
		case SettingApi.task.seditBankCardInfo:// 修改银行卡信息
			hideProgressDialog();

			// Closes any open bank card dialog before redrawing the card from mBankCardInfo.
			if (mBankcardDialog != null && mBankcardDialog.isShowing()) {
				mBankcardDialog.cancel();
				mBankcardDialog = null;
			}
			fillData();
			toast("成功");
			break;

		case SettingApi.task.sgetBankCardInfo:// 获得银行卡信息
			hideProgressDialog();
			String result = message.getResult();
			hasBankcard = true;
			if (mBankcardDialog != null && mBankcardDialog.isShowing()) {
				mBankcardDialog.cancel();
				mBankcardDialog = null;
			}
			mBankCardInfo = JSONUtil.json2Object(result, BankCardInfo.class);

			// A null parse or a blank card code both show the add-card empty state.
			if (mBankCardInfo == null
					|| TextUtils.isEmpty((mBankCardInfo.getCard_code().trim()))) {
				showNoBankCard();
			} else {
				mAddBankCardIV.setVisibility(View.GONE);
				mNoneTV.setVisibility(View.GONE);
				mBankCardInfoLL.setVisibility(View.VISIBLE);
				mBankNameTV.setText(mBankCardInfo.getBank_name());
				mBankCardownerTV.setText(mBankCardInfo.getUser_name());
				StringBuilder sb = new StringBuilder(mBankCardInfo
						.getCard_code().replaceAll(" ", ""));
				// Here the builder's growing length is checked: 16 digits become 17 after the
				// first insert, then 18, then 19, so the fourth insert is skipped and "1234 5678
				// 9012 3456" results.
				if (sb.length() > 4) {
					sb.insert(4, " ");
				}
				if (sb.length() > 9) {
					sb.insert(9, " ");
				}
				if (sb.length() > 14) {
					sb.insert(14, " ");
				}
				if (sb.length() > 19) {
					sb.insert(19, " ");
				}

				mBankCardNumAMTV.setText(sb.toString());
				Logger.i(TAG, mBankCardInfo.toString());
			}
			break;

		}
	}

	@Override
	protected void onNoData(int taskId) {
		switch (taskId) {
		case SettingApi.task.sgetBankCardInfo:// 获得结算账户信息(无)
			hideProgressDialog();
			showNoBankCard();
			break;
		}
	}

	@Override
	protected void onServerError(int taskId) {
		switch (taskId) {
		case SettingApi.task.sgetBankCardInfo:// 获得结算账户信息出错
			// Only the flag is reset; the views and the progress dialog are left as they were.
			hasBankcard = false;
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on each resume shows the changes made in AddBankCardActivity once the user
		// returns.
		doTaskGetBankCardInfo();
	}

}
