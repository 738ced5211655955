package com.amap.api.trace;

/**
 * Stand-in for the AMap trace SDK (outside code not served here): one point of a recorded trace.
 */
public class TraceLocation {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
