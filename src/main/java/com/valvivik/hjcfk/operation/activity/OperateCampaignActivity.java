/*
 * Shows the campaign screen: a title bar whose right button opens a usage-guide web page, and a
 * full-screen guide dialog on the first visit only. initView starts the OperationApi.useGuide
 * request, and onSuccess stores the parsed reply in useGuideInfo. The button click reads
 * useGuideInfo, so until that reply arrives, or if it does not parse, clicking does nothing. The
 * "isFirstAttendCampaign" preference links visits: showGuide sets it, and initView reads it to
 * skip the dialog afterwards.
 */
package com.valvivik.hjcfk.operation.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.UseGuideInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.MyFullScreenDialog;

/**
 * Holds the open guide dialog, or null, and the guide URL data from the last successful useGuide
 * reply.
 */
public class OperateCampaignActivity extends BaseActivity {
    private MyFullScreenDialog mMyFullScreenDialog;
    private UseGuideInfo useGuideInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operatecampaign);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The flag is written by showGuide as soon as the dialog appears, so each later creation
        // of this screen skips it.
        if (!SharedPreferencesUtil.getBoolean("isFirstAttendCampaign")) {
            showGuide();
        }
        // mMyTitleLayout is an inherited field. showLoadBar dereferences it, so it is assigned
        // before doTaskUseGuide starts the request.
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("平台饭票活动");
        mMyTitleLayout.setEditBtnVisible(true);
        mMyTitleLayout.setEditBtnEnable(true);
        mMyTitleLayout.setEditBtnText("使用指导");
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network the click only toasts; with a network but a null useGuideInfo it
                // is silently ignored.
                if (!NetUtil.hasNetWork()) {
                    toast("网络异常");
                    return;
                }
                if (useGuideInfo != null) {
                    WebViewVO webViewVO = WebViewVO.getLoadUrlVO("使用指导", useGuideInfo.getUsing_guide_url());
                    NavigateManager.startWebView(OperateCampaignActivity.this, webViewVO);
                }
            }
        });
        // These two preferences are written on every creation, whether or not the guide dialog
        // shows.
        SharedPreferencesUtil.setPreference("isNeedLocationToTab", false);
        SharedPreferencesUtil.setPreference("locationToTab", -1);
        doTaskUseGuide();
    }

    //首次进入活动中心引导
    private void showGuide() {
        // Builds a new dialog only if none is showing, so repeated calls cannot stack dialogs.
        if (mMyFullScreenDialog == null || !mMyFullScreenDialog.isShowing()) {
            mMyFullScreenDialog = new MyFullScreenDialog(getContext(), R.style.fullscreendialog_diy, R.layout.dialog_guide_operatecampaign);
            mMyFullScreenDialog.setBackCancel(false);
            mMyFullScreenDialog.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is cleared after cancel, so a later showGuide builds a fresh
                    // dialog.
                    mMyFullScreenDialog.cancel();
                    mMyFullScreenDialog = null;
                }
            });
            mMyFullScreenDialog.show();
            // The flag is set when the dialog opens, not when it closes, so leaving without
            // pressing close still counts as seen.
            SharedPreferencesUtil.setPreference("isFirstAttendCampaign", true);
        }
    }

    @Override
    public void showLoadBar() {
        super.showLoadBar();
        mMyTitleLayout.showLoadingBar(true);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected boolean needPreventSpeedClick() {
        return false;
    }

    /**
     * 使用指导
     */
    private void doTaskUseGuide() {
        OperationApi.useGuide(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            // Only the usage-guide task is handled; a null parse result leaves the title button
            // inactive.
            case OperationApi.task.ouseGuide:
                String data = baseMessage.getResult();
                useGuideInfo = JSONUtil.json2Object(data, UseGuideInfo.class);
                break;
            default:
                break;
        }

    }
}
