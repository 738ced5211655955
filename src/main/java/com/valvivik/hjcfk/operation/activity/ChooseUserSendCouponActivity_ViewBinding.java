/*
 * Fills ChooseUserSendCouponActivity's single @BindView field, mEmptyView, by looking up
 * R.id.empty_view, and clears it again on unbind; ButterKnife.bind in onCreate is what creates
 * this object.
 */
package com.valvivik.hjcfk.operation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.EmptyLayout;

public class ChooseUserSendCouponActivity_ViewBinding implements Unbinder {
  private ChooseUserSendCouponActivity target;

  @UiThread
  public ChooseUserSendCouponActivity_ViewBinding(ChooseUserSendCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseUserSendCouponActivity_ViewBinding(ChooseUserSendCouponActivity target,
      View source) {
    this.target = target;

    // Throws if the layout lacks the view or the view is not an EmptyLayout; the string names the
    // field in that error.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseUserSendCouponActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
  }
}
