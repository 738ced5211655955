/*
 * Links the activity's nine view fields to the views in its layout and releases them again. The
 * one-argument constructor searches from the window's decor view, so it must run after
 * setContentView. Each lookup fails with the field's name if the id is missing or the view has
 * another type. unbind nulls every field and clears the target.
 */
package com.valvivik.hjcfk.income.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

public class AllFlowActivity4_ViewBinding implements Unbinder {
  private AllFlowActivity4 target;

  @UiThread
  public AllFlowActivity4_ViewBinding(AllFlowActivity4 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view that contains the layout can serve as source, since each id is searched for beneath
   * it.
   */
  @UiThread
  public AllFlowActivity4_ViewBinding(AllFlowActivity4 target, View source) {
    this.target = target;

    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_mytitle, "field 'mTitleLayout'", MyTitleLayout.class);
    target.mNoNetView = Utils.findRequiredViewAsType(source, R.id.ll_nonettip, "field 'mNoNetView'", MyNoNetTip.class);
    target.mExListview = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mExListview'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_unentryorderlist, "field 'mRefreshLayout'", DiySwipeRefreshLayout.class);
    target.mMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'mMask'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_emptylv_tip, "field 'mEmptyView'", TextView.class);
    target.mDayTime = Utils.findRequiredViewAsType(source, R.id.day_time, "field 'mDayTime'", TextView.class);
    target.mCountMoney = Utils.findRequiredViewAsType(source, R.id.count_money, "field 'mCountMoney'", TextView.class);
    target.mDayLayout = Utils.findRequiredViewAsType(source, R.id.day_layout, "field 'mDayLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFlowActivity4 target = this.target;
    // target also serves as the bound flag. It is cleared on the first unbind, so a second call
    // throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLayout = null;
    target.mNoNetView = null;
    target.mExListview = null;
    target.mRefreshLayout = null;
    target.mMask = null;
    target.mEmptyView = null;
    target.mDayTime = null;
    target.mCountMoney = null;
    target.mDayLayout = null;
  }
}
