/*
 * Shows a withdrawal summary and submits the withdrawal. Each onResume sends a pre-withdraw
 * request (task 160005). Its JSON reply is parsed into mWithdrawInfo and fills the balance,
 * deduction, withdrawable amount and masked card number. The button checks mWithdrawInfo, then
 * sends the confirm request (160006) with that record's withdraw_price. On code "0" it opens
 * UiWithdrawResult and closes this screen. Both requests show a progress dialog that
 * onTaskComplete, or the handler's 1001 and 404 cases, hide again.
 */
package com.talnorel.huijiachifan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.WithdrawInfo;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.HashMap;

public class UiWithdrawDetail extends BaseUi {
	private TextView mBalanceTV;//余额
	private LinearLayout mBalanceLL;
	private TextView mGrouponcostTV;//应扣款金额
	private TextView mCanWithdrawTV;//可提现金额
	private TextView mWithdrawTipTV;
	private TextView mBankCardIdTV;//银行卡
	
	private Button mWithdrawBtn;
	
	private TextView mServiceCallTV;//电话客服
	
	/**
	 * Stays null until a pre-withdraw reply with code "0" parses. onClick and doTaskWithdraw test
	 * it before use, and the 160006 branch reads it to fill the result intent.
	 */
	private WithdrawInfo mWithdrawInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_withdrawdetail);
		setHandler(new InnerHandler(this));
		initView();
		initListener();
		hasNetWork = HttpUtil.getNetType(getContext())!=HttpUtil.NONET_INT; // get network status whether is ok
        isNetWorkOK(hasNetWork); // set layout according to network status
	}
	
	/**
	 * 初始化
	 */
	private void initView() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("提现详情");
		mMyTitleLayout.setEditBtnVisible(false);
		
		mBalanceTV = (TextView) findViewById(R.id.aci_balance_tv);
		mBalanceLL = (LinearLayout) findViewById(R.id.aci_firstitem_ll);
		mGrouponcostTV = (TextView) findViewById(R.id.aci_grouponcost_tv);
		mCanWithdrawTV = (TextView) findViewById(R.id.aci_canwithdraw_tv);
		mWithdrawTipTV = (TextView) findViewById(R.id.aci_withdrawtip_tv);
		mBankCardIdTV = (TextView) findViewById(R.id.aci_bankcardid_tv);
		
		mWithdrawBtn = (Button) findViewById(R.id.aci_withdraw_btn);
		
		mServiceCallTV = (TextView) findViewById(R.id.aci_servicecall_tv);
	}
	
	/**
	 * 初始化view点击事件
	 */
	private void initListener() {
		mWithdrawBtn.setOnClickListener(this);
		mServiceCallTV.setOnClickListener(this);
	}
	
	/**
	 * @param v 点击view
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			
			case R.id.aci_servicecall_tv:
				UiUtil.callService(getApplication());
				break;
			case R.id.aci_withdraw_btn:
				HJClickAgent.onEvent(this, "clickConfirmWithdraw");
				// Status "0" is tested before canWithdraw, so it always gets the once-a-day toast
				// even when canWithdraw is true. A null record falls through to the "no amount"
				// toast.
				if (mWithdrawInfo!=null && "0".equals(mWithdrawInfo.getStatus())) {
					toast("一天只能提现一次哦，明天再来提现吧");
				} else if (mWithdrawInfo!=null && mWithdrawInfo.canWithdraw()){
					doTaskWithdraw();
				} else {
					toast("没有可提现金额");
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 预提现
	 * 调用预提现接口：160005 /KBank/withdrawNew
	 * 参数 ktoken
	 */
	private void doTaskPreWithdraw() {
		// With no network nothing is sent and no dialog appears, so the views keep their layout
		// defaults.
		if (hasNetWork) {
			try{
				HashMap<String, String> params = AppUtil.getPublicUrlParams();
            	params.put("ktoken", BaseAuth.getKtoken());
            	
            	// Any dialog left from an earlier request is hidden first, so repeated
            	// onResume calls track only one spinner in mMyProgressDialog.
            	UiManager.hideProgressDialog(mMyProgressDialog);
            	mMyProgressDialog = UiManager.showProgressDialog(getContext(), ""); // create a wheel ProgressDialog
    			if (mMyProgressDialog != null) {
    				mMyProgressDialog.show();
    			}
				doTaskAsync(160005, "/KBank/withdrawNew", params);//提交task
			} catch(Exception e) {
				// InnerHandler's own switch has no 401 case, so only BaseHandler.handleMessage
				// sees this message.
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}
	
	/**
	 * 提现
	 * 调用提现接口 接口：160006 /KBank/confirmWithdraw
	 * param ktoken，withdraw_price
	 */
	private void doTaskWithdraw() {
		// The amount sent is the one from the last pre-withdraw reply, not anything typed on this
		// screen.
		if (hasNetWork && mWithdrawInfo!=null) {
			try{
				HashMap<String, String> params = AppUtil.getPublicUrlParams();
            	params.put("ktoken", BaseAuth.getKtoken());
            	params.put("withdraw_price", mWithdrawInfo.getWithdraw_price());
            	
            	UiManager.hideProgressDialog(mMyProgressDialog);
            	mMyProgressDialog = UiManager.showProgressDialog(getContext(), ""); // create a wheel ProgressDialog
    			if (mMyProgressDialog != null) {
    				mMyProgressDialog.show();
    			}
				doTaskAsync(160006, "/KBank/confirmWithdraw", params);//提交task
			} catch(Exception e) {
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	/**
	 * @param taskId
	 * 预提现回调：160005
	 * 			status 1：可提现，其他：不可提现
	 * 			withdraw_price：提现金额，balance：余额，wait_charge：应扣款金额，card_code：银行卡号
	 * 
	 * 提现回调：160006
	 * 			code 0 成功，1、2 提示消息
	 */
	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		UiManager.hideProgressDialog(mMyProgressDialog);
		
		// A "201" code is checked before the task id, so either request shows the failed-state
		// dialog in place of its normal handling.
		if (message!=null && "201".equals(message.getCode())) {
			UiUtil.showFailedStateDialog(UiWithdrawDetail.this).show();
		} else {
			switch(taskId) {
				case 160005: {//预提现
					Logger.w(TAG, message.toString());
					if(message.getCode().equals("0")) {
						String result = message.getResult();
						Gson gson=new Gson();  
						mWithdrawInfo =gson.fromJson(result,WithdrawInfo.class);
						if (mWithdrawInfo!=null) {
							
							// The button is set in two passes. First the status picks the
							// background: "1" gives red, anything else grey. Then canWithdraw
							// overrides it: false disables and greys the button. For example,
							// status "0" with canWithdraw true leaves it enabled but grey, and a
							// click then gives the once-a-day toast.
							mWithdrawBtn.setEnabled(true);
							if ("1".equals(mWithdrawInfo.getStatus())) {
								mWithdrawBtn.setBackgroundResource(R.drawable.xml_basered_btn);
							} else {
								mWithdrawBtn.setBackgroundResource(R.drawable.xml_grey_btn);
							}
							
							if (!mWithdrawInfo.canWithdraw()) {
								mWithdrawBtn.setEnabled(false);
								mWithdrawBtn.setBackgroundResource(R.drawable.xml_grey_btn);
							} else {
								mWithdrawBtn.setEnabled(true);
							}
							
							mCanWithdrawTV.setText(""+mWithdrawInfo.getWithdraw_price());
							mBalanceTV.setText(""+mWithdrawInfo.getBalance());
							String grouponcost = mWithdrawInfo.getWait_charge();
							// A null or empty deduction, or "0" or "0.00", hides the deduction
							// text, the balance row and the tip together. Any other value, such as
							// "5.00", is shown as is.
							if (grouponcost!=null && !TextUtils.isEmpty(grouponcost)
									&& !"0".equals(grouponcost) && !"0.00".equals(grouponcost)) {
								mGrouponcostTV.setVisibility(View.VISIBLE);
								mGrouponcostTV.setText(""+grouponcost);
							} else {
								mGrouponcostTV.setVisibility(View.GONE);
								mBalanceLL.setVisibility(View.GONE);
								mWithdrawTipTV.setVisibility(View.GONE);
							}
							
							// Keeps the first four characters and the last four, or the last three
							// for length 23, and stars out the middle. For example, a 16-character
							// number becomes "first4 **** **** last4". Any other length leaves
							// cardnum empty, so the view is set to blank.
							if (!TextUtils.isEmpty(mWithdrawInfo.getCard_code())) {
								int cardLength = mWithdrawInfo.getCard_code().length();
								String bankcardid = mWithdrawInfo.getCard_code();
								String cardnum = "";
								if (cardLength == 16) {
									cardnum = bankcardid.substring(0, 4)+" **** **** "+ bankcardid.substring(bankcardid.length()-4, bankcardid.length());
								} else if (cardLength == 19) {
									cardnum = bankcardid.substring(0, 4)+" **** **** *** "+ bankcardid.substring(bankcardid.length()-4, bankcardid.length());
								} else if (cardLength == 23) {
									cardnum = bankcardid.substring(0, 4)+" **** **** **** "+ bankcardid.substring(bankcardid.length()-3, bankcardid.length());
								}
								mBankCardIdTV.setText(cardnum);
							}
							
						}
					} else if("1".equals(message.getCode()) || "2".equals(message.getCode())) {
						toast(message.getMsg());
					}
					break;
				}
				case 160006: {//提现
					if(message.getCode().equals("0")) {
						Intent intent = new Intent(UiWithdrawDetail.this, UiWithdrawResult.class);
						// Both extras come from the same record whose withdraw_price was sent, so
						// the result screen shows the amount actually requested.
						intent.putExtra("withdrawprice", mWithdrawInfo.getWithdraw_price());
						intent.putExtra("waitcharge", mWithdrawInfo.getWait_charge());
						startActivity(intent);
						// Closing this screen means the result screen, which ignores the back key,
						// cannot return here. Its only exit leads to UiMyIncome.
						doFinish();
					} else if("1".equals(message.getCode()) || "2".equals(message.getCode())) {
						toast(message.getMsg());
					}
					break;
				}
				
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here rather than in onCreate refreshes the figures every time the screen
		// returns to the foreground, for example after the service-call dialer.
		doTaskPreWithdraw();
	}
	
	/**
	 * Handles the network failure codes. 1001 and 404 both hide the current progress dialog and
	 * show a network error toast; 404 also runs checkNetwork.
	 */
	private class InnerHandler extends BaseHandler {
		
		public InnerHandler(IBase ui) {
			super(ui);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 1001:
				UiManager.hideProgressDialog(mMyProgressDialog);
				toast("网络错误");
				break;
			case 404:
				UiManager.hideProgressDialog(mMyProgressDialog);
				toast("网络错误");
				checkNetwork();
				break;
			default:
				break;
			
			}
		}
	}
	
}
