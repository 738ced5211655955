/*
 * Binds each view field of KitchenCardAdapter2.ViewHolder to the child of the inflated row view
 * with the matching id, and clears those fields again on unbind. The constructor fills all nine
 * fields at once. unbind returns them to null and can run only once per binding.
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
import com.valvivik.hjcfk.v3.operate.view.NoScrollGridView;

public class KitchenCardAdapter2$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind. Its being null marks the binding as already cleared.
   */
  private KitchenCardAdapter2.ViewHolder target;

  @UiThread
  public KitchenCardAdapter2$ViewHolder_ViewBinding(KitchenCardAdapter2.ViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife's findRequiredView throws when the id is absent from source, and the quoted
    // field name appears in that error.
    target.mDateTime = Utils.findRequiredViewAsType(source, R.id.date_time, "field 'mDateTime'", TextView.class);
    target.mViewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'mViewLineTop'");
    target.mIvStatusImg = Utils.findRequiredViewAsType(source, R.id.iv_status_img, "field 'mIvStatusImg'", ImageView.class);
    target.mViewLineBottom = Utils.findRequiredView(source, R.id.view_line_bottom, "field 'mViewLineBottom'");
    target.mLineLayout = Utils.findRequiredViewAsType(source, R.id.line_layout, "field 'mLineLayout'", RelativeLayout.class);
    target.mKitchenImgLayout = Utils.findRequiredViewAsType(source, R.id.kitchen_img_layout, "field 'mKitchenImgLayout'", NoScrollGridView.class);
    target.mLike = Utils.findRequiredViewAsType(source, R.id.like, "field 'mLike'", TextView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    KitchenCardAdapter2.ViewHolder target = this.target;
    // A second unbind on the same binding throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field lets the row's views be released even while the holder object is
    // still referenced.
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
