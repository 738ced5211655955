/*
 * Binds the nine view fields of a KitchenCardAdapter.ViewHolder to views of one card row by id,
 * and nulls them all on unbind. Typed fields are checked against their view class. The binding
 * holds its target only until unbind, and a second unbind throws IllegalStateException.
 */
package com.valvivik.hjcfk.v3.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.layout.FlowLayout1;

public class KitchenCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KitchenCardAdapter.ViewHolder target;

  @UiThread
  public KitchenCardAdapter$ViewHolder_ViewBinding(KitchenCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mDateTime = Utils.findRequiredViewAsType(source, R.id.date_time, "field 'mDateTime'", TextView.class);
    // Plain View fields use the untyped lookup, so only the id's presence is checked.
    target.mViewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'mViewLineTop'");
    target.mIvStatusImg = Utils.findRequiredViewAsType(source, R.id.iv_status_img, "field 'mIvStatusImg'", ImageView.class);
    target.mViewLineBottom = Utils.findRequiredView(source, R.id.view_line_bottom, "field 'mViewLineBottom'");
    target.mLineLayout = Utils.findRequiredViewAsType(source, R.id.line_layout, "field 'mLineLayout'", RelativeLayout.class);
    // The view must be a FlowLayout1, or the type check fails when the row is bound.
    target.mKitchenImgLayout = Utils.findRequiredViewAsType(source, R.id.kitchen_img_layout, "field 'mKitchenImgLayout'", FlowLayout1.class);
    target.mLike = Utils.findRequiredViewAsType(source, R.id.like, "field 'mLike'", TextView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    KitchenCardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call reaches the check above.
    this.target = null;

    target.mDateTime = null;
    target.mViewLineTop = null;
    target.mIvStatusImg = null;
    target.mViewLineBottom = null;
    target.mLineLayout = null;
    target.mKitchenImgLayout = null;
    target.mLike = null;
    target.mLlContainer = null;
    target.line = null;
  }
}
