/*
 * Binds the one image field of a GridViewAdapter.ViewHolder to the other_img_1 view of a row, and
 * clears it again on unbind. Unbind works only once: a second call finds the target already null
 * and throws.
 */
package com.valvivik.hjcfk.v3.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;

public class GridViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GridViewAdapter.ViewHolder target;

  @UiThread
  public GridViewAdapter$ViewHolder_ViewBinding(GridViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup fails if source has no view with this id or that view is not an ImageView; the
    // quoted field name is used in the error message.
    target.mOtherImg1 = Utils.findRequiredViewAsType(source, R.id.other_img_1, "field 'mOtherImg1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOtherImg1 = null;
  }
}
