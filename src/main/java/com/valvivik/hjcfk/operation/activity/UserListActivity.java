/*
 * Shows a paged list of users for the record id passed in the starting intent, with
 * pull-to-refresh and load-more. Refresh resets the request to page 1, and load-more asks for
 * mPage + 1. mLoadingPage holds the page in flight, and mPage is set to it only when onSuccess or
 * onNoData runs. Each response decides isCanLoadMore by comparing its size with PAGE_SIZE.
 * onResume clears the list and refreshes it. Tapping a used entry opens its order detail.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.operation.adapter.UserListAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.UserListInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.view.EmptyLayout;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.HashMap;

public class UserListActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener, DiySwipeRefreshLayout.OnLoadListener, UserListAdapter.OnUserListClickDelegate {

    /**
     * Must equal the "size" sent in the request; checkIsCanLoadMore compares each response against
     * it.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Starts false and only becomes true after a full page arrives, so load-more is refused until
     * then.
     */
    private boolean isCanLoadMore = false;
    private DiySwipeRefreshLayout mUserCouponSRL;
    private ListView mUserListLV;
    private UserListAdapter mUserListAdapter;
    private EmptyLayout mEmptyLayout;
    private String mRecordId;
    /**
     * The page last received; onSuccess and onNoData copy mLoadingPage into it.
     */
    private int mPage = 1;
    /**
     * The page currently requested; it is sent as the "page" parameter.
     */
    private int mLoadingPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorduserlist);

        initView();
        initData();
        initListener();

        // onCreate only updates the network views; the first request is made by onResume, which
        // always follows onCreate.
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initData() {
        // The activity must be started with extras holding "record_id"; getExtras() would be null
        // otherwise.
        mRecordId = getIntent().getExtras().getString("record_id");

        // The empty layout acts as a retry button: it rechecks the network, then refreshes from
        // page 1.
        mEmptyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isNetWorkOK(NetUtil.hasNetWork());
                onRefresh();
            }
        });
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("饭友列表");
        mMyTitleLayout.setEditBtnVisible(false);

        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mUserCouponSRL = (DiySwipeRefreshLayout) findViewById(R.id.dsrl_userrecorduserlist);
        mUserListLV = (ListView) findViewById(R.id.lv_userrecorduserlist);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_view);
        mUserListLV.setEmptyView(mEmptyLayout);

        mUserCouponSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        // BOTH enables pull-to-refresh (onRefresh) and pull-to-load (onLoad).
        mUserCouponSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);
    }

    private void initListener() {
        mUserCouponSRL.setOnRefreshListener(this);
        mUserCouponSRL.setOnLoadListener(this);
        mUserCouponSRL.setLoadNoFull(true);
    }

    @Override
    public void onRefresh() {
        if (NetUtil.hasNetWork()) {
            mPage = 1;
            mLoadingPage = 1;
            doTaskCouponRecordUser();
        } else {
            // When offline no request is sent, and only the spinner is stopped.
            stopRefresh();
        }
    }

    /**
     * Clears whichever indicator is active, refresh or load; it is called on every path that ends
     * a pull.
     */
    private void stopRefresh() {
        if (mUserCouponSRL != null && mUserCouponSRL.isRefreshing()) {
            mUserCouponSRL.setRefreshing(false);
        }
        if (mUserCouponSRL != null && mUserCouponSRL.isLoading()) {
            mUserCouponSRL.setLoading(false);
        }
    }

    @Override
    public void onLoad() {
        // For example, after a first page of 7 users isCanLoadMore is false, so a load-more pull
        // only shows a toast. After a first page of 10 it requests page 2.
        if (!isCanLoadMore) {
            toast("没有更多用户了");
            stopRefresh();
        } else if (NetUtil.hasNetWork()) {
            // The next page is requested, and mPage only moves to it once a response arrives.
            mLoadingPage = mPage + 1;
            doTaskCouponRecordUser();
        } else {
            stopRefresh();
        }
    }

    @Override
    public void hideLoadBar() {
        // The base behaviour runs first; the no-network tip and progress dialog are then hidden as
        // well.
        super.hideLoadBar();
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        if (hasNetWork) {
            mMyNoNetLL.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
            mUserCouponSRL.setVisibility(View.VISIBLE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
            mEmptyLayout.setEmptyTip(R.drawable.ic_no_net, "网络异常,点击重新加载");
            mEmptyLayout.setVisibility(View.VISIBLE);
            mUserCouponSRL.setVisibility(View.GONE);
        }
    }

    /**
     * A page of exactly 10 sets the flag true even if it is the last page; the next load then gets
     * an empty result and onNoData shows a toast.
     */
    private void checkIsCanLoadMore(UserListInfo userListInfo) {
        if (userListInfo.getList().size() < PAGE_SIZE) {
            isCanLoadMore = false;
        } else {
            isCanLoadMore = true;
        }
    }

    @Override
    public void onUserListClick(UserListInfo.UserListInfoItem item) {
        if (item != null) {
            // Only entries whose is_used is "1" open an order; other entries just trigger a
            // redraw.
            if ("1".equals(item.getIs_used())) {
                if (!TextUtils.isEmpty(item.getOrder_no())) {
                    Intent i = new Intent(UserListActivity.this, OrderDetailSingleActivity.class);
                    i.putExtra("order_id", item.getOrder_no());
                    startActivity(i);
                } else {
                    toast("订单号错误");
                }
            }
            mUserListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 用戶列表
     */
    private void doTaskCouponRecordUser() {
        // Sends the record id, the page in flight, and a fixed size of 10; the result arrives
        // through onSuccess or onNoData under the ocouponRecordUser task id.
        HashMap<String, String> urlParams = new HashMap<String, String>(1);
        urlParams.put("record_id", mRecordId);
        urlParams.put("page", mLoadingPage + "");
        urlParams.put("size", "10");

        Logger.e(TAG, mRecordId);

        OperationApi.couponRecordUser(urlParams, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            case OperationApi.task.ocouponRecordUser:
                // Commits the requested page before the data is used, so mPage == 1 below means
                // this was a refresh.
                mPage = mLoadingPage;
                stopRefresh();
                String data = baseMessage.getResult();
                UserListInfo userListInfo = JSONUtil.json2Object(data,UserListInfo.class);
                // A null parse result or an empty list is handled like a no-data response, which
                // also sets mPage.
                if (userListInfo == null || userListInfo.getList().size() == 0) {
                    onNoData(taskId);
                } else {
                    checkIsCanLoadMore(userListInfo);
                    if (mPage == 1) {
                        // The first page-1 result creates the adapter; later refreshes replace its
                        // data instead.
                        if (mUserListLV.getAdapter() == null) {
                            mUserListAdapter = new UserListAdapter(UserListActivity.this, userListInfo.getList());
                            mUserListAdapter.setOnUserListClickListener(this);
                            mUserListLV.setAdapter(mUserListAdapter);
                        } else {
                            mUserListAdapter.setData(userListInfo.getList());
                        }
                    } else {
                        // Later pages are appended to the existing rows.
                        mUserListAdapter.addData(userListInfo.getList());
                    }
                }
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        super.onNoData(taskId);
        // Commits the page here too, so a no-data response on page 3 leaves mPage at 3.
        mPage = mLoadingPage;
        stopRefresh();

        if (mPage != 1) {
            toast("没有更多饭友了");
        } else {
            mEmptyLayout.setEmptyTip(R.drawable.bg_userlistneverrecord, "您还没有饭友哦");
            mEmptyLayout.setVisibility(View.VISIBLE);
            isCanLoadMore = false;
            if (mUserListAdapter != null) {
                mUserListAdapter.clear();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume");
        // Clearing first means the page-1 response from onRefresh replaces the list instead of
        // showing stale rows during the reload.
        if (mUserListAdapter != null) {
            mUserListAdapter.clear();
        }
        isNetWorkOK(NetUtil.hasNetWork());
        onRefresh();
    }
}
