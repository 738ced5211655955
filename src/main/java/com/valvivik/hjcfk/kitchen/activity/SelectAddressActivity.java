/*
 * Lets the user pick a delivery address in one of two ways and returns it to the caller with
 * result code 5001 and the extras city_name, district_name, address, longitude, latitude and
 * district_id. Panning the map ends in a reverse geocode of the camera target; its nearby POIs
 * fill the map list, and if that lookup fails a 1000 m POI search is run instead. Typing in the
 * search box requests input tips limited to the "cityname" extra; picking a tip forward-geocodes
 * it before returning. A pick whose city differs from that extra is refused with a toast. Location
 * fixes update the global C.constant fields and the "config" preferences, and the first fix
 * centres the map.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.kitchen.model.OnlineCityItem;
import com.valvivik.hjcfk.kitchen.model.PoiData;
import com.valvivik.hjcfk.util.DIYLocationManager;
import com.valvivik.hjcfk.util.LocationableWrapper;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.util.statistics.Logger;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements LocationSource,
		AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener
{
	/**
	 * Result code passed to setResult by both the map-list pick and the geocoded tip pick.
	 */
	private static final int BACK_POINT_TO_ADD = 5001;
	private TextView mCancelTV;
	private Context mContext;
	private EditText mSearchET;
	private Button mDeleteTextBtn;
	private AMap aMap;
	private RelativeLayout mAssociateRL;
	private ListView mAssociateLV;
	private LinearLayout mAssociateLoadingLL;
	private LinearLayout mAssociateNoDataLL;
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocation location;
	private ImageView mGetCurrentLocationIV;
	private MapView mMapView;
	private String nowAddress;
	private ListView mMapAddressLV;
	private LinearLayout mMapAddressLoadingLL;
	private SharedPreferences mSp;
	private ChangeAddressTextWatcher watcher;
	/**
	 * Rows of the suggestion list; the tips callback replaces this reference with the list it
	 * receives, so later clear() calls act on that list.
	 */
	private List<Tip> tList=new ArrayList<Tip>();
	private List<PoiItem> poiItems=new ArrayList<PoiItem>();
	/**
	 * Latest POI search query; onPoiSearched ignores any result whose query does not equal it, so
	 * a superseded search cannot overwrite the list.
	 */
	private PoiSearch.Query query;
	private List<PoiItem> poiAssociates=new ArrayList<PoiItem>();
	private TextView mMapAddressNodataTV;
	private String mCityName;
	/**
	 * Counts finished camera moves; the map list marks its first row with a red "[当前]" label only
	 * while this is 2 or less.
	 */
	private int cameraChangeCount = 0;
	private GeocodeSearch geocoderSearch;
	private List<OnlineCityItem> cList;
	/**
	 * Makes only the first successful fix move the camera, so later fixes do not pull the map away
	 * from where the user panned.
	 */
	private boolean isFirst = true;
	private Double latitude;
	private Double longtitude;
	private String geo_address;
	private MyNoNetTip mNetTipLL;
	private RelativeLayout mBackMapRL;
	private String mCurrentAddressName;
	/**
	 * Map-list rows, rebuilt by parsePois; both the map adapter and its click handler index into
	 * it by row position.
	 */
	private List<PoiData> pois;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectaddress);
		mContext = this;
		mMapView = (MapView) findViewById(R.id.mapview);
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		mSp=getSharedPreferences("config", Context.MODE_PRIVATE);
		mCityName=getIntent().getStringExtra("cityname");
		// initMap must run before setListener, which registers the camera listener on aMap; init
		// creates geocoderSearch, which the camera and tip callbacks need.
		init();
		initMap();
		setListener();
		initLocation();
		isNetWorkOK(NetUtil.hasNetWork());
	}

	private void init()
	{
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
		mMyTitleLayout.setTitle("选择地址");
		mMyTitleLayout.setEditBtnVisible(false);
		mMyTitleLayout.setBackBtnListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    UiUtil.hideSoftInput(mContext);
			    doFinish();
			}
		});
		mNetTipLL=(MyNoNetTip)findViewById(R.id.ll_nonettip);
		mSearchET = (EditText) findViewById(R.id.et_change_address_input);
		
		mDeleteTextBtn = (Button)findViewById(R.id.btn_deletetext);
		mCancelTV = (TextView) findViewById(R.id.tv_change_address_edit_cancel);
		mMapView = (MapView) findViewById(R.id.mapview);
		mGetCurrentLocationIV = (ImageView) findViewById(R.id.iv_locationcurrent);
		mMapAddressLoadingLL = (LinearLayout) findViewById(R.id.ll_change_address_map_loading);
		mMapAddressNodataTV = (TextView) findViewById(R.id.tv_change_address_map_no_data);
		mMapAddressLV = (ListView) findViewById(R.id.lv_change_address_map_location);
		mAssociateRL = (RelativeLayout) findViewById(R.id.rl_change_address_associate);
		mAssociateLV = (ListView) findViewById(R.id.lv_change_address_associate_show);
		mAssociateLoadingLL = (LinearLayout) findViewById(R.id.ll_change_address_associate_loading);
		mAssociateNoDataLL = (LinearLayout) findViewById(R.id.ll_select_address_associate_no_data);
		
		mBackMapRL=(RelativeLayout)findViewById(R.id.ll_select_address_back_map);

		// The text watcher is not attached here; it is added only when the search box is first
		// clicked.
		mSearchET.requestFocus();
		watcher = new ChangeAddressTextWatcher();
		// One GeocodeSearch serves both directions: forward geocodes from tip picks and reverse
		// geocodes from camera moves, with results delivered to this activity.
		geocoderSearch = new GeocodeSearch(mContext);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	private void setListener()
	{
	    mBackMapRL.setOnClickListener(this);
		mSearchET.setOnClickListener(this);
		mDeleteTextBtn.setOnClickListener(this);
		mCancelTV.setOnClickListener(this);
		mGetCurrentLocationIV.setOnClickListener(this);
		aMap.setOnCameraChangeListener(this);
		mAssociateLV.setOnTouchListener(new ChangeAddressTouchListener());
		
		// Map list starts in its loading state until the first reverse geocode or POI search fills
		// it or shows no-data.
		mMapAddressLV.setVisibility(View.GONE);
		mMapAddressLoadingLL.setVisibility(View.VISIBLE);
		mMapAddressNodataTV.setVisibility(View.GONE);
		mAssociateLV.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				//选择地址
				Tip tip=tList.get(position);
				Intent intent=new Intent();
				String provinceStr;
				// The city is taken from the tip's district text. For "广东省深圳市南山区", splitting on 省
				// at most once leaves "深圳市南山区", and the part before the first 市 plus 市 gives
				// "深圳市".
				if(tip.getDistrict().contains("省")){
					provinceStr=tip.getDistrict().split("省", 2)[1];
				}else{
					// With no 省, the whole district is used; "北京市朝阳区" yields "北京市".
					provinceStr=tip.getDistrict();
				}
				String city;
				if(provinceStr.contains("市")){
					city=provinceStr.split("市")[0]+"市";
				}else{
					// With no 市 in the text, the last located city stands in.
					city=C.constant.USER_CITY;
				}
				
				// Exact string match against the "cityname" extra; a tip in another city is
				// refused.
				boolean isonlinecity =mCityName.equals(city);
				if(isonlinecity){
					//在线城市
					//通过地理编码得到地址匹配的经纬度
					geo_address=tip.getName();
					showProgressDialog(false);
					// District and name are joined for the query, and the tip's adcode narrows the
					// match; the result arrives in onGeocodeSearched.
					GeocodeQuery query = new GeocodeQuery(tip.getDistrict()+tip.getName(),tip.getAdcode());
					geocoderSearch.getFromLocationNameAsyn(query);
						
				}else{
					//不是所选城市
					UiUtil.toast("该地区不是你刚才选择的城市或省内");
				}
								
			}
			
		});
		
		mMapAddressLV.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Row position indexes pois directly because the adapter was built from this same
				// list.
				PoiData item=pois.get(position);
				String city=item.getCityName();
				String district=item.getAdName();
				//在线城市
				boolean isonlinecity =mCityName.equals(city);
				if(isonlinecity){
					Intent intent=new Intent();
					intent.putExtra("city_name",city);
					intent.putExtra("district_name",district);
					// Drops any "[当前]" marker so the caller gets the bare place name.
					intent.putExtra("address", item.getTitle().replace("[当前]", ""));
					// Coordinates are sent as strings made by concatenating the double with "".
					intent.putExtra("longitude", item.getLongitude()+"");
					intent.putExtra("latitude",item.getLatitude()+"");
					intent.putExtra("district_id", item.getAdCode());
					setResult(BACK_POINT_TO_ADD,intent);
					finish();
				}else{
					//不是所选城市
					UiUtil.toast("该地区不是你刚才选择的城市或省内");
				}
				
			}
			
		});
	}

	protected void getPointFromGaode()
	{
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		
		case R.id.iv_locationcurrent:
			// 点击定位到当前位置
			cameraChangeCount = 1;
			// USER_LOCATION is stored as "longitude,latitude", so index 1 is the latitude and
			// index 0 the longitude; the camera jumps there at zoom 18.
			changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
					new LatLng(TextUtil.getDoubleFromString(C.constant.USER_LOCATION.split(",")[1]),
							TextUtil.getDoubleFromString(C.constant.USER_LOCATION.split(",")[0])), 18f, 0, 30)));
			break;
		
		case R.id.et_change_address_input:
			// Already in search mode: returning early keeps the watcher from being added twice and
			// also skips super.onClick.
			if(mCancelTV.getVisibility() == View.VISIBLE)
			{
				return;
			}
		    mBackMapRL.setVisibility(View.GONE);
			mAssociateRL.setVisibility(View.VISIBLE);
			mAssociateNoDataLL.setVisibility(View.VISIBLE);
			mAssociateLoadingLL.setVisibility(View.GONE);
			mCancelTV.setVisibility(View.VISIBLE);
			mSearchET.setHint("");
			// The watcher drives suggestion requests; it stays attached until cancel or
			// back-to-map removes it.
			mSearchET.addTextChangedListener(watcher);
			break;
			
		case R.id.btn_deletetext:
			deleteText();
			break;
		// Leaves search mode. The watcher is removed before the text is cleared, so clearing does
		// not trigger the empty-text branch that would reopen the suggestion panel.
		case R.id.tv_change_address_edit_cancel:
		    mBackMapRL.setVisibility(View.GONE);
			UiUtil.hideSoftInput(mContext,mSearchET);
			mAssociateRL.setVisibility(View.GONE);
			mSearchET.removeTextChangedListener(watcher);
			mSearchET.setText("");
			mDeleteTextBtn.setVisibility(View.GONE);
			mAssociateLV.setVisibility(View.GONE);
			mCancelTV.setVisibility(View.GONE);
			mSearchET.setHint(getString(R.string.acs_select_address_top));
			break;
		// Does the same as cancel; with no break it falls into the empty default case.
		case R.id.ll_select_address_back_map:
		    mBackMapRL.setVisibility(View.GONE);
            UiUtil.hideSoftInput(mContext,mSearchET);
            mAssociateRL.setVisibility(View.GONE);
            mSearchET.removeTextChangedListener(watcher);
            mSearchET.setText("");
            mDeleteTextBtn.setVisibility(View.GONE);
            mAssociateLV.setVisibility(View.GONE);
            mCancelTV.setVisibility(View.GONE);
            mSearchET.setHint(getString(R.string.acs_select_address_top));
		default:
			break;
		}
		// Runs for every click that reaches the end of the switch.
		super.onClick(v);
	}
	
	/**
	 * Clears the query while staying in search mode. Because the watcher is still attached,
	 * setText("") also fires its empty-text branch 400 ms later, which repeats this reset.
	 */
	private void deleteText()
	{
	    mBackMapRL.setVisibility(View.GONE);
		mSearchET.setText("");
		mAssociateRL.setVisibility(View.VISIBLE);
		mAssociateNoDataLL.setVisibility(View.VISIBLE);
		mAssociateLoadingLL.setVisibility(View.GONE);
		mCancelTV.setVisibility(View.VISIBLE);
		if (tList != null)
		{
			tList.clear();
		}
		// A new adapter over the now empty tList shows zero rows.
		ChangeAddressAdapter adapter = new ChangeAddressAdapter();
		mAssociateLV.setAdapter(adapter);		
	}
	
	/**
     * 初始化AMap对象
     */
    private void initMap() {
        // Guard so the map style and listeners are set up only once.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }
	
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap()
	{
        //设置定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //设置定位蓝点的Style
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.ic_location_marker));
        //把圆点的边框颜色设置为透明
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        //把圆点的填充色设置为透明
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        //边线宽度
        myLocationStyle.strokeWidth(1);
        // setLocationSource(this) makes the map call activate and deactivate here; fixes reach the
        // blue dot through mListener.
        aMap.setMyLocationStyle(myLocationStyle);
        //设置定位监听
        aMap.setLocationSource(this);
        //设置默认定位按钮是否显示
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //设置缩放按钮不显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
	}
	
	/**
	 * Shows the suggestion panel, hides its list and no-data rows, and with a network connection
	 * requests tips for the text; the callback then shows either the list or the no-data row.
	 */
	public void getAssociateFromNet(CharSequence s)
	{
		mAssociateRL.setVisibility(View.VISIBLE);
		mNetTipLL.setVisibility(View.GONE);
		mAssociateLV.setVisibility(View.GONE);
		mAssociateNoDataLL.setVisibility(View.GONE);
		if (NetUtil.hasNetWork())
		{
			mAssociateLoadingLL.setVisibility(View.VISIBLE);
			String newText = s.toString();
			Inputtips.InputtipsListener tipsListener = new Inputtips.InputtipsListener()
			{
				@Override
				public void onGetInputtips(List<Tip> tipList, int rCode)
				{
				    mBackMapRL.setVisibility(View.GONE);
					mAssociateLoadingLL.setVisibility(View.GONE);
					// The returned list becomes the adapter's data; a null or empty list falls to
					// the no-data branch.
					tList = tipList;
					if (tList != null && tList.size() > 0)
					{
						mAssociateLV.setVisibility(View.VISIBLE);
						ChangeAddressAdapter adapter = new ChangeAddressAdapter();
						mAssociateLV.setAdapter(adapter);
					}else{
					    // The back-to-map button is offered only when no tips came back.
					    mBackMapRL.setVisibility(View.VISIBLE);
						mAssociateNoDataLL.setVisibility(View.VISIBLE);
					}
				}

			};
			Inputtips inputTips = new Inputtips(this, tipsListener);
			try
			{
				// Suggestions are limited to the "cityname" extra, the city a tip must match.
				inputTips.requestInputtips(newText, mCityName);// 注意：第一个参数为当前输入并要获取提示的text，第二个参数为当前地点的城市
			} catch (AMapException e)
			{
				// On failure the error is only logged and the loading row stays visible.
				Logger.e(TAG, e.getMessage());
			}
		} else
		{
			// Offline: no request is made and the no-network tip replaces the list.
			mNetTipLL.setVisibility(View.VISIBLE);
			mAssociateLV.setVisibility(View.GONE);
		}
	}

	@Override
	protected void isNetWorkOK(boolean hasNetWork)
	{
		// Called from onCreate with the current network state.
		if(hasNetWork){
			mNetTipLL.setVisibility(View.GONE);
		}else{
			// Going offline also dismisses the progress dialog, such as the one shown while a tip
			// is geocoded.
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNetTipLL.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		mMapView.onPause();
		// Dropping mListener stops fixes from reaching the blue dot and blocks the first-fix
		// camera move while paused; globals and preferences are still written.
		deactivate();
	}
	

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mMapView.onDestroy();
	}
	
	/**
     * 移动地图视角
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }
    
    /**
     * 初始化定位
     */
    protected void initLocation()
    {
        DIYLocationManager manager = DIYLocationManager.getInstance();
        
        manager.initLocation(this, true, 3, new LocationableWrapper()
        {           
            @Override
            public void onLocateSuccess(AMapLocation amapLocation)
            {  
                // 定位成功回调信息，设置相关消息
                if (null != amapLocation && amapLocation.getErrorCode() == 0)
                {
                    // Stored as "longitude,latitude"; the locate button splits it back in that
                    // order.
                    C.constant.USER_LOCATION = amapLocation.getLongitude() + "," + amapLocation.getLatitude();
                    C.constant.USER_CITY = amapLocation.getCity();
                    String address = amapLocation.getPoiName();
                    // POI names over 10 characters are cut to their first 10 characters plus
                    // "...", so a 12-character name loses its last two.
                    if(address.length()>10){
                    	address=address.substring(0,10);
                    	address+="...";
                    }
                    SharedPreferences.Editor editor = mSp.edit();
                    editor.putString("user_city", C.constant.USER_CITY);
                    editor.putString("user_address", address);
                    editor.putString("user_location", C.constant.USER_LOCATION);
                    editor.commit();

                    // Camera centring needs both an active map listener and a first fix; that fix
                    // is also kept in location.
                    if (mListener != null)
                    {
                        mListener.onLocationChanged(amapLocation);
                        if(isFirst)
                        {
                            isFirst=false;
                            location = amapLocation;
                            changeCamera(CameraUpdateFactory
                                    .newCameraPosition(new CameraPosition(
                                            new LatLng(
                                                    amapLocation.getLatitude(),
                                                    amapLocation.getLongitude()), 18f, 0, 30)));                  
                        }
                        
                    }
                }
            }
        });      
    }
	

	@Override
	public void onCameraChange(CameraPosition cameraPosition){
		
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position)
	{
		// Each finished move raises the counter and shows the loading row, then reverse-geocodes
		// the new centre within 200 with AMAP coordinates; the answer arrives in
		// onRegeocodeSearched.
		cameraChangeCount += 1;
		mMapAddressLoadingLL.setVisibility(View.VISIBLE);
		mMapAddressNodataTV.setVisibility(View.GONE);
		mMapAddressLV.setVisibility(View.GONE);
		LatLng latlng = position.target;
		LatLonPoint latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
		RegeocodeQuery tquery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(tquery);
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener)
	{
	    // The map hands over its listener here once my-location is enabled; continuous updates are
	    // then requested from the shared location manager.
	    mListener = listener;
	    DIYLocationManager manager=DIYLocationManager.getInstance();
        manager.requestLocationUpdates(mContext,2000, 10);
	}

	@Override
	public void deactivate()
	{
		mListener = null;
	}
	
	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rCode)
	{
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode){
		// Only rCode 0 is treated as success; any failure, or a missing result or query, shows the
		// no-data text.
		if (rCode == 0){
			if (result != null && result.getQuery() != null){
				// A result for an older query is dropped without changing the list.
				if (result.getQuery().equals(query)){
					poiItems=result.getPois();
					parsePois(poiItems);
				}
			}else{
				mMapAddressNodataTV.setVisibility(View.VISIBLE);
			}
		}else{
			mMapAddressNodataTV.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 在地图加载的时候会有两种地址服务（地址列表的更新策略）：1、界面滑动后，获取指定位置外圈的地址，获取的途径是用逆向地理编码；
	 * 2、参数的更新是通过POI搜索（需要延时加载）
	 * @param poiItems
	 */
	private void parsePois(List<PoiItem> poiItems)
	{
		// Converts each PoiItem into a PoiData and replaces pois with a fresh list, so rows always
		// match the latest lookup. On null or empty input only the no-data text is shown; the
		// loading row is not hidden here.
		if(poiItems != null && poiItems.size() > 0)
		{
			mMapAddressLoadingLL.setVisibility(View.GONE);
			mMapAddressLV.setVisibility(View.VISIBLE);
			mMapAddressNodataTV.setVisibility(View.GONE);
			pois=new ArrayList<PoiData>();
			for (int i = 0; i < poiItems.size(); i++)
			{
				PoiItem item =poiItems.get(i);
				PoiData data=new PoiData();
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
		}else{
			mMapAddressNodataTV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Backed by pois; getItem and getItemId return placeholders because the click handler reads
	 * pois by position.
	 */
	class ChangeAddressMapAdapter extends BaseAdapter
	{

		@Override
		public int getCount(){
			return pois.size();
		}

		@Override
		public Object getItem(int position){
			return null;
		}

		@Override
		public long getItemId(int position){
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row view is inflated for every position; convertView is not reused.
			View view = View.inflate(mContext, R.layout.item_change_address_map, null);
			TextView tvName = (TextView) view.findViewById(R.id.tv_change_address_map_item_name);
			TextView tvAddress = (TextView) view.findViewById(R.id.tv_change_address_map_item_address);

			PoiData item = pois.get(position);
			String redhtml = "<font color='#F27243'>[当前]</font>";
			if(position==0){
				// Strips the marker from the first title in pois itself, so the label is added
				// only once, through the red HTML prefix below.
				item.setTitle(item.getTitle().replace("[当前]", ""));
			}
			// With the counter at 2 the first row reads "[当前]" plus its title; after one more pan
			// the counter is 3 and the title shows plain.
			if(cameraChangeCount<=2&&position==0)
			{
				tvName.setText(Html.fromHtml(redhtml + item.getTitle()));
			}else{
				tvName.setText(item.getTitle());
			}

			// Second line joins district name and snippet with no separator.
			tvAddress.setText(item.getAdName()+item.getSnippet());
			return view;
		}
		
	}
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode)
	{
		// Dismisses the dialog shown when a tip was picked, whatever the outcome.
		UiManager.hideProgressDialog(mMyProgressDialog);
		if (rCode == 0){
			// Only the first match is used; on failure or no matches nothing else happens and the
			// activity stays open.
			if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0){
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				String latLonStr=address.getLatLonPoint().toString();
				// The point's text form is split on the comma; index 0 is used as latitude and
				// index 1 as longitude.
				String[] latLon=latLonStr.split(",");
				Intent intent=new Intent();
				intent.putExtra("city_name", address.getCity());
				intent.putExtra("district_name", address.getDistrict());
				intent.putExtra("address", geo_address);
				intent.putExtra("longitude", latLon[1]);
				intent.putExtra("latitude", latLon[0]);
				intent.putExtra("district_id", address.getAdcode());
				
				setResult(BACK_POINT_TO_ADD,intent);
				
				// The same coordinates and adcode are also recorded for click statistics before
				// finishing.
				HJClickAgent.setLatitude(latLon[0]);
				HJClickAgent.setLongitude(latLon[1]);
				HJClickAgent.setCityId(address.getAdcode());
				finish();
			}
		}
	}
	
	/************************* 逆地址解析回调方法 *******************************/
	
	
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode)
	{
		// A successful reverse geocode with a formatted address fills the map list from its POIs;
		// a result without one falls back to a POI search, and a null result changes nothing.
		if (rCode == 0 && result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null){
			
			parsePois(result.getRegeocodeAddress().getPois());
		}else if(result != null){
			startPoiSearch(result);
		}
	}
	/**
	 * 开启poi搜索
	 */
	private void startPoiSearch(RegeocodeResult result)
	{
		// Empty keyword, type and city with a page size of 10 returns the first page of all POIs
		// within 1000 of the reverse-geocoded point; the query is kept for the stale-result check.
		query=new PoiSearch.Query("", "", "");
		query.setPageSize(10);
		query.setPageNum(1);
		PoiSearch poiSearch=new PoiSearch(this, query);
		poiSearch.setBound(new PoiSearch.SearchBound(result.getRegeocodeQuery().getPoint(), 1000,true));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}
	
	class setOnPoiSearchListener implements PoiSearch.OnPoiSearchListener
	{
		@Override
		public void onPoiSearched(PoiResult result, int rCode)
		{
			if (rCode == 0)
			{
				if (result != null && result.getQuery() != null)
				{
					if (result.getQuery().equals(query))
					{
						mAssociateLoadingLL.setVisibility(View.GONE);
						poiAssociates = result.getPois();
						if (poiAssociates.size() > 0 && poiAssociates != null)
						{
							mAssociateLV.setVisibility(View.VISIBLE);
							ChangeAddressAdapter adapter = new ChangeAddressAdapter();
							mAssociateLV.setAdapter(adapter);
						}else{
							mAssociateNoDataLL.setVisibility(View.VISIBLE);
						}
					}
				}else{
					mMapAddressNodataTV.setVisibility(View.VISIBLE);
				}
			}else{
				mMapAddressNodataTV.setVisibility(View.VISIBLE);
			}
			
		}

		@Override
		public void onPoiItemSearched(PoiItem poiItem, int rCode)
		{
		
		}
	}
	
	/**
	 * Backed by tList, showing each tip's name with its district below.
	 */
	class ChangeAddressAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// Zero after tList is cleared, which empties the list.
			return tList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view=View.inflate(mContext, R.layout.item_search_associate, null);
			TextView tv=(TextView)view.findViewById(R.id.tv_search_associate_item_name);
			TextView tv2=(TextView)view.findViewById(R.id.tv_search_associate_item_detail);
			Tip item=tList.get(position);
			tv.setText(item.getName());
			tv2.setText(item.getDistrict());
			return view;
		}
		
	}
	
	class ChangeAddressTouchListener implements View.OnTouchListener
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				UiUtil.hideSoftInput(mContext,mSearchET);
				break;
			}
			return false;
		}
	}
	 
	class ChangeAddressTextWatcher implements TextWatcher
	{

		@Override
		public void afterTextChanged(final Editable s)
		{
			// After 50 ms, non-empty text shows the delete and cancel buttons and hides the
			// no-data row.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if(!TextUtils.isEmpty(s.toString())){
						
						mDeleteTextBtn.setVisibility(View.VISIBLE);
						mAssociateNoDataLL.setVisibility(View.GONE);
						mCancelTV.setVisibility(View.VISIBLE);
					}
				}

			}, 50);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(final CharSequence s, int start, int before, int count)
		{
			// Every change posts its own 400 ms runnable and none are cancelled, so each one sends
			// a request; s is read when the runnable runs.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if(!TextUtils.isEmpty(s.toString())){
						
						mDeleteTextBtn.setVisibility(View.VISIBLE);
						getAssociateFromNet(s);
						mCancelTV.setVisibility(View.VISIBLE);
					}else if (s == null || TextUtils.isEmpty(s.toString()))
					{
						mDeleteTextBtn.setVisibility(View.GONE);
						mBackMapRL.setVisibility(View.GONE);
						mAssociateRL.setVisibility(View.VISIBLE);
						mAssociateNoDataLL.setVisibility(View.VISIBLE);
						mAssociateLoadingLL.setVisibility(View.GONE);
						mCancelTV.setVisibility(View.VISIBLE);
						if (tList != null)
						{
							tList.clear();
						}
						ChangeAddressAdapter adapter = new ChangeAddressAdapter();
						mAssociateLV.setAdapter(adapter);
					}
				}

			}, 400);
		}

	}

	/************************* ---逆地址解析回调方法--- *******************************/
	
}
