/*
 * Shows one order's delivery details: a list of delivery events, a map with the courier's
 * position, and a button to either switch to self-delivery or ask for the delivery fee back. Each
 * onResume or pull-to-refresh clears the map and requests the detail data. When that reply
 * arrives, onSuccess rebuilds the list, stores the order state and, for states that have a route,
 * requests the route, which initLoc then draws. Button presses open dialogs whose confirmations
 * call the cancel or appeal APIs; every reply reloads the details so the screen matches the
 * server.
 */
package com.valvivik.hjcfk.order.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.order.adapter.DistriAdapter;
import com.valvivik.hjcfk.order.api.OrderApi;
import com.valvivik.hjcfk.order.model.DistriResponse;
import com.valvivik.hjcfk.order.model.Logistics;
import com.valvivik.hjcfk.util.ImageUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.OrderManager;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class DistriDetailActivity2 extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener,DiySwipeRefreshLayout.OnLoadListener,DistriAdapter.OrderDistriDelegate {

	/**
	 * Message code that the appeal dialog's handler uses to deliver the typed reason; InnerHandler
	 * turns it into the fee-refund request.
	 */
	private static final int SEND_APPEALFORRETURN_CAUSE = 3000;
	/**
	 * True until the first detail reply with a list has been handled; the press counters are reset
	 * only then.
	 */
	private boolean isFrist=true;
	@BindView(R.id.ll_mytitle)
	MyTitleLayout mTitle;
	@BindView(R.id.ll_nonettip) MyNoNetTip mNoNetView;
	@BindView(R.id.logistics_info) ListView mLogisticsInfo;
	@BindView(R.id.srl_distridetail) DiySwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.user_send) TextView mUserSend;
	@BindView(R.id.mapview) MapView mapView;

	private Dialog mChangeSelfDistriDialog;
	private Dialog mReturnDistriFeeDialog;
	private Handler mHandler;
	private String mOrderId;
	private DistriAdapter adapter;
	private AMap aMap;

	private String state;
	/**
	 * True when the detail state is DISTRIBUTED and express is not NOONE; passed to the adapter.
	 */
	private boolean isCallDistri=false;
	/**
	 * Set by pull-to-refresh and passed to every adapter built afterwards; it is never reset to
	 * false.
	 */
	private boolean isRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The view fields are used right after setContentView, so they must be bound before it
		// returns.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_distridetail2);
		mHandler = new InnerHandler(this);
		mOrderId = getIntent().getStringExtra("orderid");
		if (null != mapView) {
			// MapView needs the lifecycle calls forwarded to it, here and in onResume, onPause and
			// onDestroy.
			mapView.onCreate(savedInstanceState);
		}

		/**
		 * 初始化ActionBar
		 */
		mTitle.setTitle("配送详情");
		mTitle.setEditBtnVisible(false);
		mTitle.setBackBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DistriDetailActivity2.this.finish();
			}
		});
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setOnLoadListener(this);
		mRefreshLayout.setColor(R.color.baseRed,R.color.white,R.color.baseRed,R.color.white);
		mRefreshLayout.setLoading(false);
		// Only pull-down refresh is enabled, so the empty onLoad is not expected to run.
		mRefreshLayout.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
		mRefreshLayout.setLoadNoFull(true);
		mUserSend.setOnClickListener(this);

	}

	private void initData(){
		// Code 1 asks for the detail data; the route is requested only after the detail reply sets
		// state.
		getAMAPDetail(1);
	}
	private void initLoc(Logistics logistics){
		// The map is fetched and its gestures and zoom buttons turned off only once; later calls
		// reuse it. Any tap opens the location details screen instead.
		if (aMap==null){
			aMap =mapView.getMap();
			UiSettings mUiSettings = aMap.getUiSettings();
			mUiSettings.setAllGesturesEnabled(false);
			mUiSettings.setZoomControlsEnabled(false);
		}

		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				Intent intent = new Intent(DistriDetailActivity2.this, LocationDetailsActivity.class);
				intent.putExtra("orderid",mOrderId);
				intent.putExtra("state",state);
				startActivity(intent);

			}
		});

		if (logistics!=null){
			// Each point string is "longitude,latitude": index 1 becomes the latitude and index 0
			// the longitude. For example "116.4,39.9" gives LatLng(39.9, 116.4). A string without
			// exactly one comma is skipped.
			LatLng walker_latLng       = null,customer_latLng   = null,kitchen_latLng    = null;

			LatLngBounds.Builder b = LatLngBounds.builder();

			if (!TextUtils.isEmpty(logistics.walk_point)){
				String[] str = logistics.walk_point.split(",");
				if (str.length==2){
					walker_latLng	= new LatLng(Double.valueOf(str[1]),Double.valueOf(str[0]));
					aMap.addMarker(getMarkerOptions(R.drawable.psy_location_icon,walker_latLng));
					b.include(walker_latLng);
				}
			}

			// Needs state set from an earlier detail reply. In PICKUP or COMPLETE the customer is
			// marked; in any other state the kitchen is marked.
			if (state.equals("PICKUP")||state.equals("COMPLETE")){
				if (!TextUtils.isEmpty(logistics.user_point)){
					String[] str = logistics.user_point.split(",");
					if (str.length==2){
						customer_latLng	= new LatLng(Double.valueOf(str[1]),Double.valueOf(str[0]));
						aMap.addMarker(getMarkerOptions(R.drawable.guest_location_icon,customer_latLng));
						b.include(customer_latLng);
						LatLngBounds bounds =b.build();
					}
				}
			}else {
				if (!TextUtils.isEmpty(logistics.kitchen_point)){
					String[] str = logistics.kitchen_point.split(",");
					if (str.length==2){
						kitchen_latLng	= new LatLng(Double.valueOf(str[1]),Double.valueOf(str[0]));
						aMap.addMarker(getMarkerOptions(R.drawable.kitchen_location_icon,kitchen_latLng));
						b.include(kitchen_latLng);
						LatLngBounds bounds =b.build();
					}
				}
			}

			// With no usable point, building the bounds would have nothing to include, so the map
			// is hidden and the method returns before the camera moves.
			if (walker_latLng== null&&customer_latLng==null&&kitchen_latLng==null){
				mapView.setVisibility(View.GONE);
				return;
			}else {
				mapView.setVisibility(View.VISIBLE);
			}
			aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(b.build(),10,10,10,10));//参数：LatLngBounds, 左侧内边距、右侧内边距、顶部内边距、底部内边距
			// The fitted bounds only centre the camera; this then sets zoom level 17 and replaces
			// the zoom that fitted the markers.
			aMap.moveCamera( CameraUpdateFactory.zoomTo(17));//设置缩放级别
		}
	}

	private MarkerOptions getMarkerOptions(int resource,LatLng latLng){
		MarkerOptions options = new MarkerOptions();
		// The resource bitmap is scaled through ImageUtil.zoomBitmap with 66 and 90 so all markers
		// have the same size.
		Bitmap bmp =ImageUtil.zoomBitmap(ImageUtil.getBitmapFromRes(this,resource), 66, 90);
		options.icon(BitmapDescriptorFactory.fromBitmap(bmp));
		options.position(latLng);
		options.setFlat(true);
		return options;
	}
	/**
	 * Code 0 requests the dispatch route and any other value requests the order details. Without a
	 * network connection, everything except the no-network tip is hidden and the refresh spinners
	 * stop.
	 */
	public void getAMAPDetail(int code){
		if (NetUtil.hasNetWork()){
			showProgressDialog(false);
			HashMap<String, String> paramMap = new HashMap<String, String>(1);
			paramMap.put("order_no",mOrderId);
			if (code == 0){
				Log.e("ogetDispatchRoute","调用接口");
				OrderApi.getDispatchRoute(paramMap,this);
			}else{
				OrderApi.getDistriDetail(paramMap,this);
			}
		}else{
			hideLoadBar();
			mNoNetView.setVisibility(View.VISIBLE);
			mRefreshLayout.setVisibility(View.GONE);
			mapView.setVisibility(View.GONE);
			mUserSend.setVisibility(View.GONE);
			mLogisticsInfo.setVisibility(View.GONE);
			if (mRefreshLayout != null) {
				mRefreshLayout.setRefreshing(false);
				mRefreshLayout.setLoading(false);
			}
		}
	}

	/**
	 * The last parsed detail reply; onClick reads cancel from it and does nothing while it is
	 * null.
	 */
	DistriResponse distriDetails = null;
	@Override
	protected void onSuccess(int taskId, BaseMessage baseMessage) {
		switch (taskId){
			case OrderApi.task.odistriDetail:
				distriDetails = JSONUtil.json2Object(baseMessage.getResult(),DistriResponse.class);
				if (distriDetails!=null&&distriDetails.list!=null){
					// distriDetails.state and express are dereferenced directly, so the reply must
					// carry both.
					isCallDistri = distriDetails.state.equals("DISTRIBUTED")&&!distriDetails.express.equals("NOONE")?true:false;
					adapter = new DistriAdapter(this,distriDetails.list,distriDetails.state,mOrderId,isCallDistri,isRefresh);
					adapter.setDelegate(this);
					mLogisticsInfo.setAdapter(adapter);

					// Resets the stored press time and count for this order on the first
					// successful load of this screen instance.
					if (isFrist){
						SharedPreferencesUtil.setCallDispatchTime(mOrderId,0L);
						SharedPreferencesUtil.setCallDispatchNum(mOrderId,0);
						isFrist=false;
					}

					state = distriDetails.state;
					if (state.equals("ACCEPT")||state.equals("RETURN")||
							state.equals("REFUND")||
							state.equals("PICKUP")||
							state.equals("COMPLETE")||
							state.equals("SETTLEMENT")){
						// Only these states have a route to draw; code 0 leads to the
						// ogetDispatchRoute case, which calls initLoc.
						getAMAPDetail(0);
					}else {
						mapView.setVisibility(View.GONE);
					}
					mUserSend.setVisibility(View.VISIBLE);

					// cancel == 1 makes the button a red, clickable self-delivery request.
					// Otherwise refund_distr_fee alone decides the colour and whether the
					// fee-refund button can be clicked.
					boolean cancel = distriDetails.cancel == 1 ? true : false;
					if (cancel){
						mUserSend.setText("申请自己配送");
						mUserSend.setBackgroundResource(cancel?R.drawable.xml_basered_btn:R.drawable.xml_grey_btn);
						mUserSend.setClickable(cancel);
					}else{
						boolean refund_distr_fee = distriDetails.refund_distr_fee == 1 ? true : false;
						mUserSend.setBackgroundResource(refund_distr_fee?R.drawable.xml_basered_btn:R.drawable.xml_grey_btn);
						mUserSend.setClickable(refund_distr_fee);
						mUserSend.setText("申请退还配送费");
					}
				}
				break;
			case OrderApi.task.ogetDispatchRoute:{
				Logistics logistics =JSONUtil.json2Object(baseMessage.getResult(),Logistics.class);
					initLoc(logistics);
					Log.e("ogetDispatchRoute",baseMessage.getResult());

				}
				break;
			case OrderApi.task.ocancelDistri:
				// Tells any listener on "updateOrderDetail" to reload this order, then reloads the
				// delivery details here.
				EventBus.getDefault().post(mOrderId, "updateOrderDetail");
				UiManager.hideProgressDialog(mMyProgressDialog);
				toast(baseMessage.getMsg());
				getAMAPDetail(1);
				break;
			case OrderApi.task.oreturnDistriFee:
				UiManager.hideProgressDialog(mMyProgressDialog);
				toast(baseMessage.getMsg());
				getAMAPDetail(1);
				break;
			case OrderApi.task.pressOrder:
				toast(baseMessage.getMsg());
				break;
		}

		// Runs after every task id, so the load bar and both refresh indicators stop however the
		// switch went.
		Log.e("onSuccess", baseMessage.getResult());
		hideLoadBar();
		if (mRefreshLayout != null){
			mRefreshLayout.setRefreshing(false);
			mRefreshLayout.setLoading(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.user_send:
				// Returns without feedback if details have not loaded, there is no network or
				// there is no order id.
				if (distriDetails == null) {
					return;
				}
				if (!NetUtil.hasNetWork()){
					return;
				}
				if (TextUtils.isEmpty(mOrderId)) {
					return;
				}
				int cancel = distriDetails.cancel;
				String status = "";
				if (cancel == 1 ){
					//申请自己配送
					HJClickAgent.onEvent(getContext(), "clickApplyForSelfDistri");
					status = "确认改为自送？";
					// Confirming closes the dialog and then sends the cancel request; the reply
					// arrives as ocancelDistri.
					mChangeSelfDistriDialog = UiUtil.showTipTwoBtnDialog(getContext(), status,"修改为自己配送后，请在用户就餐前20分钟尽快安排配送，以免让饭友饿晕哦", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mChangeSelfDistriDialog != null&& mChangeSelfDistriDialog.isShowing()) {
								mChangeSelfDistriDialog.cancel();
								mChangeSelfDistriDialog = null;
							}
							// 取消平台配送
							doTaskCancelPlantformDistri();

						}
					});
					mChangeSelfDistriDialog.show();
				}else {
					//申请退还配送费
					HJClickAgent.onEvent(getContext(), "click_apply_refund_deliver");
					// The dialog gets mHandler; a SEND_APPEALFORRETURN_CAUSE message carrying the
					// reason string sends the appeal.
					mReturnDistriFeeDialog = OrderManager.appealForReturnDistriFeeDialog(getContext(), mHandler);
					mReturnDistriFeeDialog.show();
				}
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Old markers are removed before reloading so they do not pile up with the redrawn ones.
		if (aMap!=null)
		aMap.clear();
		isRefresh= true;
		initData();
		EventBus.getDefault().post(mOrderId, "updateOrderDetail");
	}

	@Override
	public void onLoad() {

	}


	@Override protected void onResume() {
		super.onResume();
		if (mapView!=null)
		mapView.onResume();
		// Clears markers and reloads on every return to the screen, which also covers the first
		// display after onCreate.
		if (aMap!=null)
		aMap.clear();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView!=null)
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView!=null)
		mapView.onDestroy();
	}


	@Override
	public void callDistri() {
		doTaskPressOrder();
	}

	private void doTaskPressOrder(){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("order_no",mOrderId);
		showProgressDialog(false);
		OrderApi.pressOrder(paramMap,this);
	}

	private void doTaskCancelPlantformDistri() {
		HashMap<String, String> paramMap = new HashMap<String, String>(1);
		paramMap.put("order_no", mOrderId);
		showProgressDialog(false);
		OrderApi.cancelPlantformDistri(paramMap, this);
	}

	@Override
	protected void onServerError(int taskId) {
		// Stops the spinners that onSuccess would otherwise have stopped.
		super.onServerError(taskId);
		if (mRefreshLayout != null) {
			mRefreshLayout.setRefreshing(false);
			mRefreshLayout.setLoading(false);
		}
	}

	private void doTaskAppealForReturnDistriFee (String cause) {
		HashMap<String, String> paramMap = new HashMap<String, String>(2);
		paramMap.put("order_no", mOrderId);
		paramMap.put("message", cause);
		showProgressDialog(false);
		OrderApi.appealForReturnDistriFee(paramMap, this);
	}

	/**
	 * Holds the activity only through a weak reference, so a queued message cannot keep a
	 * destroyed activity in memory. Messages that arrive after it has been collected go to the
	 * base Handler.
	 */
	private static class InnerHandler extends Handler {
		private final WeakReference<DistriDetailActivity2> mActivityRef;

		public InnerHandler(DistriDetailActivity2 activity) {
			mActivityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DistriDetailActivity2 activity = mActivityRef.get();
			if (activity == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
				case SEND_APPEALFORRETURN_CAUSE:
					// msg.obj must be the reason String; any other type throws ClassCastException
					// here.
					activity.doTaskAppealForReturnDistriFee((String) msg.obj);
					break;
			}
		}
	}
}
