/*
 * Hosts the directed coupon-sending screen: a tab strip over a ViewPager with two fragment tabs,
 * one to choose the recipient type and one to view send records, all built in initView. The title
 * bar's button opens the use-guide URL from the launching Intent in a web view, and does nothing
 * when none was given. Two full-screen guide dialogs chain together: the first one's tip button
 * closes it and opens the second, and a shared field keeps only one showing at a time. The
 * no-network tip and progress dialog follow connectivity and loading changes.
 */
package com.valvivik.hjcfk.operation.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.operation.fragment.ChooseUserTypeFragment;
import com.valvivik.hjcfk.operation.fragment.SendCouponRecordFragment;
import com.valvivik.hjcfk.other.adapter.ViewPagerFragmentAdapter;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.PagerSlidingTabStrip;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.MyFullScreenDialog;

public class AppointUserCouponActivity extends BaseActivity {

    private PagerSlidingTabStrip mAppointUserTS;
    private ViewPager mAppointUserVP;
    private ViewPagerFragmentAdapter mAppointUserAdapter;

    /**
     * The one guide dialog currently open, or null; both guide methods check it before creating a
     * new one.
     */
    private MyFullScreenDialog mMyFullScreenDialog;

    /**
     * URL for the use-guide web page, taken from the useGuide extra; it stays null when the Intent
     * carries no extras.
     */
    private String mUseGuide;  //使用指导所需资料

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointusercoupon);
        initView();
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {
        if (!SharedPreferencesUtil.getBoolean("isFirstAddCoupon")) {
        }

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mUseGuide = mBundle.getString("useGuide");
        }
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("定向发送饭票");
        mMyTitleLayout.setEditBtnVisible(true);
        mMyTitleLayout.setEditBtnEnable(true);
        mMyTitleLayout.setEditBtnText("使用指导");
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap when no guide URL was supplied.
                if (!TextUtils.isEmpty(mUseGuide)) {
                    WebViewVO webViewVO = WebViewVO.getLoadUrlVO("使用指导", mUseGuide);
                    NavigateManager.startWebView(AppointUserCouponActivity.this, webViewVO);
                }
            }
        });
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mAppointUserTS = (PagerSlidingTabStrip) findViewById(R.id.psts_appointuser);
        mAppointUserVP = (ViewPager) findViewById(R.id.vp_appointuser);

        mAppointUserAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mAppointUserTS, mAppointUserVP);

        setScreenPageLimit();   //设置缓加载页面数目

        onSetupTabAdapter(mAppointUserAdapter);

        // Resets the preference keys that AddCouponActivity sets to true and 0.
        SharedPreferencesUtil.setPreference("isNeedLocationToTab", false);
        SharedPreferencesUtil.setPreference("locationToTab", -1);
    }

    /**
     * 显示引导界面1
     */
    private void showGuide() {
        if (mMyFullScreenDialog != null && mMyFullScreenDialog.isShowing()) {
            return; //如果dialog已经显示则不再处理逻辑
        }
        mMyFullScreenDialog = new MyFullScreenDialog(getContext(), R.style.fullscreendialog_diy, R.layout.dialog_guide_addcoupon);
        mMyFullScreenDialog.setBackCancel(false);
        mMyFullScreenDialog.setOnTipBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first guide is cancelled and the field cleared before the second guide is
                // created in the same field.
                mMyFullScreenDialog.cancel();
                mMyFullScreenDialog = null;

                //开始显示引导界面2
                showCouponGuide();
            }
        });
        mMyFullScreenDialog.show();
        // Records that the first guide has been shown, written right after showing it.
        SharedPreferencesUtil.setPreference("isFirstAddCoupon", true);
    }

    /**
     * 显示引导界面2
     */
    private void showCouponGuide() {

        if (mMyFullScreenDialog != null && mMyFullScreenDialog.isShowing()) {
            return; //如果dialog已经显示则不再处理逻辑
        }
        mMyFullScreenDialog = new MyFullScreenDialog(getContext(), R.style.fullscreendialog_diy, R.layout.dialog_guide_couponlist);
        mMyFullScreenDialog.setBackCancel(false);
        mMyFullScreenDialog.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMyFullScreenDialog.cancel();
                mMyFullScreenDialog = null;
            }
        });
        mMyFullScreenDialog.show();
    }

    /**
     * 设置标签页适配器
     */
    private void onSetupTabAdapter(ViewPagerFragmentAdapter adapter) {
        // Tab titles come from a string array resource, and its first two entries label the two
        // tabs in order.
        String[] title = getResources().getStringArray(R.array.ui_appointusercoupon);
        adapter.addTab(title[0], "pro0", ChooseUserTypeFragment.class);
        adapter.addTab(title[1], "pro1", SendCouponRecordFragment.class);
    }

    /**
     * 设置缓加载页面数目
     */
    protected void setScreenPageLimit() {
        // With a limit of 2, both tabs' fragments stay in memory whichever page is showing.
        mAppointUserVP.setOffscreenPageLimit(2);
    }

    @Override
    public void showLoadBar() {
        super.showLoadBar();
        // Loading is also shown in the title bar.
        mMyTitleLayout.showLoadingBar(true);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mMyTitleLayout.showLoadingBar(false);
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected boolean needPreventSpeedClick() {
        return false;
    }

    /**
     * 网络发生变化执行
     */
    @Override
    protected void isNetWorkOK(boolean isNetWorkOK) {
        if (isNetWorkOK) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
