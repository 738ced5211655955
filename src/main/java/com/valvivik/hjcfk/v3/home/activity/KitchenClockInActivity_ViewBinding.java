/*
 * Wires the clock-in screen's views into the activity's fields and clears them again. The
 * constructor looks up five required views under a root view and assigns them to the target.
 * Unbind nulls the same fields and drops the target, so it can succeed only once.
 */
package com.valvivik.hjcfk.v3.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.MyTitleLayout;

public class KitchenClockInActivity_ViewBinding implements Unbinder {
  private KitchenClockInActivity target;

  @UiThread
  public KitchenClockInActivity_ViewBinding(KitchenClockInActivity target) {
    // With no root given, lookups search the window's decor view, which spans the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KitchenClockInActivity_ViewBinding(KitchenClockInActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name is used in that error message.
    target.mTvAddphotostip = Utils.findRequiredViewAsType(source, R.id.tv_addphotostip, "field 'mTvAddphotostip'", TextView.class);
    target.mImageFlow = Utils.findRequiredViewAsType(source, R.id.image_flow, "field 'mImageFlow'", LinearLayout.class);
    target.mImageFlow2 = Utils.findRequiredViewAsType(source, R.id.image_flow2, "field 'mImageFlow2'", LinearLayout.class);
    target.mDishapprovaldemand = Utils.findRequiredViewAsType(source, R.id.tv_dishapprovaldemand, "field 'mDishapprovaldemand'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_mytitle, "field 'mTitleLayout'", MyTitleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KitchenClockInActivity target = this.target;
    // A second unbind fails here because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAddphotostip = null;
    target.mImageFlow = null;
    target.mImageFlow2 = null;
    target.mDishapprovaldemand = null;
    target.mTitleLayout = null;
  }
}
