/*
 * Searches orders either by the last four digits of a user's phone number or by a date range
 * picked in a calendar screen, and shows the results in a list. Both searches send task id 150002
 * to the same order-history endpoint with different parameters, so onTaskComplete handles their
 * replies the same way. A phone search starts from the query button, or at start-up when the
 * launching intent carries a "phonetail" extra. A date search starts from the title bar button,
 * goes through UiMyCalendar and continues in onActivityResult. The inherited hasNetWork flag is
 * refreshed in onResume and by checkNetwork before each request, and it gates both requests.
 */
package com.talnorel.huijiachifan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.QueryOrderListAdapter;
import com.talnorel.huijiachifan.model.Order;
import com.talnorel.huijiachifan.model.OrderList;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  订单查询
 */
public class UiOrderQuery extends BaseUi{
	
	private final static String TAG = "UiOrderQuery";
	
	/**
	 * Passed as the request code when the calendar is started. onActivityResult compares the
	 * returned result code with this same value, so the calendar must finish with result code 200
	 * for a date search to run.
	 */
	private final static int REQUEST_CODE = 200;

	private ListView mQueryedOrderListLV;
	private EditText mQueryET;
	private MyNoNetTip mNetTipLL;
	private Button mQueryBtn;
	private QueryOrderListAdapter mOrderListAdapter;
	
	private TextView mNoOrderTV;
	
	private OrderList mQueryOrders;
	
	private String mShortPhoneNum;
	private boolean isquery;
	
	private String mStartDate;	//历史查询  终始日期
	private String mEndDate;
	
	private String mYearMonth;	//年月
	private int mStartDay;	//起始日
	private int mEndDay;	//结束日
	private int pagenum = 1;

	private ArrayList<Order> mQueryOrderList = new ArrayList<Order>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_orderquery);

		// The handler is set before any request can be sent, because a failed request is reported
		// to it as a message.
		setHandler(new InnerHandler(this));
		init();
		
		// With extras present, the "phonetail" value is put into the field and searched at once.
		// queryOrder reads the field, not the extra, so a value shorter than four characters only
		// produces the prompt toast.
		Bundle bundle = getIntent().getExtras();
		if(null != bundle){
			mShortPhoneNum = bundle.getString("phonetail");
			mQueryET.setText(mShortPhoneNum);
			queryOrder();
		}
	}
	
	private void init(){
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("订单查询 ");
		mMyTitleLayout.setEditBtnText("按日期查找");
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeRangeQuery();
			}
		});
		
		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		mQueryedOrderListLV = (ListView) findViewById(R.id.aci_queryedorderlist_lv);
		mQueryET = (EditText) findViewById(R.id.aci_query_et);
		mQueryBtn = (Button) findViewById(R.id.aci_query_btn);
		mNoOrderTV = (TextView) findViewById(R.id.aci_noordertip_tv);
		
		mQueryBtn.setOnClickListener(this);
		
		// The screen starts with the list visible and the no-order tip hidden; onTaskComplete
		// swaps these two on each reply.
		mNoOrderTV.setVisibility(View.GONE);
		mQueryedOrderListLV.setVisibility(View.VISIBLE);
		
		// A successful reply binds a new adapter rather than updating this one in place.
		mOrderListAdapter = new QueryOrderListAdapter(getContext(), mQueryOrders);
		mQueryedOrderListLV.setAdapter(mOrderListAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aci_query_btn:
			queryOrder();
			HJClickAgent.onEvent(UiOrderQuery.this, "searchOrderByTail");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		UiManager.hideProgressDialog(mMyProgressDialog);
	}
	
	@Override
	protected void hideNoNetLL(boolean hasNetWork) {
		// The null check covers a call made before the tip view has been looked up.
		if(null != mNetTipLL)
			mNetTipLL.setVisibility(hasNetWork ? View.GONE : View.VISIBLE);
	}
	
	private class InnerHandler extends BaseHandler {
		
		public InnerHandler(IBase ui) {
			super(ui);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			// Both error codes dismiss the progress dialog so a failed request does not leave it
			// open; 404 also re-checks the network.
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
	
	private void timeRangeQuery(){
		Intent intent=new Intent(getContext(), UiMyCalendar.class);
		// The chosen dates come back through onActivityResult.
		startActivityForResult(intent, REQUEST_CODE);
		
		HJClickAgent.onEvent(UiOrderQuery.this, "searchOrderByDate");
	}
	
	private void queryOrder(){
		
		// EditText.length() counts the characters typed, so input under four characters is
		// rejected with a prompt and no request is made. Four or more characters are sent exactly
		// as entered.
		if(mQueryET.length() < 4){
			toast("请输入要查询用户手机号的后四位");
		}else{
			UiUtil.hideSoftInput(UiOrderQuery.this);
			mShortPhoneNum = mQueryET.getText().toString();
			isquery = true;
			
			mMyTitleLayout.setSubTitle(null);
			doTaskOrderQuery();
		}
	}

	@Override
	protected void isNetWorkOK(boolean isAvailable) {
		// With the network available, the progress dialog is also dismissed and the offline tip
		// hidden. Without it, only the tip is shown and any open dialog stays.
		if(isAvailable){
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNetTipLL.setVisibility(View.GONE);
		}else{
			mNetTipLL.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 订单查询历史记录
	 */
	private void doTaskOrderQuery() {
		// 检查网络
		checkNetwork();
		// 开启异步任务
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil
						.getPublicUrlParams();
				//	key : value	->	ktoken : token
				urlParams.put("ktoken", BaseAuth.getKtoken());
				//	key : value	->	phone : 手机号后四位
				urlParams.put("phone", mShortPhoneNum);
				
				// Any dialog left from an earlier request is dismissed before a new one is shown,
				// so repeated searches do not stack dialogs.
				UiManager.hideProgressDialog(mMyProgressDialog);
				mMyProgressDialog = UiManager.showProgressDialog(
						getContext(), "", true);

				if (mMyProgressDialog != null) {
					mMyProgressDialog.show();
				}
				
				Logger.i(TAG, urlParams.toString());
				
				// The reply arrives in onTaskComplete under task id 150002.
				doTaskAsync(150002,
						"/KOrder/olderOrderList", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				// If building or starting the request throws, the dialog is closed and 401 is
				// posted to the handler.
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}
	
	/**
	 * The start and end values sent come from the mStartDate and mEndDate fields set in
	 * onActivityResult; date_type is always the fixed value "10".
	 */
	private void doTaskTimeRangeQuery(String startTime, String endTime) {
		// 检查网络
		checkNetwork();
		// 开启异步任务
		if (hasNetWork) {
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			//	key : value	->	ktoken : token
			urlParams.put("ktoken", BaseAuth.getKtoken());
			//	key : value	->	start_time : **
			urlParams.put("start_time", mStartDate);
			//	key : value	->	end_time : **
			urlParams.put("end_time", mEndDate);
			//	key : value	->	date_type : **
			urlParams.put("date_type", "10");
			
			mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", true);

			if (mMyProgressDialog != null) {
				mMyProgressDialog.show();
			}
			
			Logger.i(TAG, urlParams.toString());

			try {
				doTaskAsync(150002,
						"/KOrder/olderOrderList", urlParams);
					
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
		Gson gson = null;
		switch (taskId) {
			case 150002:
				// 隐藏进度条
				Logger.w(TAG, result.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				// Reply codes: "-1" shows the server message and the no-order tip in place of the
				// list. "0" parses the result JSON into an OrderList and binds it through a new
				// adapter. "1" and "2" only show the message, and "201" opens the failed-state
				// dialog. Any other code changes nothing except dismissing the dialog.
				if(result.getCode().equals("-1")){
					toast(result.getMsg());
					mNoOrderTV.setVisibility(View.VISIBLE);
					mQueryedOrderListLV.setVisibility(View.GONE);
					
				}else if(result.getCode().equals("0")){
					mNoOrderTV.setVisibility(View.GONE);
					mQueryedOrderListLV.setVisibility(View.VISIBLE);
					
					String data = result.getResult();
					gson = new Gson();
					OrderList orderList = JSONUtil.json2Object(data, OrderList.class);
					mOrderListAdapter = new QueryOrderListAdapter(getContext(), orderList);
					mQueryedOrderListLV.setAdapter(mOrderListAdapter);
					
					Logger.i(TAG, orderList.toString());
				}else if ("1".equals(result.getCode()) || "2".equals(result.getCode())) {
					toast(result.getMsg());
				} else if (result.getCode().equals("201")) {
					UiUtil.showFailedStateDialog(this).show();
				}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//	NetWorkType为-1时无网络
		hasNetWork = HttpUtil.getNetType(getContext()) 
						== HttpUtil.NONET_INT ? false : true;
		isNetWorkOK(hasNetWork);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Acts only when the result code is 200 and both "startdate" and "enddate" extras are
		// present; any other result is ignored.
		if(resultCode == REQUEST_CODE){
			String date1=data.getStringExtra("startdate");
			String date2=data.getStringExtra("enddate");

			if(date2 != null && date1 != null){
				mStartDate = data.getStringExtra("startdate");
				mEndDate = data.getStringExtra("enddate");
				// The dates are split on '-'. mYearMonth keeps everything before the last hyphen
				// and adds a hyphen, and each day number comes from the third hyphen-separated
				// field. A date with fewer than two hyphens makes the substring or the [2] index
				// throw.
				mYearMonth = mStartDate.substring(0, mStartDate.lastIndexOf('-')) + "-";
				// When start and end are equal, the end day is copied from the start so both
				// describe the same single day.
				if(mStartDate.equals(mEndDate)){
					mStartDay = TextUtil.getIntFromString(mStartDate.split("-")[2]);
					mEndDay = mStartDay;
				}else{
					mStartDay = TextUtil.getIntFromString(mStartDate.split("-")[2]);
					mEndDay = TextUtil.getIntFromString(mEndDate.split("-")[2]);
				}
				
				
				doTaskTimeRangeQuery(mStartDate, mEndDate);
			}
		}
	}
	 
}
