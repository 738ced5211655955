/*
 * Shows a platform campaign's details and usage statistics as read-only, with no sign-up. onCreate
 * reads the activity_id and is_stats extras and sends the detail and usage-guide requests.
 * onSuccess fills the views from the detail reply and stores the guide info that the title button
 * opens. The statistics area is made visible whenever a detail reply parses. Each group of fields
 * is filled only when its part of the reply is present.
 */
package com.valvivik.hjcfk.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.KitchenCampaignDetailInfo;
import com.valvivik.hjcfk.operation.model.UseGuideInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

public class CampaignContentPlatformActivity extends BaseActivity {
    private TextView mTitleTV;

    private TextView mDetailTV;

    private TextView mExpiryDateTV;

    private TextView mShowMoneyTV;

    private ProgressBar mUsePB;
    private TextView mUsedTV;
    private TextView mFlowTV;

    private TextView mTicketTotalTV;

    private TextView mTicketSingleTV;

    private TextView mTicketNumberTV;

    private TextView mUseNumberTV;

    private RelativeLayout mStatisticsRL;

    private String mActivityId;
    /**
     * Replaced in initData by the is_stats extra and sent unchanged in the detail request; this
     * screen does not branch on it.
     */
    private String mIsStats = "0";

    /**
     * Null until the guide request succeeds; the title button does nothing until then.
     */
    private UseGuideInfo useGuideInfo;

    private TextView mExtraInfoTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaigncontentplatform);

        initView();

        initData();

        initListener();

        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {
        //获取并初始化控件
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("活动详情");
        mMyTitleLayout.setEditBtnVisible(true);
        mMyTitleLayout.setEditBtnEnable(true);
        mMyTitleLayout.setEditBtnText("使用指导");
        // Opens the guide URL in a web view once the guide reply has been stored.
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (useGuideInfo != null) {
                    WebViewVO webViewVO = WebViewVO.getLoadUrlVO("使用指导", useGuideInfo.getUsing_guide_url());
                    NavigateManager.startWebView(CampaignContentPlatformActivity.this, webViewVO);
                }
            }
        });


        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mTitleTV = (TextView) findViewById(R.id.tv_campaigncontentplatformtitle);
        mDetailTV = (TextView) findViewById(R.id.tv_campaigncontentplatformdetail);
        mExpiryDateTV = (TextView) findViewById(R.id.tv_campaigncontentplatformexpirydate);
        mShowMoneyTV = (TextView) findViewById(R.id.tv_campaigncontentplatformbgleft);
        mUsePB = (ProgressBar) findViewById(R.id.pb_campaigncontentplatformuse);
        mUsedTV = (TextView) findViewById(R.id.tv_campaigncontentplatformused);
        mFlowTV = (TextView) findViewById(R.id.tv_campaigncontentplatformflow);
        mTicketTotalTV = (TextView) findViewById(R.id.tv_campaigncontentplatformtotal);
        mTicketSingleTV = (TextView) findViewById(R.id.tv_campaigncontentplatformsingle);
        mTicketNumberTV = (TextView) findViewById(R.id.tv_campaigncontentplatformnumber);
        mUseNumberTV = (TextView) findViewById(R.id.tv_campaigncontentplatformusecount);
        mStatisticsRL = (RelativeLayout) findViewById(R.id.rl_campaigncontentplatformprogress);
        mExtraInfoTV = (TextView) findViewById(R.id.tv_campaigncontentplatformextra);
    }

    private void initData() {
        // Expects the starting Intent to carry extras with activity_id and is_stats.
        Bundle bundle = this.getIntent().getExtras();
        mActivityId = bundle.getString("activity_id");
        mIsStats = bundle.getString("is_stats");
        doTaskGetKitchenCampaignDetail();
        doTaskUseGuide();
    }

    /**
     * No views on this screen are given click listeners.
     */
    private void initListener() {
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        if (hasNetWork) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取活动详情
     */
    private void doTaskGetKitchenCampaignDetail() {
        /**拼接请求参数*/
        HashMap<String, String> urlParams = new HashMap<String, String>(1);
        // The reply arrives in onSuccess under ocampaigndetail, which dismisses the progress
        // dialog shown below. Both the parameters and the raw reply are written to the error log.
        urlParams.put("activity_id", mActivityId);
        urlParams.put("is_stats", mIsStats);

        showProgressDialog(false);
        Logger.e(TAG, urlParams.toString());
        OperationApi.getKitchenCampaignDetail(urlParams, this);
    }

    /**
     * 使用指导
     */
    private void doTaskUseGuide() {
        // Only sets useGuideInfo on success, and shows no progress dialog.
        OperationApi.useGuide(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        String data = null;
        switch (taskId) {
            case OperationApi.task.ocampaigndetail:
                //隐藏ProgressDialog
                UiManager.hideProgressDialog(mMyProgressDialog);

                data = message.getResult();
                Logger.e(TAG, data);
                // A null parse result leaves every view untouched.
                KitchenCampaignDetailInfo kitchenCampaignDetailInfo = JSONUtil.json2Object(data, KitchenCampaignDetailInfo.class);
                if (kitchenCampaignDetailInfo != null) {
                    mTitleTV.setText(kitchenCampaignDetailInfo.getName());
                    mDetailTV.setText(kitchenCampaignDetailInfo.getDesc());
                    // Ticket fields are filled only when meal_ticket_info is present; otherwise
                    // they keep their layout text.
                    if (kitchenCampaignDetailInfo.getMeal_ticket_info() != null) {
                        mExtraInfoTV.setText(kitchenCampaignDetailInfo.getMeal_ticket_info().getExtra_info());
                        mExpiryDateTV.setText("活动有效期 " + kitchenCampaignDetailInfo.getStart_time() + "-" + kitchenCampaignDetailInfo.getEnd_time());
                        // For example, reach 50 and decrease 10 read "满 50 减 10 元".
                        mShowMoneyTV.setText("满 " + kitchenCampaignDetailInfo.getMeal_ticket_info().getReach_money() + " 减 " + kitchenCampaignDetailInfo.getMeal_ticket_info().getDecrease_money() + " 元");
                        mTicketTotalTV.setText(kitchenCampaignDetailInfo.getMeal_ticket_info().getPlatform_cost_money() + " 元");
                        mTicketSingleTV.setText(kitchenCampaignDetailInfo.getMeal_ticket_info().getPer_ticket_money() + " 元");
                        mTicketNumberTV.setText(kitchenCampaignDetailInfo.getMeal_ticket_info().getDay_limit_amount() + " 张");
                    }
                    // Shown for every parsed detail, whatever the is_stats value.
                    mStatisticsRL.setVisibility(View.VISIBLE);
                    if (kitchenCampaignDetailInfo.getMeal_ticket_using_info() != null) {
                        mUseNumberTV.setText(kitchenCampaignDetailInfo.getMeal_ticket_using_info().getUsed() + "张 / " + kitchenCampaignDetailInfo.getMeal_ticket_using_info().getTotal() + "张");
                        mUsedTV.setText("已用成本：¥" + kitchenCampaignDetailInfo.getMeal_ticket_using_info().getUsed_cost());
                        mFlowTV.setText("带动订单：¥" + kitchenCampaignDetailInfo.getMeal_ticket_using_info().getOrder_flow());
                        // A non-numeric received or used count stops the bar update and is logged.
                        // The text labels above have already been set by then.
                        try {
                            // 先设置最大值，避免进度被旧的最大值截断
                            mUsePB.setMax(Integer.parseInt(kitchenCampaignDetailInfo.getMeal_ticket_using_info().getReceived()));
                            // For example, received 40 and used 10 fill a quarter of the bar.
                            mUsePB.setProgress(Integer.parseInt(kitchenCampaignDetailInfo.getMeal_ticket_using_info().getUsed()));
                        } catch (NumberFormatException e) {
                            Logger.e(TAG, e.toString());
                        }
                    }
                }
                break;
            case OperationApi.task.ouseGuide:
                data = message.getResult();
                // A null parse result leaves the title's guide button inert.
                useGuideInfo = JSONUtil.json2Object(data, UseGuideInfo.class);
                break;

            default:
                break;
        }
    }
}
