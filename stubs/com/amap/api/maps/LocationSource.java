package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for the AMap map SDK (outside code not served here): a source of the device position
 * the map shows; the map activates it while it shows the position and is resumed.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
