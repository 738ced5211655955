/*
 * Wires the views of LocationDetailsActivity to its fields. The constructor looks up each view by
 * ID in the source view, or in the window's decor view when none is given, and unbind releases
 * them. findRequiredViewAsType throws an exception naming the field when an ID is missing, so the
 * layout must contain all five views.
 */
package com.valvivik.hjcfk.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

public class LocationDetailsActivity_ViewBinding implements Unbinder {
    private LocationDetailsActivity target;

    @UiThread
    public LocationDetailsActivity_ViewBinding(LocationDetailsActivity target) {
        // Uses the whole window as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocationDetailsActivity_ViewBinding(LocationDetailsActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.ll_mytitle, "field 'mTitle'", MyTitleLayout.class);
        target.mNoNetView = Utils.findRequiredViewAsType(source, R.id.ll_nonettip, "field 'mNoNetView'", MyNoNetTip.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
        target.mKmTip = Utils.findRequiredViewAsType(source, R.id.km_tip, "field 'mKmTip'", TextView.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LocationDetailsActivity target = this.target;
        // A second unbind throws, since target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views after unbinding.
        target.mTitle = null;
        target.mNoNetView = null;
        target.mapView = null;
        target.mKmTip = null;
        target.mLayout = null;

    }
}
