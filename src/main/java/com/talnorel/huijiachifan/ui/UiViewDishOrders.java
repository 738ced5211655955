/*
 * Shows the orders that contain one dish, reached from another screen with the dish id, dish name,
 * order number and date and time types passed as intent extras. Loading starts from initView,
 * pull-to-refresh, a tap on the progress bar, onResume and new-order or order-change broadcasts,
 * and each of these calls doTaskGetDishOrders. The response comes back through onTaskComplete
 * under task id 150007 and is parsed into the list field, which also serves item clicks. The same
 * class can also fetch today's and tomorrow's hot order lists into BaseApp's shared order cache
 * when the handler receives GET_ALL_ORDER.
 */
package com.talnorel.huijiachifan.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.DishOrderListAdapter;
import com.talnorel.huijiachifan.model.NeedCookDishOrderList;
import com.talnorel.huijiachifan.model.OrderList;
import com.talnorel.huijiachifan.model.PushMessage;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.MemoryCacheUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.HashMap;

/**
 * Acts as its own refresh listener and click listener, so the swipe gesture and a tap on the
 * progress bar both end in onRefresh.
 */
public class UiViewDishOrders extends BaseUi implements SwipeRefreshLayout.OnRefreshListener{	
	
	/**
	 * Holds the last parsed orderListByDish result; item clicks index into its list, so it must be
	 * set by a successful response before any row can be tapped.
	 */
	private NeedCookDishOrderList list;
	private TextView mNoDishOrdersTipTV;
	private ProgressBar mLoadViewDishOrdersPB;
	private UiTodayOrderReceiver mUiViewDishOrderReceiver;
	private ListView mViewDishOrdersLV;
	private SwipeRefreshLayout mViewDishOrdersSRL;
	private MyNoNetTip mNetTipLL;
	private DishOrderListAdapter mOrderListAdapter;
	private TextView mTimeTipTV;
	/**
	 * Message codes the broadcast receiver posts to the handler; both lead to the same reload of
	 * this dish's orders.
	 */
	private static final int NEW_ORDER_IN_VDORDER = 17895698;
	private static final int ORDER_CHANGE_VIEWDO = 17895699;
	/**
	 * Handler code that starts cacheOrderList instead of a reload of this screen.
	 */
	private static final int GET_ALL_ORDER = 1010;
	/**
	 * Copied from the intent in initView; datetype gates the broadcast receiver and is forwarded
	 * to the order detail screen.
	 */
	public String order_no,datetype,timetype;
	private String dishid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_viewdishorders);
		// The handler is set before initView because initView starts a request whose failure path
		// sends a message through mHandler.
		setHandler(new InnerHandler(this));
		mUiViewDishOrderReceiver = new UiTodayOrderReceiver();
		initView();
		HJClickAgent.onEvent(getContext(), "LoadViewDishOrders");
	}
	
	private void initView(){
		dishid=getIntent().getStringExtra("dishid");
		order_no=getIntent().getStringExtra("order_no");
		datetype=getIntent().getStringExtra("datetype");
		timetype=getIntent().getStringExtra("timetype");
		String dishname=getIntent().getStringExtra("dishname");
		//初始化控件
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle(dishname);
		mMyTitleLayout.setEditBtnVisible(false);
		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		mViewDishOrdersSRL = (SwipeRefreshLayout) findViewById(R.id.aci_dishorders_srl);
		mTimeTipTV = (TextView) findViewById(R.id.aci_timetip_tv);
		mViewDishOrdersLV = (ListView) findViewById(R.id.aci_dishorders_lv);
		mNoDishOrdersTipTV = (TextView) findViewById(R.id.aci_noawardtip_tv);
		mLoadViewDishOrdersPB = (ProgressBar) findViewById(R.id.aci_loaddishorders_pb);
		mViewDishOrdersSRL = (SwipeRefreshLayout) findViewById(R.id.aci_dishorders_srl);
		mViewDishOrdersSRL.setOnRefreshListener(this);
		mViewDishOrdersSRL.setColorScheme(android.R.color.holo_blue_bright, 
                android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
		// Only timetype "1" shows the first label; any other value, including null, falls to the
		// second.
		mTimeTipTV.setText("1".equals(timetype) ? "上午" : "下午");
		//给ListView设置滑动监听器
		mViewDishOrdersLV.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is allowed only when the list is scrolled fully to the top. For
				// example, position 0 visible with its top at -12 px gives false, and a list with
				// no children also leaves it disabled, so the swipe does not fight the list's own
				// scrolling.
				boolean enable = false;
				if (mViewDishOrdersLV != null && mViewDishOrdersLV.getChildCount() > 0) {
		        // check if the first item of the list is visible
					boolean firstItemVisible = mViewDishOrdersLV.getFirstVisiblePosition() == 0;
		        // check if the top of the first item is visible
					boolean topOfFirstItemVisible = mViewDishOrdersLV.getChildAt(0).getTop() >= 0;
		        // enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
		    //下拉刷新是否可用(enable：true可用；false不可用)
				mViewDishOrdersSRL.setEnabled(enable);
			}
		});
		//给ListView子项设置点击监听器
		mViewDishOrdersLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(getContext(), UiViewOrder.class);
				intent.putExtra("position",position);
				intent.putExtra("datetype", datetype);
				// The row position indexes the parsed list directly and passes that order's number
				// and ordinal, so the adapter's rows must match list.getList() one to one.
				intent.putExtra("orderid", list.getList().get(position).getOrder_no());
				intent.putExtra("ordinal", list.getList().get(position).getOrdinal());
				getContext().startActivity(intent);
			}
		});
		
		// The progress bar doubles as a retry button; onClick routes its tap to onRefresh.
		mLoadViewDishOrdersPB.setOnClickListener(this);
		doTaskGetDishOrders();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.aci_loaddishorders_pb:
				onRefresh();
				break;
		}
	}

	@Override
	public void onRefresh() {
		doTaskGetDishOrders();
	}
	
	/**停止刷新**/
	private void stopRefresh() {
		// Refreshing is cleared only if it is running, so calls from the offline path and the
		// response path can repeat without harm.
		if(mViewDishOrdersSRL!=null){
			if(mViewDishOrdersSRL.isRefreshing()){
				mViewDishOrdersSRL.setRefreshing(false);
			}
		}
	}
	
	@Override
	public void showLoadBar() {
		super.showLoadBar();
		mNoDishOrdersTipTV.setVisibility(View.GONE);
		mLoadViewDishOrdersPB.setVisibility(View.VISIBLE);
		// Rows cannot be tapped while a load is shown, which keeps clicks off a list that is about
		// to be replaced.
		mViewDishOrdersLV.setEnabled(false);
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		mLoadViewDishOrdersPB.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
		mViewDishOrdersLV.setEnabled(true);
	}

	@Override
	protected void hideNoNetLL(boolean flag) {
		if(mNetTipLL!=null){
			mNetTipLL.setVisibility(flag?View.GONE:View.VISIBLE);
		}
	}

	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		if (hasNetWork) {
            mNetTipLL.setVisibility(View.GONE);
		} else {
			stopRefresh();
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNetTipLL.setVisibility(View.VISIBLE);
			if(mOrderListAdapter == null || mOrderListAdapter.isEmpty()){
				mViewDishOrdersSRL.setEnabled(true);
				mNoDishOrdersTipTV.setVisibility(View.VISIBLE);
				mNoDishOrdersTipTV.setText("点击进度条可以刷新");
				mLoadViewDishOrdersPB.setVisibility(View.VISIBLE);
			}else{
				mNoDishOrdersTipTV.setVisibility(View.GONE);
				mLoadViewDishOrdersPB.setVisibility(View.GONE);
			}
        }
	}

	@Override
	public BaseHandler getHandler() {
		return mHandler;
	}	
	
	private class InnerHandler extends BaseHandler{
		public InnerHandler(IBase ui) {
			super(ui);
		}
		@Override
		public void handleMessage(Message msg) {
			// The three local codes are handled here without calling super; every other code goes
			// to BaseHandler first, and then 404 also rechecks the network while 1001 only toasts.
			if(msg.what == GET_ALL_ORDER){
				cacheOrderList();
			}else if(msg.what == UiViewDishOrders.NEW_ORDER_IN_VDORDER){
				doTaskGetDishOrders();
			}else if(msg.what == UiViewDishOrders.ORDER_CHANGE_VIEWDO) {
				doTaskGetDishOrders();
			}else{
				super.handleMessage(msg);
				switch(msg.what){
				case 404:
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					checkNetwork();
					break;
				case 1001:
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					break;
				}
			}
		}
	}
	
	/**拉取模型数据**/
	private void cacheOrderList(){
		// Sends two separate requests whose responses arrive under different task ids, 150008 for
		// date type 1 and 150009 for date type 2, in whatever order the network returns them.
		doTaskGetOrderList(1); //今日  
		doTaskGetOrderList(2); //明日
	}
	/**请求菜品订单网络数据**/
	private void doTaskGetDishOrders(){
		// checkNetwork updates hasNetWork; when it is false this method sends nothing.
		checkNetwork();
		if(hasNetWork){
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				urlParams.put("dish_id", dishid);
				urlParams.put("order_no", order_no);
				UiManager.hideProgressDialog(mMyProgressDialog);
				doTaskAsync(150007, "/KOrder/orderListByDish", urlParams);
			} catch (Exception e) {
				// A failure while building parameters becomes message 401, which InnerHandler
				// passes to BaseHandler because it has no case of its own for it.
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}
	
	/**请求订单数据**/
	private void doTaskGetOrderList(int dateType){
		try {
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("status", "0");
			urlParams.put("date_type", dateType+"");
			urlParams.put("is_all", "1");
			UiManager.hideProgressDialog(mMyProgressDialog);
			Logger.i(TAG, urlParams.toString());
			// Only date types 1 and 2 send a request; any other value builds the parameters and
			// stops.
			if(dateType==1){
				doTaskAsync(150008, "/KOrder/hotOrderList", urlParams);
			}else if(dateType==2){
				doTaskAsync(150009, "/KOrder/hotOrderList", urlParams);
			}
		} catch (Exception e) {
			if(e!=null && mHandler!=null){
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}
	
	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		// A "201" code wins over the task id: any task answering with it shows the failed-state
		// dialog and skips its own handling.
		if(message!=null && "201".equals(message.getCode())){
			UiUtil.showFailedStateDialog(getContext()).show();
		}else{
			switch(taskId){
				case 150007:
					Logger.w(TAG, String.valueOf(message));
					stopRefresh();
					UiManager.hideProgressDialog(mMyProgressDialog);
					// A null code or "-1" shows the empty tip and hides the list. "0" shows the list
					// again and rebuilds the adapter. "1" and "2" only toast, and any other code
					// leaves the screen unchanged.
					if(message!=null && message.getCode()!=null && !message.getCode().equals("-1")){
						if(message.getCode().equals("0")){
							mViewDishOrdersLV.setVisibility(View.VISIBLE);
							String resultJson = message.getResult();
							// Replacing both the list and the adapter here keeps item clicks and
							// visible rows in step after each reload.
							list = JSONUtil.json2Object(resultJson,NeedCookDishOrderList.class);
							mOrderListAdapter = new DishOrderListAdapter(this,list);
							mViewDishOrdersLV.setAdapter(mOrderListAdapter);
						}else if("1".equals(message.getCode()) || "2".equals(message.getCode())){
							toast(message.getMsg());
						}
					}else{
						if (message != null) toast(message.getMsg());
						mNoDishOrdersTipTV.setVisibility(View.VISIBLE);
						mNoDishOrdersTipTV.setText("没有查到订单");
						mViewDishOrdersSRL.setEnabled(true);
						mLoadViewDishOrdersPB.setVisibility(View.GONE);//禁止点击进度条刷新
						mViewDishOrdersLV.setVisibility(View.GONE);
					}
					
					break;
				// Today's orders replace slot 0 of the shared order cache; the slot is cleared
				// before MemoryCacheUtil refills it, so the cache holds only this response.
				case 150008:
					if(message!=null && message.getCode()!=null && !message.getCode().equals("-1")){
						if(message.getCode().equals("0")){
							String resultJson = message.getResult();
						OrderList list = JSONUtil.json2Object(resultJson, OrderList.class);
						BaseApp.getInstance().mOrderLists[0].clear();
						MemoryCacheUtil.cacheOrderList(list,0);
						Logger.i(TAG, "今日订单数为："+"========"+list.getList().size()+"========");
						}else if("1".equals(message.getCode()) || "2".equals(message.getCode())){
							toast(message.getMsg());
						}
					}
					break;
				// Same as today's case but for slot 1, which holds tomorrow's orders.
				case 150009:
					if(message!=null && message.getCode()!=null && !message.getCode().equals("-1")){
						if(message.getCode().equals("0")){
							String resultJson = message.getResult();
							BaseApp.getInstance().mOrderLists[1].clear();
						OrderList list = JSONUtil.json2Object(resultJson, OrderList.class);
						MemoryCacheUtil.cacheOrderList(list,1);
						Logger.i(TAG, "明日订单数为："+"========"+list.getList().size()+"========");
						}else if("1".equals(message.getCode()) || "2".equals(message.getCode())){
							toast(message.getMsg());
						}
					}
					break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		checkNetwork();
		// Each return to the screen reloads when online, so orders changed elsewhere show up.
		if(hasNetWork){
			doTaskGetDishOrders();
		}
		//注册接收者用以接收广播
		registerReceiver(mUiViewDishOrderReceiver,new IntentFilter("com.talnorel.huijiachifan.NEW_ORDER_IN_VDORDER"));
		registerReceiver(mUiViewDishOrderReceiver,new IntentFilter("com.talnorel.huijiachifan.ORDER_CHANGE_VIEWDO"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		//注销onResume中注册的接收者
		unregisterReceiver(mUiViewDishOrderReceiver);
	}
	
	/**内部广播接收者用以接收新订单**/
	private class UiTodayOrderReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A message is obtained on every broadcast but sent only when one of the two branches
			// matches.
			Message msg = mHandler.obtainMessage();
			PushMessage pushMessage = (PushMessage)intent.getSerializableExtra("PushMessage");
			String action = intent.getAction();
			// Broadcasts are acted on only when datetype is "1". The attached PushMessage travels
			// as msg.obj, but InnerHandler ignores it and just reloads the dish orders.
			if("1".equals(datetype) && action.equals("com.talnorel.huijiachifan.NEW_ORDER_IN_VDORDER")){
				msg.what = UiViewDishOrders.NEW_ORDER_IN_VDORDER;
				msg.obj = pushMessage;
				mHandler.sendMessage(msg);
			}else if("1".equals(datetype) && action.equals("com.talnorel.huijiachifan.ORDER_CHANGE_VIEWDO")){
				msg.what = UiViewDishOrders.ORDER_CHANGE_VIEWDO;
				msg.obj = pushMessage;
				mHandler.sendMessage(msg);
			}
		}
	}
	
}
