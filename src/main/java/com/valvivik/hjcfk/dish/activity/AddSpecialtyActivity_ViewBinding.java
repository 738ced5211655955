/*
 * Binds the two TextViews box_fee and box_fee_text of an AddSpecialtyActivity to its mBoxFee and
 * mBoxFeeText fields, and clears them again. The one-argument constructor looks them up in the
 * activity's decor view. unbind nulls both fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.valvivik.hjcfk.dish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;

public class AddSpecialtyActivity_ViewBinding implements Unbinder {
  private AddSpecialtyActivity target;

  @UiThread
  public AddSpecialtyActivity_ViewBinding(AddSpecialtyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSpecialtyActivity_ViewBinding(AddSpecialtyActivity target, View source) {
    this.target = target;

    target.mBoxFee = Utils.findRequiredViewAsType(source, R.id.box_fee, "field 'mBoxFee'", TextView.class);
    target.mBoxFeeText = Utils.findRequiredViewAsType(source, R.id.box_fee_text, "field 'mBoxFeeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSpecialtyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBoxFee = null;
    target.mBoxFeeText = null;
  }
}
