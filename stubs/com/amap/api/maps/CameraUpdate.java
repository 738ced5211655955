package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for the AMap map SDK (outside code not served here): a camera move, to a position, to
 * the centre of a box (no map is drawn, so the zoom and paddings stay) or to a zoom level.
 */
public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final float zoom;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, float zoom) {
        this.position = position;
        this.bounds = bounds;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        if (position != null) {
            return position;
        }
        if (bounds != null) {
            LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            return new CameraPosition(center, current.zoom, current.bearing, current.tilt);
        }
        return new CameraPosition(current.target, zoom, current.bearing, current.tilt);
    }
}
