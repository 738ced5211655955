package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

/**
 * Stand-in for the AMap location SDK (outside code not served here): receives the device's fixes.
 * It is also a plain android LocationListener (the older API's callers implement its methods);
 * the stand-in device reports only AMapLocation fixes.
 */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);

    @Override
    default void onLocationChanged(Location location) {
    }
}
