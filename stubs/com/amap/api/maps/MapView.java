package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the AMap map SDK (outside code not served here): a view that draws no map. It
 * holds one AMap, hands it the screen's lifecycle, and a click on it is a click on the map at
 * the camera's target.
 */
public class MapView extends FrameLayout {

    private AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap();
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap().load();
    }

    public void onResume() {
        getMap().setResumed(true);
    }

    public void onPause() {
        getMap().setResumed(false);
    }

    /** The map keeps no state of its own across a restart: the screen sets it up again. */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        getMap().destroy();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        getMap().click();
        return true;
    }
}
