package com.amap.api.maps;

/**
 * Stand-in for the AMap map SDK (outside code not served here): the map's on-screen controls and
 * gestures. The stand-in map draws no controls and takes no gestures, so these change nothing.
 */
public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
