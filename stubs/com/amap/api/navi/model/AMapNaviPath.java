package com.amap.api.navi.model;

import java.util.List;

/**
 * Stand-in for the AMap navigation SDK (outside code not served here): a planned route, its
 * points and its length in metres.
 */
public class AMapNaviPath {

    private final List<NaviLatLng> points;
    private final int allLength;

    public AMapNaviPath(List<NaviLatLng> points, int allLength) {
        this.points = points;
        this.allLength = allLength;
    }

    public List<NaviLatLng> getPoints() {
        return points;
    }

    public int getAllLength() {
        return allLength;
    }
}
