/*
 * Shows the kitchen hygiene check-in records in a pull-to-refresh list. onCreate binds the views
 * and sets up the title, empty tip and refresh control. It then requests the records if the
 * network check passes; otherwise it shows the no-network tip and the empty layout. The first load
 * and each pull-to-refresh both go through OperateApi, and onSuccess handles the
 * kitchenCardRecordList task by replacing mList and installing a new adapter. An event tagged
 * kitchenCardSuccess runs the same refresh path again.
 */
package com.valvivik.hjcfk.v3.operate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.v3.operate.api.OperateApi;
import com.valvivik.hjcfk.v3.operate.model.KitchenCardRecord;
import com.valvivik.hjcfk.v3.order.adapter.KitchenCardAdapter;
import com.valvivik.hjcfk.view.EmptyLayout;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 描述：厨房卫生打卡记录
 */

public class KitchenCardListActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.ll_nonettip)
    MyNoNetTip mNotip;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.swipeRefreshLayout)
    DiySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.ll_mytitle)
    MyTitleLayout mTitleLayout;

    private KitchenCardAdapter mAdapter;
    private List<KitchenCardRecord> mList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kitchen_card_list);
        // This must run after setContentView, so the bound fields exist before initView uses them.
        ButterKnife.bind(this);
        initView();
        initDate();
    }

    private void initView() {
        mTitleLayout.setTitle("厨房卫生打卡记录");
        mTitleLayout.setEditBtnVisible(false);
        emptyLayout.setEmptyTip(R.drawable.no_activity_icon, "您最近7天没有卫生打卡记录");
        swipeRefreshLayout.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColor(R.color.baseRed,
                R.color.white, R.color.baseRed, R.color.white);
    }

    private void initDate(){
        if (checkNetWork()) {
            mNotip.setVisibility(View.GONE);
            OperateApi.getKitchenCardRecordList(this);
            // The footer is added only on this first online load; refreshes never add another, so
            // it appears at most once per activity.
            lv.addFooterView(View.inflate(this, R.layout.item_bottom_layout, null));
        } else {
            mNotip.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            case OperateApi.task.kitchenCardRecordList:
                // Stops the spinner whether or not any records came back.
                stopRefresh();
                List<KitchenCardRecord> record = JSONUtil.jsonToList(baseMessage.getResult(), KitchenCardRecord[].class);
                // A null or empty result leaves the current list, adapter and empty layout as they
                // were.
                if(record!=null&&record.size()>0){
                    emptyLayout.setVisibility(View.GONE);
                    mList.clear();
                    mList.addAll(record);
                    // A new adapter is built on every successful load, while mList stays the same
                    // list object each time.
                    mAdapter = new KitchenCardAdapter(this,mList);
                    lv.setAdapter(mAdapter);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (checkNetWork()) {
            mNotip.setVisibility(View.GONE);
            OperateApi.getKitchenCardRecordList(this);
        } else {
            mNotip.setVisibility(View.VISIBLE);
            // No request is made without a network, so the spinner is stopped here instead of in
            // onSuccess.
            stopRefresh();
        }
    }
    protected void stopRefresh() {
        // Checks for a null layout and skips stopping a refresh that is not running.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Subscriber(tag = "kitchenCardSuccess")
    public void kitchenCardSuccess(String message) {
        onRefresh();
    }
}
