package com.amap.api.services.core;

/**
 * Stand-in for the AMap online services (outside code not served here): one place of the
 * places table.
 */
public class PoiItem {

    private final String title;
    private final String snippet;
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final String adCode;
    private final LatLonPoint latLonPoint;

    /**
     * Unlike the SDK's PoiItem, which is built from an id, point, title and snippet, this one also
     * takes region names and code.
     */
    public PoiItem(String title, String snippet, String provinceName, String cityName, String adName,
                   String adCode, LatLonPoint latLonPoint) {
        this.title = title;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.adCode = adCode;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
