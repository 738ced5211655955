package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK (outside code not served here): a box of points; the camera
 * centres on it.
 */
public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private LatLng southwest;
        private LatLng northeast;

        public Builder include(LatLng point) {
            if (southwest == null) {
                southwest = point;
                northeast = point;
            } else {
                southwest = new LatLng(Math.min(southwest.latitude, point.latitude),
                        Math.min(southwest.longitude, point.longitude));
                northeast = new LatLng(Math.max(northeast.latitude, point.latitude),
                        Math.max(northeast.longitude, point.longitude));
            }
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(southwest, northeast);
        }
    }
}
