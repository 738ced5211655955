package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap geocode service (outside code not served here): a geocode request, the
 * place text and the city (a city name or district code) to look in.
 */
public class GeocodeQuery {

    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    String getLocationName() {
        return locationName;
    }

    String getCity() {
        return city;
    }
}
