/*
 * Shows a delivery rider's position for one order on an AMap map. Once the map finishes loading,
 * or when the title's refresh button is tapped, it asks OrderApi for the dispatch route of the
 * order ID passed in the intent. The reply arrives in onSuccess and is parsed into a Logistics
 * object; inilagLng then places the rider marker and either the customer or the kitchen marker,
 * depending on dispatch_state, fits the camera to them, writes the straight-line distance tip and
 * draws the route polyline. The TraceListener callbacks keep a per-line status on TraceOverlay
 * objects held in mOverlayList, which traceGrasp creates and later reads. The MapView's lifecycle
 * is forwarded from the activity's own callbacks.
 */
package com.valvivik.hjcfk.order.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceOverlay;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.order.api.OrderApi;
import com.valvivik.hjcfk.order.model.Logistics;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.ImageUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Implements TraceListener so that trajectory-correction results from LBSTraceClient come back to
 * the overlay-tracking methods below.
 */
public class LocationDetailsActivity extends BaseActivity implements TraceListener {
    @BindView(R.id.ll_mytitle)
    MyTitleLayout mTitle;
    @BindView(R.id.ll_nonettip)
    MyNoNetTip mNoNetView;
    @BindView(R.id.mapview)
    MapView mapView;
    @BindView(R.id.km_tip)
    TextView mKmTip;
    @BindView(R.id.layout)
    LinearLayout mLayout;

    private AMap aMap;
    private String mOrderId;
    private String state;
    /**
     * Trace overlays keyed by the line ID passed to queryProcessedTrace; the listener callbacks
     * look up their lineID here and ignore IDs that are not present.
     */
    private ConcurrentMap<Integer, TraceOverlay> mOverlayList = new ConcurrentHashMap<>();
    /**
     * The only line ID used, and it is never reassigned here; traceGrasp both stores and queries
     * under it, so this map holds at most one overlay.
     */
    private int mSequenceLineID = 1000;

    /**
     * Filled by getPolyline from the same points as latLngs; traceGrasp reads it, so it stays null
     * until a route with points has been drawn.
     */
    List<TraceLocation> traceList = null;
    List<LatLng> latLngs = null;
    LBSTraceClient mTraceClient = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitchenuser_location2);

        ButterKnife.bind(this);
        // MapView needs onCreate forwarded with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }

        Intent intent = getIntent();
        mOrderId = intent.getStringExtra("orderid");
        state = intent.getStringExtra("state");

        mTitle.setTitle("配送员位置");
        mTitle.setEditBtnVisible(true);
        mTitle.setEditBtnText("刷新");
        // Refresh clears every marker and line from the map before refetching, so redrawn results
        // do not stack on top of the old ones.
        mTitle.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aMap != null) {
                    if (aMap != null) {
                        aMap.clear();
                        aMap.reloadMap();
                        getAMAPDetail();
                    }
                }
            }
        });
        mTitle.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Client for trajectory correction; traceGrasp replaces it with a fresh instance before it
        // queries.
        mTraceClient = new LBSTraceClient(getApplicationContext());

        // Data loading waits for the map: initLoc only registers a load listener, and the first
        // request goes out from that listener.
        initLoc();
    }

    /**
     * With a network, shows the map and tip layout, displays a progress dialog and sends the order
     * number as order_no, with this activity as the callback for onSuccess. Without one, it hides
     * the map and tip and shows the no-network view instead.
     */
    public void getAMAPDetail() {
        if (NetUtil.hasNetWork()) {
            mNoNetView.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);
            mLayout.setVisibility(View.VISIBLE);
            showProgressDialog(false);
            HashMap<String, String> paramMap = new HashMap<>(1);
            paramMap.put("order_no", mOrderId);
            OrderApi.getDispatchRoute(paramMap, this);
        }else {
            hideLoadBar();
            mNoNetView.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
            mLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化定位
     */
    private void initLoc() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                getAMAPDetail();
            }
        });
    }

    /**
     * 初始化经纬度坐标
     */
    public void inilagLng(Logistics logistics) {
        // Each point string is "longitude,latitude": for example "120.1,30.2" splits to
        // str[0]=120.1 and str[1]=30.2, so LatLng gets (30.2, 120.1). A string that does not split
        // into exactly two parts adds no marker.
        if (logistics != null) {
            LatLng userLatLng = null, KitchenLatLng = null, walkLatLng = null;
            // Collects every marker position so the camera can fit them all.
            LatLngBounds.Builder b = LatLngBounds.builder();
            String[] str;

            if (!TextUtils.isEmpty(logistics.walk_point)) {
                str = logistics.walk_point.split(",");
                if (str.length == 2) {
                    walkLatLng = new LatLng(Double.valueOf(str[1]), Double.valueOf(str[0]));
                    aMap.addMarker(getMarkerOptions(R.drawable.psy_location_icon, walkLatLng));
                    b.include(walkLatLng);
                }
            }

            // When dispatch_state is PICKUP or COMPLETE, the customer's point is the target; in
            // any other state the kitchen's point is shown instead.
            if (logistics.dispatch_state.equals("PICKUP") || logistics.dispatch_state.equals("COMPLETE")){
                if (!TextUtils.isEmpty(logistics.user_point)) {
                    str = logistics.user_point.split(",");
                    if (str.length == 2) {
                        userLatLng = new LatLng(Double.valueOf(str[1]), Double.valueOf(str[0]));
                        aMap.addMarker(getMarkerOptions(R.drawable.guest_location_icon, userLatLng));
                        b.include(userLatLng);
                        LatLngBounds ll = b.build();

                    }
                }
            }else {
                if (!TextUtils.isEmpty(logistics.kitchen_point)) {
                    str = logistics.kitchen_point.split(",");
                    if (str.length == 2) {
                        KitchenLatLng = new LatLng(Double.valueOf(str[1]), Double.valueOf(str[0]));
                        aMap.addMarker(getMarkerOptions(R.drawable.kitchen_location_icon, KitchenLatLng));
                        b.include(KitchenLatLng);
                        LatLngBounds ll = b.build();
                    }

                }
            }

            //计算配送地点距离
            int distance = 0;
            // Distance stays 0 and the tip names the reader ("您") unless both the rider point and
            // the target point parsed; only the PICKUP/COMPLETE branch with both points switches
            // the name to the customer ("用户").
            String tipName = "您";
            if (logistics.dispatch_state.equals("PICKUP") || logistics.dispatch_state.equals("COMPLETE")){
                if (walkLatLng != null && userLatLng != null){
                    // calculateLineDistance returns metres as a float, and the cast truncates, so
                    // 1534.8 becomes 1534.
                    distance =(int) AMapUtils.calculateLineDistance(walkLatLng,userLatLng);
                    tipName ="用户";
                }

            }else {
                if (walkLatLng != null && KitchenLatLng != null){
                    distance =(int) AMapUtils.calculateLineDistance(walkLatLng,KitchenLatLng);
                }

            }

            // Fits all included points with 50dp padding left and right and 170dp top and bottom,
            // converted to pixels for this screen.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(b.build(),
                    DensityUtil.dp2px(this, 50),
                    DensityUtil.dp2px(this, 50),
                    DensityUtil.dp2px(this, 170),
                    DensityUtil.dp2px(this, 170)));


            // At 1000 m and above the tip shows kilometres with two decimals: 1534 gives
            // 1534*1.00/1000 = 1.534, shown as 1.53km. Below that it shows whole metres, for
            // example 850m.
            if (distance >= 1000) {
                DecimalFormat decimalFormat=new DecimalFormat("0.00");
                mKmTip.setText("配送员当前距"+tipName+"直线距离"+decimalFormat.format(distance*1.00/1000)+"km");
            }else {
                mKmTip.setText("配送员当前距"+tipName+"直线距离"+distance+"m");
            }


            // The route is drawn after the markers and the camera move; a null or empty list draws
            // nothing.
            getPolyline(logistics.coordinates);

        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage result) {
        // taskId is not checked, so every successful response is treated as a route reply. If
        // parsing yields null nothing is drawn, but the loading bar is still hidden.
        Logistics logistics = JSONUtil.json2Object(result.getResult(), Logistics.class);
        if (logistics != null) {
            inilagLng(logistics);
        }
        hideLoadBar();
        Log.e("onSuccess",result.getResult());
    }

    /**
     * Builds a flat marker at latlng, with the drawable passed through ImageUtil.zoomBitmap at 66
     * by 90; flat markers lie on the map surface and turn with it.
     */
    private MarkerOptions getMarkerOptions(int resID, LatLng latlng) {
        MarkerOptions options = new MarkerOptions();
        Bitmap bmp = ImageUtil.zoomBitmap(ImageUtil.getBitmapFromRes(this, resID), 66, 90);
        options.icon(BitmapDescriptorFactory.fromBitmap(bmp));
        options.position(latlng);
        options.setFlat(true);
        return options;
    }

    /**
     * 画路线
     * @param coordinates 路径点集合
     */
    public void getPolyline(List<String> coordinates) {
        // Parses each "longitude,latitude" string into both a LatLng for the drawn line and a
        // TraceLocation for trajectory correction, keeping the two lists in step. Entries without
        // exactly two parts are left out of both, and both lists are rebuilt on each call.
        if (coordinates != null && coordinates.size() > 0) {
            latLngs = new ArrayList<>();
            traceList = new ArrayList<>();
            for (int i = 0; i < coordinates.size(); i++) {
                String[] str = coordinates.get(i).split(",");
                if (str != null && str.length == 2) {
                    latLngs.add(new LatLng(Double.valueOf(str[1]), Double.valueOf(str[0])));

                    TraceLocation traceLocation = new TraceLocation();

                    traceLocation.setLatitude(Double.valueOf(str[1]));
                    traceLocation.setLongitude(Double.valueOf(str[0]));

                    traceList.add(traceLocation);
                }
            }
            // Draws the raw points as a 17-pixel-wide line in the c0e9dee colour.
            aMap.addPolyline(new PolylineOptions().
                    addAll(latLngs).width(17f).color(getResources().getColor(R.color.c0e9dee)));
        }
    }

    /**
     * 把路线纠偏
     */
    private void traceGrasp() {
        // The first call for the line creates its overlay, frames the raw points and starts a
        // correction query, whose results arrive through the listener methods below. Later calls
        // zoom to the overlay and show a toast for the status those callbacks set (1 in progress,
        // 2 finished, 3 failed). It expects traceList to have been filled by getPolyline.
        if (mOverlayList.containsKey(mSequenceLineID)) {
            TraceOverlay lineOverlay = mOverlayList.get(mSequenceLineID);
            lineOverlay.zoopToSpan();


            int status = lineOverlay.getTraceStatus();

            String tipString = "";
            if (status == 1){
                tipString = "该线路轨迹纠偏进行中...";
            }else if (status == 2){
                tipString = "该线路轨迹已完成";
            }else if (status == 3){
                tipString = "该线路轨迹失败";
            }else if (status == 4){
                tipString = "该线路轨迹纠偏已经开始";
            }

            Toast.makeText(getApplicationContext(), tipString
                    , Toast.LENGTH_SHORT).show();
        } else {
            TraceOverlay mTraceOverlay = new TraceOverlay(aMap);
            // Registered before the query starts so that the callbacks can find it by line ID.
            mOverlayList.put(mSequenceLineID, mTraceOverlay);
            mTraceOverlay.setProperCamera(traceLocationToMap(traceList));
            mTraceClient = new LBSTraceClient(getApplicationContext());
            // 坐标类型: 高德
            mTraceClient.queryProcessedTrace(mSequenceLineID, traceList, 1, this);
        }
    }

    /**
     * Copies the latitude and longitude of each TraceLocation into a LatLng list in the same
     * order; an empty input gives an empty list.
     */
    public List<LatLng> traceLocationToMap(List<TraceLocation> traceLocationList) {
        List<LatLng> mapList = new ArrayList<LatLng>();

        for (TraceLocation location : traceLocationList) {
            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
            mapList.add(latlng);
        }
        return mapList;
    }

    /**
     * 请求失败
     */
    @Override
    public void onRequestFailed(int lineID, String errorInfo) {
        // Marks the overlay failed (status 3) so that a later traceGrasp call reports the failure.
        if (mOverlayList.containsKey(lineID)) {
            TraceOverlay overlay = mOverlayList.get(lineID);
            overlay.setTraceStatus(3);
        }
    }

    /**
     * 轨迹纠偏中
     */
    @Override
    public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
        // Appends each corrected segment to the overlay and marks it in progress; null segments
        // and unknown line IDs are ignored.
        if (segments == null) {
            return;
        }
        if (mOverlayList.containsKey(lineID)) {
            TraceOverlay overlay = mOverlayList.get(lineID);
            overlay.setTraceStatus(1);
            overlay.add(segments);

        }
    }

    /**
     * 请求完毕
     */
    @Override
    public void onFinished(int lineID, List<LatLng> linepoints, int distance, int watingtime) {
        // Marks the overlay finished (status 2) and stores the distance and waiting time returned
        // with the corrected line.
        if (mOverlayList.containsKey(lineID)) {
            TraceOverlay overlay = mOverlayList.get(lineID);

            overlay.setTraceStatus(2);
            overlay.setDistance(distance);
            overlay.setWaitTime(watingtime);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so that map rendering pauses and resumes with the activity.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources when the activity is destroyed.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
