package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK (outside code not served here): where the camera looks, its zoom
 * level and its two angles as the callers give them.
 */
public class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float bearing;
    public final float tilt;

    public CameraPosition(LatLng target, float zoom, float bearing, float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
        this.tilt = tilt;
    }
}
