/*
 * Shared AMap location listener that fans one location result out to callbacks registered under
 * int keys. initLocation stores a callback, keeps the proxy for the given context and requests
 * location data with this instance as listener. On success (non-null result with error code 0),
 * onLocationChanged first stores latitude and longitude in shared preferences and in the
 * statistics agent, then calls onLocated on every registered callback; otherwise each gets
 * onFailure. destory stops updates, destroys the proxy and forgets all callbacks. All callers
 * share one proxy field, so initLocation, requestLocationUpdates and destory act on the same
 * proxy.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.SparseArray;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;

/**
 * 地理位置管理类
 * <p>
 * 地理位置获取, 修改SharedPreference地理数据
 */

public class LocationManager implements AMapLocationListener {

    private static final String TAG = LocationManager.class.getSimpleName();

    /**
     * Registering under a key already in use replaces the earlier callback.
     */
    private SparseArray<Locationable> mLocationableList = new SparseArray<>();
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final LocationManager sInstance = new LocationManager();
    private LocationManagerProxy mLocationManagerProxy;

    public interface Locationable {

        void onLocated(AMapLocation amapLocation);

        void onFailure();
    }

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return sInstance;
    }

    /**
     * 初始化地理位置
     */
    public void initLocation(Context context, boolean gpsEnable, int locationKey, Locationable locationable) {
        // Each call replaces the stored proxy with the one for this context.
        mLocationManagerProxy = LocationManagerProxy.getInstance(context);
        mLocationManagerProxy.setGpsEnable(gpsEnable);
        mLocationableList.put(locationKey, locationable);
        // This instance is the listener, so results arrive in onLocationChanged(AMapLocation).
        mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
    }

    public void requestLocationUpdates(Context context, long minTimeInterval, float minDistance) {
        // Only acts when no proxy is held yet. After initLocation, or before destory runs, the
        // interval and distance given here are not applied.
        if (mLocationManagerProxy == null) {
            mLocationManagerProxy = LocationManagerProxy.getInstance(context);
            mLocationManagerProxy.requestLocationUpdates("lbs", minTimeInterval, minDistance, this);
        }
    }

    public void removeLocationable(int key) {
        if (mLocationableList != null && mLocationableList.get(key) != null) {
            mLocationableList.remove(key);
        }
    }

    /**
     * 销毁 地理位置管理器
     */
    public void destory() {
        // The callback map is replaced, so later registrations start from empty.
        mLocationableList.clear();
        mLocationableList = new SparseArray<>();

        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        // Clearing the field lets requestLocationUpdates create a new proxy after destory.
        mLocationManagerProxy = null;
    }

    /**
     * 把地址信息 存放到Preference
     */
    private void cacheLocationInfo(AMapLocation amapLocation) {
        // Coordinates are stored as strings by concatenation.
        SharedPreferencesUtil.setPreference("latitude", amapLocation.getLatitude() + "");
        SharedPreferencesUtil.setPreference("longitude", amapLocation.getLongitude() + "");
        HJClickAgent.setLatitude(amapLocation.getLatitude() + "");
        HJClickAgent.setLongitude(amapLocation.getLongitude() + "");
        HJClickAgent.setCityId(amapLocation.getAdCode());
        // Stored as "longitude,latitude", longitude first.
        SharedPreferencesUtil.setPreference("my_location", amapLocation.getLongitude() + "," + amapLocation.getLatitude());
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The callback count is read once, before any callback runs.
        int size = mLocationableList.size();
        // Coordinates are cached only on success, so a failure keeps the last stored values.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            cacheLocationInfo(amapLocation);
            for (int i = 0; i < size; i++) {
                Locationable locator = mLocationableList.valueAt(i);
                if (locator != null)
                    locator.onLocated(amapLocation);
            }
        } else {
            for (int i = 0; i < size; i++) {
                Locationable locator = mLocationableList.valueAt(i);
                if (locator != null)
                    locator.onFailure();
            }
        }
    }

    /**
     * The platform Location callbacks are left empty; only the AMapLocation overload reaches the
     * registered callbacks.
     */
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
}
