/*
 * Connects KitchenCardListActivity's view fields to views found by id under a source view, and
 * clears them again in unbind. The one-argument constructor uses the activity window's decor view
 * as the source, so it must run after the layout is set. Every lookup is required: a missing id or
 * a view of the wrong type fails with a message naming the field.
 */
package com.valvivik.hjcfk.v3.operate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.EmptyLayout;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

public class KitchenCardListActivity_ViewBinding implements Unbinder {
  private KitchenCardListActivity target;

  @UiThread
  public KitchenCardListActivity_ViewBinding(KitchenCardListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KitchenCardListActivity_ViewBinding(KitchenCardListActivity target, View source) {
    this.target = target;

    target.mNotip = Utils.findRequiredViewAsType(source, R.id.ll_nonettip, "field 'mNotip'", MyNoNetTip.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", DiySwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_mytitle, "field 'mTitleLayout'", MyTitleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KitchenCardListActivity target = this.target;
    // A second unbind call fails rather than passing silently; target is cleared first, so this
    // binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotip = null;
    target.lv = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;
    target.mPb = null;
    target.mTitleLayout = null;
  }
}
