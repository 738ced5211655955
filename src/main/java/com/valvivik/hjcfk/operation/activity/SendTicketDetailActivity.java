/*
 * Shows the detail of one ticket distribution record: it reads a record id from the launching
 * intent, requests that record's detail from OperationApi, and fills the ticket card, the usage
 * progress bars and the status badge from the parsed SendCouponDetailInfo. ButterKnife.bind has to
 * run after setContentView so the annotated views, colors and drawables are populated before
 * initData uses them. requestDetail sends the request and runs again when the empty view is
 * tapped. The response comes back through onSuccess, which restores the content view and passes
 * the parsed model to initViewData. Tapping the count row opens UserListActivity with the same
 * record id.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.valvivik.hjcfk.operation.model.SendCouponDetailInfo;
import com.valvivik.hjcfk.operation.view.TicketProgressView;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.view.EmptyLayout;

import java.util.HashMap;

/**
 * 描述：
 * 1、我的代金券分发单张详情页面
 */

public class SendTicketDetailActivity extends BaseActivity{
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.today_get_progress)
    TicketProgressView todayGetProgress;
    @BindView(R.id.today_get)
    TextView todayGet;
    @BindView(R.id.toady_get_layout)
    LinearLayout todayGetLayout;
    @BindView(R.id.total_get_progress)
    TicketProgressView totalGetProgress;
    @BindView(R.id.total_get)
    TextView totalGet;
    @BindView(R.id.total_get_layout)
    LinearLayout totalGetLayout;
    @BindView(R.id.total_used_progress)
    TicketProgressView totalUsedProgress;
    @BindView(R.id.total_used)
    TextView totalUsed;
    @BindView(R.id.total_used_layout)
    LinearLayout totalUsedLayout;
    @BindView(R.id.cost_flow)
    TextView costFlow;
    @BindView(R.id.activity_status_img)
    ImageView activityStatusImg;
    @BindView(R.id.ticket_bg_img)
    ImageView ticketBgImg;
    @BindView(R.id.data_layout)
    TextView mDataLayout;
    @BindView(R.id.reach_money)
    TextView mCount;
    @BindView(R.id.aty_data_layout)
    LinearLayout mAtyDataLayout;
    @BindView(R.id.money_text)
    TextView mMoneyText;
    @BindView(R.id.money)
    TextView mMoney;
    @BindView(R.id.money_desc)
    TextView mMoneyDesc;
    @BindView(R.id.ticket_title)
    TextView mTicketTitle;
    @BindView(R.id.ticket_des1)
    TextView mTicketDes1;
    @BindView(R.id.ticket_des2)
    TextView mTicketDes2;
    @BindView(R.id.type)
    TextView mType;
    @BindView(R.id.type_layout)
    RelativeLayout mTypeLayout;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.number_layout)
    RelativeLayout mNumberLayout;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.time_layout)
    RelativeLayout mTimeLayout;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.empty_view)
    EmptyLayout mEmptyView;
    @BindView(R.id.root_view)
    ScrollView mRootView;



    /**
     * Record id taken from the "record_id" intent extra; it is sent as the request parameter and
     * forwarded to UserListActivity, and it is null when the extra is absent.
     */
    private String activityId;
    @BindColor(R.color.cD0D0D0)
    int gray;
    @BindColor(R.color.red)
    int red;
    @BindDrawable(R.drawable.ticket_gray_bg)
    Drawable grayBg;
    @BindDrawable(R.drawable.ticket_red_bg)
    Drawable redBg;
    /**
     * The going, end and pending images are the three badge choices picked by setViewStatus.
     */
    @BindDrawable(R.drawable.activity_already_effect)
    Drawable activityGoingBg;
    @BindDrawable(R.drawable.activity_end)
    Drawable activityEndBg;
    @BindDrawable(R.drawable.activity_pending_effect)
    Drawable activityPendingBg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_ticket_detail);
        // Binding must come after setContentView because the views are looked up in the content
        // just set; initData writes to the bound title view straight away.
        ButterKnife.bind(this);
        initData();
    }

    private void initData(){
        activityId = getIntent().getStringExtra("record_id");
        tvTitle.setText("饭票活动详情");
        requestDetail();
    }


    /**
     * 请求详情
     */
    private void requestDetail() {
        // With no network, no request is sent and the empty view with a retry tip replaces the
        // scroll content; tapping it calls refreshDate, which runs this same check again.
        if (!NetUtil.hasNetWork()) {
            mEmptyView.setEmptyTip(R.drawable.ic_no_net, "网络异常,点击重新加载");
            mEmptyView.setVisibility(View.VISIBLE);
            mRootView.setVisibility(View.GONE);
            return;
        } else {
            // The loading indicator stays visible until onSuccess hides it.
            mPb.setVisibility(View.VISIBLE);
        }
        HashMap<String, String> urlParams = new HashMap<>(1);
        urlParams.put("record_id", activityId);
        showProgressDialog(false);
        // The activity itself is the callback, so the response arrives in onSuccess under the task
        // id OperationApi.task.ocouponRecordDetail.
        OperationApi.couponRecordDetail(urlParams, this);
    }
    @OnClick(R.id.empty_view)
    public void refreshDate() {
        requestDetail();
    }
    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        // Content is restored on every successful response, before the task id or the parse result
        // is checked, so a null parse leaves the layout's default texts showing.
        mPb.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRootView.setVisibility(View.VISIBLE);
        String result = baseMessage.getResult();
        switch (taskId) {
            case OperationApi.task.ocouponRecordDetail:// 详情数据
                SendCouponDetailInfo sendCouponDetailInfo = JSONUtil.json2Object(result, SendCouponDetailInfo.class);
                if (sendCouponDetailInfo != null) {
                     initViewData(sendCouponDetailInfo);
                }
                break;
        }
    }

    /**
     * Fills the ticket card from ticket_info and the usage rows from stats_info; stats are applied
     * only when both parts are present, because each bar's maximum comes from ticket_info's
     * amount, and the amount and counts are parsed with Integer.parseInt, so they must be decimal
     * integer strings.
     */
    private void initViewData(SendCouponDetailInfo detailBean){
        SendCouponDetailInfo.TicketInfo ticketInfo = detailBean.getTicket_info();
        if(ticketInfo != null){
            mMoney.setText(ticketInfo.getDecrease_money());
            mMoneyDesc.setText(ticketInfo.getRule());
            // The title is set only when both parts are non-empty, e.g. title "A" and desc "B"
            // give "A-B"; otherwise the layout text stays.
            if(!TextUtils.isEmpty(ticketInfo.getTitle()) && !TextUtils.isEmpty(ticketInfo.getTicket_desc())){
                mTicketTitle.setText(ticketInfo.getTitle() + "-" + ticketInfo.getTicket_desc());
            }
            mType.setText(ticketInfo.getUser_type());
            // For an amount of "50" this shows "50位", and the bar below is drawn 50 of 50.
            mCount.setText(ticketInfo.getTicket_amount()+"位");
            mTime.setText(ticketInfo.getSend_time());

            // Progress and max are both the ticket amount, so this bar is always full.
            todayGetProgress.setProgressAndMax(Integer.parseInt(ticketInfo.getTicket_amount()),Integer.parseInt(ticketInfo.getTicket_amount()));
            todayGet.setText(ticketInfo.getTicket_amount()+"张");

            mTicketDes1.setText("• "+ticketInfo.getStart_time()+"至"+ticketInfo.getEnd_time()+"有效");
            mTicketDes2.setText("• "+ticketInfo.getSub_title());
        }
        SendCouponDetailInfo.StatsInfo statsInfo = detailBean.getStats_info();
        // the stats progress bars are scaled by the ticket amount
        if(statsInfo != null && ticketInfo != null){
            // For example, ticket_used "30" against an amount of "100" draws 30 of 100; the
            // total_get row shows today_ticket_used, while the total_used row shows ticket_used.
            totalUsedProgress.setProgressAndMax(Integer.parseInt(statsInfo.getTicket_used()),Integer.parseInt(ticketInfo.getTicket_amount()));
            totalGet.setText(statsInfo.getToday_ticket_used()+"张");
            totalGetProgress.setProgressAndMax(Integer.parseInt(statsInfo.getToday_ticket_used()),Integer.parseInt(ticketInfo.getTicket_amount()));
            totalUsed.setText(statsInfo.getTicket_used()+"张");

            costFlow.setText("实际成本：¥"+statsInfo.getWorth_money()+"，带动营业额：¥"+statsInfo.getOrder_flow());
        }
        // Status handling needs ticket_info; without it the badge and the total_get row keep their
        // layout defaults.
        if(ticketInfo == null){
            return;
        }
        // Only status "2" shows the total_get row; every other value, including "1" and "3", hides
        // it.
        if(!ticketInfo.getStatus().equals("2")){
            totalGetLayout.setVisibility(View.GONE);
        }else{
            totalGetLayout.setVisibility(View.VISIBLE);
        }
        setViewStatus(ticketInfo.getStatus());
    }

    @OnClick(R.id.iv_back)
    public void clickBack(){
        finish();
    }

    @OnClick(R.id.number_layout)
    public void clickNumberLayout(){
        // Hands the same record id on, so the opened list concerns this record.
        Intent intent = new Intent(SendTicketDetailActivity.this,UserListActivity.class);
        intent.putExtra("record_id",activityId);
        startActivity(intent);
    }
    /**
     * 设置活动状态
     */
    public void setViewStatus(String status) {
        // Status "1" shows the pending image, "2" the going image and "3" the end image; any other
        // integer such as "4" keeps the going image set here, and a non-numeric status makes
        // parseInt throw NumberFormatException.
        Drawable drawable = activityGoingBg;
        switch (Integer.parseInt(status)) {
            case 1:
                drawable = activityPendingBg;
                break;
            case 2:
                drawable = activityGoingBg;
                break;
            case 3:
                drawable = activityEndBg;
                break;

        }
        activityStatusImg.setImageDrawable(drawable);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the network check each time the activity comes back to the foreground and shows
        // the retry view, but unlike requestDetail it never sends a request when the network is
        // present.
        if (!NetUtil.hasNetWork()) {
            mEmptyView.setEmptyTip(R.drawable.ic_no_net, "网络异常,点击重新加载");
            mEmptyView.setVisibility(View.VISIBLE);
            mRootView.setVisibility(View.GONE);
            return;
        }
    }
}
