/*
 * Shows an order-analysis screen with summary figures (order count, trend, ratio) and a list for
 * the selected time range. onCreate and each radio-group change send the request when the network
 * is up, using mTimeType; the reply is parsed in fillData, which fills the summary and either
 * binds a new list adapter or switches to the empty view. Tapping the title or arrow toggles a
 * drop-down menu that opens the dish or user analysis screens.
 */
package com.valvivik.hjcfk.analyses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.analyses.adapter.OrderAnalyzeAdapter;
import com.valvivik.hjcfk.analyses.api.AnalysesApi;
import com.valvivik.hjcfk.analyses.model.OrderAnalyze;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;

import java.util.HashMap;

public class OrderAnalyzeActivity extends BaseActivity {

    private ImageView mBackIV;

    private TextView mTitleTV;

    private ImageView mTitleTipArrowIV;

    private ProgressBar mTitleLoadingPB;

    private LinearLayout mTitleMenuLL;

    /**
     * True while the title drop-down is open; set only by showMenu and closeMenu, which also swap
     * the arrow icon.
     */
    private boolean mIsShowMenu;

    private TextView mDevelopModeTV;

    private RadioGroup mChangeTimeRangeRG;

    private ListView mOrderAnalyzeListLV;

    private TextView mOrderNumberTV;

    private TextView mOrderNumberTrendTV;

    private TextView mRatioTV;

    private RelativeLayout mEmptyViewRL;

    private ImageView mEmptyMaskIV;

    private TextView mEmptyTipTV;

    private MyNoNetTip mNetTipLL;

    // 时间范围类型，由单选按钮切换
    private String mTimeType = "1";

    /**
     * Replaced by a new adapter on every non-empty reply, so the list always shows the latest
     * range.
     */
    private OrderAnalyzeAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderanalyze);
        initView();
        initListener();

        // Without a network only the no-network tip is shown and no request is made.
        if (isNetWorkOk()) {
            doTaskGetOrderAnalyze();
        }
    }

    private void initView() {
        mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mBackIV = (ImageView) findViewById(R.id.btn_back);

        mTitleTV = (TextView) findViewById(R.id.tv_title);
        mTitleTipArrowIV = (ImageView) findViewById(R.id.iv_tiparrow);
        mTitleLoadingPB = (ProgressBar) findViewById(R.id.pb_loading);
        mDevelopModeTV = (TextView) findViewById(R.id.tv_developmode);
        mChangeTimeRangeRG = (RadioGroup) findViewById(R.id.rg_changetimerange);

        mOrderAnalyzeListLV = (ListView) findViewById(R.id.lv_orderanalyzelist);

        mOrderNumberTV = (TextView) findViewById(R.id.tv_ordernumber);
        mOrderNumberTrendTV = (TextView) findViewById(R.id.tv_ordernumber_trend);
       mRatioTV = (TextView) findViewById(R.id.tv_ratio);

        mEmptyViewRL = (RelativeLayout) findViewById(R.id.rl_empty);
        // These views are looked up inside the empty container, so the ids only need to be unique
        // within it.
        mEmptyMaskIV = (ImageView) mEmptyViewRL.findViewById(R.id.iv_mask);
        mEmptyTipTV = (TextView) mEmptyViewRL.findViewById(R.id.tv_emptylv_tip);

        mTitleMenuLL = (LinearLayout) findViewById(R.id.ll_titlemenu);

        // The empty view's image and text are set once here; showEmptyView only toggles visibility
        // later.
        mEmptyMaskIV.setImageResource(R.drawable.ic_empty_orderlist);
        mEmptyTipTV.setText("您在这个时间内暂无订单数据");

    }

    private void initListener() {
        mChangeTimeRangeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                HJClickAgent.onEvent(getContext(), "orderanalysis_switch");
                // The first range button maps to "1" and any other checked id maps to "2"; the
                // value is sent as the "type" parameter.
                mTimeType = (checkedId == R.id.rb_timerange1) ? "1" : "2";
                // A range change with no network only shows the tip, so the old list stays on
                // screen while mTimeType already holds the new range.
                if (isNetWorkOk()) {
                    doTaskGetOrderAnalyze();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                doFinish();
                break;
            case R.id.tv_title:
            case R.id.iv_tiparrow:
                HJClickAgent.onEvent(getContext(), "analysis_title_switch");
                // The title and the arrow toggle the same menu, so mIsShowMenu must always match
                // the menu's visibility.
                if (mIsShowMenu) {
                    closeMenu();
                } else {
                    showMenu();
                }
                break;
            case R.id.tv_menu1:
                startDishAnalyze();
                break;
            case R.id.tv_menu2:
                startUserAnalyze();
                break;
        }
    }

    private boolean isNetWorkOk() {
        boolean netWorkOK = NetUtil.hasNetWork();
        if (!netWorkOK) {
            this.toast("网络异常");
        }
        mNetTipLL.setVisibility(netWorkOK ? View.GONE : View.VISIBLE);
        return netWorkOK;
    }

    private void startDishAnalyze() {
        Intent intent = new Intent(this, DishAnalyzeActivity.class);
        startActivity(intent);

        // The menu is closed after starting the other screen, so it is closed when the user comes
        // back.
        closeMenu();
    }

    private void startUserAnalyze() {
        Intent intent = new Intent(this, UserAnalyzeActivity.class);
        startActivity(intent);

        closeMenu();
    }

    private void showMenu() {
        mIsShowMenu = true;
        mTitleMenuLL.setVisibility(View.VISIBLE);
        mTitleTipArrowIV.setImageResource(R.drawable.btn_redtriangle_up_normal);
    }

    private void closeMenu() {
        mIsShowMenu = false;
        mTitleMenuLL.setVisibility(View.GONE);
        mTitleTipArrowIV.setImageResource(R.drawable.btn_redtriangle_down_normal);
    }

    /**
     * The empty view and the list are always shown one at a time.
     */
    private void showEmptyView(boolean empty) {
        mEmptyViewRL.setVisibility(empty ? View.VISIBLE : View.GONE);
        mOrderAnalyzeListLV.setVisibility(empty ? View.GONE : View.VISIBLE);
    }


    private void fillData(BaseMessage baseMessage) {
        // The dialog is hidden first so it closes on every path, including an unparsable reply.
        this.hideProgressDialog();
        String data = baseMessage.getResult();
        Logger.e(TAG, data);

        OrderAnalyze orderAnalyze = JSONUtil.json2Object(data, OrderAnalyze.class);
        if (orderAnalyze == null) {
            // An unparsable reply is handled like an empty one: the empty view replaces the list
            // and the summary keeps its previous values.
            this.onNoData(AnalysesApi.task.agetOrderAnalyze);
        } else {
            // 订单数 订单走势
            mOrderNumberTV.setText(orderAnalyze.getOrderNumber());

            String orderNumberThrend = orderAnalyze.getOrderNumberTrend();
            mOrderNumberTrendTV.setText(orderNumberThrend);
            // 其他情况 显示红色 除了暂无数据显示 淡灰色
            if("暂无".equals(orderNumberThrend)){
                // For example, a trend of "暂无" is shown in light grey, while a value such as
                // "+12%" is shown in red.
                mOrderNumberTrendTV.setTextColor(C.Color.T_LGREY);
            }else{
                mOrderNumberTrendTV.setTextColor(C.Color.BASE_RED);
            }

            mRatioTV.setText(orderAnalyze.getRatio());

            // The summary figures above are already written even when the list turns out to be
            // empty.
            if (orderAnalyze.isEmpty()) {
                this.onNoData(AnalysesApi.task.agetOrderAnalyze);
            } else {
                showEmptyView(false);
                mAdapter = new OrderAnalyzeAdapter(getContext(), orderAnalyze);
                mOrderAnalyzeListLV.setAdapter(mAdapter);
            }
        }
    }


    public void doTaskGetOrderAnalyze() {
        this.showProgressDialog(false);
        // Each request carries the current mTimeType, so the reply matches whichever range button
        // was last checked.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", mTimeType);
        AnalysesApi.getOrderAnalyze(this, paramMap);
    }


    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            case AnalysesApi.task.agetOrderAnalyze:
                fillData(baseMessage);
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case AnalysesApi.task.agetOrderAnalyze:
                // 数据为空 隐藏 下面的列表
                showEmptyView(true);
                break;
        }
    }
}
