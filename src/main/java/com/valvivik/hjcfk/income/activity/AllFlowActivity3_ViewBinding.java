/*
 * Binds the ten view fields of AllFlowActivity3 to views in its layout and clears them again on
 * unbind. The one-argument constructor searches from the window's decor view. The two-argument
 * form finds each id under source and requires the view to exist with the given type, using the
 * quoted field name in its error message.
 */
package com.valvivik.hjcfk.income.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

public class AllFlowActivity3_ViewBinding implements Unbinder {
  private AllFlowActivity3 target;

  @UiThread
  public AllFlowActivity3_ViewBinding(AllFlowActivity3 target) {
    // The decor view is the root of the whole window, so every id in the content layout is
    // reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllFlowActivity3_ViewBinding(AllFlowActivity3 target, View source) {
    this.target = target;

    // The lookups fail for a missing view or a view of the wrong class, rather than leaving the
    // field null.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_mytitle, "field 'mTitleLayout'", MyTitleLayout.class);
    target.mNoNetView = Utils.findRequiredViewAsType(source, R.id.ll_nonettip, "field 'mNoNetView'", MyNoNetTip.class);
    target.mExListview = Utils.findRequiredViewAsType(source, R.id.ex_listview, "field 'mExListview'", ExpandableListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_unentryorderlist, "field 'mRefreshLayout'", DiySwipeRefreshLayout.class);
    target.mMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'mMask'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_emptylv_tip, "field 'mEmptyView'", TextView.class);
    target.mDayTime = Utils.findRequiredViewAsType(source, R.id.day_time, "field 'mDayTime'", TextView.class);
    target.mCountMoney = Utils.findRequiredViewAsType(source, R.id.count_money, "field 'mCountMoney'", TextView.class);
    target.mDayLayout = Utils.findRequiredViewAsType(source, R.id.day_layout, "field 'mDayLayout'", LinearLayout.class);
    target.mRefreshlayoutLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout_layout, "field 'mRefreshlayoutLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFlowActivity3 target = this.target;
    // Because target is nulled right after this check, a second unbind throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set back to null so the activity no longer holds the views after unbinding.
    target.mTitleLayout = null;
    target.mNoNetView = null;
    target.mExListview = null;
    target.mRefreshLayout = null;
    target.mMask = null;
    target.mEmptyView = null;
    target.mDayTime = null;
    target.mCountMoney = null;
    target.mDayLayout = null;
    target.mRefreshlayoutLayout = null;
  }
}
