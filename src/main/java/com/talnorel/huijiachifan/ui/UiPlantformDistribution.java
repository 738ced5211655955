/*
 * Lets the user send an order out for delivery, either directly or assigned to one of a list of
 * delivery staff, and reports the choice to the server. Order details arrive as intent extras and
 * are shown at once. When a "mDiliverymanList" extra is present, the staff list is fetched from
 * the server (task 150018); otherwise the screen shows the no-staff state with direct send
 * selected. fillData builds one MyDiliverymenItem per staff entry, and clicks on them come back
 * through onItemClick. onItemClick keeps the chosen entry and its row in previousInfo and
 * previousItem, so the direct-send button and the selected row are never checked together. Sending
 * posts the choice (task 150019) and, on success, finishes with result code 3.
 */
package com.talnorel.huijiachifan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.DiliverymanList;
import com.talnorel.huijiachifan.ui.custom.MyDiliverymenItem;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.HashMap;

/**
 *  平台配送
 */
public class UiPlantformDistribution extends BaseUi implements MyDiliverymenItem.DiliverymanListAdapterDelegate{
	
	private TextView mOrderNoTV;		//订单编号
	private TextView mPhoneNumTV;		//手机号
	private TextView mMealTimeTV;		//就餐时间
	private TextView mDistriAddressTV;	//配送送达地址
	private RadioButton mDirectSendCB;	//直接配送
	private Button mSendDistriBtn;	//发送
	
	private LinearLayout mNoDeliverymenLL;//无配送员
	private TextView mAppendDeliverymenTipTV;//配送员列表提示
	private LinearLayout mAppendDeliverymenLV;	//配送员列表
	private LinearLayout mDeliverymenListFooter;
	
	private DiliverymanList mDiliverymanList;
	
	/**
	 * Order number, sent as order_no with both requests.
	 */
	private String orderID;
	
	/**
	 * The selected staff entry and its row; a null previousInfo means no staff entry is selected.
	 * The direct-send listener and onItemClick both use these to uncheck the old selection.
	 */
	private DiliverymanList.DiliverymanInfo previousInfo;
	private MyDiliverymenItem previousItem;
	
	/**
	 * Contact details of the last entry picked in onItemClick, sent with the confirm request when
	 * direct send is not checked.
	 */
	private String mDistriCompany;
	private String mDiliverymanName;
	private String mDiliverymanPhone;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ui_plantformdistribution);
		
		setHandler(new InnerHandler(this));
		
		initView();
		// initListener runs after initView, so when fillData checks direct send because the list
		// is missing, the check listener is not attached yet and does not touch the still-null
		// mDiliverymanList.
		initListener();
	}
	
	private void initView(){
		Intent i = getIntent();
		String ordinal = i.getStringExtra("ordinal");
		String userphone = i.getStringExtra("userphone");
		String mealtime = i.getStringExtra("mealtime");
		String distriaddress = i.getStringExtra("distriaddress");
		orderID = i.getStringExtra("orderid");
		
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mOrderNoTV = (TextView) findViewById(R.id.aci_orderno_tv);
		mPhoneNumTV = (TextView) findViewById(R.id.aci_phonenum_tv);
		mMealTimeTV  = (TextView) findViewById(R.id.aci_eattime_tv);
		mDistriAddressTV  = (TextView) findViewById(R.id.aci_distriaddress_tv);
		mDirectSendCB = (RadioButton) findViewById(R.id.aci_directsend_cb);
		mNoDeliverymenLL = (LinearLayout) findViewById(R.id.aci_nodeliveryman_ll);
		mAppendDeliverymenTipTV = (TextView) findViewById(R.id.aci_appenddeliverymentip_tv);
		mAppendDeliverymenLV = (LinearLayout) findViewById(R.id.aci_appenddeliverymen_ll);
		
		mDeliverymenListFooter = (LinearLayout) getLayout(R.layout.ui_diliverymanlist_footer);
		mSendDistriBtn = (Button) findViewById(R.id.aci_senddistri_btn);
		
		// INVISIBLE hides an empty order number but keeps its space in the layout.
		if(TextUtils.isEmpty(ordinal)){
			mOrderNoTV.setVisibility(View.INVISIBLE);
		}else{
			mOrderNoTV.setVisibility(View.VISIBLE);
			mOrderNoTV.setText(ordinal);
		}
		
		// The phone number is formatted into an HTML string and then shown as spanned text.
		String html = TextUtil.getFormatPhoneNum(userphone);
		mPhoneNumTV.setText(TextUtil.getSpanned(html));
		
		mMealTimeTV.setText(TextUtils.isEmpty(mealtime) ? "" : mealtime);
		mDistriAddressTV.setText(TextUtils.isEmpty(distriaddress) ? "" : distriaddress);
		
		mMyTitleLayout.setTitle("平台配送");
		mMyTitleLayout.setEditBtnText("发送");
		
		// The extra's contents are not shown. Its presence only decides whether the staff list is
		// requested, and the server reply replaces this field before fillData runs.
		mDiliverymanList = (DiliverymanList) i.getSerializableExtra("mDiliverymanList");
		
		if(null == mDiliverymanList){
			fillData();
		}else{
			doTaskGetDiliverymanInfo();
		}
		
	}
	
	private void initListener(){
		// The title bar send button is hidden but still wired to the same submit as the send
		// button below it.
		mMyTitleLayout.setEditBtnVisible(false);
		
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doTaskAppendOrder();
			}
		});
		
		// Checking direct send clears any staff selection in both the data and the row view.
		// Unchecking does nothing here, because onItemClick unchecks the button before it records
		// a new selection.
		mDirectSendCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(null != previousInfo){
						previousInfo.setCheck(false);
					}
					if(null != previousItem){
						previousItem.notifiCheckedChange(false);
					}
					
					mDiliverymanList.updateDiliverymanInfo(previousInfo);
					previousInfo = null;
				}
			}
		});
		
		mSendDistriBtn.setOnClickListener(this);
	}
	
	private void fillData(){
		
		// A missing list and an empty list both fall back to direct send with the no-staff notice,
		// and hide the tip and the staff container.
		if (null == mDiliverymanList) {
			mDirectSendCB.setChecked(true);
			
			mNoDeliverymenLL.setVisibility(View.VISIBLE);
			mAppendDeliverymenTipTV.setVisibility(View.GONE);
			mAppendDeliverymenLV.setVisibility(View.GONE);
		}else{
			if(null == mDiliverymanList.getList() || mDiliverymanList.getList().size() == 0){
				mDirectSendCB.setChecked(true);
				
				mNoDeliverymenLL.setVisibility(View.VISIBLE);
				mAppendDeliverymenTipTV.setVisibility(View.GONE);
				mAppendDeliverymenLV.setVisibility(View.GONE);
			}else{
				mNoDeliverymenLL.setVisibility(View.GONE);
				mAppendDeliverymenTipTV.setVisibility(View.VISIBLE);
				mAppendDeliverymenLV.setVisibility(View.VISIBLE);
				// Each entry is given its index as its position, 0 for the first, in the same
				// order its row is added.
				int i = 0;
				for (DiliverymanList.DiliverymanInfo info : mDiliverymanList.getList()) {
					MyDiliverymenItem myItem = new MyDiliverymenItem(getContext(), info);
					info.setPosition(i++);
					myItem.setDelegate(this);
					mAppendDeliverymenLV.addView(myItem);
				}

				// The footer row is added after all staff rows, at full width and the height of
				// its content.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				mDeliverymenListFooter.setLayoutParams(lp);
				mAppendDeliverymenLV.addView(mDeliverymenListFooter);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aci_senddistri_btn:
			doTaskAppendOrder();
			HJClickAgent.onEvent(getContext(), "clickSendAppendOrder");
			break;
		}
	}
	
	private class InnerHandler extends BaseHandler {
		
		public InnerHandler(IBase ui) {
			super(ui);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			// 401 and 402 only dismiss the progress dialog. 404 also shows a network error and
			// re-checks the network, and 111111 only re-checks it.
			case 401:
				UiManager.hideProgressDialog(mMyProgressDialog);
				break;
			case 402:
				UiManager.hideProgressDialog(mMyProgressDialog);
				break;
			case 404:
				toast("网络错误");
				UiManager.hideProgressDialog(mMyProgressDialog);
				checkNetwork();
				break;
			case 111111:
				checkNetwork();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(DiliverymanList.DiliverymanInfo info, MyDiliverymenItem view) {
		if(info != null){
			if(!view.equals(previousInfo)){
				// Direct send is unchecked first, so its listener sees isChecked false and skips
				// its own clearing. Next the previous entry is unchecked in data and view, and the
				// new one is checked. Its company, name and phone are kept for the confirm
				// request.
				mDirectSendCB.setChecked(false);
				if(previousInfo != null){
					previousInfo.setCheck(false);
				}
				
				if(previousItem != null){
					previousItem.notifiCheckedChange(false);
				}
				info.setCheck(true);
				mDistriCompany = info.getDistr_com();
				mDiliverymanName = info.getStaff_name();
				mDiliverymanPhone = info.getStaff_phone();
				
				// The old and the new entry are both written back to the list so their check flags
				// are stored; previousInfo is null on the first pick.
				mDiliverymanList.updateDiliverymanInfo(previousInfo);
				mDiliverymanList.updateDiliverymanInfo(info);

				view.notifiCheckedChange(info);
				
				previousInfo = info;
				previousItem = view;
			}
		}
	}
	
	/**
	 * 获取配送员信息
	 */
	private void doTaskGetDiliverymanInfo() {
		// 检查网络
		checkNetwork();
		// 开启异步任务
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil
						.getPublicUrlParams();
				//	key : value	->	ktoken : xxx
				urlParams.put("ktoken", BaseAuth.getKtoken());
				//	key : value	->	order_no : xxx
				urlParams.put("order_no", orderID);
				
				UiManager.hideProgressDialog(mMyProgressDialog);
				mMyProgressDialog = UiManager.showProgressDialog(
						getContext(), "", false);

				if (mMyProgressDialog != null) {
					mMyProgressDialog.show();
				}
				
				// The reply arrives as 150018. On code "0" the result JSON becomes the new
				// mDiliverymanList and the rows are built.
				doTaskAsync(150018,
						"/KOrder/additional", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, e.getMessage());
			}
		}
	}
	
	/**
	 * 发送追加订单
	 */
	private void doTaskAppendOrder() {
		// 检查网络
		checkNetwork();
		// 开启异步任务
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil
						.getPublicUrlParams();
				//	key : value	->	ktoken : xxx
				urlParams.put("ktoken", BaseAuth.getKtoken());
				//	key : value	->	order_no : xxx
				urlParams.put("order_no", orderID);
				//	key : value	->	style : 0/1
				urlParams.put("style", mDirectSendCB.isChecked() ? "0" : "1");
				
				if(!mDirectSendCB.isChecked()){
					urlParams.put("distr_com", mDistriCompany);
					urlParams.put("staff_name", mDiliverymanName);
					urlParams.put("staff_phone", mDiliverymanPhone);
				}
				
				UiManager.hideProgressDialog(mMyProgressDialog);
				mMyProgressDialog = UiManager.showProgressDialog(
						getContext(), "", false);

				if (mMyProgressDialog != null) {
					mMyProgressDialog.show();
				}
				
				doTaskAsync(150019,
						"/KOrder/confirmDistr", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage result) {
		super.onTaskComplete(taskId, result);
		
		// This test runs before the task switch, so code "201" from either request opens the
		// failed-state dialog instead of the per-task handling.
		if (null != result && "201".equals(result.getCode())) {
			UiUtil.showFailedStateDialog(getContext()).show();
		}else{
			switch (taskId) {
			case 150018:
				UiManager.hideProgressDialog(mMyProgressDialog);
				if(result.getCode().equals("0")){
					String data = result.getResult();
					mDiliverymanList = JSONUtil.json2Object(data, DiliverymanList.class);
					fillData();
				}else if ("1".equals(result.getCode()) || "2".equals(result.getCode())) {
					toast(result.getMsg());
				}
				
			break;
			case 150019:
				UiManager.hideProgressDialog(mMyProgressDialog);
				// On success the screen closes with result code 3 and the extra AppendOrderSuccess
				// set to true for the caller.
				if(result.getCode().equals("0")){
					toast(result.getMsg());
					Intent intent = new Intent();
					intent.putExtra("AppendOrderSuccess", true);
					
					setResult(3, intent);
					finish();
				}else if ("1".equals(result.getCode()) || "2".equals(result.getCode())) {
					toast(result.getMsg());
				}
				
			break;
			}
		}
	}
}
