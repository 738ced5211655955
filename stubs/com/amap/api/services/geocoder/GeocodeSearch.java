package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap geocode service (outside code not served here): answers from the places
 * table (Places) on the main looper, as the online service answers later. Code 0 is success.
 * A reverse geocode gives the address of the nearest place within the query radius and every
 * place within it; with none there, it gives no address. A geocode gives the places the text
 * names, the longest name first (the most exact place for "...科技园地铁站").
 */
public class GeocodeSearch {

    /** Coordinates of the AMap system. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        List<PoiItem> pois = Places.near(query.getPoint(), query.getRadius());
        String address = pois.isEmpty() ? null : Places.region(pois.get(0)) + pois.get(0).getSnippet();
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(address, pois));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(result, 0);
            }
        });
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
        for (PoiItem p : Places.match(query.getLocationName(), query.getCity())) {
            int i = 0;
            while (i < list.size() && list.get(i).getName().length() >= p.getTitle().length()) {
                i++;
            }
            list.add(i, new GeocodeAddress(p));
        }
        final GeocodeResult result = new GeocodeResult(list);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGeocodeSearched(result, 0);
            }
        });
    }
}
