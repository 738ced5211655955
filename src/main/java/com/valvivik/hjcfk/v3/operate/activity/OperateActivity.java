/*
 * Runs a dashboard screen that fetches data asynchronously and renders it, with pull-to-refresh.
 * Each resume and each refresh that passes checkNetWork sends two requests, one for the statistics
 * header and one for the operate info. Results come back through onSuccess, are routed by task id,
 * parsed from JSON, and drawn by fillHeader or fillData. A popup-list request is sent once, from
 * initView, when there is network. mOperateInfo holds the last parsed info, and click handlers
 * that depend on it do nothing until it is non-null.
 */
package com.valvivik.hjcfk.v3.operate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.analyses.api.AnalysesApi;
import com.valvivik.hjcfk.analyses.model.KitchenStatisticsHeader;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.v3.home.api.HomeApi;
import com.valvivik.hjcfk.v3.home.model.PopupList;
import com.valvivik.hjcfk.v3.home.util.HomePopupManager;
import com.valvivik.hjcfk.v3.operate.api.OperateApi;
import com.valvivik.hjcfk.v3.operate.model.OperateInfo;
import com.valvivik.hjcfk.v3.operate.model.UnFinishedTask;
import com.valvivik.hjcfk.v3.operate.view.UnFinishedTaskItem;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * Registers itself as the refresh listener and as the click listener for the action items, so
 * onRefresh and onClick receive both kinds of events.
 */
public class OperateActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener {

    private DiySwipeRefreshLayout mContentSRL;

    private TextView mTodayOrderTV;
    private TextView mTodayTurnOverTV;

    private TextView mBannerTV;
    private ImageView mNoticePlaceHolderIV;

    private View mItem1Point1View;
    private TextView mItem1Title1TV;
    private TextView mItem1Content1TV;
    private TextView mItem1Detail1TV;
    private View mLine1View;
    private View mItem1Point2View;
    private TextView mItem1Title2TV;
    private TextView mItem1Content2TV;
    private TextView mItem1Detail2TV;

    private LinearLayout mTasksLL;
    private LinearLayout mTaskListLL;
    private ImageView mTaskPlaceHolder1IV;

    private TextView mItem1BubbleTV;
    private TextView mItem2BubbleTV;
    private TextView mItem3BubbleTV;
    private ImageView mCookSchoolIV;

    private RelativeLayout action_item1;
    private RelativeLayout action_item2;
    private RelativeLayout action_item3;

    /**
     * Last successfully parsed operate info; replaced on each successful response and read by
     * fillData and onClick.
     */
    private OperateInfo mOperateInfo;
    private ImageLoader mImageLoader = null;
    /**
     * One-element options array handed to UiUtil.initImageLoader together with the loader.
     */
    private DisplayImageOptions mOptions[] = new DisplayImageOptions[1];

    /**
     * These three views are injected by ButterKnife.bind in onCreate rather than looked up in
     * initView; fillData relies on them being bound.
     */
    @BindView(R.id.ll_food_security)
    LinearLayout mLlFoodSecurity;

    @BindView(R.id.ll_food_security_list)
    LinearLayout mLlFoodSecurityList;

    @BindView(R.id.tv_food_security_tip)
    TextView mTvFoodSecurityTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operatev3);
        // Binding must follow setContentView so that the annotated ids exist in the inflated
        // layout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mContentSRL = ((DiySwipeRefreshLayout) findViewById(R.id.srl_content));
        mTodayOrderTV = ((TextView)findViewById(R.id.tv_todayorder));
        mTodayTurnOverTV = ((TextView)findViewById(R.id.tv_todayturnover));

        mBannerTV = ((TextView)findViewById(R.id.tv_banner));
        mNoticePlaceHolderIV = ((ImageView)findViewById(R.id.iv_notice_placeholder));

        mItem1Point1View = findViewById(R.id.view_item1_point1);
        mItem1Title1TV = ((TextView)findViewById(R.id.tv_item1_title1));
        mItem1Content1TV = ((TextView)findViewById(R.id.tv_item1_content1));
        mItem1Detail1TV = ((TextView)findViewById(R.id.tv_item1_detail1));
        mLine1View = findViewById(R.id.view_line1);
        mItem1Point2View = findViewById(R.id.view_item1_point2);
        mItem1Title2TV = ((TextView)findViewById(R.id.tv_item1_title2));
        mItem1Content2TV = ((TextView)findViewById(R.id.tv_item1_content2));
        mItem1Detail2TV = ((TextView)findViewById(R.id.tv_item1_detail2));

        mTasksLL = ((LinearLayout)findViewById(R.id.ll_task_item));
        mTaskListLL = (LinearLayout) findViewById(R.id.ll_tasklist);
        mTaskPlaceHolder1IV = ((ImageView)findViewById(R.id.iv_task_placeholder1));

        mItem1BubbleTV = ((TextView) findViewById(R.id.tv_item1_bubble));
        mItem2BubbleTV = ((TextView) findViewById(R.id.tv_item2_bubble));
        mItem3BubbleTV = ((TextView) findViewById(R.id.tv_item3_bubble));
        mCookSchoolIV = ((ImageView) findViewById(R.id.iv_cook_school));

        action_item1 = ((RelativeLayout) findViewById(R.id.rl_action_item1));
        action_item2 = ((RelativeLayout) findViewById(R.id.rl_action_item2));
        action_item3 = ((RelativeLayout) findViewById(R.id.rl_action_item3));

        action_item1.setOnClickListener(this);
        action_item2.setOnClickListener(this);
        action_item3.setOnClickListener(this);

        // Sizes the cook-school image to SCREEN_WIDTH minus 30dp, with a 2:1 aspect ratio. For
        // example, with a width of 1080 and dp2px(30) returning 90, the image is 990 wide and 990
        // / 2 = 495 tall, using integer division.
        RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) mCookSchoolIV
                .getLayoutParams();
        rlp1.width = C.SCREEN_WIDTH - DensityUtil.dp2px(30.0F);
        rlp1.height = rlp1.width / 2;
        mCookSchoolIV.setLayoutParams(rlp1);

        mContentSRL.setOnRefreshListener(this);
        mContentSRL.setColor(R.color.baseRed, R.color.white,
                R.color.baseRed, R.color.white);
        mContentSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);

        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
        // The popup list is requested only here, at view setup, so it is not fetched again on
        // resume or refresh.
        if (NetUtil.hasNetWork()) {
            doTaskGetPopupList();
        }
    }

    @Override
    public void onClick(View v) {
        // Several ids fall through to a shared handler, so tapping any part of a statistics cell
        // or notice row does the same thing.
        switch (v.getId()) {
            case R.id.tv_viewmoredata_tip:
            case R.id.ll_todayorder:
            case R.id.ll_todayturnover:
                NavigateManager.startKitchenStatistics(this);// 经营概况
                break;
            case R.id.rl_banner:
                // Web-view targets come from mOperateInfo, so these taps are ignored until the
                // first operate-info response has been parsed.
                if (mOperateInfo != null) {
                    NavigateManager.startWebView(this, mOperateInfo.getTextBannerWebViewVO()); // banner
                }
                break;
            case R.id.tv_notice_all:
                NavigateManager.startV3NoticeList(this);// 进入公告页
                break;
            case R.id.tv_item1_title1:
            case R.id.tv_item1_detail1:
            case R.id.tv_item1_content1:
                if (mOperateInfo != null) {
                    HJClickAgent.onEvent(getContext(), "LatestNoticeClick");
                    NavigateManager.startWebView(this, mOperateInfo.getNotice1WebViewVO()); // 公告1
                }
                break;
            case R.id.tv_item1_title2:
            case R.id.tv_item1_detail2:
            case R.id.tv_item1_content2:
                if (mOperateInfo != null) {
                    HJClickAgent.onEvent(getContext(), "LatestNoticeClick");
                    NavigateManager.startWebView(this, mOperateInfo.getNotice2WebViewVO()); // 公告2
                }
                break;
            case R.id.rl_action_item1:
                if (mOperateInfo != null) {
                    NavigateManager.startWebView(this, mOperateInfo.getPlatformActionWebViewVO()); // 平台活动
                }
                break;
            case R.id.rl_action_item2:
                // These two entries check connectivity themselves and show a toast instead of
                // navigating when offline.
                if (NetUtil.hasNetWork()) {
                    NavigateManager.startSelfOperate(this); // 自主营销
                } else {
                    toast("网络异常");
                }
                break;
            case R.id.rl_action_item3:
                if (NetUtil.hasNetWork()) {
                    NavigateManager.startSpecialActionList(this); // 专享活动
                } else {
                    toast("网络异常");
                }
                break;
            case R.id.rl_cook_school:
                if (mOperateInfo != null) {
                    NavigateManager.startWebView(this, mOperateInfo.getCookSchoolWebViewVO()); // 厨艺学院
                }
                break;
        }

    }

    @Override
    protected boolean checkNetWork() {
        // When the activity is embedded in HomeV3Activity, the parent's no-network layout is
        // refreshed before the base check result is returned.
        if (getParent() != null && (getParent() instanceof HomeV3Activity)) {
            HomeV3Activity homeV3Activity = (HomeV3Activity) getParent();
            homeV3Activity.updateNoNetLayout();
        }
        return super.checkNetWork();
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped right away. When online, it keeps spinning until
        // the operate-info response arrives, because only that success case calls stopRefresh; the
        // header response does not.
        if (checkNetWork()) {
            doTaskGetKitchenStatisticsHeader();
            doTaskGetOperateInfo();
        } else {
            stopRefresh();
        }
    }

    protected void stopRefresh() {
        // Guarded so that it can be called safely from onSuccess even when no refresh is in
        // progress.
        if (mContentSRL != null && mContentSRL.isRefreshing()) {
            mContentSRL.setRefreshing(false);
        }
    }

    /**
     * Requires mOperateInfo to be non-null, which onSuccess checks. Views that a branch below does
     * not touch keep their previous state across calls.
     */
    private void fillData() {
        mBannerTV.setText(mOperateInfo.getBannerText());
        int latestNoticeSize = mOperateInfo.latestNoticeSize();
        // A count of zero or less shows the placeholder. A count of 1 or 2 shows matching rows.
        // Any other count, such as 3, hides the placeholder but leaves the notice rows as they
        // were.
        mNoticePlaceHolderIV.setVisibility(latestNoticeSize <= 0 ? View.VISIBLE
                : View.GONE);
        if (latestNoticeSize == 1) {
            showNoticeItem1(true);
            showNoticeItem2(false);
            // The separator sits between the two notice rows, so it is hidden when only one row is
            // shown.
            mLine1View.setVisibility(View.GONE);
            mItem1Title1TV.setText(mOperateInfo.getNotice1Title());
            mItem1Content1TV.setText(mOperateInfo.getNotice1Content());
        } else if (latestNoticeSize == 2) {
            showNoticeItem1(true);
            showNoticeItem2(true);
            mLine1View.setVisibility(View.VISIBLE);
            mItem1Title1TV.setText(mOperateInfo.getNotice1Title());
            mItem1Content1TV.setText(mOperateInfo.getNotice1Content());
            mItem1Title2TV.setText(mOperateInfo.getNotice2Title());
            mItem1Content2TV.setText(mOperateInfo.getNotice2Content());
        }

        boolean isShowTaskList = mOperateInfo.isShowKitchenTask();
        mTasksLL.setVisibility(isShowTaskList ? View.VISIBLE : View.GONE);
        mTaskListLL.setVisibility(isShowTaskList ? View.VISIBLE : View.GONE);
        if (isShowTaskList) {
            // When the task list is hidden, the placeholder is left untouched rather than shown.
            mTaskPlaceHolder1IV.setVisibility(View.GONE);
            // Clears the old rows first, because fillData runs on every resume and refresh;
            // without this, rows would pile up.
            mTaskListLL.removeAllViews();
            for (UnFinishedTask unFinishedTask : mOperateInfo
                    .getUnFinishedTaskList()) {
                UnFinishedTaskItem unFinishedTaskItem = new UnFinishedTaskItem(
                        getContext(), null);
                unFinishedTaskItem.fillTaskItem(unFinishedTask);
                mTaskListLL.addView(unFinishedTaskItem);
            }
        }

        OperateInfo.KitchenCard kitchenCard = mOperateInfo.kitchen_card_record;

        // A null card leaves the food-security section in its prior state. A card with show other
        // than 1 hides the section, but its single row is still rebuilt.
        if (kitchenCard != null){
            mLlFoodSecurity.setVisibility(kitchenCard.show == 1 ?View.VISIBLE:View.GONE);
            mLlFoodSecurityList.removeAllViews();
            UnFinishedTaskItem unFinishedTaskItem = new UnFinishedTaskItem(
                    getContext(), null);
            unFinishedTaskItem.fillFoodSecurityItem(kitchenCard);
            mLlFoodSecurityList.addView(unFinishedTaskItem);
        }

        // Each bubble's visibility and text are set independently, so a hidden bubble still
        // receives its text.
        mItem1BubbleTV.setVisibility(mOperateInfo.isShowAction1Bubble()?
                View.VISIBLE:View.GONE);
        mItem2BubbleTV.setVisibility(mOperateInfo.isShowAction2Bubble()?
                View.VISIBLE:View.GONE);
        mItem3BubbleTV.setVisibility(mOperateInfo.isShowAction3Bubble()?
                View.VISIBLE:View.GONE);
        mItem1BubbleTV.setText(mOperateInfo.getAction1Tip());
        mItem2BubbleTV.setText(mOperateInfo.getAction2Tip());
        mItem3BubbleTV.setText(mOperateInfo.getAction3Tip());
        mImageLoader.displayImage(mOperateInfo.getCookSchoolImage(), mCookSchoolIV);
    }

    private void fillHeader(KitchenStatisticsHeader KitchenStatisticsHeader){
        mTodayOrderTV.setText(KitchenStatisticsHeader.getToday_order());
        // Prefixes the currency sign, so an income of 12.5 is displayed as ¥12.5.
        mTodayTurnOverTV.setText("¥" + KitchenStatisticsHeader.getToday_income());
    }

    private void showNoticeItem1(boolean show) {
        mItem1Point1View.setVisibility(show ? View.VISIBLE : View.GONE);
        mItem1Title1TV.setVisibility(show ? View.VISIBLE : View.GONE);
        mItem1Content1TV.setVisibility(show ? View.VISIBLE : View.GONE);
        mItem1Detail1TV.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showNoticeItem2(boolean show) {
        mItem1Point2View.setVisibility(show ? View.VISIBLE : View.GONE);
        mItem1Title2TV.setVisibility(show ? View.VISIBLE : View.GONE);
        mItem1Content2TV.setVisibility(show ? View.VISIBLE : View.GONE);
        mItem1Detail2TV.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        Logger.e(TAG, "onBackPressed()");
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    private void doTaskGetKitchenStatisticsHeader() {
        AnalysesApi.getKitchenStatisticsHeader(this);
    }

    private void doTaskGetOperateInfo() {
        OperateApi.getOperateInfo(this);
    }

    private void doTaskGetPopupList(){
        HashMap<String, String> paramMap = new HashMap<>();
        // Asks the server only for popups meant for the business page.
        paramMap.put("display_page", "business");
        HomeApi.getPopupList(paramMap, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            // Stops the refresh spinner before parsing, so it is cleared even when parsing yields
            // null.
            case OperateApi.task.ogetOperateInfo: // operate info
                stopRefresh();
                String operateJson = baseMessage.getResult();
                Logger.e(TAG, operateJson);
                mOperateInfo = JSONUtil.json2Object(operateJson, OperateInfo.class);
                if (mOperateInfo != null) {
                    fillData();
                }
                break;

            case AnalysesApi.task.agetKitchenStatisticsHeader: // kitchen statistics header
                String headerJson = baseMessage.getResult();
                KitchenStatisticsHeader KitchenStatisticsHeader = JSONUtil.json2Object(headerJson, KitchenStatisticsHeader.class);
                if(KitchenStatisticsHeader != null){
                    fillHeader(KitchenStatisticsHeader);
                }
                break;
            case HomeApi.task.hgetPopupList: // popup list
                String popupJson = baseMessage.getResult();
                Logger.e(TAG, popupJson);
                PopupList popupList = JSONUtil.json2Object(popupJson, PopupList.class);
                if (popupList != null) {
                    // Any dialog already showing suppresses the new popup. The return ends the
                    // method just as break would.
                    if (AppUtil.sDialog != null && AppUtil.sDialog.isShowing()) {
                        return;
                    }
                    // If the window lacks focus when the response arrives, the popup is dropped
                    // and is not retried, because the list is not requested again.
                    if (hasWindowFocus()) {
                        Logger.e(TAG, "Operate Popup");
                        HomePopupManager.showPopup(this, popupList);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, including the first one after onCreate, so the screen reloads
        // each time it becomes visible.
        if(checkNetWork()){
            doTaskGetKitchenStatisticsHeader();
            doTaskGetOperateInfo();
        }
    }

}
