/*
 * Lets the user move a stored location to a fresh device fix on an AMap map and upload the new
 * coordinates. The starting point comes from the launching intent's "latitude" and "longitude"
 * strings. Each successful DIYLocationManager fix updates the current coordinates and is forwarded
 * to the map's location listener, and the first one also centres the camera. Saving goes through
 * validityCheck, which only allows a fix within 200 metres of the starting point, then calls
 * KitchenApi.adjustLocation, and onSuccess closes the screen. Both back paths go through saveTip,
 * which asks for confirmation only once a later fix has arrived.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.util.DIYLocationManager;
import com.valvivik.hjcfk.util.LocationableWrapper;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

/**
 * @description: 校准定位activity
 */

public class AdjustLocationActivity extends BaseActivity implements LocationSource{

    private MapView mMapView;
    private AMap mAMap;

    private Dialog mConfirmBackDialog;
    /**
     * Set by the map in activate and cleared in deactivate; while it is null, fixes only update
     * the stored coordinates.
     */
    private OnLocationChangedListener mListener;

    private MyNoNetTip mNetTipLL;

    /** 当前位置*/
    private double mCurrentLatitude, mCurrentLongitude;
    /** 原始位置*/
    private LatLng mOriginalLatLng;

    /** 是否第一次定位*/
    private boolean isFirst = true;
    /** 位置是否改变*/
    private boolean isLocationChange = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjustlocation);

        // initView runs first so mAMap exists and is registered as the location source before
        // initLocation starts delivering fixes that move the camera.
        initView(savedInstanceState);

        initLocation();
    }

    private void initView(Bundle savedInstanceState) {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("校准定位");
        mMyTitleLayout.setEditBtnText("保存");
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTip();
            }
        });
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLocation();
            }
        });

        mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mMapView = (MapView) findViewById(R.id.mapview);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写

        if (mAMap == null){
            mAMap = mMapView.getMap();
            setUpMap();
        }

        String longitude = getIntent().getStringExtra("longitude");
        String latitude = getIntent().getStringExtra("latitude");
        // LatLng takes latitude first, so the two extras are read in the opposite order to how
        // they are passed in.
        mOriginalLatLng = new LatLng(TextUtil.getDoubleFromString(latitude), TextUtil.getDoubleFromString(longitude));
    }

    /** 保存定位*/
    private void saveLocation() {
        if (validityCheck()){
            doTaskAdjustLocation();
        }
    }

    /** 判断定位距离是否合理*/
    private boolean validityCheck() {
        // The distance is truncated to int before comparing, so 200.9 m becomes 200 and passes;
        // only 201 m or more is rejected. Before any successful fix the current coordinates are
        // still 0.0, so the comparison is against (0, 0).
        boolean result = true;
        LatLng currentLatLng = new LatLng(mCurrentLatitude, mCurrentLongitude);
        /** 如果距离大于200米*/
        if ((int)AMapUtils.calculateLineDistance(mOriginalLatLng, currentLatLng) > 200){
            /** 显示提示框*/
            UiUtil.showOneBtnDialog(getContext(), "定位距离大于200米\n不能进行修改","我知道了", null).show();
            result = false;
        }
        return result;
    }

    private void initLocation() {
        // The value 1 here matches removeLocationable(1) in onDestroy, which unregisters this
        // callback.
        DIYLocationManager.getInstance().initLocation(this, true, 1, new LocationableWrapper(){
            @Override
            public void onLocateSuccess(AMapLocation aMapLocation) {

                // Error code 0 is AMap's success code; failed fixes are ignored and the previous
                // coordinates stay in place.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    mCurrentLatitude = aMapLocation.getLatitude();
                    mCurrentLongitude = aMapLocation.getLongitude();
                    if (mListener != null){
                        mListener.onLocationChanged(aMapLocation);
                        // Only the first fix delivered while the map is listening moves the
                        // camera, so later fixes do not pull the view away from where the user
                        // panned.
                        if (isFirst){
                            isFirst = false;
                            // CameraPosition arguments are target, zoom 18, tilt 0 and bearing 30.
                            changeCamera(
                                    CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude()),18,0,30)));
                        }else{
                            // Any fix after the first marks a change, even one with identical
                            // coordinates, which later makes saveTip show the confirmation dialog.
                            isLocationChange = true;
                        }
                    }
                }
            }
        });
    }

    /** 点击定位*/
    public void onLocationClick(View view) {
        // Before the first successful fix this centres on (0, 0).
        changeCamera(
                CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mCurrentLatitude,mCurrentLongitude),18,0,30)));
    }

    private void changeCamera(CameraUpdate update) {
        mAMap.moveCamera(update);
    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(1.0f);
        mAMap.setMyLocationStyle(myLocationStyle);
        // Makes this activity the map's location source; enabling my-location below makes the map
        // call activate.
        mAMap.setLocationSource(this);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        mAMap.getUiSettings().setZoomControlsEnabled(false);// 设置地图默认的缩放按钮是否显示
        mAMap.setMyLocationEnabled(true);
    }

    private void saveTip() {
        // With no fix after the first, nothing is pending, so the screen closes without asking.
        if (!isLocationChange) {
            doFinish();
            return;
        }
        mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(), "保存当前修改内容", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 判断定位距离是否合理*/
                if (!validityCheck()) {
                    hideConfirmDialog();
                } else {
                    // saveLocation runs the distance check again before uploading.
                    saveLocation();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without uploading.
                hideConfirmDialog();
                doFinish();
            }
        });
        mConfirmBackDialog.show();
    }

    private void hideConfirmDialog() {
        if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()){
            // Nulling the field makes repeated calls do nothing once the dialog is gone.
            mConfirmBackDialog.cancel();
            mConfirmBackDialog = null;
        }
    }
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // Location updates are requested each time the map activates this source.
        DIYLocationManager.getInstance().requestLocationUpdates(this, 2000, 10);
    }

    @Override
    public void deactivate() {
        // Also called from onPause, so fixes that arrive while paused neither reach the map nor
        // count as a change.
        mListener = null;
    }

    private void doTaskAdjustLocation() {
        HashMap<String, String> urlParams = new HashMap<String, String>(2);
        // Coordinates are sent as decimal strings built by concatenation.
        urlParams.put("longitude", mCurrentLongitude + "");
        urlParams.put("latitude", mCurrentLatitude + "");
        KitchenApi.adjustLocation(urlParams,this);
        // The progress dialog is hidden again in onSuccess once the adjust task returns.
        showProgressDialog(false);
        Logger.i(TAG, urlParams.toString());
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case KitchenApi.task.kadjustLocation:
                UiManager.hideProgressDialog(mMyProgressDialog);
                toast(message.getMsg());
                // The screen closes only after the server accepts the new location.
                doFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key also goes through the confirmation check instead of finishing
        // directly.
        saveTip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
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
        // Unregisters the callback registered with 1 in initLocation.
        DIYLocationManager.getInstance().removeLocationable(1);
    }
}
