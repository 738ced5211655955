/*
 * Lets the user tick their own dishes and enter them into a dish activity whose id arrives in the
 * intent extra "dish_activity_id". The list is fetched again on every onResume and on each
 * pull-to-refresh, and each response replaces the adapter with one built from freshly parsed data.
 * Item clicks toggle a dish's checked flag in that data. The title button's "添加" action sends the
 * checked dish ids and closes the page once the server accepts them.
 */
package com.valvivik.hjcfk.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.operation.adapter.ChooseOwnDishAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.ChooseOwnDishListInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.HashMap;

/**
 * 选择我的菜品
 */

public class ChooseOwnDishActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener, ChooseOwnDishAdapter.OnChooseOwnDishClickDelegate {
    private DiySwipeRefreshLayout mChooseOwnDishSRL;
    private ListView mChooseOwnDishLV;
    private ChooseOwnDishAdapter mChooseOwnDishAdapter;

    private String mActivityId;
    private ChooseOwnDishListInfo chooseOwnDishListInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_chooseowndish);

        initData();
        initView();
        initListener();

        isNetWorkOK(NetUtil.hasNetWork());
    }

    /**
     * @description 初始化界面
     */
    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("已有菜品");
        mMyTitleLayout.setEditBtnVisible(false);
        // The edit button is hidden and then shown again, so it ends up enabled and visible with
        // the text "添加".
        mMyTitleLayout.setEditBtnEnable(true);
        mMyTitleLayout.setEditBtnVisible(true);
        mMyTitleLayout.setEditBtnText("添加");

        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtil.hasNetWork()) {
                    toast("网络异常！");
                } else {
                    // The null check on the list info comes first so the later calls never run on
                    // null. Nothing is sent unless at least one dish is checked.
                    if (null == chooseOwnDishListInfo || null == chooseOwnDishListInfo.getCheckedItems()
                            || chooseOwnDishListInfo.getList().size() == 0 || chooseOwnDishListInfo.getCheckedItems().size() == 0) {
                        toast("请选择菜品参加活动！");
                    } else {
                        doTaskJoinDishCampaign();
                    }
                }
            }
        });

        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mChooseOwnDishLV = (ListView) findViewById(R.id.lv_chooseowndish);
        // The ListView shows the tips layout whenever its adapter is missing or empty.
        mChooseOwnDishLV.setEmptyView(findViewById(R.id.ll_chooseowndishtips));

        mChooseOwnDishSRL = (DiySwipeRefreshLayout) findViewById(R.id.dsrl_chooseowndish);
        mChooseOwnDishSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        mChooseOwnDishSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);

    }

    /**
     * @description 初始化事件监听
     */
    private void initListener() {
        mChooseOwnDishSRL.setOnRefreshListener(this);
    }

    /**
     * @description 初始化数据
     */
    private void initData() {
        // The launching intent must carry extras. Without them, getExtras returns null and this
        // line throws.
        mActivityId = getIntent().getExtras().getString("dish_activity_id");
    }

    @Override
    public void onChooseOwnDishItemClick(int position, ChooseOwnDishListInfo.ChooseOwnDishListInfoItem item) {
        if (null != item) {
            // Flips the flag on the item object, writes the item back into the list info, then
            // redraws. A null item is ignored.
            item.setIs_check(!item.is_check());
            chooseOwnDishListInfo.updateItem(item);
            mChooseOwnDishAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Offline, the pull spinner is stopped at once and no request is sent.
        if (NetUtil.hasNetWork()) {
            doTaskGetAddedDishCampaignList();
        } else {
            stopRefresh();
        }
    }

    /**
     * @description 停止顶部刷新
     */
    private void stopRefresh() {
        if (null != mChooseOwnDishSRL) {
            if (mChooseOwnDishSRL.isRefreshing()) {
                mChooseOwnDishSRL.setRefreshing(false);
            }
        }
    }

    @Override
    public void showLoadBar() {
        super.showLoadBar();
        // The title's own loading indicator is shown in addition to the base loading bar.
        mMyTitleLayout.showLoadingBar(true);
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
            // Only switches the no-network tip, and when offline also closes any open progress
            // dialog. No request is sent from here.
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    private void doTaskGetAddedDishCampaignList() {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("dish_activity_id", mActivityId);
        showProgressDialog(false);
        OperationApi.getAddedDishCampaignList(urlParams, this);
    }

    private void doTaskJoinDishCampaign() {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("dish_activity_id", mActivityId);
        // dish_ids is the single string the list info builds from its checked items, and source is
        // always "1".
        urlParams.put("dish_ids", chooseOwnDishListInfo.getCheckedUserIdStr());
        urlParams.put("source", "1");
        showProgressDialog(false);
        OperationApi.joinDishCampaign(urlParams, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case OperationApi.task.ojoindishCampaign:
                // A successful join closes the page without setting a result.
                finish();
                break;
            case OperationApi.task.ogetAddedDishCampaign:
                String data = message.getResult();
                // The spinner stops before parsing, so a null parse result still ends the refresh,
                // and in that case the old adapter stays.
                stopRefresh();
                Logger.e(TAG, data);
                chooseOwnDishListInfo = JSONUtil.json2Object(data, ChooseOwnDishListInfo.class);
                if (null != chooseOwnDishListInfo) {
                    // A fresh adapter replaces the old one, so ticks made locally and not yet sent
                    // are lost on every reload.
                    mChooseOwnDishAdapter = new ChooseOwnDishAdapter(this, chooseOwnDishListInfo.getList());
                    mChooseOwnDishAdapter.setOnChooseOwnDishClickListener(this);
                    mChooseOwnDishLV.setAdapter(mChooseOwnDishAdapter);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the page, including the first one right after onCreate, reloads the list
        // through the same path as a pull.
        onRefresh();
    }
}
