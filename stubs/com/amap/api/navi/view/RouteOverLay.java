package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap navigation SDK (outside code not served here): puts a planned route on
 * the map as a line.
 */
public class RouteOverLay {

    private final AMap map;
    private AMapNaviPath path;
    private Polyline line;

    public RouteOverLay(AMap map, AMapNaviPath path) {
        this.map = map;
        this.path = path;
    }

    public void setRouteInfo(AMapNaviPath path) {
        this.path = path;
    }

    /**
     * Draws only a plain line through the path's points, whereas the SDK's overlay also adds start
     * and end markers.
     */
    public void addToMap() {
        List<LatLng> line = new ArrayList<LatLng>();
        for (NaviLatLng p : path.getPoints()) {
            line.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        this.line = map.addPolyline(new PolylineOptions().addAll(line));
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
    }
}
