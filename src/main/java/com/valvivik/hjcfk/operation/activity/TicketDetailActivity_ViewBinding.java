/*
 * Connects a TicketDetailActivity to its layout. The constructor looks up every view by id and
 * stores it in the activity's fields, in the order written. It attaches debounced click listeners
 * to four views, which call back into the activity. It then resolves two colors and six drawables
 * from the source view's context. unbind() undoes the view fields and listeners once and refuses a
 * second call, so the binding must be built after the content view exists and unbound at most
 * once.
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

/**
 * Holds the bound activity plus the four clickable views, kept so unbind can detach their
 * listeners; the views and drawables themselves live in the activity's fields.
 */
public class TicketDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private TicketDetailActivity target;

  /**
   * The back-button view, kept only so unbind can remove the listener that calls clickBack.
   */
  private View view2131755580;

  /**
   * The handle button view, kept so unbind can remove the listener that calls handleDetail.
   */
  private View view2131756289;

  /**
   * The agree hint view, kept so unbind can remove the listener that calls clickAgreeActivity.
   */
  private View view2131756290;

  /**
   * The empty view, kept so unbind can remove the listener that calls refreshDate.
   */
  private View view2131755525;

  /**
   * Binds against the window's decor view, so the activity must already have set its content view;
   * otherwise every required lookup fails.
   */
  @UiThread
  public TicketDetailActivity_ViewBinding(TicketDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws an IllegalStateException naming the field when the id is absent
   * from source, and castView does the same when the view has another type. One missing view
   * therefore aborts the whole binding partway through.
   */
  @UiThread
  public TicketDetailActivity_ViewBinding(final TicketDetailActivity target, View source) {
    this.target = target;

    View view;
    // This view serves as both a field and a click target, so it is found once as a plain View,
    // then cast for the field and kept raw for listener removal.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'clickBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131755580 = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // fast double tap triggers clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ticketDes = Utils.findRequiredViewAsType(source, R.id.ticket_des, "field 'ticketDes'", TextView.class);
    target.activityDate = Utils.findRequiredViewAsType(source, R.id.activity_date, "field 'activityDate'", TextView.class);
    target.ticketNumber = Utils.findRequiredViewAsType(source, R.id.ticket_number, "field 'ticketNumber'", TextView.class);
    target.activityFrom = Utils.findRequiredViewAsType(source, R.id.activity_from, "field 'activityFrom'", TextView.class);
    target.activityEndTime = Utils.findRequiredViewAsType(source, R.id.activity_endTime, "field 'activityEndTime'", TextView.class);
    target.activityEndTimeLayout = Utils.findRequiredViewAsType(source, R.id.activity_endTime_layout, "field 'activityEndTimeLayout'", RelativeLayout.class);
    target.activityDes = Utils.findRequiredViewAsType(source, R.id.activity_des, "field 'activityDes'", TextView.class);
    target.todayGetProgress = Utils.findRequiredViewAsType(source, R.id.today_get_progress, "field 'todayGetProgress'", TicketProgressView.class);
    target.todayGet = Utils.findRequiredViewAsType(source, R.id.today_get, "field 'todayGet'", TextView.class);
    target.todayGetLayout = Utils.findRequiredViewAsType(source, R.id.toady_get_layout, "field 'todayGetLayout'", LinearLayout.class);
    target.totalGetProgress = Utils.findRequiredViewAsType(source, R.id.total_get_progress, "field 'totalGetProgress'", TicketProgressView.class);
    target.totalGet = Utils.findRequiredViewAsType(source, R.id.total_get, "field 'totalGet'", TextView.class);
    target.totalGetLayout = Utils.findRequiredViewAsType(source, R.id.total_get_layout, "field 'totalGetLayout'", LinearLayout.class);
    target.todayUsedProgress = Utils.findRequiredViewAsType(source, R.id.toady_used_progress, "field 'todayUsedProgress'", TicketProgressView.class);
    target.todayUsed = Utils.findRequiredViewAsType(source, R.id.toady_used, "field 'todayUsed'", TextView.class);
    target.todayUsedLayout = Utils.findRequiredViewAsType(source, R.id.toady_used_layout, "field 'todayUsedLayout'", LinearLayout.class);
    target.totalUsedProgress = Utils.findRequiredViewAsType(source, R.id.total_used_progress, "field 'totalUsedProgress'", TicketProgressView.class);
    target.totalUsed = Utils.findRequiredViewAsType(source, R.id.total_used, "field 'totalUsed'", TextView.class);
    target.totalUsedLayout = Utils.findRequiredViewAsType(source, R.id.total_used_layout, "field 'totalUsedLayout'", LinearLayout.class);
    target.costFlow = Utils.findRequiredViewAsType(source, R.id.cost_flow, "field 'costFlow'", TextView.class);
    // The handle button is cast to TextView, so the layout's btn_handle must be a TextView or a
    // subclass of it.
    view = Utils.findRequiredView(source, R.id.btn_handle, "field 'btnHandle' and method 'handleDetail'");
    target.btnHandle = Utils.castView(view, R.id.btn_handle, "field 'btnHandle'", TextView.class);
    view2131756289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleDetail();
      }
    });
    target.activityStatusImg = Utils.findRequiredViewAsType(source, R.id.activity_status_img, "field 'activityStatusImg'", ImageView.class);
    // first_loading_view is stored as a plain View with no type check, so any view type at that id
    // is accepted.
    target.first_loading_view = Utils.findRequiredView(source, R.id.first_loading_content, "field 'first_loading_view'");
    target.ticketBgImg = Utils.findRequiredViewAsType(source, R.id.ticket_bg_img, "field 'ticketBgImg'", ImageView.class);
    // mDataLayout is checked as a TextView; a layout container at data_layout would fail the cast.
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", TextView.class);
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", TextView.class);
    target.mActivityHintText = Utils.findRequiredViewAsType(source, R.id.activity_hint_text, "field 'mActivityHintText'", TextView.class);
    target.mAtyFrom = Utils.findRequiredViewAsType(source, R.id.aty_from, "field 'mAtyFrom'", RelativeLayout.class);
    target.mAtyDesc = Utils.findRequiredViewAsType(source, R.id.aty_desc, "field 'mAtyDesc'", LinearLayout.class);
    target.mAtyDescText = Utils.findRequiredViewAsType(source, R.id.aty_desc_text, "field 'mAtyDescText'", TextView.class);
    target.mReachMoney = Utils.findRequiredViewAsType(source, R.id.reach_money, "field 'mReachMoney'", TextView.class);
    target.mReachMoneyLayout = Utils.findRequiredViewAsType(source, R.id.reach_money_layout, "field 'mReachMoneyLayout'", RelativeLayout.class);
    target.mDecreaseMoney = Utils.findRequiredViewAsType(source, R.id.decrease_money, "field 'mDecreaseMoney'", TextView.class);
    target.mDecreaseMoneyLayout = Utils.findRequiredViewAsType(source, R.id.decrease_money_layout, "field 'mDecreaseMoneyLayout'", RelativeLayout.class);
    target.mAtyTimeLayout = Utils.findRequiredViewAsType(source, R.id.aty_time_layout, "field 'mAtyTimeLayout'", RelativeLayout.class);
    target.mAtyStartTime = Utils.findRequiredViewAsType(source, R.id.aty_start_time, "field 'mAtyStartTime'", TextView.class);
    target.mStartTimeLayout = Utils.findRequiredViewAsType(source, R.id.start_time_layout, "field 'mStartTimeLayout'", RelativeLayout.class);
    target.mAtyEndTime = Utils.findRequiredViewAsType(source, R.id.aty_end_time, "field 'mAtyEndTime'", TextView.class);
    target.mEndTimeLayout = Utils.findRequiredViewAsType(source, R.id.end_time_layout, "field 'mEndTimeLayout'", RelativeLayout.class);
    target.mAtyDataLayout = Utils.findRequiredViewAsType(source, R.id.aty_data_layout, "field 'mAtyDataLayout'", LinearLayout.class);
    // The agree hint is a TextView that also acts as a click target for clickAgreeActivity.
    view = Utils.findRequiredView(source, R.id.agree_hint, "field 'mAgreeHint' and method 'clickAgreeActivity'");
    target.mAgreeHint = Utils.castView(view, R.id.agree_hint, "field 'mAgreeHint'", TextView.class);
    view2131756290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAgreeActivity();
      }
    });
    // The EmptyLayout doubles as a retry control: tapping it calls refreshDate on the activity.
    view = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView' and method 'refreshDate'");
    target.mEmptyView = Utils.castView(view, R.id.empty_view, "field 'mEmptyView'", EmptyLayout.class);
    view2131755525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshDate();
      }
    });
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ScrollView.class);

    // These resources come from the source view's context at bind time; unbind does not clear
    // them, so they stay on the activity afterwards.
    Context context = source.getContext();
    target.gray = ContextCompat.getColor(context, R.color.cD0D0D0);
    target.red = ContextCompat.getColor(context, R.color.red);
    target.grayBg = ContextCompat.getDrawable(context, R.drawable.ticket_gray_bg);
    target.redBg = ContextCompat.getDrawable(context, R.drawable.ticket_red_bg);
    target.activityGoingBg = ContextCompat.getDrawable(context, R.drawable.activity_going);
    target.activityAttendingBg = ContextCompat.getDrawable(context, R.drawable.bg_attending);
    target.activityEndBg = ContextCompat.getDrawable(context, R.drawable.activity_end);
    target.activityPendingBg = ContextCompat.getDrawable(context, R.drawable.activity_pending_effect);
  }

  /**
   * The anonymous listeners hold the activity, so detaching them here stops the views from keeping
   * it reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    TicketDetailActivity target = this.target;
    // A second unbind, or one after a failed bind, fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is set to null so the activity no longer references the view tree after
    // unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.ticketDes = null;
    target.activityDate = null;
    target.ticketNumber = null;
    target.activityFrom = null;
    target.activityEndTime = null;
    target.activityEndTimeLayout = null;
    target.activityDes = null;
    target.todayGetProgress = null;
    target.todayGet = null;
    target.todayGetLayout = null;
    target.totalGetProgress = null;
    target.totalGet = null;
    target.totalGetLayout = null;
    target.todayUsedProgress = null;
    target.todayUsed = null;
    target.todayUsedLayout = null;
    target.totalUsedProgress = null;
    target.totalUsed = null;
    target.totalUsedLayout = null;
    target.costFlow = null;
    target.btnHandle = null;
    target.activityStatusImg = null;
    target.first_loading_view = null;
    target.ticketBgImg = null;
    target.mDataLayout = null;
    target.activityTitle = null;
    target.mActivityHintText = null;
    target.mAtyFrom = null;
    target.mAtyDesc = null;
    target.mAtyDescText = null;
    target.mReachMoney = null;
    target.mReachMoneyLayout = null;
    target.mDecreaseMoney = null;
    target.mDecreaseMoneyLayout = null;
    target.mAtyTimeLayout = null;
    target.mAtyStartTime = null;
    target.mStartTimeLayout = null;
    target.mAtyEndTime = null;
    target.mEndTimeLayout = null;
    target.mAtyDataLayout = null;
    target.mAgreeHint = null;
    target.mEmptyView = null;
    target.mPb = null;
    target.mRootView = null;

    // Listeners are removed before the stored views are dropped; the order matters because the
    // fields are needed for the call.
    view2131755580.setOnClickListener(null);
    view2131755580 = null;
    view2131756289.setOnClickListener(null);
    view2131756289 = null;
    view2131756290.setOnClickListener(null);
    view2131756290 = null;
    view2131755525.setOnClickListener(null);
    view2131755525 = null;
  }
}
