package com.amap.api.trace;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap trace SDK (outside code not served here): a corrected trace on the map,
 * its line, its status and the distance and waiting time the service reported.
 */
public class TraceOverlay {

    private final AMap map;
    private final List<LatLng> span = new ArrayList<LatLng>();
    private final List<LatLng> points = new ArrayList<LatLng>();
    private int traceStatus;
    private int distance;
    private int waitTime;

    public TraceOverlay(AMap map) {
        this.map = map;
    }

    /** Moves the camera over these points and keeps them as the span to zoom to. */
    public void setProperCamera(List<LatLng> points) {
        span.clear();
        span.addAll(points);
        zoopToSpan();
    }

    public void zoopToSpan() {
        List<LatLng> all = new ArrayList<LatLng>(span);
        all.addAll(points);
        if (!all.isEmpty()) {
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (LatLng p : all) {
                b.include(p);
            }
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 0));
        }
    }

    /** Adds corrected points to the trace line. */
    public void add(List<LatLng> segment) {
        points.addAll(segment);
        map.addPolyline(new PolylineOptions().addAll(segment));
    }

    public int getTraceStatus() {
        return traceStatus;
    }

    public void setTraceStatus(int traceStatus) {
        this.traceStatus = traceStatus;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }
}
