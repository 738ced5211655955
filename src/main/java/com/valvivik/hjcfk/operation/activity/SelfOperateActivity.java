/*
 * Shows a list of entries fetched from the server, with a cover image above it. The list is loaded
 * on every onResume and on each pull-to-refresh. Both requests report back through onSuccess,
 * which is keyed by action code. A successful list response replaces the adapter, sets the cover
 * image and stores the usage-guide URL that the item-1 click later forwards. Item clicks are
 * dispatched by numeric item id to fixed screens, a kitchen QR code request, or a web view. A
 * one-time guide dialog is shown on the first visit.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.TwoDimensionCode;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.operation.adapter.SelfOperateAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.SelfOperateInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.MyFullScreenDialog;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 飨券页面
 */
public class SelfOperateActivity extends BaseActivity implements SelfOperateAdapter.OnSelfOperateClickDelegate, DiySwipeRefreshLayout.OnRefreshListener {

    //顶部飨券图片
    private ImageView mCoverPagerIV;

    /**
     * Gets a new adapter on each successful list response; it holds no rows until then.
     */
    private ListView mOperateLV;

    private SelfOperateAdapter mOperateAdapter;

    private DiySwipeRefreshLayout mSelfOperateSRL;

    private ImageLoader mImageLoader = null;

    /**
     * One-slot array handed to UiUtil.initImageLoader with the placeholder drawable; slot 0 is
     * what displayImage uses for the cover.
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];

    //飨券引导页
    private String mUseGuide;

    //新手引导
    private MyFullScreenDialog mMyFullScreenDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfoperate);

        initView();
        initListener();
    }

    private void initView() {

        // The guide shows only while this flag is false; showGuide stores true, so it appears once
        // until the preference is cleared.
        if (!SharedPreferencesUtil.getBoolean("isFirstSelfOperate")) {
            showGuide();
        }

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("饭票");
        // 设置编辑按钮为不可见
        mMyTitleLayout.setEditBtnVisible(false);

        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mOperateLV = (ListView) findViewById(R.id.lv_selfoperate);
        //顶部飨券图片
        mCoverPagerIV = (ImageView) findViewById(R.id.iv_coverimage);
        // mImageLoader is still null here; the loader returned by UiUtil is kept for later cover
        // loads.
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_selfoperatebanner);
        mSelfOperateSRL = (DiySwipeRefreshLayout) findViewById(R.id.dsrl_selfoperate);
        // 顶部刷新栏背景色
        mSelfOperateSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        // 设置手势向下拉时可以刷新
        mSelfOperateSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
    }

    private void initListener() {
        // The activity itself handles pulls; onRefresh either reloads the list or stops the
        // spinner.
        mSelfOperateSRL.setOnRefreshListener(this);
    }

    /**
     * 显示首次进入的引导图
     */
    private void showGuide() {
        // Guards against building a second dialog while one is already visible.
        if (mMyFullScreenDialog == null || !mMyFullScreenDialog.isShowing()) {

            mMyFullScreenDialog = new MyFullScreenDialog(getContext(), R.style.fullscreendialog_diy, R.layout.dialog_guide_selfoperate);
            // Back is not set to cancel the dialog; the close listener cancels it and clears the
            // field so a later showGuide can build a fresh one.
            mMyFullScreenDialog.setBackCancel(false);
            mMyFullScreenDialog.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMyFullScreenDialog.cancel();
                    mMyFullScreenDialog = null;
                }
            });

            mMyFullScreenDialog.show();

            // The flag is written when the dialog is shown, not when it is closed, so leaving
            // mid-guide still counts as seen.
            SharedPreferencesUtil.setPreference("isFirstSelfOperate", true);

        }
    }

    @Override
    public void onSelfOperateItemClick(int positon, SelfOperateInfo.CouponTypeInfoItem info) {

        if (null != info) {

            // Ids 1 to 4 map to fixed actions; any other id, such as "7", opens the item's own url
            // in a web view titled with the item's title.
            switch (Integer.parseInt(info.getItem_id())) {
                case 1:
                    Intent couponIntent = new Intent(SelfOperateActivity.this, AppointUserCouponActivity.class);
                    // Carries the guide URL from the last list response; it is null if no list has
                    // loaded yet.
                    couponIntent.putExtra("useGuide", mUseGuide);
                    startActivity(couponIntent);
                    break;
                case 2:
                    Intent operateCampaignIntent = new Intent(SelfOperateActivity.this, OperateCampaignActivity.class);
                    startActivity(operateCampaignIntent);
                    break;
                case 3:
                    HJClickAgent.onEvent(getContext(), "dish_activity_list");

                    Intent campaignIntent = new Intent(SelfOperateActivity.this, DishCampaignActivity.class);
                    startActivity(campaignIntent);
                    break;
                case 4:
                    HJClickAgent.onEvent(getContext(), "kitchen_qrcode");

                    // The result arrives asynchronously in onSuccess under ktwoDimensionCode.
                    doTaskGetTwoDimensionCode();
                    break;
                default:
                    WebViewVO webView = WebViewVO.getLoadUrlVO(info.getTitle(), info.getUrl());
                    NavigateManager.startWebView(SelfOperateActivity.this, webView);
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Without network the request is skipped, and the spinner is stopped so the pull indicator
        // does not stay up.
        if (NetUtil.hasNetWork()) {
            doTaskGetSelfOperateList();
        } else {
            stopRefresh();
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {

        // Only clears the refresh state when a pull is in progress, so it is harmless after a
        // plain onResume load.
        if (mSelfOperateSRL != null && mSelfOperateSRL.isRefreshing()) {
            mSelfOperateSRL.setRefreshing(false);
        }
    }

    /**
     * Besides the base behaviour, hides the no-network tip and the progress dialog.
     */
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
            // Going offline also hides any pending progress dialog, since no response will come to
            // dismiss it.
            hideProgressDialog();
            // 无网
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    private void doTaskGetSelfOperateList() {
        // Any dialog already showing is hidden before the new one is shown. The response comes
        // back to onSuccess as ogetSelfOperateList.
        hideProgressDialog();
        showProgressDialog(false);
        OperationApi.getSelfOperateList(this);
    }


    /**
     * 获取厨房二维码信息
     */
    private void doTaskGetTwoDimensionCode() {
        // No progress dialog is shown for this request, although its success branch hides one.
        KitchenApi.getTwoDimensionCode(this);
    }

    @Override
    protected void onSuccess(int actionCode, BaseMessage msg) {
        switch (actionCode) {
            case KitchenApi.task.ktwoDimensionCode:

                hideProgressDialog();

                String qrResultJson = msg.getResult();
                // A null parse result skips navigation, so the tap then has no visible effect.
                TwoDimensionCode twoDimensionCode = JSONUtil.json2Object(qrResultJson, TwoDimensionCode.class);

                if (null != twoDimensionCode) {
                    // Opens a web view with the page url and the QR image url, with its edit
                    // button relabelled as save image.
                    WebViewVO webView = WebViewVO.getDownImageVO("厨房二维码", twoDimensionCode.getUrl(), twoDimensionCode.getQRcode_url());
                    webView.editBtnText = "保存图片";
                    NavigateManager.startWebView(SelfOperateActivity.this, webView);
                }

                break;
            case OperationApi.task.ogetSelfOperateList:

                hideProgressDialog();
                // The list request may have come from onRefresh, so the pull spinner is ended here
                // as well.
                stopRefresh();

                String operateResultJson = msg.getResult();
                SelfOperateInfo selfOperateInfo = JSONUtil.json2Object(operateResultJson, SelfOperateInfo.class);

                if (null != selfOperateInfo) {
                    //顶部飨券图片
                    mImageLoader.displayImage(selfOperateInfo.getCover_image(), mCoverPagerIV, mOptions[0]);
                    // Stored for the item-1 click, which passes it to AppointUserCouponActivity as
                    // "useGuide".
                    mUseGuide = selfOperateInfo.getUsing_guide_url();
                    mOperateAdapter = new SelfOperateAdapter(SelfOperateActivity.this, selfOperateInfo.getList());
                    // Registers this activity as the delegate, so row taps reach
                    // onSelfOperateItemClick.
                    mOperateAdapter.setOnSelfOperateClickListener(SelfOperateActivity.this);
                    mOperateLV.setAdapter(mOperateAdapter);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate and on every return to this screen, so the list reloads
        // each time; offline, only the tip is shown.
        boolean isNetWorkOk = NetUtil.hasNetWork();
        isNetWorkOK(isNetWorkOk);

        if (isNetWorkOk) {
            doTaskGetSelfOperateList();
        }
    }

}
