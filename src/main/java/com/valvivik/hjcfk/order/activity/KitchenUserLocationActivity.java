/*
 * Shows a map with a route between a kitchen point and a user point taken from the launching
 * Intent, lets the user switch between walking and driving routes, and opens NavigationActivity
 * once a route exists. onCreate reads the extras, builds the views and map, then starts an AMap
 * network location request; the first location callback, successful or not, starts a walk route
 * calculation. Route results arrive through the AMapNaviListener callbacks, where success updates
 * the distance label, draws the overlay, fits the camera and sets mIsCalculateRouteSuccess, which
 * startGPSNavi checks. Successful fixes are also written to C.constant and the "config"
 * preferences.
 */
package com.valvivik.hjcfk.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.model.vo.NavigationMapVO;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.NumberUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.ArrayList;

/**
 * 厨房与客户地址
 * 
 */

public class KitchenUserLocationActivity extends BaseActivity implements AMapNaviListener, LocationSource, AMapLocationListener {

	private MapView mMapView;
	private MyNoNetTip mNetTipLL;
	private ImageView mGetCurrentLocationIV;// 定位徽标
	/**
	 * Created once in initView; each successful route clears the previous line from the map before
	 * drawing the new one.
	 */
	private RouteOverLay mRouteOverLay;
	private AMap mAMap;
	/**
	 * Set only by the first successful location fix; while null, the route bounds cover just the
	 * kitchen and user points.
	 */
	private LatLng mCurrentLatLng;
	private UiSettings mUiSettings;
	private AMapNavi mAMapNavi;

	private RadioGroup mNavigationModeRG;
	private TextView mDistanceTV;
	private TextView mDistanceNoteTV;
	private Button mNavigationBtn;
	private TextView mTimeTV;
	private TextView mAddressTV;

	/**
	 * Routes always run from the kitchen (start) to the user (end); the lists hold these same
	 * single points for the drive API.
	 */
	private NaviLatLng mNaviStart;
	private NaviLatLng mNaviEnd;
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	/**
	 * false means walking; set before each calculation so the success callback labels the route
	 * correctly.
	 */
	private boolean mIsDriveMode = false;// 交通方式
	/**
	 * Cleared before each calculation and on failure, set only in onCalculateRouteSuccess;
	 * navigation is refused while it is false.
	 */
	private boolean mIsCalculateRouteSuccess = false;// 路线计算是否成功
	/**
	 * Ensures only the first location callback recenters the map and starts the automatic walk
	 * route.
	 */
	private boolean isFirst = true;

	/**
	 * Supplied by the map through activate and nulled by deactivate, after which fixes are no
	 * longer drawn.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * Intent extras default to 0 when absent.
	 */
	private double user_latitude;
	private double user_longitude;
	/**
	 * Display text such as "1.2km" or "850m", parsed again by zoomToFit.
	 */
	private String distance;
	private String distancenote;
	private String title;
	private String time;
	private String address;

	private double kitchen_latitude = 0;
	private double kitchen_longitude = 0;

	private SharedPreferences mSp;

	/**
	 * Consecutive synchronous route-request failures per mode; reset to 0 on a successful request.
	 */
	private int mCalculateFootRetryTimes = 0;
	private int mCalculateDriveRetryTimes = 0;

	/**
	 * getIntentData must run before initView, which reads those fields for the labels and route
	 * points. The progress dialog is hidden later by a route callback or when retries run out.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_kitchenuser_location);
		mMyProgressDialog = UiManager.showProgressDialog(getContext(), "");
		if (mMyProgressDialog != null) {
			mMyProgressDialog.show();
		}

		getIntentData();
		initView(savedInstanceState);
		initListener();
		openGaode();
	}

	private void initView(Bundle savedInstanceState) {

		// Registers this activity for route callbacks on the shared navigator returned by
		// getInstance.
		mAMapNavi = AMapNavi.getInstance(this);
		if (mAMapNavi != null) {
			mAMapNavi.setAMapNaviListener(this);
		}

		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("查看地图");
		mMyTitleLayout.setEditBtnVisible(false);

		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);

		mMapView = (MapView) findViewById(R.id.i_mv_kitchen_map);
		mGetCurrentLocationIV = (ImageView) findViewById(R.id.i_iv_change_address_get_location);
		mNavigationModeRG = (RadioGroup) findViewById(R.id.aci_navigationmode_rg);
		mDistanceTV = (TextView) findViewById(R.id.aci_distance_tv);
		mDistanceNoteTV = (TextView) findViewById(R.id.aci_distancenote_tv);
		mNavigationBtn = (Button) findViewById(R.id.aci_navigation_btn);
		mTimeTV = (TextView) findViewById(R.id.aci_time_tv);
		mAddressTV = (TextView) findViewById(R.id.aci_address_tv);

		// mAMap starts null, so the map is fetched and configured here exactly once.
		if (mAMap == null) {
			mAMap = mMapView.getMap();
			mUiSettings = mAMap.getUiSettings();
			setUpMap();

		}
		mUiSettings.setScaleControlsEnabled(true);// 显示比例尺

		mMapView.onCreate(savedInstanceState);

		mRouteOverLay = new RouteOverLay(mAMap, null);

		// 距离
		mDistanceTV.setText(distance);
		mDistanceNoteTV.setText(" 步行");
		mDistanceNoteTV.setText(distancenote);

		// A null note, or one without "超范围", is shown grey; otherwise red.
		if (distancenote != null && distancenote.contains("超范围")) {
			mDistanceNoteTV.setTextColor(C.Color.BASE_RED);
		} else {
			mDistanceNoteTV.setTextColor(C.Color.T_GREY);
		}

		mTimeTV.setText("用餐时间：" + time);
		mAddressTV.setText(address);

		// 路线
		mNaviStart = new NaviLatLng(kitchen_latitude, kitchen_longitude);
		mNaviEnd = new NaviLatLng(user_latitude, user_longitude);
		// 起点
		mStartPoints.add(mNaviStart);
		// 终点
		mEndPoints.add(mNaviEnd);

		// Walking is the default, matching the automatic walk route started by the first location
		// callback.
		mIsCalculateRouteSuccess = false;
		mIsDriveMode = false; // 如果默认是驾车则置为true，否则置为false

	}

	private void initListener() {
		mGetCurrentLocationIV.setOnClickListener(this);
		mNavigationBtn.setOnClickListener(this);
		mNavigationModeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Any checked id other than the walk button selects driving.
				changeNavigationMode((checkedId == R.id.aci_walknavigation_rb) ? true : false);
			}
		});

	}

	/**
	 * 获取Intent传递的数据
	 */
	private void getIntentData() {
		// The same "config" preferences are written in onLocationChanged.
		mSp = getSharedPreferences("config", Activity.MODE_PRIVATE);
		// Missing double extras become 0; missing string extras stay null.
		user_latitude = getIntent().getDoubleExtra("user_latitude", 0);
		user_longitude = getIntent().getDoubleExtra("user_longitude", 0);

		kitchen_latitude = getIntent().getDoubleExtra("kitchen_latitude", 0);
		kitchen_longitude = getIntent().getDoubleExtra("kitchen_longitude", 0);

		title = getIntent().getStringExtra("title");
		distance = getIntent().getStringExtra("distance");
		distancenote = getIntent().getStringExtra("distancenote");
		time = getIntent().getStringExtra("time");
		address = getIntent().getStringExtra("address");
	}

	private void openGaode() {
		// Without a network no location request is made, so isFirst stays true and no route is
		// calculated until the user picks a mode.
		if (NetUtil.hasNetWork()) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(getContext());
			// Provider "lbs", interval -1 and minimum distance 200, with this activity receiving
			// AMapLocation results.
			mLocationManagerProxy.requestLocationData("lbs", -1, 200, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.i_iv_change_address_get_location:

			// USER_LOCATION is stored as "longitude,latitude", so index 1 is latitude and index 0
			// longitude: "116.4,39.9" gives LatLng(39.9, 116.4) at zoom 18, tilt 30.
			changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
					TextUtil.getDoubleFromString(C.constant.USER_LOCATION.split(",")[1]),
					TextUtil.getDoubleFromString(C.constant.USER_LOCATION.split(",")[0])), 18, 0, 30)));

			break;
		case R.id.aci_navigation_btn:

			// Passing mIsDriveMode makes the mode checks in startGPSNavi always match, so
			// navigation depends only on mIsCalculateRouteSuccess.
			startGPSNavi(mIsDriveMode);
			break;

		default:
			break;
		}
	}

	/**
	 * 切换导航方式（步行/驾车）并计算路线
	 */
	private void changeNavigationMode(boolean isFoot) {
		// Both branches clear the success flag first, so navigation stays blocked until the new
		// route's callback arrives.
		if (isFoot) {
			mIsCalculateRouteSuccess = false;
			mIsDriveMode = false;
			calculateFootRoute();
		} else {
			mIsCalculateRouteSuccess = false;
			mIsDriveMode = true;
			calculateDriveRoute();
		}
	}

	/**
	 * 计算驾车路线
	 */
	private void calculateDriveRoute() {
		if (mAMapNavi != null) {
			// The returned flag only reports whether the request started; the route itself arrives
			// later in onCalculateRouteSuccess or onCalculateRouteFailure.
			boolean isSuccess = mAMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null,
					AMapNavi.DrivingDefault);
			if (!isSuccess)
			{
				// Retries once: a first false result makes the count 1 and recurses, a second
				// makes it 2 and gives up with a zoom, hidden dialog and toast. The count is not
				// reset on giving up, so the next failed request gives up at once.
				mCalculateDriveRetryTimes++;
				if (mCalculateDriveRetryTimes >= 2) {
					zoomToFit();
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("路线计算失败,检查参数情况");
				} else {
					calculateDriveRoute(); // 计算失败,递归计算
				}
			} else {
				mCalculateDriveRetryTimes = 0;
			}
		}
	}

	/**
	 * 计算步行路线
	 */
	private void calculateFootRoute() {
		if (mAMapNavi != null) {

			// The walk API takes the single start and end points directly.
			boolean isSuccess = mAMapNavi.calculateWalkRoute(mNaviStart, mNaviEnd);
			if (!isSuccess) {

				mCalculateFootRetryTimes++;
				if (mCalculateFootRetryTimes >= 2) {
					zoomToFit();
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("路线计算失败,检查参数情况");
				} else {
					calculateFootRoute(); // 计算失败,递归计算
				}
			} else {
				mCalculateFootRetryTimes = 0;
			}
		}
	}

	/**
	 * 调用gps导航
	 */
	private void startGPSNavi(boolean isDrive) {

		// Each branch requires the requested mode to equal the mode of the last calculated route
		// and that route to have succeeded.
		if ((isDrive && mIsDriveMode && mIsCalculateRouteSuccess)
				|| (!isDrive && !mIsDriveMode && mIsCalculateRouteSuccess)) {

			Intent gpsIntent = new Intent(this, NavigationActivity.class);
			NavigationMapVO vo = new NavigationMapVO();
			vo.mIsEmulatorNavi = false;
			vo.mCode = 3;
			gpsIntent.putExtra(NavigateManager.PARCELABLE_EXTRA_KEY, vo);
			// Reuses an existing NavigationActivity in the task by bringing it to the front
			// instead of stacking a new one.
			gpsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(gpsIntent);

		} else {
			toast("请先进行相对应的路径规划，再进行导航");
		}
	}

	/** 地图的 生命周期方法 **/
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		// Stops location updates and releases the proxy while the screen is paused.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		if (mAMapNavi != null) {
			// Unregisters from the shared navigator so it stops calling back into this destroyed
			// activity.
			mAMapNavi.removeAMapNaviListener(this);
		}

	}

	/** 高德地图相关 **/

	/**
	 * 设置一些amap的属性
	 */

	private void setUpMap() {
		// 自定义系统定位蓝点

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// Custom location icon with a transparent accuracy circle.
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);
		myLocationStyle.strokeWidth(1f);

		mAMap.setMyLocationStyle(myLocationStyle);
		// 设置定位监听
		mAMap.setLocationSource(this);
		// 设置默认定位按钮是否显示
		mAMap.getUiSettings().setMyLocationButtonEnabled(false);
		mAMap.getUiSettings().setZoomControlsEnabled(false);
		// Turning on the my-location layer is what leads the map to call activate.
		mAMap.setMyLocationEnabled(true);

		addMarkersToMap();
	}

	private void addMarkersToMap() {
		float zoomSize = 1f;

		/** 标准点 **/
		if (this.distance != null) {
			String distance = this.distance;

			if (this.distance.contains("km")) {
				distance = this.distance.replaceAll("km", "");
				float k = TextUtil.getFloatFromString(distance);

			} else if (this.distance.contains("m")) {
				distance = this.distance.replaceAll("m", "");
				zoomSize = TextUtil.getFloatFromString(distance) / 1000;

			}
		}
	}

	/**
	 * 根据视图聚合点
	 */
	private void zoomToFit() {
		// Converts the distance text to kilometres and picks a zoom: "850m" gives 0.85 km, below
		// 1, so zoom 16; "1.2km" gives zoom 13.5. 60 km or more keeps the default 10.
		float zoomSize = 10.0f;
		float fdistance = 0;

		/** 标准点 **/
		String distance = this.distance;

		// "km" is tested first because it also contains "m".
		if (this.distance.contains("km")) {
			distance = this.distance.replaceAll("km", "");
			fdistance = TextUtil.getFloatFromString(distance);

		} else if (this.distance.contains("m")) {
			distance = this.distance.replaceAll("m", "");
			fdistance = TextUtil.getFloatFromString(distance) / 1000;
		}

		if (fdistance < 0.1) {
			zoomSize = 18;
		} else if (fdistance < 0.3) {
			zoomSize = 17.0f;
		} else if (fdistance < 1) {
			zoomSize = 16.0f;
		} else if (fdistance < 1.5) {
			zoomSize = 13.5f;
		} else if (fdistance < 2) {
			zoomSize = 13.0f;
		} else if (fdistance < 3) {
			zoomSize = 12.5f;
		} else if (fdistance < 5) {
			zoomSize = 10.0f;
		} else if (fdistance < 60) {
			zoomSize = 5.0f;
		}

		// The camera is centred on the kitchen, not on the route.
		changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(kitchen_latitude,
				kitchen_longitude), zoomSize, 0, 30)));
	}

	/**
	 * 改变地图中心点
	 */
	private void changeCamera(CameraUpdate update) {
		// moveCamera jumps to the new position without animation.
		mAMap.moveCamera(update);
	}

	/** 高德导航相关 ***/

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onArrivedWayPoint(int arg0) {

	}

	/**
	 * 计算路线失败回调
	 */
	@Override
	public void onCalculateRouteFailure(int arg0) {
		// No retry happens here; the user must switch mode again to recalculate.
		toast("路径规划出错");
		mIsCalculateRouteSuccess = false;
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	/**
	 * 规划路线成功回调
	 */
	@Override
	public void onCalculateRouteSuccess() {
		// 获取路径规划路线
		AMapNaviPath naviPath = mAMapNavi.getNaviPath();

		
		if (naviPath != null) {

			// The label reflects the mode that was set when this calculation was requested.
			mDistanceNoteTV.setText(mIsDriveMode ? " 驾车" : " 步行");
			int alllength = naviPath.getAllLength();
			float flength = 0;

			// 1000 m or more is shown in km: 2345 m becomes 2.345 before
			// NumberUtil.getOnePointFloat; shorter routes show whole metres such as "850m".
			if (alllength >= 1000) {

				flength = NumberUtil.getOnePointFloat(alllength / 1000f);
				mDistanceTV.setText(flength + "km");
			} else {
				mDistanceTV.setText(alllength + "m");
			}
			// 添加路线
			mRouteOverLay.removeFromMap();
			mRouteOverLay.setRouteInfo(naviPath);
			mRouteOverLay.addToMap();

			mIsCalculateRouteSuccess = true;

			LatLng kitchenLatLng = new LatLng(kitchen_latitude, kitchen_longitude);
			LatLng userLatLng = new LatLng(user_latitude, user_longitude);

			LatLngBounds bounds;

			// Fits the camera to the kitchen, the user and, once known, the current position, with
			// 100 px padding.
			if (mCurrentLatLng != null) {
				bounds = new LatLngBounds.Builder().include(mCurrentLatLng).include(kitchenLatLng)
						.include(userLatLng).build();
			} else {
				bounds = new LatLngBounds.Builder().include(kitchenLatLng).include(userLatLng).build();
			}

			mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
			
		
			UiManager.hideProgressDialog(mMyProgressDialog);

		}

	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onGetNavigationText(int type, String text) {

	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {

	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviinfo) {

	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onStartNavi(int type) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// If a proxy already exists, for example from openGaode, no periodic request is added;
		// otherwise updates are requested every 2000 ms or 10 m.
		mListener = listener;
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);

			mLocationManagerProxy.requestLocationUpdates(

			"lbs",

					2000, 10, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Nulling the proxy lets the next activate create and register a fresh one.
		mListener = null;
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only error code 0 is treated as a usable fix. Other results write no preferences, but a
		// failed first result still starts the walk route.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {

			// / 登记用户位置
			C.constant.USER_LOCATION = amapLocation.getLongitude() + "," + amapLocation.getLatitude();

			C.constant.USER_CITY = amapLocation.getCity();
			String address = amapLocation.getPoiName();
			// POI names longer than 10 characters keep their first 10 characters plus "...", so a
			// 12-character name becomes 10 characters and "...".
			if (address.length() > 10) {
				address = address.substring(0, 10);
				address = address + "...";
			}
			SharedPreferences.Editor editor = mSp.edit();
			editor.putString("user_city", C.constant.USER_CITY);
			editor.putString("user_address", address);
			editor.putString("user_location", C.constant.USER_LOCATION);
			// commit writes synchronously before the map is updated.
			editor.commit();

			// / 显示用户位置

			if (mListener != null && amapLocation != null) {
				mListener.onLocationChanged(amapLocation); // 显示定位的小点
				// Only the first successful fix records the current position, zooms to 18 and
				// starts the walk route.
				if (isFirst) {
					isFirst = false;
					mCurrentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

					changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mCurrentLatLng, 18, 0, 30)));
					calculateFootRoute();
				}
			}

		} else if (isFirst) {
			isFirst = false;
			calculateFootRoute();
		}
	}
}
