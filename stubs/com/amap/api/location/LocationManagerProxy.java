package com.amap.api.location;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AMap location SDK's older API (outside code not served here): each request
 * runs an AMapLocationClient of the stand-in device for its listener; a negative minTime asks for
 * one fix, any other for one every minTime ms. The provider, distance and GPS switch change
 * nothing: the device has one source.
 */
public class LocationManagerProxy {

    private final Context context;
    private final Map<AMapLocationListener, AMapLocationClient> clients =
            new HashMap<AMapLocationListener, AMapLocationClient>();

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        removeUpdates(listener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(minTime < 0);
        option.setInterval(minTime);
        AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationOption(option);
        client.setLocationListener(listener);
        clients.put(listener, client);
        client.startLocation();
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        requestLocationData(provider, minTime, minDistance, listener);
    }

    public void removeUpdates(AMapLocationListener listener) {
        AMapLocationClient client = clients.remove(listener);
        if (client != null) {
            client.onDestroy();
        }
    }

    public void destroy() {
        for (AMapLocationClient client : clients.values()) {
            client.onDestroy();
        }
        clients.clear();
    }

    public void destory() {
        destroy();
    }
}
