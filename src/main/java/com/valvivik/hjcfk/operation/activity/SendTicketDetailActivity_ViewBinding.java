/*
 * Connects SendTicketDetailActivity's annotated fields and click methods to the views and
 * resources of its content, and clears them again. The one-argument constructor uses the window's
 * decor view as the search root. The two-argument constructor looks up each view by id, resolves
 * colors and drawables through ContextCompat from the root's context, and attaches debounced click
 * listeners to three views that call back into the activity. Those three views are kept in fields
 * so unbind can detach their listeners; unbind works once, and a second call throws
 * IllegalStateException.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.view.TicketProgressView;
import com.valvivik.hjcfk.view.EmptyLayout;

public class SendTicketDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SendTicketDetailActivity target;

  /**
   * These three fields hold the number row, the empty view and the back button, the views given
   * click listeners, so that unbind can remove those listeners.
   */
  private View view2131756147;

  private View view2131755525;

  private View view2131755580;

  @UiThread
  public SendTicketDetailActivity_ViewBinding(SendTicketDetailActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendTicketDetailActivity_ViewBinding(final SendTicketDetailActivity target, View source) {
    this.target = target;

    // view is reused for each of the three views that receive a click listener, whether or not
    // they also fill a field.
    View view;
    // Each required lookup throws if the id is missing or the view is of another type, and the
    // quoted field name goes into the error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.todayGetProgress = Utils.findRequiredViewAsType(source, R.id.today_get_progress, "field 'todayGetProgress'", TicketProgressView.class);
    target.todayGet = Utils.findRequiredViewAsType(source, R.id.today_get, "field 'todayGet'", TextView.class);
    target.todayGetLayout = Utils.findRequiredViewAsType(source, R.id.toady_get_layout, "field 'todayGetLayout'", LinearLayout.class);
    target.totalGetProgress = Utils.findRequiredViewAsType(source, R.id.total_get_progress, "field 'totalGetProgress'", TicketProgressView.class);
    target.totalGet = Utils.findRequiredViewAsType(source, R.id.total_get, "field 'totalGet'", TextView.class);
    target.totalGetLayout = Utils.findRequiredViewAsType(source, R.id.total_get_layout, "field 'totalGetLayout'", LinearLayout.class);
    target.totalUsedProgress = Utils.findRequiredViewAsType(source, R.id.total_used_progress, "field 'totalUsedProgress'", TicketProgressView.class);
    target.totalUsed = Utils.findRequiredViewAsType(source, R.id.total_used, "field 'totalUsed'", TextView.class);
    target.totalUsedLayout = Utils.findRequiredViewAsType(source, R.id.total_used_layout, "field 'totalUsedLayout'", LinearLayout.class);
    target.costFlow = Utils.findRequiredViewAsType(source, R.id.cost_flow, "field 'costFlow'", TextView.class);
    target.activityStatusImg = Utils.findRequiredViewAsType(source, R.id.activity_status_img, "field 'activityStatusImg'", ImageView.class);
    target.ticketBgImg = Utils.findRequiredViewAsType(source, R.id.ticket_bg_img, "field 'ticketBgImg'", ImageView.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.reach_money, "field 'mCount'", TextView.class);
    target.mAtyDataLayout = Utils.findRequiredViewAsType(source, R.id.aty_data_layout, "field 'mAtyDataLayout'", LinearLayout.class);
    target.mMoneyText = Utils.findRequiredViewAsType(source, R.id.money_text, "field 'mMoneyText'", TextView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'mMoney'", TextView.class);
    target.mMoneyDesc = Utils.findRequiredViewAsType(source, R.id.money_desc, "field 'mMoneyDesc'", TextView.class);
    target.mTicketTitle = Utils.findRequiredViewAsType(source, R.id.ticket_title, "field 'mTicketTitle'", TextView.class);
    target.mTicketDes1 = Utils.findRequiredViewAsType(source, R.id.ticket_des1, "field 'mTicketDes1'", TextView.class);
    target.mTicketDes2 = Utils.findRequiredViewAsType(source, R.id.ticket_des2, "field 'mTicketDes2'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
    target.mTypeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'mTypeLayout'", RelativeLayout.class);
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
    // Looked up untyped first so that the same view can be cast for the field and also be given
    // the listener; the description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.number_layout, "field 'mNumberLayout' and method 'clickNumberLayout'");
    target.mNumberLayout = Utils.castView(view, R.id.number_layout, "field 'mNumberLayout'", RelativeLayout.class);
    view2131756147 = view;
    // The debouncing listener ignores a click that arrives before clicks are re-enabled after the
    // previous one, so a fast double tap does not open UserListActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNumberLayout();
      }
    });
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mTimeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'mTimeLayout'", RelativeLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    // A tap on the empty view goes to refreshDate, which re-runs the network check and the
    // request.
    view = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView' and method 'refreshDate'");
    target.mEmptyView = Utils.castView(view, R.id.empty_view, "field 'mEmptyView'", EmptyLayout.class);
    view2131755525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshDate();
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ScrollView.class);
    // iv_back fills no field in the activity; only the view reference is kept, for removing its
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view2131755580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // Colors become plain ints and drawables become instances here, once, and the activity reads
    // these fields instead of looking up resources itself.
    Context context = source.getContext();
    target.gray = ContextCompat.getColor(context, R.color.cD0D0D0);
    target.red = ContextCompat.getColor(context, R.color.red);
    target.grayBg = ContextCompat.getDrawable(context, R.drawable.ticket_gray_bg);
    target.redBg = ContextCompat.getDrawable(context, R.drawable.ticket_red_bg);
    target.activityGoingBg = ContextCompat.getDrawable(context, R.drawable.activity_already_effect);
    target.activityEndBg = ContextCompat.getDrawable(context, R.drawable.activity_end);
    target.activityPendingBg = ContextCompat.getDrawable(context, R.drawable.activity_pending_effect);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendTicketDetailActivity target = this.target;
    // Fails fast on a second call, because target and the view fields are already cleared by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so it holds no views after
    // unbind.
    target.tvTitle = null;
    target.todayGetProgress = null;
    target.todayGet = null;
    target.todayGetLayout = null;
    target.totalGetProgress = null;
    target.totalGet = null;
    target.totalGetLayout = null;
    target.totalUsedProgress = null;
    target.totalUsed = null;
    target.totalUsedLayout = null;
    target.costFlow = null;
    target.activityStatusImg = null;
    target.ticketBgImg = null;
    target.mDataLayout = null;
    target.mCount = null;
    target.mAtyDataLayout = null;
    target.mMoneyText = null;
    target.mMoney = null;
    target.mMoneyDesc = null;
    target.mTicketTitle = null;
    target.mTicketDes1 = null;
    target.mTicketDes2 = null;
    target.mType = null;
    target.mTypeLayout = null;
    target.mBackImg = null;
    target.mNumberLayout = null;
    target.mTime = null;
    target.mTimeLayout = null;
    target.mPb = null;
    target.mEmptyView = null;
    target.mRootView = null;

    // Each listener is removed before its view reference is dropped, so those views can no longer
    // call back into the activity.
    view2131756147.setOnClickListener(null);
    view2131756147 = null;
    view2131755525.setOnClickListener(null);
    view2131755525 = null;
    view2131755580.setOnClickListener(null);
    view2131755580 = null;
  }
}
