/*
 * Shows a kitchen business-statistics screen: a header with today's and this week's order count
 * and turnover, four summary items for the current week, and last week's figure for each item.
 * onCreate builds the views, records a load event and, if the network is up, sends three
 * independent requests: header, current week and last week. Each reply comes back through
 * onSuccess by task id, is parsed into its own field and is then written to the views. The
 * common-problem button and titles open a web page whose URL comes from the header; if the header
 * has not arrived yet, the header is requested again and the page opens when that reply lands.
 */
package com.valvivik.hjcfk.analyses.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.analyses.api.AnalysesApi;
import com.valvivik.hjcfk.analyses.model.KitchenStatistics;
import com.valvivik.hjcfk.analyses.model.KitchenStatisticsHeader;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.MaskManager;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

public class KitchenStatisticsActivity extends BaseActivity {

    private TextView mTodayOrderTV;

    private TextView mOrderVSYesterdayTV;

    private TextView mWeekOrderTV;

    private TextView mTodayTurnOverTV;

    private TextView mTurnOverVSYesterdayTV;

    private TextView mWeekTurnOverTV;

    private MyNoNetTip mNoNetTipLL;

    private TextView mItem1DataTV;

    private TextView mItem1NoDataTV;

    private TextView mItem1StatusTV;

    private TextView mItem1LastWeekTV;

    private TextView mItem2DataTV;

    private TextView mItem2NoDataTV;

    private TextView mItem2StatusTV;

    private TextView mItem2LastWeekTV;

    private TextView mItem3DataTV;

    private TextView mItem3NoDataTV;

    private TextView mItem3StatusTV;

    private TextView mItem3LastWeekTV;

    private TextView mItem4DataTV;

    private TextView mItem4NoDataTV;

    private TextView mItem4StatusTV;

    private TextView mItem4LastWeekTV;

    private String mTimeRangeType = "2";

    /**
     * Parsed from the current-week reply and read only by fillCurrentWeekData; stays null until
     * that reply parses.
     */
    private KitchenStatistics mCurrentWeekData;

    /**
     * Parsed from the last-week reply and read only by fillLasttWeekData; stays null until that
     * reply parses.
     */
    private KitchenStatistics mLastWeekData;

    // header区域内容
    private KitchenStatisticsHeader mHeaderData;

    // 是否点击了常见问题
    private boolean mIsClickBtn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitchenstatistics);
        initView();
        initListener();

        HJClickAgent.onEvent(getContext(), "load_kitchen_statistics");

        // Requests are only sent when the check passes; otherwise the no-network tip stays visible
        // and every field keeps its layout default.
        if (isNetWorkOk()) {
            // Cleared before the first header request, so that reply only fills the header and
            // does not open the common-problem page.
            mIsClickBtn = false;
            // The three requests run without depending on each other; each reply has its own case
            // in onSuccess, so they may arrive in any order.
            doTaskGetKitchenStatisticsHeader();
            doTaskGetCurrentWeekData();
            doTaskGetLastWeekData();
        }
    }

    private void initListener() {

    }

    private void initView() {

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mTodayOrderTV = (TextView) findViewById(R.id.tv_todayorder);
        mOrderVSYesterdayTV = (TextView) findViewById(R.id.tv_order_vs_yesterday);
        mWeekOrderTV = (TextView) findViewById(R.id.tv_weekorder);
        mTodayTurnOverTV = (TextView) findViewById(R.id.tv_todayturnover);
        mTurnOverVSYesterdayTV = (TextView) findViewById(R.id.tv_turnover_vs_yesterday);
        mWeekTurnOverTV = (TextView) findViewById(R.id.tv_weekturnover);
        mNoNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mItem1DataTV = (TextView) findViewById(R.id.tv_item1_data);
        mItem1NoDataTV = (TextView) findViewById(R.id.tv_item1_nodata);
        mItem1StatusTV = (TextView) findViewById(R.id.tv_item1_status);
        mItem1LastWeekTV = (TextView) findViewById(R.id.tv_item1_lastweek);
        mItem2DataTV = (TextView) findViewById(R.id.tv_item2_data);
        mItem2NoDataTV = (TextView) findViewById(R.id.tv_item2_nodata);
        mItem2StatusTV = (TextView) findViewById(R.id.tv_item2_status);
        mItem2LastWeekTV = (TextView) findViewById(R.id.tv_item2_lastweek);
        mItem3DataTV = (TextView) findViewById(R.id.tv_item3_data);
        mItem3NoDataTV = (TextView) findViewById(R.id.tv_item3_nodata);
        mItem3StatusTV = (TextView) findViewById(R.id.tv_item3_status);
        mItem3LastWeekTV = (TextView) findViewById(R.id.tv_item3_lastweek);
        mItem4DataTV = (TextView) findViewById(R.id.tv_item4_data);
        mItem4NoDataTV = (TextView) findViewById(R.id.tv_item4_nodata);
        mItem4StatusTV = (TextView) findViewById(R.id.tv_item4_status);
        mItem4LastWeekTV = (TextView) findViewById(R.id.tv_item4_lastweek);

        mMyTitleLayout.setTitle("经营统计");
        mMyTitleLayout.setEditBtnText("常见问题");
        // The title bar's right button shares openProblemPage with the two title views in onClick.
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProblemPage();
            }
        });
    }


    /**
     * Routes taps by view id: three items open their analysis screens, the dispatch row opens a
     * web view from the header, and both titles open the common-problem page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item1:
                HJClickAgent.onEvent(getContext(), "orderanalysis");
                overlay(OrderAnalyzeActivity.class);
                break;
            case R.id.rl_item2:
                HJClickAgent.onEvent(getContext(), "dish_analysis");
                overlay(DishAnalyzeActivity.class);
                break;
            case R.id.rl_item3:
                HJClickAgent.onEvent(getContext(), "Customer_management");
                overlay(UserAnalyzeActivity.class);
                break;
            case R.id.ll_item_2_2:
                // The dispatch row does nothing until the header reply has parsed.
                if (mHeaderData != null) {
                    NavigateManager.startWebView(this, mHeaderData.getDispatchWebViewVO());
                }
                break;
            case R.id.tv_title1:
            case R.id.tv_title2:
                openProblemPage();
                break;
        }
    }

    // 打开 遮布页面
    private void showNewVersionExplain() {
        MaskManager.showKitchenStatisticsNewVersionExplain1(this);
    }

    /**
     * Starts the target screen on top of this one without finishing it, so Back returns here.
     */
    private void overlay(Class<? extends Activity> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    private void fillCurrentWeekData() {
        // Each item has a data view, a status view and a no-data view. For example, if item 1 has
        // no data, its data and status views are hidden and its no-data view is shown; otherwise
        // the reverse.
        mItem1DataTV.setVisibility(mCurrentWeekData.isItem1NoData() ? View.GONE : View.VISIBLE);
        mItem2DataTV.setVisibility(mCurrentWeekData.isItem2NoData()? View.GONE : View.VISIBLE);
        mItem3DataTV.setVisibility(mCurrentWeekData.isItem3NoData()? View.GONE : View.VISIBLE);
        mItem4DataTV.setVisibility(mCurrentWeekData.isItem4NoData()? View.GONE : View.VISIBLE);

        mItem1StatusTV.setVisibility(mCurrentWeekData.isItem1NoData()? View.GONE : View.VISIBLE);
        mItem2StatusTV.setVisibility(mCurrentWeekData.isItem2NoData()? View.GONE : View.VISIBLE);
        mItem3StatusTV.setVisibility(mCurrentWeekData.isItem3NoData()? View.GONE : View.VISIBLE);
        mItem4StatusTV.setVisibility(mCurrentWeekData.isItem4NoData()? View.GONE : View.VISIBLE);

        mItem1NoDataTV.setVisibility(mCurrentWeekData.isItem1NoData()? View.VISIBLE : View.GONE);
        mItem2NoDataTV.setVisibility(mCurrentWeekData.isItem2NoData()? View.VISIBLE : View.GONE);
        mItem3NoDataTV.setVisibility(mCurrentWeekData.isItem3NoData()? View.VISIBLE : View.GONE);
        mItem4NoDataTV.setVisibility(mCurrentWeekData.isItem4NoData()? View.VISIBLE : View.GONE);

        // Texts are written even for items whose views were just hidden.
        mItem1DataTV.setText(mCurrentWeekData.getItem1Data());
        mItem1StatusTV.setText(mCurrentWeekData.getItem1Status());
        // The status background is a resource id supplied by the model, so the model picks the
        // badge style for each status.
        mItem1StatusTV.setBackgroundResource(mCurrentWeekData.getItem1StatusBackground());

        mItem2DataTV.setText(mCurrentWeekData.getItem2Data());
        mItem2StatusTV.setText(mCurrentWeekData.getItem2Status());
        mItem2StatusTV.setBackgroundResource(mCurrentWeekData.getItem2StatusBackground());

        mItem3DataTV.setText(mCurrentWeekData.getItem3Data());
        mItem3StatusTV.setText(mCurrentWeekData.getItem3Status());
        mItem3StatusTV.setBackgroundResource(mCurrentWeekData.getItem3StatusBackground());

        mItem4DataTV.setText(mCurrentWeekData.getItem4Data());

        // 第四项状态仅在 优秀 时显示
        if (mCurrentWeekData.getItem4Status().equals("优秀")) {
            mItem4StatusTV.setVisibility(View.VISIBLE);
            mItem4StatusTV.setText(mCurrentWeekData.getItem4Status());
        } else {
            // Any other item-4 status hides the view, overriding the visibility set above from
            // isItem4NoData.
            mItem4StatusTV.setVisibility(View.GONE);
        }

    }

    private void fillLasttWeekData() {
        // Last week's values fill their own views and do not depend on whether the current-week
        // reply has arrived.
        mItem1LastWeekTV.setText(mLastWeekData.getLastWeekItem1());
        mItem2LastWeekTV.setText(mLastWeekData.getLastWeekItem2());
        mItem3LastWeekTV.setText(mLastWeekData.getLastWeekItem3());
        mItem4LastWeekTV.setText(mLastWeekData.getLastWeekItem4());
    }

    /**
     * Returns the connectivity result and, as a side effect, toasts and shows the no-network tip
     * when offline or hides the tip when online.
     */
    private boolean isNetWorkOk() {
        boolean netWorkOK = NetUtil.hasNetWork();
        if (!netWorkOK) {
            this.toast("网络异常");
        }
        mNoNetTipLL.setVisibility(netWorkOK ? View.GONE : View.VISIBLE);
        return netWorkOK;
    }

    // 点击了 常见问题
    // 如果HeaderData没有数据,为空，那么需要再次发一次请求
    private void openProblemPage() {
        // Remembers the tap so the header case in onSuccess knows to open the page once the header
        // arrives.
        mIsClickBtn = true;
        if (mHeaderData == null) {
            // With no header yet there is no URL to open, so the header is fetched again and the
            // page is opened from onSuccess.
            doTaskGetKitchenStatisticsHeader();
        } else {
            NavigateManager.startWebView(this, WebViewVO.getLoadUrlVO("", mHeaderData.getCommon_problem()));
        }
    }

    // 获取经营统计 本周
    private void doTaskGetCurrentWeekData() {
        // The week requests each show the dialog, and each of their replies hides it; the header
        // request never shows it.
        this.showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>(1);
        // The two week requests differ only in this value: "1" for the current week, "2" for last
        // week.
        paramMap.put("date_type", "1");
        AnalysesApi.getCurrentWeekData(this, paramMap);
    }

    // 获取经营统计 上周
    private void doTaskGetLastWeekData() {
        this.showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>(1);
        paramMap.put("date_type", "2");
        AnalysesApi.getLastWeekData(this, paramMap);
    }


    // 获取经营统计的header部分
    private void doTaskGetKitchenStatisticsHeader() {
        // Sent without a progress dialog, both at start-up and when retried from openProblemPage.
        AnalysesApi.getKitchenStatisticsHeader(this);
    }


    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {

            case AnalysesApi.task.agetKitchenStatisticsHeader: {
                String data = baseMessage.getResult();
                mHeaderData = JSONUtil.json2Object(data, KitchenStatisticsHeader.class);
                // A parse failure leaves mHeaderData null, so a later tap on the common-problem
                // button re-requests the header.
                if (mHeaderData == null) return;

                mTodayOrderTV.setText(mHeaderData.getToday_order());
                mOrderVSYesterdayTV.setText(mHeaderData.getOrderVSYesterday());
                // Week totals get a prefix; for example, week_order "35" shows "本周35" and
                // week_income "1200" shows "本周¥1200".
                mWeekOrderTV.setText("本周" + mHeaderData.getWeek_order());
                mTodayTurnOverTV.setText("¥" + mHeaderData.getToday_income());
                mTurnOverVSYesterdayTV.setText(mHeaderData.getTurnoverVSYesterday());
                mWeekTurnOverTV.setText("本周¥" + mHeaderData.getWeek_income());

                // 点击了 需要加载 常见问题的 web 页面
                if (mIsClickBtn) {
                    // Opens the page here because the tap happened before the header was
                    // available.
                    NavigateManager.startWebView(this, WebViewVO.getLoadUrlVO("", mHeaderData.getCommon_problem()));
                }

                break;
            }


            // 获取经营统计的 本周数据
            case AnalysesApi.task.agetCurrentWeekData: {
                // The dialog is hidden before parsing, so it still closes when the reply cannot be
                // parsed.
                hideProgressDialog();

                String data = baseMessage.getResult();
                mCurrentWeekData = JSONUtil.json2Object(data, KitchenStatistics.class);
                if (mCurrentWeekData == null) return;

                fillCurrentWeekData();

                break;
            }


            // 获取经营统计 的 上周数据
            case AnalysesApi.task.agetLastWeekData: {
                hideProgressDialog();

                String data = baseMessage.getResult();
                // Both week replies parse into the same model class; only the last-week getters
                // are read from this one.
                mLastWeekData = JSONUtil.json2Object(data, KitchenStatistics.class);
                if (mLastWeekData == null) return;

                fillLasttWeekData();

                break;
            }
        }

        // 测试
        Log.e("测试", baseMessage.getResult());

    }

}
