package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (outside code not served here): how a client asks for fixes,
 * one fix or one every interval (default: every 2000 ms). The stand-in device has one mode and
 * always gives the address, so the other settings change nothing.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    boolean onceLocation;
    long interval = 2000;

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setOnceLocationLatest(boolean latest) {
    }

    public void setWifiActiveScan(boolean activeScan) {
    }
}
