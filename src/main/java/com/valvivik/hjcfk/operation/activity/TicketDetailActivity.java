/*
 * Shows the detail page of a meal-ticket activity and lets the user delete, end, leave or join it.
 * onCreate binds the views, reads the intent extras and calls requestDetail; the reply comes back
 * through onSuccess, which fills the page in initViewData and then setViewStatus. The action
 * button reads statusTag and fromTag, both set before the detail is shown, to choose either a
 * confirmation dialog or a direct join request. A confirmed dialog calls back into
 * onIconSureClick, which sends the request matching the dialog's type. The join request sends
 * mDayPickerValue and mMoneyPickerValue, which only initViewData fills, so a join is only
 * meaningful after the detail has loaded.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.AttendCampaignInfo;
import com.valvivik.hjcfk.operation.model.TicketDetailBean;
import com.valvivik.hjcfk.operation.view.TicketProgressView;
import com.valvivik.hjcfk.util.DateUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.v3.order.dialog.IconTwoButtonDialog;
import com.valvivik.hjcfk.view.EmptyLayout;

import java.util.HashMap;

/**
 * 摘要：券详情
 */

public class TicketDetailActivity extends BaseActivity implements IconTwoButtonDialog.IconTwoButtonDialogDelegate {
    @BindView(R.id.activity_date)
    TextView activityDate;

    /**
     * Each usage count has a TicketProgressView and a TextView caption, and initViewData fills
     * both from the same pair of numbers.
     */
    @BindView(R.id.total_get_progress)
    TicketProgressView totalGetProgress;

    @BindView(R.id.toady_get_layout)
    LinearLayout todayGetLayout;

    @BindView(R.id.pb)
    ProgressBar mPb;

    @BindView(R.id.today_get_progress)
    TicketProgressView todayGetProgress;

    @BindView(R.id.total_used_progress)
    TicketProgressView totalUsedProgress;

    @BindView(R.id.toady_used_progress)
    TicketProgressView todayUsedProgress;


    @BindView(R.id.ticket_number)
    TextView ticketNumber;

    @BindView(R.id.activity_des)
    TextView activityDes;

    @BindView(R.id.today_get)
    TextView todayGet;

    @BindView(R.id.total_get)
    TextView totalGet;

    @BindView(R.id.cost_flow)
    TextView costFlow;

    @BindView(R.id.btn_handle)
    TextView btnHandle;

    @BindView(R.id.data_layout)
    TextView mDataLayout;

    @BindView(R.id.toady_used)
    TextView todayUsed;

    @BindView(R.id.total_used)
    TextView totalUsed;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.activity_from)
    TextView activityFrom;

    @BindView(R.id.ticket_des)
    TextView ticketDes;

    @BindView(R.id.activity_endTime)
    TextView activityEndTime;

    @BindView(R.id.activity_title)
    TextView activityTitle;

    @BindView(R.id.ticket_bg_img)
    ImageView ticketBgImg;

    @BindView(R.id.total_used_layout)
    LinearLayout totalUsedLayout;

    @BindView(R.id.total_get_layout)
    LinearLayout totalGetLayout;

    @BindView(R.id.toady_used_layout)
    LinearLayout todayUsedLayout;

    @BindView(R.id.activity_status_img)
    ImageView activityStatusImg;

    /**
     * 活动描述内容布局
     */
    @BindView(R.id.aty_desc)
    LinearLayout mAtyDesc;

    @BindView(R.id.aty_desc_text)
    TextView mAtyDescText;

    /**
     * 满多少
     */
    @BindView(R.id.reach_money)
    TextView mReachMoney;

    /**
     * 减多少
     */
    @BindView(R.id.decrease_money)
    TextView mDecreaseMoney;

    /**
     * 饭票开始时间
     */
    @BindView(R.id.aty_start_time)
    TextView mAtyStartTime;

    /**
     * 饭票结束时间
     */
    @BindView(R.id.aty_end_time)
    TextView mAtyEndTime;

    /**
     * 同意相关协议
     */
    @BindView(R.id.agree_hint)
    TextView mAgreeHint;

    @BindView(R.id.aty_time_layout)
    RelativeLayout mAtyTimeLayout;

    @BindView(R.id.reach_money_layout)
    RelativeLayout mReachMoneyLayout;

    @BindView(R.id.decrease_money_layout)
    RelativeLayout mDecreaseMoneyLayout;

    @BindView(R.id.start_time_layout)
    RelativeLayout mStartTimeLayout;

    @BindView(R.id.end_time_layout)
    RelativeLayout mEndTimeLayout;

    /**
     * 活动时间布局
     */
    @BindView(R.id.aty_data_layout)
    LinearLayout mAtyDataLayout;

    @BindView(R.id.activity_endTime_layout)
    RelativeLayout activityEndTimeLayout;

    @BindView(R.id.aty_from)
    RelativeLayout mAtyFrom;


    /**
     * 用于页面展示的详情请求布局
     */
    @BindView(R.id.root_view)
    ScrollView mRootView;

    /**
     * 空页面
     */
    @BindView(R.id.empty_view)
    EmptyLayout mEmptyView;

    /**
     * 第一次加载的view
     */
    @BindView(R.id.first_loading_content)
    View first_loading_view;

    @BindView(R.id.activity_hint_text)
    TextView mActivityHintText;


    /**
     * red is the activity title colour for statuses 1 and 2, and gray is used once status 3 is
     * reached.
     */
    @BindColor(R.color.cD0D0D0)
    int gray;

    @BindColor(R.color.red)
    int red;

    /**
     * setViewStatus puts the gray background behind ended activities (status 3) and the red one
     * behind every other status.
     */
    @BindDrawable(R.drawable.ticket_gray_bg)
    Drawable grayBg;

    @BindDrawable(R.drawable.ticket_red_bg)
    Drawable redBg;

    /**
     * These four icons fill activityStatusImg, and which one is used depends on the status and
     * where the activity came from.
     */
    @BindDrawable(R.drawable.bg_attending)
    Drawable activityAttendingBg;

    @BindDrawable(R.drawable.activity_going)
    Drawable activityGoingBg;

    @BindDrawable(R.drawable.activity_pending_effect)
    Drawable activityPendingBg;

    @BindDrawable(R.drawable.activity_end)
    Drawable activityEndBg;

    /**
     * Read from the "activity_id" extra, which falls back to 1 when it is absent, and sent with
     * every request this page makes.
     */
    private int activityId;

    private String status;

    /**
     * Server status copied in initViewData and switched on by handleDetail. Before any detail
     * arrives it is 0, which falls to that switch's default branch.
     */
    private int statusTag;

    /**
     * 饭票活动来源
     */
    public static final int TYPE_FROM_KITCHEN = 1;
    /**
     * Only TYPE_FROM_KITCHEN is ever compared, so any other fromTag value takes the platform
     * branches.
     */
    public static final int TYPE_FROM_PLATFORM = 2;

    public static final int TYPE_KITCHEN = 1;

    public static final int TYPE_PLATFORM = 2;

    /**
     * Where the activity came from, read from the "fromTag" extra with kitchen as the default. It
     * decides which dialog, button text and API call apply.
     */
    private int fromTag;

    /**
     * These codes go into the dialog through setType and come back as the type argument of
     * onIconSureClick. SHOW_DIALOG marks the information-only dialog, which sends no request.
     */
    public static final int TYPE_QUIT_ACTIVITY = 2004;

    public static final int TYPE_STOP_ACTIVITY = 2005;

    public static final int TYPE_DETELE_ACTIVITY = 2003;

    public static final int SHOW_DIALOG = 2006;

    private int typeTag;

    /**
     * Holds the most recently shown dialog so that both dialog callbacks can dismiss it.
     */
    IconTwoButtonDialog dialog;

    //活动设置有效期
    private int mDayPickerValue;
    //饭票减免金额
    private int mMoneyPickerValue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);
        // Binding has to come before initData, because initData writes to tvTitle right away.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Sets a placeholder title, which initViewData later replaces with the activity name, and then
     * starts loading.
     */
    private void initData() {
        activityId = getIntent().getIntExtra("activity_id", 1);
        status = getIntent().getStringExtra("status");
        fromTag = getIntent().getIntExtra("fromTag", TYPE_FROM_KITCHEN);
        tvTitle.setText("饭票活动详情");
        requestDetail();
    }

    private void requestDetail() {
        // With no network, the empty view and its tip take the place of the scroll view and no
        // request is sent; the reload handler calls this method again.
        if (!NetUtil.hasNetWork()) {
            mEmptyView.setEmptyTip(R.drawable.ic_no_net, "网络异常,点击重新加载");
            mEmptyView.setVisibility(View.VISIBLE);
            mRootView.setVisibility(View.GONE);
        } else {
            // Covers the content until onSuccess hides the loading view. The reply arrives there
            // with task id ticketDetail.
            first_loading_view.setVisibility(View.VISIBLE);
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("activity_id", String.valueOf(activityId));
            paramMap.put("is_stats", "true");
            OperationApi.getTicketDetail(paramMap, this);
        }
    }

    /**
     * Join request for a platform activity. period is the day count and money is the decrease
     * amount, both taken from the loaded detail. activity_name is whatever tvTitle shows, which is
     * the detail name once it has loaded.
     */
    private void doTaskAttendCampaign() {
        HashMap<String, String> urlParams = new HashMap<>(1);
        urlParams.put("activity_id", String.valueOf(activityId));
        urlParams.put("period", "" + mDayPickerValue);
        urlParams.put("money", "" + mMoneyPickerValue);
        urlParams.put("activity_name", tvTitle.getText().toString());
        // Shows a progress dialog while the request runs.
        showProgressDialog(false);
        OperationApi.attendCampaign(urlParams, this);
    }

    /**
     * state is the dialog type picked in handleDetail. A value that matches none of the three
     * branches shows the progress dialog but sends no request.
     */
    private void doTaskQuitKitchenActivity(int state) {
        HashMap<String, String> urlParams = new HashMap<>(1);
        urlParams.put("activityId", String.valueOf(activityId));
        showProgressDialog(false);
        if (state == TYPE_QUIT_ACTIVITY) {
            OperationApi.stopKichenActivity(urlParams, this);
        } else if (state == TYPE_STOP_ACTIVITY) {
            OperationApi.quitKichenActivity(urlParams, this);
        } else if (state == TYPE_DETELE_ACTIVITY) {
            OperationApi.deleteKichenActivity(urlParams, this);
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        // Runs for every task, so an action reply also hides the loading and empty views and
        // reveals the content.
        first_loading_view.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRootView.setVisibility(View.VISIBLE);
        String result = baseMessage.getResult();
        switch (taskId) {
            case OperationApi.task.ticketDetail:
                // If the parse returns null, the page keeps its previous contents.
                TicketDetailBean detailBean = JSONUtil.json2Object(result, TicketDetailBean.class);
                if (detailBean != null) {
                    initViewData(detailBean);
                }
                break;
            case OperationApi.task.quitKichenActivity:
                toast(baseMessage.getMsg());
                // Each action closes the page only when the code is "0". Otherwise the server
                // message is shown and the user stays on the page.
                if (baseMessage.getCode().equals("0")) {
                    finish();
                }
                break;
            case OperationApi.task.stopKichenActivity:
                toast(baseMessage.getMsg());
                if (baseMessage.getCode().equals("0")) {
                    finish();
                }
                break;
            case OperationApi.task.deleteKichenActivity:
                toast(baseMessage.getMsg());
                if (baseMessage.getCode().equals("0")) {
                    finish();
                }
                break;

            case OperationApi.task.oattendcampaign:
                // BaseActivity.onResponse has already hidden the progress dialog shown by
                // showProgressDialog for every branch; the join branch hides it once more.
                UiManager.hideProgressDialog(mMyProgressDialog);
                AttendCampaignInfo attendCampaigninfo = JSONUtil.json2Object(result, AttendCampaignInfo.class);
                if (attendCampaigninfo == null) {
                    break;
                }
                // attendCampaigninfo is null-checked, like the 2033 branch. A type
                // of "0" means the join succeeded. A type of "1" means the join was refused:
                // kitchen-sourced pages show the limit dialog, and other pages show the server
                // message.
                if ("0".equals(attendCampaigninfo.getType())) {
                    // Opens the result page with showType 1. ticketName is the title text built in
                    // initViewData, for example "满 30 减 5 元".
                    Intent intent = new Intent(this, SelfBuildTicketResultActivity.class);
                    intent.putExtra("showType", 1);
                    intent.putExtra("activityId", activityId);
                    String ticketName = activityTitle.getText().toString();
                    intent.putExtra("ticketName", ticketName);
                    startActivity(intent);
                    finish();
                } else if ("1".equals(attendCampaigninfo.getType())) {
                    if (fromTag == TYPE_FROM_KITCHEN) {
                        // One-button notice. Its SHOW_DIALOG type makes onIconSureClick only
                        // dismiss it.
                        dialog = IconTwoButtonDialog.updateTicketStatusDialog(this, "活动数超过上限", "自建饭票活动已达上限，可在已创建饭票中终止活动后重新创建。", "我知道了", this);
                        dialog.setType(SHOW_DIALOG);
                        dialog.show();
                    } else {
                        // Platform-sourced pages show the server message instead of the limit
                        // dialog.
                        toast(baseMessage.getMsg());
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Copies the detail into the views. It also stores statusTag, mDayPickerValue and
     * mMoneyPickerValue, which handleDetail and doTaskAttendCampaign read later.
     */
    private void initViewData(TicketDetailBean detailBean) {
        statusTag = detailBean.getStatus();
        tvTitle.setText(detailBean.getName());
        //获得自定义描述内容
        if (!TextUtils.isEmpty(detailBean.getDesc())) {
            mAtyDescText.setText(detailBean.getDesc());
            // The description also goes to activityDes, but setViewStatus overwrites activityDes
            // at the end of this method.
            activityDes.setText(detailBean.getDesc());
        }
        if (!TextUtils.isEmpty(detailBean.getTicket_from())) {
            activityFrom.setText(detailBean.getTicket_from());
        }
        if (!TextUtils.isEmpty(detailBean.getTicket_from())) {
            // ticket_from is written here first. When meal-ticket info is present, the daily limit
            // then replaces it.
            ticketNumber.setText(detailBean.getTicket_from());
        }
        // Both times are needed before the range and the start and end fields are shown. An empty
        // end leaves all three fields as they were.
        if (!TextUtils.isEmpty(detailBean.getStart_time()) && !TextUtils.isEmpty(detailBean.getEnd_time())) {
            activityDate.setText(detailBean.getStart_time() + "-" + detailBean.getEnd_time());
            mAtyEndTime.setText(detailBean.getEnd_time());
            mAtyStartTime.setText(detailBean.getStart_time());
        }
        //设置活动时长
        mDayPickerValue = DateUtil.daysOfTwo(detailBean.getStart_time(), detailBean.getEnd_time());
        activityEndTime.setText(DateUtil.dateFormat(detailBean.getEnd_time_stamp()));
        TicketDetailBean.MealTicketInfoBean ticketInfo = detailBean.getMeal_ticket_info();
        if (ticketInfo != null) {
            // For example, reach 30 and decrease 5 give "满 30 减 5 元", and mMoneyPickerValue
            // becomes 5.
            activityTitle.setText("满 " + ticketInfo.getReach_money() + " 减 " + ticketInfo.getDecrease_money() + " 元");
            mMoneyPickerValue = ticketInfo.getDecrease_money();
            ticketNumber.setText(ticketInfo.getDay_limit_amount() + "张");
            mReachMoney.setText(ticketInfo.getReach_money() + "元");
            mDecreaseMoney.setText(ticketInfo.getDecrease_money() + "元");
        }
        if (detailBean.getMeal_ticket_using_info() != null) {
            TicketDetailBean.MealTicketUsingInfoBean usingInfo = detailBean.getMeal_ticket_using_info();
            // Each bar measures against the stage before it: today's received against the daily
            // limit, total received against the total, today's used against today's received, and
            // total used against total received. For example, received 40 and used 10 give
            // "已用10/共40".
            todayGetProgress.setProgressAndMax(usingInfo.getToday_get(), ticketInfo.getDay_limit_amount());
            todayGet.setText("已领" + usingInfo.getToday_get() + "/共" + ticketInfo.getDay_limit_amount());
            totalGetProgress.setProgressAndMax(usingInfo.getReceived(), usingInfo.getTotal());
            totalGet.setText("已领" + usingInfo.getReceived() + "/共" + usingInfo.getTotal());
            todayUsedProgress.setProgressAndMax(usingInfo.getToday_used(), usingInfo.getToday_get());
            todayUsed.setText("已用" + usingInfo.getToday_used() + "/共" + usingInfo.getToday_get());
            totalUsedProgress.setProgressAndMax(usingInfo.getUsed(), usingInfo.getReceived());
            totalUsed.setText("已用" + usingInfo.getUsed() + "/共" + usingInfo.getReceived());
            costFlow.setText("实际成本：¥" + usingInfo.getUsed_cost() + "，带动营业额：¥" + usingInfo.getOrder_flow());
        }
        // Runs last because it overwrites activityDes and sets which of the views filled above are
        // visible.
        setViewStatus(fromTag, detailBean.getTicket_type(), detailBean.getStatus(), detailBean.getDesc());
    }

    /**
     * Picks what the action button does from statusTag and fromTag. With status 2 and a kitchen
     * source it offers to end the activity (TYPE_QUIT_ACTIVITY); with status 2 and a platform
     * source it offers to leave (TYPE_STOP_ACTIVITY). Status 1 from a kitchen offers delete.
     * Status 1 from the platform joins at once, with no dialog.
     */
    @OnClick(R.id.btn_handle)
    public void handleDetail() {
        if (!NetUtil.hasNetWork()) {
            toast("网络异常");
        } else {
            // The default text and the TYPE_DETELE_ACTIVITY type apply to any status that no case
            // matches.
            String titleDialog = "确认删除";
            String contentDialog = "确认删除";
            String leftBtn = "确认删除";
            String rightBtn = "确认删除";
            int type = TYPE_DETELE_ACTIVITY;
            boolean showDialog = true;
            switch (statusTag) {
                case 2:
                    if (fromTag == TYPE_FROM_KITCHEN) {
                        titleDialog = "确认终止";
                        contentDialog = "活动终止后不可恢复，当日已领取饭票仍然可以使用，是否确定终止活动？";
                        leftBtn = "暂不终止";
                        rightBtn = "立即终止";
                        type = TYPE_QUIT_ACTIVITY;
                    } else {
                        titleDialog = "确认退出";
                        contentDialog = "活动退出后不可恢复，当日已领取饭票仍然可以使用，是否确定退出活动？";
                        leftBtn = "暂不退出";
                        rightBtn = "立即退出";
                        type = TYPE_STOP_ACTIVITY;
                    }
                    break;
                case 1:
                    if (fromTag == TYPE_FROM_KITCHEN) {
                        titleDialog = "确认删除";
                        contentDialog = "活动删除后不可恢复，且不再保留记录，是否确定删除活动？";
                        leftBtn = "暂不删除";
                        rightBtn = "立即删除";
                        type = TYPE_DETELE_ACTIVITY;
                    } else {
                        doTaskAttendCampaign();
                        showDialog = false;
                    }
                    break;
                default:
                    break;
            }
            if (showDialog) {
                dialog = IconTwoButtonDialog.updateTicketStatusDialog(this, titleDialog, contentDialog, leftBtn, rightBtn, this);
                dialog.setType(type);
                dialog.show();
            }
        }
    }

    /**
     * Sends the request that matches the dialog's type, unless it is the information notice, and
     * then closes the dialog.
     */
    @Override
    public void onIconSureClick(int type) {
        if (type != SHOW_DIALOG) {
            doTaskQuitKitchenActivity(type);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onIconCancelClick(int type) {
        if (dialog != null)
            dialog.dismiss();
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_reload)
    public void refreshDate() {
        // Re-runs the same network check and detail request.
        requestDetail();
    }

    @OnClick(R.id.agree_hint)
    public void clickAgreeActivity() {
        Intent intent = new Intent(this, SendCouponProtocolActivity.class);
        startActivity(intent);
    }

    /**
     * Resets every affected view to the default running-state layout, then lets the status switch
     * change only what differs. This way a second call does not keep the previous status's
     * settings. For example, status 3 gives a gray background and title, the ended icon, a hidden
     * button and hidden daily counts. A status matching no case keeps the defaults with empty
     * button text.
     */
    public void setViewStatus(int fromType, int type, int status, String descStr) {
        String btnText = "";
        String activityDesc;
        // A ticket type of 0 means the platform bears the cost; any other value means the kitchen
        // does.
        if (type == 0) {
            activityDesc = "成本说明：平台承担全部成本";
        } else {
            activityDesc = "成本说明：家厨承担全部成本";
        }
        Drawable rIconId = activityGoingBg;
        Drawable rBgId = redBg;
        int btnVisible = View.VISIBLE;
        int titleColor = red;
        int dataLayoutVisible = View.VISIBLE;
        int dataVisible = View.VISIBLE;
        int endTimeVisible = View.GONE;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mActivityHintText.getLayoutParams();
        params.gravity = Gravity.LEFT;
        mAtyFrom.setVisibility(View.VISIBLE);
        activityStatusImg.setVisibility(View.VISIBLE);
        costFlow.setVisibility(View.VISIBLE);
        mAtyTimeLayout.setVisibility(View.VISIBLE);
        mAtyDataLayout.setVisibility(View.VISIBLE);
        mAtyDesc.setVisibility(View.GONE);
        mAgreeHint.setVisibility(View.GONE);
        mReachMoneyLayout.setVisibility(View.GONE);
        mDecreaseMoneyLayout.setVisibility(View.GONE);
        mStartTimeLayout.setVisibility(View.GONE);
        mEndTimeLayout.setVisibility(View.GONE);
        String desc = descStr;
        String atyDesc = "活动说明";
        switch (status) {
            case 2:
                if (fromType == TYPE_FROM_KITCHEN) {
                    btnText = "终止活动";
                    rIconId = activityAttendingBg;
                    typeTag = 2;
                } else {
                    btnText = "退出活动";
                    rIconId = activityGoingBg;
                    typeTag = 1;
                }
                rBgId = redBg;
                titleColor = red;
                break;
            case 1:
                rBgId = redBg;
                titleColor = red;
                if (fromType == TYPE_FROM_KITCHEN) {
                    btnText = "删除活动";
                    rIconId = activityPendingBg;
                    dataLayoutVisible = View.GONE;
                } else {
                    // Platform-sourced pending activities of ticket type 1 switch to a join form:
                    // amounts, times, description and agreement are shown, the statistics and
                    // source rows are hidden, the button reads "确认参加", and the hint text is
                    // right-aligned.
                    if (type == TYPE_FROM_KITCHEN) {
                        params.gravity = Gravity.RIGHT;
                        mAtyFrom.setVisibility(View.GONE);
                        activityStatusImg.setVisibility(View.GONE);
                        costFlow.setVisibility(View.GONE);
                        mAtyTimeLayout.setVisibility(View.GONE);
                        dataLayoutVisible = View.GONE;
                        mAtyDesc.setVisibility(View.VISIBLE);
                        mReachMoneyLayout.setVisibility(View.VISIBLE);
                        mDecreaseMoneyLayout.setVisibility(View.VISIBLE);
                        mStartTimeLayout.setVisibility(View.VISIBLE);
                        mEndTimeLayout.setVisibility(View.VISIBLE);
                        mAgreeHint.setVisibility(View.VISIBLE);
                        btnText = "确认参加";
                        desc = "饭票类型：普通满减饭票 \n饭票有效期：领取后仅当天可用";
                        atyDesc = "参与活动后可随时退出活动";
                    }

                }
                // In both branches, pending activities hide the time layout and the daily counts
                // but keep the button visible.
                mAtyDataLayout.setVisibility(View.GONE);
                btnVisible = View.VISIBLE;
                dataVisible = View.GONE;
                endTimeVisible = View.GONE;
                break;
            case 3:
                rBgId = grayBg;
                titleColor = gray;
                rIconId = activityEndBg;
                btnVisible = View.GONE;
                dataLayoutVisible = View.VISIBLE;
                dataVisible = View.GONE;
                endTimeVisible = View.GONE;
                break;
            default:
                break;
        }
        btnHandle.setText(btnText);
        ticketDes.setText(activityDesc);
        btnHandle.setVisibility(btnVisible);
        mDataLayout.setVisibility(dataLayoutVisible);
        totalUsedLayout.setVisibility(dataLayoutVisible);
        totalGetLayout.setVisibility(dataLayoutVisible);
        todayGetLayout.setVisibility(dataVisible);
        todayUsedLayout.setVisibility(dataVisible);
        activityEndTimeLayout.setVisibility(endTimeVisible);
        //得到当前状态下的活动背景
        ticketBgImg.setImageDrawable(rBgId);
        //当前活动状态图标
        activityStatusImg.setImageDrawable(rIconId);
        activityTitle.setTextColor(titleColor);
        mActivityHintText.setLayoutParams(params);
        mActivityHintText.setText(atyDesc);
        activityDes.setText(desc);
        String redText = "《家厨自运营协议》";
        // The button text is built into the agreement sentence, followed by the protocol name,
        // which is red and underlined. Html.fromHtml turns the font and u tags into styled text.
        String html = "点击" + btnText + "即为您已阅读并同意<font color='#ea4d45'><u>" + redText+"</u></font>";
        mAgreeHint.setText(Html.fromHtml(html));
    }

}
