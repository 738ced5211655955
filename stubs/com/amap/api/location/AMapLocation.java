package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

/**
 * Stand-in for the AMap location SDK (outside code not served here): a fix of the stand-in
 * device. The device stands where the Java system property amap.location says, given as
 * "latitude,longitude" (default "22.5405,113.9535", Shenzhen Nanshan); its address (city, place
 * name, district code, and the extra "desc") is that of the nearest place of the places table.
 * Error code 0 is success.
 */
public class AMapLocation extends Location {

    private static final String SETTING = "amap.location";

    private final int errorCode;
    private final String city;
    private final String poiName;
    private final String adCode;

    private AMapLocation(double latitude, double longitude) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
        PoiItem place = Places.nearest(latitude, longitude);
        errorCode = 0;
        city = place.getCityName();
        poiName = place.getTitle();
        adCode = place.getAdCode();
        Bundle extras = new Bundle();
        extras.putString("desc", Places.region(place) + place.getSnippet() + place.getTitle());
        setExtras(extras);
    }

    /** The device's fix now, from the setting. */
    static AMapLocation current() {
        String[] parts = System.getProperty(SETTING, "22.5405,113.9535").split(",");
        return new AMapLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    public int getErrorCode() {
        return errorCode;
    }

    public AMapLocException getAMapException() {
        return new AMapLocException(errorCode);
    }

    public String getCity() {
        return city;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAdCode() {
        return adCode;
    }
}
