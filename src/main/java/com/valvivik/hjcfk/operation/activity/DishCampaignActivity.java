/*
 * Lists dish marketing campaigns and opens DishCampaignDetailActivity with the id of the tapped
 * one. Loading is driven from onResume, which calls onRefresh on every return to the screen,
 * including the first one after onCreate; pull-to-refresh uses the same path. Each successful
 * parse builds a new DishCampaignAdapter with this activity as its click delegate. The ListView's
 * empty view shows the tips layout while no adapter is set or the adapter reports no rows.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.operation.adapter.DishCampaignAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.DishCampaignInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

/**
 * 菜品营销活动界面
 */
public class DishCampaignActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener, DishCampaignAdapter.OnDishCampaignClickDelegate {

    private DiySwipeRefreshLayout mDishCampaignSRL;                 //顶部刷新
    private ListView mDishCampaignLV;                               //营销活动列表
    private DishCampaignAdapter mDishCampaignAdapter;               //营销活动适配

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dishcampaign);
        initView();
        initListener();
        // This only toggles the no-network tip; the first load comes from onResume, which runs
        // after onCreate.
        isNetWorkOK(NetUtil.hasNetWork());
    }

    /**
     * 初始化View
     */
    private void initView() {
        mMyTitleLayout = (MyTitleLayout)findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("菜品营销活动");
        mMyTitleLayout.setEditBtnVisible(false);
        mMyNoNetLL = (MyNoNetTip)findViewById(R.id.ll_nonettip);
        mDishCampaignLV = (ListView)findViewById(R.id.lv_dishcampaign);
        // The tips layout stands in for the list until the first successful load sets an adapter,
        // and again whenever that adapter has no rows.
        mDishCampaignLV.setEmptyView(findViewById(R.id.ll_dishcampaigntips));
        mDishCampaignSRL = (DiySwipeRefreshLayout)findViewById(R.id.dsrl_dishcampaign);
        mDishCampaignSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        mDishCampaignSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mDishCampaignSRL.setOnRefreshListener(this);
    }

    @Override
    public void onDishCampaignItemClick(int position, DishCampaignInfo.DishCampaignInfoItem item) {
        Intent intent = new Intent(this, DishCampaignDetailActivity.class);
        // Only the campaign's activity id is passed, under the key dish_activity_id.
        intent.putExtra("dish_activity_id", item.getActivity_id());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Offline, only the spinner is stopped; a call from onResume then loads nothing, and the
        // list keeps its last adapter.
        if (NetUtil.hasNetWork()){
            doTaskGetDishCampaignList();
        }else {
            stopRefresh();
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Does nothing unless a pull spinner is showing, since loads started from onResume have
        // none.
        if (mDishCampaignSRL != null && mDishCampaignSRL.isRefreshing()) {
            mDishCampaignSRL.setRefreshing(false);
        }
    }

    @Override
    public void showLoadBar() {
        super.showLoadBar();
        // Also shows the title bar's loading indicator on top of the base behaviour.
        mMyTitleLayout.showLoadingBar(true);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        // Ending a load hides both the no-network tip and the progress dialog.
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        if (hasNetWork){
            mMyNoNetLL.setVisibility(View.GONE);
        }else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送获取菜品活动请求
     */
    private void doTaskGetDishCampaignList() {
        // Shows the progress dialog; the response comes back to onSuccess under
        // OperationApi.task.ogetDishCampaign.
        showProgressDialog(false);
        OperationApi.getDishCampaign(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId){
            case OperationApi.task.ogetDishCampaign:
                String data = message.getResult();
                stopRefresh();
                DishCampaignInfo dishCampaignInfo = JSONUtil.json2Object(data, DishCampaignInfo.class);
                // A null parse keeps the previous adapter and rows; otherwise a fresh adapter
                // built from the new list replaces any earlier one.
                if (dishCampaignInfo != null) {
                    mDishCampaignAdapter = new DishCampaignAdapter(this, dishCampaignInfo.getList());
                    mDishCampaignAdapter.setOnDishCampaignClickListener(this);
                    mDishCampaignLV.setAdapter(mDishCampaignAdapter);
                }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen becomes visible, for example after returning from the
        // detail screen.
        onRefresh();
    }

}
