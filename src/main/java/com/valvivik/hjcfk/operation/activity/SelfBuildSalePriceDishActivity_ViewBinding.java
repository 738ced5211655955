/*
 * Binds the twelve annotated views of SelfBuildSalePriceDishActivity to their fields by resource
 * id, and clears them again on unbind. ButterKnife.bind(this) in the activity builds this class
 * through the single-argument constructor.
 */
package com.valvivik.hjcfk.operation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.LastInputEditText;
import com.valvivik.hjcfk.view.MyNoNetTip;

/**
 * Holds the activity until unbind, which both sets the fields to null and drops this reference.
 */
public class SelfBuildSalePriceDishActivity_ViewBinding implements Unbinder {
  private SelfBuildSalePriceDishActivity target;

  @UiThread
  public SelfBuildSalePriceDishActivity_ViewBinding(SelfBuildSalePriceDishActivity target) {
    // For an activity, the view root is its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfBuildSalePriceDishActivity_ViewBinding(SelfBuildSalePriceDishActivity target,
      View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of another type fails with an exception
    // whose message uses the quoted field description.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mTicketFullMoney = Utils.findRequiredViewAsType(source, R.id.ticket_full_money, "field 'mTicketFullMoney'", LastInputEditText.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mFullMoneyLayout = Utils.findRequiredViewAsType(source, R.id.full_money_layout, "field 'mFullMoneyLayout'", RelativeLayout.class);
    target.mMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", TextView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", TextView.class);
    target.mOldPrice = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'mOldPrice'", TextView.class);
    target.mSelectTime = Utils.findRequiredViewAsType(source, R.id.select_time, "field 'mSelectTime'", TextView.class);
    target.mTimeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'mTimeLayout'", RelativeLayout.class);
    target.mNoNetTip = Utils.findRequiredViewAsType(source, R.id.ll_nonettip, "field 'mNoNetTip'", MyNoNetTip.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfBuildSalePriceDishActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field means the activity keeps no view references after unbind; any
    // later use of these fields will find null.
    target.mBack = null;
    target.mTitle = null;
    target.mTicketFullMoney = null;
    target.mText = null;
    target.mFullMoneyLayout = null;
    target.mMsg = null;
    target.mBtnSave = null;
    target.mOldPrice = null;
    target.mSelectTime = null;
    target.mTimeLayout = null;
    target.mNoNetTip = null;
    target.mText1 = null;
  }
}
