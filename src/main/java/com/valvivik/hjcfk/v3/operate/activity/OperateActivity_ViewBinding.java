/*
 * Binds three food-security views from a root view into the activity's fields, looking each up by
 * id through Utils.findRequiredViewAsType with the field name as its description. unbind clears
 * those fields and may be called only once.
 */
package com.valvivik.hjcfk.v3.operate.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;

public class OperateActivity_ViewBinding implements Unbinder {
  private OperateActivity target;

  @UiThread
  public OperateActivity_ViewBinding(OperateActivity target) {
    // With no explicit source, the window's decor view is used as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperateActivity_ViewBinding(OperateActivity target, View source) {
    this.target = target;

    target.mTvFoodSecurityTip = Utils.findRequiredViewAsType(source, R.id.tv_food_security_tip, "field 'mTvFoodSecurityTip'", TextView.class);
    target.mLlFoodSecurityList = Utils.findRequiredViewAsType(source, R.id.ll_food_security_list, "field 'mLlFoodSecurityList'", LinearLayout.class);
    target.mLlFoodSecurity = Utils.findRequiredViewAsType(source, R.id.ll_food_security, "field 'mLlFoodSecurity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperateActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFoodSecurityTip = null;
    target.mLlFoodSecurityList = null;
    target.mLlFoodSecurity = null;
  }
}
