package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for the AMap map SDK (outside code not served here): a line added to the map.
 */
public class Polyline {

    private final List<Object> overlays;
    private final PolylineOptions options;

    public Polyline(List<Object> overlays, PolylineOptions options) {
        this.overlays = overlays;
        this.options = options;
    }

    public void remove() {
        overlays.remove(options);
    }
}
