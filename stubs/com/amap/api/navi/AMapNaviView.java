package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the AMap navigation SDK (outside code not served here): the guidance view, which
 * draws nothing and has no buttons; the lifecycle calls change nothing.
 */
public class AMapNaviView extends FrameLayout {

    private AMapNaviViewListener listener;

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
