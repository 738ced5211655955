package com.valvivik.hjcfk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * Holds a map inside a ScrollView: while a finger is on the map, the ScrollView does not take the
 * gesture, so the map can be dragged.
 */
public class MapContainer extends FrameLayout {
    private ScrollView mScrollView;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no ScrollView set, touches pass through and do not affect scrolling.
     */
    public void setScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mScrollView != null) {
            int action = ev.getActionMasked();
            // Blocks ScrollView interception from down through move. Up or cancel clears the
            // request so the next gesture outside the map scrolls normally.
            mScrollView.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        // Never intercepts, so the map child always receives every event.
        return false;
    }
}
