/*
 * Lets the user pick a delivery address, either by dragging a map or by typing a search, and
 * returns it to the caller with result code 5001. On the map path, each finished camera move
 * reverse-geocodes the map centre. Its nearby POIs, or failing that a 1000 m POI search, fill the
 * map list through pois. On the search path, tapping the input attaches the text watcher, whose
 * delayed runnables request input tips for mCityName into tList; a picked tip is forward-geocoded
 * before returning. Both paths accept a pick only when its city equals the cityname extra, and
 * location fixes update C.constant and the "config" preferences.
 */
package com.talnorel.huijiachifan.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.OnlineCityItem;
import com.talnorel.huijiachifan.model.PoiData;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.NetUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;
import com.talnorel.huijiachifan.util.statistics.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责收货地址的选择，搜索某地址
 */
public class UiSelectAddress extends BaseUi implements
		AMapLocationListener, LocationSource, AMap.OnCameraChangeListener,
		PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {

	private static final int BACK_POINT_TO_ADD = 5001;				//返回选地址界面的结果码

	private Context mContext;										//上下文

	private RelativeLayout mBackMapRL;								//回到地图界面的RelativeLayout

	private MyNoNetTip mNetTipLL;									//自定义的没网提示视图

	private EditText mSearchET;										//搜索输入框

	private Button mDeleteTextBtn;									//删除搜索框的按钮

	private TextView mCancelTV;										//取消搜索联想的按钮

	private MapView mMapView;										//地图视图

	private ImageView mGetCurrentLocationIV;						//当前位置图片

	private LinearLayout mMapAddressLoadingLL;						//地图地址列表的加载提示栏

	private TextView mMapAddressNodataTV;

	private ListView mMapAddressLV;

	private RelativeLayout mAssociateRL;							//搜索输入联想的Layout

	private ListView mAssociateLV;									//搜索输入联想的ListView

	private LinearLayout mAssociateLoadingLL;						//联想地址搜索提示栏

	private LinearLayout mAssociateNoDataLL;						//联想地址无数据提示栏

	private SharedPreferences mSp;									//本地配置存储

	/**
	 * Replaced wholesale by each input-tip response; ChangeAddressAdapter reads this field on
	 * every call, so swapping it changes what the tip list shows.
	 */
	private List<Tip> tList = new ArrayList<Tip>();					//搜索输入联想数据集合

	/**
	 * Rebuilt by parsePois on each POI result; the map adapter and map item clicks index into it,
	 * so it stays null until the first result arrives.
	 */
	private List<PoiData> pois;										//地图搜索结果

	/**
	 * Set by startPoiSearch; onPoiSearched drops any result whose query is not this one, so only
	 * the latest nearby search fills the list.
	 */
	private PoiSearch.Query query;									//地址点Query

	private GeocodeSearch geocoderSearch;	//地理编码数据请求对象

	private Double latitude;				//纬度

	private Double longtitude;				//经度

	private String nowAddress;				//当前地址

	private String mCityName;				//所选城市名称

	/**
	 * Holds the picked tip's name between the geocode request and onGeocodeSearched, which returns
	 * it as the address extra.
	 */
	private String geo_address;				//地理编码解析后的位置

	private int cameraChangeCount = 0;		//地图camera改变的次数，用于标记当前位置

	private AMap aMap;

	private AMapLocation location;

	/**
	 * Shared by openGaode, activate and deactivate; activate only requests updates while it is
	 * null, and deactivate resets it to null.
	 */
	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * Map-supplied callback for the location dot; set in activate, cleared in deactivate, and
	 * checked before each fix is forwarded.
	 */
	private LocationSource.OnLocationChangedListener mListener;

	private ChangeAddressTextWatcher watcher;

	private List<PoiItem> poiItems = new ArrayList<PoiItem>();

	private List<PoiItem> poiAssociates = new ArrayList<PoiItem>();

	private List<OnlineCityItem> cList;												//在线城市列表

	private String mCurrentAddressName;												//当前选择的地址

	/**
	 * Cleared on the first successful fix so that only that fix moves the camera.
	 */
	private boolean isFirst = true;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_select_address);
		mContext = this;
		mMapView = (MapView) findViewById(R.id.i_mv_change_address_map);
		// MapView needs its own onCreate with the saved state before use; the lifecycle overrides
		// below forward the other calls.
		mMapView.onCreate(savedInstanceState);
		mSp = getSharedPreferences("config", MODE_PRIVATE);
		mCityName = getIntent().getStringExtra("cityname");
		// Order matters: init creates geocoderSearch, initMap creates aMap, and setListener then
		// registers the camera listener on that aMap.
		init();
		initMap();
		setListener();
		openGaode();
		hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;
		isNetWorkOK(hasNetWork);
	}

	private void init() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("选择地址");
		mMyTitleLayout.setEditBtnVisible(false);
		mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiUtil.hideSoftInput(mContext);
				doFinish();
			}
		});
		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		mSearchET = (EditText) findViewById(R.id.i_et_change_address_input);
		mDeleteTextBtn = (Button) findViewById(R.id.aci_deletetext_btn);
		mCancelTV = (TextView) findViewById(R.id.i_change_address_edit_cancel);
		mMapView = (MapView) findViewById(R.id. i_mv_change_address_map);
		mGetCurrentLocationIV = (ImageView) findViewById(R.id.i_iv_change_address_get_location);
		mMapAddressLoadingLL = (LinearLayout) findViewById(R.id.i_ll_change_address_map_loading);
		mMapAddressNodataTV = (TextView) findViewById(R.id.i_tv_change_address_map_no_data);
		mMapAddressLV = (ListView) findViewById(R.id.i_lv_change_address_map_location);
		mAssociateRL = (RelativeLayout) findViewById(R.id.i_rl_change_address_associate);
		mAssociateLV = (ListView) findViewById(R.id.i_lv_change_address_associate_show);
		mAssociateLoadingLL = (LinearLayout) findViewById(R.id.i_ll_change_address_associate_loading);
		mAssociateNoDataLL = (LinearLayout) findViewById(R.id.i_ll_select_address_associate_no_data);
		mBackMapRL = (RelativeLayout) findViewById(R.id.i_ll_select_address_back_map);
		mSearchET.requestFocus();
		watcher = new ChangeAddressTextWatcher();
		// One GeocodeSearch serves both the forward geocode of tips and the reverse geocode of map
		// centres; both results come back to this activity's callbacks.
		geocoderSearch = new GeocodeSearch(mContext);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	private void setListener() {
		mBackMapRL.setOnClickListener(this);
		mSearchET.setOnClickListener(this);
		mDeleteTextBtn.setOnClickListener(this);
		mCancelTV.setOnClickListener(this);
		mGetCurrentLocationIV.setOnClickListener(this);
		aMap.setOnCameraChangeListener(this);
		mAssociateLV.setOnTouchListener(new ChangeAddressTouchListener());
		// The map list starts hidden behind the loading bar until the first reverse-geocode
		// result.
		mMapAddressLV.setVisibility(View.GONE);
		mMapAddressLoadingLL.setVisibility(View.VISIBLE);
		mMapAddressNodataTV.setVisibility(View.GONE);
		mAssociateLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Tip tip = tList.get(position);
				Intent intent = new Intent();
				String provinceStr = "";
				// Derives the city from the district text: drop everything through 省, then keep
				// the text before the first 市 plus 市. For example, 广东省深圳市南山区 gives 深圳市南山区 and then
				// 深圳市. With no 市, the last located city is used.
				if (tip.getDistrict().contains("省")) {
					provinceStr = tip.getDistrict().substring(tip.getDistrict().indexOf("省") + 1);
				}else {
					provinceStr = tip.getDistrict();
				}
				String city = "";
				if (provinceStr.contains("市")) {
					city = provinceStr.split("市")[0] + "市";
				}else {
					city = C.constant.USER_CITY;
				}
				// Only picks in the city passed in as the cityname extra go on; others just show a
				// toast.
				boolean isonlinecity = mCityName.equals(city);
				if (isonlinecity) {
					geo_address = tip.getName();
					showProgressDialog();
					String detail = tip.getDistrict() + tip.getName();
					// Geocodes district plus name, with the tip's adcode as the city argument;
					// onGeocodeSearched finishes the screen with the result.
					GeocodeQuery query = new GeocodeQuery(detail, tip.getAdcode());
					geocoderSearch.getFromLocationNameAsyn(query);
				}
				else {
					UiUtil.toast("该地区不是你刚才选择的城市或省内");
				}
			}
		});
		mMapAddressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Map picks return straight from the POI data without another lookup.
				PoiData item = pois.get(position);
				String city = item.getCityName();
				String district = item.getAdName();
				boolean isonlinecity = mCityName.equals(city);
				if (isonlinecity) {
					Intent intent = new Intent();
					intent.putExtra("city_name", city);
					intent.putExtra("district_name", district);
					// Removes the [当前] marker text; the coordinates are sent as strings built by
					// concatenation.
					intent.putExtra("address", item.getTitle().replace("[当前]", ""));
					intent.putExtra("longitude", item.getLongitude() + "");
					intent.putExtra("latitude", item.getLatitude() + "");
					intent.putExtra("district_id", item.getAdCode());
					// Uses the same result code and extras as onGeocodeSearched, so the caller
					// reads both paths alike.
					setResult(BACK_POINT_TO_ADD, intent);
					finish();
				}
				else {
					UiUtil.toast("该地区不是你刚才选择的城市或省内");
				}
			}
		});
	}


	protected void getPointFromGaode() {
	}

	private void showProgressDialog() {
		// Hides any dialog already shown before creating a new one, so repeated tip taps leave a
		// single dialog.
		UiManager.hideProgressDialog(mMyProgressDialog);
		mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", true);
		if (mMyProgressDialog != null) {
			mMyProgressDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.i_iv_change_address_get_location:
			// 回到当前位置Button
			cameraChangeCount = 1;
			// Setting the count to 1 makes the finish callback raise it to 2, which keeps the [当前]
			// marker on the first row. USER_LOCATION is stored as longitude,latitude, so index 1
			// feeds the latitude and index 0 the longitude, at zoom 18.
			changeCamera(
					CameraUpdateFactory.newCameraPosition(new CameraPosition(
							new LatLng(TextUtil
									.getDoubleFromString(C.constant.USER_LOCATION
											.split(",")[1]), TextUtil
									.getDoubleFromString(C.constant.USER_LOCATION
											.split(",")[0])), 18, 0, 30)));
			break;
		// The first tap enters search mode and attaches the watcher. Later taps, while the cancel
		// text is visible, return early, so the watcher is not added twice and super.onClick is
		// skipped.
		case R.id.i_et_change_address_input:
			// 地址输入框
			if (mCancelTV.getVisibility() != View.VISIBLE) {
				mBackMapRL.setVisibility(View.GONE);
				// 设置联想数据view出现
				mAssociateRL.setVisibility(View.VISIBLE);
				mAssociateNoDataLL.setVisibility(View.VISIBLE);
				mAssociateLoadingLL.setVisibility(View.GONE);
				mCancelTV.setVisibility(View.VISIBLE);
				mSearchET.setHint("");
				mSearchET.addTextChangedListener(watcher);
				break;
			}
			return;
		case R.id.aci_deletetext_btn:
			// 右侧叉号
			deleteText();
			break;
		// Cancel and the back-to-map row reset the same state; the watcher is removed before the
		// text is cleared so the empty text does not start a lookup.
		case R.id.i_change_address_edit_cancel:
			// 取消搜索
			mBackMapRL.setVisibility(View.GONE);
			UiUtil.hideSoftInput(mContext, mSearchET);
			mAssociateRL.setVisibility(View.GONE);
			// 去除文本变化监听器
			mSearchET.removeTextChangedListener(watcher);
			mSearchET.setText("");
			mDeleteTextBtn.setVisibility(View.GONE);
			mAssociateLV.setVisibility(View.GONE);
			mCancelTV.setVisibility(View.GONE);
			mSearchET
					.setHint(getString(R.string.acs_select_address_top));
			break;
		// This row is shown when tips come back empty; tapping it leaves search mode exactly as
		// cancel does.
		case R.id.i_ll_select_address_back_map:
			// 查找不到结果
			mBackMapRL.setVisibility(View.GONE);
			UiUtil.hideSoftInput(mContext, mSearchET);
			mAssociateRL.setVisibility(View.GONE);
			// 去除文本变化监听器
			mSearchET.removeTextChangedListener(watcher);
			mSearchET.setText("");
			mDeleteTextBtn.setVisibility(View.GONE);
			mAssociateLV.setVisibility(View.GONE);
			mCancelTV.setVisibility(View.GONE);
			mSearchET.setHint(getString(R.string.acs_select_address_top));
			break;
		}
		// Reached by every case except a repeat tap on the input, which returned above.
		super.onClick(v);
	}

	/**
	 * Clears the query but stays in search mode. The attached watcher also sees the empty text,
	 * and its 400 ms runnable repeats this reset. The list gets a fresh adapter over the emptied
	 * tList.
	 */
	private void deleteText() {
		mBackMapRL.setVisibility(View.GONE);
		mSearchET.setText("");
		// 设置联想数据view出现
		mAssociateRL.setVisibility(View.VISIBLE);
		mAssociateNoDataLL.setVisibility(View.VISIBLE);
		mAssociateLoadingLL.setVisibility(View.GONE);
		mCancelTV.setVisibility(View.VISIBLE);
		if (tList != null) {
			tList.clear();
		}
		ChangeAddressAdapter adapter = new ChangeAddressAdapter();
		mAssociateLV.setAdapter(adapter);
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		// Guards against creating the map twice; setUpMap registers this activity as the location
		// source.
		if (aMap == null) {
			aMap = mMapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();// 新建一个定位蓝点样式对象
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));

		myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的样式

		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 是否显示默认的定位按钮
		aMap.getUiSettings().setZoomControlsEnabled(false);// 是否显示缩放按钮
		// Enabling my-location makes the map call activate with its listener.
		aMap.setMyLocationEnabled(true);// 开启这个选项，小蓝点才会显示
	}

	/**
	 * 获取搜索联想的数据
	 *
	 * @param s
	 */
	public void getAssociateFromNet(CharSequence s) {
		// 设置联想数据view出现
		mAssociateRL.setVisibility(View.VISIBLE);
		mNetTipLL.setVisibility(View.GONE);
		mAssociateLV.setVisibility(View.GONE);
		mAssociateNoDataLL.setVisibility(View.GONE);
		// With no network, only the no-net tip is shown and no request is made.
		if (NetUtil.hasNetWork()) {
			mAssociateLoadingLL.setVisibility(View.VISIBLE);
			String newText = s.toString();
			// Each call builds a new Inputtips, and responses are not tied to the text that caused
			// them, so whichever response arrives last fills the list.
			Inputtips inputTips = new Inputtips(this, new Inputtips.InputtipsListener() {
				@Override
				public void onGetInputtips(List<Tip> tipList, int rCode) {
					mBackMapRL.setVisibility(View.GONE);
					mAssociateLoadingLL.setVisibility(View.GONE);
					// The response replaces tList; if it is null or empty, the back-to-map row and
					// the no-data bar show instead of the list.
					tList = tipList;
					if (tList != null && tList.size() > 0) {
						mAssociateLV.setVisibility(View.VISIBLE);
						ChangeAddressAdapter adapter = new ChangeAddressAdapter();
						mAssociateLV.setAdapter(adapter);
					} else {
						mBackMapRL.setVisibility(View.VISIBLE);
						mAssociateNoDataLL.setVisibility(View.VISIBLE);
					}
				}
			});
			try {
				// Suggestions are limited to the city this screen was opened with.
				inputTips.requestInputtips(newText, mCityName);// 第一个参数表示提示关键字，第二个参数为城市
			} catch (AMapException e) {
				// A failed request is only logged.
				Logger.e(TAG, e.getMessage());
			}
		} else {
			mNetTipLL.setVisibility(View.VISIBLE);
			mAssociateLV.setVisibility(View.GONE);
		}
	}

	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		// Called from onCreate with the current connection state; losing the network also hides
		// any progress dialog.
		if (hasNetWork) {
			mNetTipLL.setVisibility(View.GONE);
		} else {
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNetTipLL.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 搜索输入联想列表的适配器
	 *
	 */
	class ChangeAddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads tList at call time, so the list must not change under an adapter already set.
			return tList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// Inflates a fresh row every time instead of reusing the recycled view; the name goes
			// on top and the district below.
			View view = View.inflate(mContext,
					R.layout.ui_search_associate_item, null);
			TextView tv1 = (TextView) view
					.findViewById(R.id.i_tv_search_associate_item_name);
			TextView tv2 = (TextView) view
					.findViewById(R.id.i_tv_search_associate_item_detail);
			Tip item = tList.get(position);
			tv1.setText(item.getName());
			tv2.setText(item.getDistrict());
			return view;
		}
	}

	class ChangeAddressMapAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pois.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			View view = View.inflate(mContext,
					R.layout.ui_change_address_map_item, null);
			TextView tvName = (TextView) view
					.findViewById(R.id.i_tv_change_address_map_item_name);
			TextView tvAddress = (TextView) view
					.findViewById(R.id.i_tv_change_address_map_item_address);
			PoiData item = pois.get(position);
			String redhtml = "<font color='#F27243'>[当前]</font>";
            // Strips any earlier marker from the first title so the marker is not doubled when the
            // row is redrawn.
            if (position==0) {
                item.setTitle(item.getTitle().replace("[当前]", ""));
            }
			// The marker shows while cameraChangeCount is at most 2. For example, the location
			// button sets it to 1 and the move it causes raises it to 2, so the row is still
			// marked; a later drag makes it 3 and the marker goes.
			if (cameraChangeCount <= 2 && position == 0) {
				tvName.setText(Html.fromHtml(redhtml + item.getTitle()));
			} else {
				tvName.setText(item.getTitle());
			}
			// The second line joins the district name and the POI snippet.
			tvAddress
					.setText(item.getAdName() + item.getSnippet());
			return view;
		}
	}

	/**
	 * 联想列表按下时隐藏软键盘
	 * 
	 */
	class ChangeAddressTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				UiUtil.hideSoftInput(mContext, mSearchET);
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
			// Returning false leaves the event to the list, so scrolling and item clicks still
			// work after the keyboard hides.
			return false;
		}
	}

	/**
	 * 编辑框输入变化监听
	 *
	 */
	class ChangeAddressTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(final Editable s) {
			// After 50 ms, non-empty text shows the clear button and hides the no-data bar.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(s.toString())) {
						mDeleteTextBtn.setVisibility(View.VISIBLE);
						mAssociateNoDataLL.setVisibility(View.GONE);
						mCancelTV.setVisibility(View.VISIBLE);
					}
				}
			}, 50);

		}

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(final CharSequence s, int arg1, int arg2,
				int arg3) {
			// Each change posts its own 400 ms runnable with no cancelling, so typing three
			// characters quickly starts three lookups.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Non-empty text requests tips; empty text resets search mode and empties the
					// tip list, as deleteText does.
					if (!TextUtils.isEmpty(s.toString())) {
						mDeleteTextBtn.setVisibility(View.VISIBLE);
						getAssociateFromNet(s);
						mCancelTV.setVisibility(View.VISIBLE);

					} else if (s == null || TextUtils.isEmpty(s.toString())) {
						mDeleteTextBtn.setVisibility(View.GONE);
						mBackMapRL.setVisibility(View.GONE);
						// 设置联想数据view出现
						mAssociateRL.setVisibility(View.VISIBLE);
						mAssociateNoDataLL.setVisibility(View.VISIBLE);
						mAssociateLoadingLL.setVisibility(View.GONE);
						mCancelTV.setVisibility(View.VISIBLE);
						if (tList != null) {
							tList.clear();
						}
						ChangeAddressAdapter adapter = new ChangeAddressAdapter();
						mAssociateLV.setAdapter(adapter);
					}
				}
			}, 400);
		}
	}

	// 以下是高德地图

	@Override
	protected void onResume() {
		super.onResume();
		// MapView must receive each activity lifecycle call to keep the map in step with the
		// activity.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		// Pausing also stops location updates and drops the map listener through deactivate.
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
	}

	/**
	 * camera相机改变的方法
	 */
	private void changeCamera(CameraUpdate update) {
		// Moves without animation; the finish callback that follows triggers the reverse geocode
		// of the new centre.
		aMap.moveCamera(update);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onProviderEnabled(String provider) {
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * 高德Map查询当前位置
	 */
	protected void openGaode() {
		// Only requested with a network. This assigns mLocationManagerProxy, which activate checks
		// before requesting its own updates; fixes arrive in onLocationChanged(AMapLocation).
		if (NetUtil.hasNetWork()) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);
			mLocationManagerProxy.requestLocationData(
					"lbs", -1, 200, this);
		}
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	/**
	 * AMap移动属性改变的监听方法
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// Counts every finished move for the [当前] marker rule in ChangeAddressMapAdapter.
		cameraChangeCount += 1;
		mMapAddressLoadingLL.setVisibility(View.VISIBLE);
		mMapAddressNodataTV.setVisibility(View.GONE);
		mMapAddressLV.setVisibility(View.GONE);
		LatLng latlng = position.target;
		LatLonPoint latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
		// Reverse-geocodes the new centre within 200 m in AMap coordinates; onRegeocodeSearched
		// then fills the list.
		RegeocodeQuery tquery = new RegeocodeQuery(latLonPoint, 200f,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(tquery);
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// Requests updates only when no proxy exists yet, so a proxy created by openGaode is
		// reused.
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			// 网络定位，最短间隔2000毫秒，距离间隔10米
			mLocationManagerProxy.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		// Resetting to null lets the next activate create a fresh proxy.
		mLocationManagerProxy = null;
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only fixes whose error code is 0 are used.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			// Stored as longitude,latitude; the location button reads the two parts back in that
			// order.
			C.constant.USER_LOCATION = amapLocation.getLongitude() + ","
					+ amapLocation.getLatitude();
			C.constant.USER_CITY = amapLocation.getCity();
			String address = amapLocation.getPoiName();
			// Names longer than 10 characters are cut to 10 plus an ellipsis; for example, 12
			// characters become the first 10 followed by "...". This short form is stored as
			// user_address.
			if(address.length()>10){
				address = address.substring(0,10);
				address = address + "...";
			}
			SharedPreferences.Editor editor = mSp.edit();
			editor.putString("user_city", C.constant.USER_CITY);
			editor.putString("user_address", address);
			editor.putString("user_location",
					C.constant.USER_LOCATION);
			// commit writes the preferences synchronously before the map is updated.
			editor.commit();
			if (mListener != null && amapLocation != null) {
				mListener.onLocationChanged(amapLocation);
				// Only the first fix moves the camera, to zoom 18, so later fixes do not pull the
				// map away from where the user dragged it.
				if (isFirst) {
					isFirst = false;
					location = amapLocation;
					// 第一次定位时把地图移到当前位置
					changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
							new LatLng(amapLocation.getLatitude(), amapLocation
									.getLongitude()), 18, 0, 30)));
				}
			}
		}
	}

	/***
	 * 地理编码查询回调方法
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
		// The dialog is hidden on every result; with a non-zero code or no address, the screen
		// stays open.
		UiManager.hideProgressDialog(mMyProgressDialog);
		if (rCode == 0) {
			if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
					&& geocodeResult.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
				// The point's text is split at the comma; the first part is sent as latitude and
				// the second as longitude.
				String[] latitude = address.getLatLonPoint().toString().split(",");
				Intent intent = new Intent();
				intent.putExtra("city_name", address.getCity());
				intent.putExtra("district_name", address.getDistrict());
				intent.putExtra("address", geo_address);
				intent.putExtra("longitude", latitude[1]);
				intent.putExtra("latitude", latitude[0]);
				intent.putExtra("district_id", address.getAdcode());
				setResult(BACK_POINT_TO_ADD, intent);
				// The picked coordinates and adcode are also handed to HJClickAgent before
				// finishing.
				HJClickAgent.setLatitude(latitude[0]);
				HJClickAgent.setLongitude(latitude[1]);
				HJClickAgent.setCityId(address.getAdcode());
				finish();
			}
		}
	}

	/**
	 * 逆地理编码查询回调方法，根据拉去地图后的经纬度，查询周边的地址列表
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// With a formatted address, the reverse geocode's own POIs are used, and an empty list
		// shows the no-data text; otherwise, or on error, a nearby POI search runs.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				parsePois(result.getRegeocodeAddress().getPois());
			} else {
				startPoiSearch(result);
			}
		} else {
			startPoiSearch(result);
		}
	}

	private void startPoiSearch(RegeocodeResult result) {
		// A null result carries no point to search around, so only the no-data text shows.
		if (result == null) {
			mMapAddressNodataTV.setVisibility(View.VISIBLE);
			return;
		}
		String query_string = "";
		// Empty keyword, type and city leave the search to the bound below: the first page of up
		// to 10 POIs within 1000 m of the queried point, sorted by distance.
		query = new PoiSearch.Query(query_string, query_string, query_string);// 参数依次为搜索关键字、poi搜索类型、poi搜索区域
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(1);// 设置查第一页
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setBound(new PoiSearch.SearchBound(result
				.getRegeocodeQuery().getPoint(), 1000, true));// 设置周边搜索的中心点以及区域
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}
	
	private void parsePois(List<PoiItem> poiItems) {
		if (poiItems != null && poiItems.size() > 0) {
			mMapAddressLoadingLL.setVisibility(View.GONE);
			mMapAddressLV.setVisibility(View.VISIBLE);
			mMapAddressNodataTV.setVisibility(View.GONE);
			// Each call builds a new list and adapter, replacing the previous results that item
			// clicks index into.
			pois = new ArrayList<PoiData>();
			for (int i = 0; i < poiItems.size(); i++) {
				PoiItem item = poiItems.get(i);
				PoiData data = new PoiData();
				data.setAdCode(item.getAdCode());
				data.setAdName(item.getAdName());
				data.setCityName(item.getCityName());
				data.setLatitude(item.getLatLonPoint().getLatitude());
				data.setLongitude(item.getLatLonPoint().getLongitude());
				data.setSnippet(item.getSnippet());
				data.setTitle(item.getTitle());
				pois.add(data);
			}
			ChangeAddressMapAdapter adapter = new ChangeAddressMapAdapter();
			mMapAddressLV.setAdapter(adapter);
		} else {
			// With no POIs, only the no-data text shows.
			mMapAddressNodataTV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * POI详情回调方法
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	/**
	 * POI周边搜索回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				// Results for an older query are dropped without changing the view.
				if (result.getQuery().equals(query)) {
					poiItems = result.getPois();
					parsePois(poiItems);
				}
			} else {
				mMapAddressNodataTV.setVisibility(View.VISIBLE);
			}
		} else {
			mMapAddressNodataTV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 使用getPois监听搜索的结果->这是一个监听类，用来监听搜索的数据结果
	 */
	class setOnPoiSearchListener implements PoiSearch.OnPoiSearchListener {

		/**
		 * POI详情回调，未使用
		 */
		@Override
		public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
		}

		/**
		 * 搜索成功后会返回到这个方法， rcode返回值，如果成功则为0
		 */
		@Override
		public void onPoiSearched(PoiResult result, int rCode) {
			if (rCode == 0) {
				if (result != null && result.getQuery() != null) {
					// Uses the same stale-query check as the outer onPoiSearched; matching results
					// are kept in poiAssociates, and either the tip list or the no-data bar is
					// shown.
					if (result.getQuery().equals(query)) {

						mAssociateLoadingLL.setVisibility(View.GONE);
						poiAssociates = result.getPois();
						if (poiAssociates.size() > 0 && poiAssociates != null) {
							mAssociateLV.setVisibility(View.VISIBLE);
							ChangeAddressAdapter adapter = new ChangeAddressAdapter();
							mAssociateLV.setAdapter(adapter);
						} else {
							mAssociateNoDataLL.setVisibility(View.VISIBLE);
						}

					}
				} else {
					// 设置获取地址界面出现
					mMapAddressNodataTV.setVisibility(View.VISIBLE);
				}
			} else {
				// 设置获取地址界面出现
				mMapAddressNodataTV.setVisibility(View.VISIBLE);
			}
		}
	}
}
