/*
 * Keeps listeners and overlays only as state: a map click reports the camera's target, where AMap
 * reports the touched point, and the marker click listener is never called, though AMap calls it
 * when a marker is tapped.
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map SDK (outside code not served here): the map behind a MapView, kept as
 * plain state (camera, markers, circles, lines, listeners) and drawn nowhere; the camera starts
 * over Beijing at zoom 10. It is loaded on the main looper after MapView.onCreate; camera moves
 * are told to the camera listener at once. Its location source is active while the position is
 * shown, the map is loaded and its view resumed.
 */
public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Object> overlays = new ArrayList<Object>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.9055, 116.3976), 10, 0, 0);
    private MyLocationStyle myLocationStyle;
    private Location myLocation;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean loaded;
    private boolean resumed;
    private boolean sourceActive;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            };

    private final Runnable loading = new Runnable() {
        @Override
        public void run() {
            loaded = true;
            if (mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
            syncLocationSource();
        }
    };

    AMap() {
    }

    void load() {
        handler.post(loading);
    }

    void setResumed(boolean resumed) {
        this.resumed = resumed;
        syncLocationSource();
    }

    void destroy() {
        handler.removeCallbacks(loading);
        setResumed(false);
    }

    void click() {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(camera.target);
        }
    }

    private void syncLocationSource() {
        boolean on = myLocationEnabled && locationSource != null && loaded && resumed;
        if (on && !sourceActive) {
            sourceActive = true;
            locationSource.activate(myLocationListener);
        } else if (!on && sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
        syncLocationSource();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        syncLocationSource();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        overlays.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        overlays.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        overlays.add(options);
        return new Polyline(overlays, options);
    }

    public void clear() {
        overlays.clear();
    }

    /** Nothing is drawn, so there is nothing to load again; markers and lines stay as they are. */
    public void reloadMap() {
    }
}
