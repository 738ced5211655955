/*
 * Fills the activity's @BindView fields by looking up each view id under a root view, and clears
 * them again on unbind. Each lookup is required, so a layout that lacks one of the ids fails at
 * binding time instead of leaving a field null.
 */
package com.valvivik.hjcfk.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

public class DistriDetailActivity2_ViewBinding implements Unbinder {
  private DistriDetailActivity2 target;

  @UiThread
  public DistriDetailActivity2_ViewBinding(DistriDetailActivity2 target) {
    // With no explicit root, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistriDetailActivity2_ViewBinding(DistriDetailActivity2 target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.ll_mytitle, "field 'mTitle'", MyTitleLayout.class);
    target.mNoNetView = Utils.findRequiredViewAsType(source, R.id.ll_nonettip, "field 'mNoNetView'", MyNoNetTip.class);
    target.mLogisticsInfo = Utils.findRequiredViewAsType(source, R.id.logistics_info, "field 'mLogisticsInfo'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_distridetail, "field 'mRefreshLayout'", DiySwipeRefreshLayout.class);
    target.mUserSend = Utils.findRequiredViewAsType(source, R.id.user_send, "field 'mUserSend'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistriDetailActivity2 target = this.target;
    // A second unbind throws, because target is set to null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mNoNetView = null;
    target.mLogisticsInfo = null;
    target.mRefreshLayout = null;
    target.mUserSend = null;
    // After unbinding, the activity's view fields are null again, so code that runs later and
    // reads them would fail.
    target.mapView = null;
  }
}
