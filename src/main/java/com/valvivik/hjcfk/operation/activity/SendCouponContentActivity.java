/*
 * Shows the detail of one sent coupon record, identified by the "record_id" intent extra. The
 * detail request is issued on every onResume. onSuccess parses the response into ticket and stats
 * parts and fills the text views and the progress bar from them. Tapping the user-list row opens
 * UserListActivity for the same record. On creation the screen also stores
 * isNeedLocationToTab=true and locationToTab=1.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.SendCouponDetailInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

/**
 * 飨券 发送记录
 */
public class SendCouponContentActivity extends BaseActivity {

    //飨券发送标题
    private TextView mCouponDescTV;

    //发券时间
    private TextView mSendCouponTimeTV;

    //发券金额
    private TextView mAmountTV;

    //发券类型
    private TextView mSendCouponTypeTV;

    //用户类型
    private TextView mUserTypeTV;

    //用户列表
    private TextView mUserListTV;

    //飨券状态 -- 领取/使用状况
    private TextView mCouponStateTV;

    //劵详情
    private TextView mCouponDetailsTV;

    //飨券数量
    private TextView mNumberTV;

    //飨券进度条
    private ProgressBar mProcessPB;

    //飨券流水
    private TextView mFlowTV;

    //用户列表
    private RelativeLayout mUserListRL;

    /**
     * Read from the launching intent; used as the request parameter and forwarded to the user
     * list.
     */
    private String mRecordId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendcouponcontent);

        initView();
        initData();
        initListener();
        // Runs after initView because isNetWorkOK touches mMyNoNetLL, which initView binds.
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initData() {
        // The screen must be started with extras; without them getExtras() returns null and this
        // call fails.
        mRecordId = getIntent().getExtras().getString("record_id");
    }

    private void initView() {

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("饭票详情");
        // 设置编辑按钮为不可见
        mMyTitleLayout.setEditBtnVisible(false);

        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mSendCouponTimeTV = (TextView) findViewById(R.id.tv_couponcontenttime);
        mAmountTV = (TextView) findViewById(R.id.tv_couponcontentmoney);
        mSendCouponTypeTV = (TextView) findViewById(R.id.tv_couponcontenttype);
        mUserTypeTV = (TextView) findViewById(R.id.tv_viewtype);
        mUserListTV = (TextView) findViewById(R.id.tv_viewcouponuser);
        mCouponStateTV = (TextView) findViewById(R.id.tv_viewcouponstate);
        mCouponDetailsTV = (TextView) findViewById(R.id.tv_couponcontentdetails);
        mUserListRL = (RelativeLayout) findViewById(R.id.rl_couponcontentuserlist);
        mCouponDescTV = (TextView) findViewById(R.id.tv_couponcontentdesc);
        mNumberTV = (TextView) findViewById(R.id.tv_viewprogressnumber);
        mFlowTV = (TextView) findViewById(R.id.tv_couponcontentflow);
        mProcessPB = (ProgressBar) findViewById(R.id.pb_couponcontent);

        // Written as soon as the screen is created, whatever the request outcome; these are the
        // same keys SendCouponResultActivity writes.
        SharedPreferencesUtil.setPreference("isNeedLocationToTab", true);
        SharedPreferencesUtil.setPreference("locationToTab", 1);
    }

    private void initListener() {
        // The activity is the listener; its onClick override handles the row.
        mUserListRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_couponcontentuserlist:
                //查看用户列表
                Intent intent = new Intent(SendCouponContentActivity.this, UserListActivity.class);
                intent.putExtra("record_id", mRecordId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected void isNetWorkOK(boolean ok) {
        // 当网络状态良好时隐藏no-net-tip
        if (ok) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            // 无网
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 飨价详情请求
     */
    private void doTaskCouponRecordDetail() {
        // The request carries only the record id.
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("record_id", mRecordId);
        // The dialog is dismissed in onSuccess, hideLoadBar, or isNetWorkOK(false).
        showProgressDialog(false);
        OperationApi.couponRecordDetail(params, this);
    }

    @Override
    protected void onSuccess(int actionCode, BaseMessage msg) {
        switch (actionCode) {
            case OperationApi.task.ocouponRecordDetail:
                UiManager.hideProgressDialog(mMyProgressDialog);
                String resultJson = msg.getResult();
                SendCouponDetailInfo info = JSONUtil.json2Object(resultJson, SendCouponDetailInfo.class);

                if(info != null){
                    // Both parts are dereferenced below without null checks, so the response is
                    // expected to contain both.
                    SendCouponDetailInfo.TicketInfo ticketInfo = info.getTicket_info();
                    SendCouponDetailInfo.StatsInfo statsInfo = info.getStats_info();

                    //设置金额样式
                    SpannableStringBuilder style = new SpannableStringBuilder("¥" + ticketInfo.getDecrease_money() + " ");
                    // The span covers indices 1 to 3 (end exclusive), enlarging the two characters
                    // after ¥ to 30dip; for "¥50 " that is "50".
                    style.setSpan(new AbsoluteSizeSpan(30, true), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mAmountTV.setText(style);
                    mUserListTV.setText(ticketInfo.getTicket_amount() + "位");
                    // The leading space separates the description from whatever precedes it in the
                    // layout.
                    mCouponDescTV.setText(" " + ticketInfo.getTicket_desc());
                    mSendCouponTimeTV.setText("发送时间：" + ticketInfo.getSend_time());

                    String title = ticketInfo.getTitle();
                    String subTitle = ticketInfo.getStart_time() + "至" + ticketInfo.getEnd_time() + "有效\n" + ticketInfo.getRule();

                    // The checks run in order 普, 预, 自, so a title containing both 普 and 预 is
                    // labelled 普通票. A null title, or one matching none of them, leaves the type
                    // and detail views unchanged.
                    if (title != null && title.contains("普")) {
                        mSendCouponTypeTV.setText("普通票 -");
                        mCouponDetailsTV.setText(subTitle);
                    }else if (title != null && title.contains("预")) {
                        mSendCouponTypeTV.setText("预订票 -");
                        mCouponDetailsTV.setText(subTitle);
                    }else if (title != null && title.contains("自")) {
                        mSendCouponTypeTV.setText("自取票 -");
                        mCouponDetailsTV.setText(subTitle);
                    }

                    mUserTypeTV.setText(ticketInfo.getUserType());
                    mCouponStateTV.setText(ticketInfo.getCouponState());

                    // 先设最大值，避免进度被默认最大值截断
                    mProcessPB.setMax(Integer.parseInt(statsInfo.getTicket_total()));
                    // Both counts arrive as strings and are parsed; with total "20" and used "5",
                    // a quarter of the bar is filled.
                    mProcessPB.setProgress(Integer.parseInt(statsInfo.getTicket_used()));

                    mNumberTV.setText(statsInfo.getTicket_used() + "张");
                    // Shows the order flow value with a ¥ prefix, as received.
                    mFlowTV.setText("带动订单：¥" + statsInfo.getOrder_flow());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, including the first one after onCreate, whether or not the
        // network check passed.
        doTaskCouponRecordDetail();
    }
}
