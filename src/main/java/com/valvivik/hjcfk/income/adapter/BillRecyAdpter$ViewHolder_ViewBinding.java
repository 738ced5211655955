/*
 * Binds the twelve views of one bill row to the fields of BillRecyAdpter.ViewHolder by resource
 * id, and releases them again. The constructor runs when the holder is built and fills every field
 * from the row's view tree. unbind reverses this field by field and may succeed only once per
 * binding.
 */
package com.valvivik.hjcfk.income.adapter;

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

public class BillRecyAdpter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that is how a second unbind is detected.
   */
  private BillRecyAdpter.ViewHolder target;

  @UiThread
  public BillRecyAdpter$ViewHolder_ViewBinding(BillRecyAdpter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. Butter Knife
    // throws if the view is absent or of another type, naming the quoted field in the message, so
    // the row layout must contain all twelve ids.
    target.mDayTime = Utils.findRequiredViewAsType(source, R.id.day_time, "field 'mDayTime'", TextView.class);
    target.mCountMoney = Utils.findRequiredViewAsType(source, R.id.count_money, "field 'mCountMoney'", TextView.class);
    target.mDayLayout = Utils.findRequiredViewAsType(source, R.id.day_layout, "field 'mDayLayout'", LinearLayout.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mOrderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'mOrderTitle'", TextView.class);
    target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'mOrderTime'", TextView.class);
    target.mJumperImg = Utils.findRequiredViewAsType(source, R.id.jumper_img, "field 'mJumperImg'", ImageView.class);
    target.mJumper = Utils.findRequiredViewAsType(source, R.id.jumper, "field 'mJumper'", RelativeLayout.class);
    target.zkLayout = Utils.findRequiredViewAsType(source, R.id.zk_layout, "field 'zkLayout'", RelativeLayout.class);
    target.mOrderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'mOrderPrice'", TextView.class);
    target.mZkIcon = Utils.findRequiredViewAsType(source, R.id.zk_icon, "field 'mZkIcon'", ImageView.class);
    target.mChildLayout = Utils.findRequiredViewAsType(source, R.id.child_layout, "field 'mChildLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillRecyAdpter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops holding the holder and a repeated call hits
    // the check above.
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.mDayTime = null;
    target.mCountMoney = null;
    target.mDayLayout = null;
    target.mImg = null;
    target.mOrderTitle = null;
    target.mOrderTime = null;
    target.mJumperImg = null;
    target.mJumper = null;
    target.zkLayout = null;
    target.mOrderPrice = null;
    target.mZkIcon = null;
    target.mChildLayout = null;
  }
}
