package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * Stand-in for the AMap geocode service (outside code not served here): one place a geocode
 * matched.
 */
public class GeocodeAddress {

    private final PoiItem place;

    GeocodeAddress(PoiItem place) {
        this.place = place;
    }

    String getName() {
        return place.getTitle();
    }

    public LatLonPoint getLatLonPoint() {
        return place.getLatLonPoint();
    }

    public String getCity() {
        return place.getCityName();
    }

    public String getDistrict() {
        return place.getAdName();
    }

    public String getAdcode() {
        return place.getAdCode();
    }
}
