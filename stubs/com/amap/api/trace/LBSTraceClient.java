package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap trace correction service (outside code not served here): the points come
 * back as recorded (nothing to correct them against), in one segment, then as the finished line
 * with its length in metres and no waiting time, on the main looper as the online service
 * answers later.
 */
public class LBSTraceClient {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public LBSTraceClient(Context context) {
    }

    /**
     * coordType is ignored here; the real client reads the points in the coordinate system it
     * names.
     */
    public void queryProcessedTrace(final int lineID, List<TraceLocation> locations, int coordType,
                                    final TraceListener listener) {
        final List<LatLng> points = new ArrayList<LatLng>();
        float length = 0;
        for (TraceLocation t : locations) {
            LatLng p = new LatLng(t.getLatitude(), t.getLongitude());
            if (!points.isEmpty()) {
                length += AMapUtils.calculateLineDistance(points.get(points.size() - 1), p);
            }
            points.add(p);
        }
        final int distance = Math.round(length);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTraceProcessing(lineID, 0, points);
                listener.onFinished(lineID, points, distance, 0);
            }
        });
    }
}
