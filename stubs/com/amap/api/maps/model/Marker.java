package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK (outside code not served here): a marker added to the map.
 */
public class Marker {

    final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
