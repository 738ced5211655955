/*
 * Pull-to-refresh list of special actions for one list type, built on BaseListFragment. A load
 * starts on first visibility when the network is up, on resume when
 * SpecialActionListActivity.sIsNeedRefresh is set, on the EventBus tags refreshEventList and
 * networkstate, and on pull. Every load goes through doTaskGetSpecialActionList. The response
 * comes back through onSuccess, onNoData or onServerError, which either fill the adapter or swap
 * in the empty adapter. mCurrentPage and isCanLoadMore are shared paging state: a refresh resets
 * the page to 1, load-more increments it, and the size of each response sets isCanLoadMore. The
 * EventBus registration in initView is paired with the unregister in onDestroy.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseListFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.operation.activity.SpecialActionListActivity;
import com.valvivik.hjcfk.operation.adapter.SpecialActionListAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.SpecialActionList;
import com.valvivik.hjcfk.other.adapter.EmptyAdapter;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SpecialActionListFragment extends BaseListFragment {

    private SpecialActionList mSpecialActionList;
    private SpecialActionListAdapter mAdapter;

    private static final int PAGE_SIZE = 10;
    private int mCurrentPage = 1;
    private boolean isCanLoadMore = false;

    /**
     * Stores the list type under the "listType" key in the fragment arguments.
     */
    public static SpecialActionListFragment newInstance(int listType) {
        SpecialActionListFragment fragment = new SpecialActionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("listType", listType);
        fragment.setArguments(bundle);
        Logger.e("SpecialActionListFragment" + listType, "newInstance()");
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Must stay paired with the unregister in onDestroy, or the bus keeps delivering refresh
        // events to this fragment.
        EventBus.getDefault().register(this);
        // Only a pull from the top of the list triggers onRefresh from the layout.
        mRootSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_specialaction_list;
    }

/* 以下为：初始化 */

    @Override
    protected EmptyAdapter initEmptyAdapter() {
        // A list type of 0 picks the tab-1 empty adapter; any other value picks the tab-2 one.
        return mListType == 0 ? EmptyAdapter.getActionTab1EmptyAdapter(getContext()) : EmptyAdapter.getActionTab2EmptyAdapter(getContext());
    }

/* 以下为：OnVisibleListener */

    private void checkNetWork() {
        // Only touches the no-network layout when the host is SpecialActionListActivity; any other
        // host is ignored.
        Activity activity = getActivity();
        if (null != activity && (activity instanceof SpecialActionListActivity)) {
            ((SpecialActionListActivity) activity).updateNoNetLayout();
        }
    }

    @Override
    protected void onFirstVisible() {
        Logger.e(TAG, "onFirstVisible()");
        // Shrinks the empty view by 110dp, converted to pixels.
        minusEmptyHeight(DensityUtil.dp2px(110));
        // With no network, no request is sent and only the host's no-network layout is updated.
        if (NetUtil.hasNetWork()) {
            showProgressDialog(false);
            doTaskGetSpecialActionList();
        } else {
            checkNetWork();
        }
    }

/* 以下为：事件处理 */

    private void showEmptyView() {
        // Nulling mAdapter makes the next refreshList build a new adapter and attach it, rather
        // than update one that is no longer on the list.
        mAdapter = null;
        mRootListLV.setAdapter(mEmptyAdapter);
    }

/* 以下为：生命周期 */

    @Override
    public void onFPause() {
        Logger.e(TAG, "onFPause()");
        super.onFPause();
    }

    @Override
    public void onFResume() {
        Logger.e(TAG, "onFResume()");
        super.onFResume();
        checkNetWork();
        // The flag is a static on the activity and is not cleared here.
        if (SpecialActionListActivity.sIsNeedRefresh) {
            onRefresh();
        }
    }

    @Override
    protected void destroyView() {
        Logger.e(TAG, "destroyView()");
    }

/* 以下为：对外接口 */

    @Override
    public void onRefresh() {
        // Requires the host to be SpecialActionListActivity because of the unconditional cast on
        // the next line.
        if (null != getActivity()) {
            ((SpecialActionListActivity) getActivity()).updateNoNetLayout();
            if (!NetUtil.hasNetWork()) {
                toast("网络错误");
                stopRefresh();
            } else {
                // Resetting to 1 makes onNoData and onServerError treat the result as the first
                // page, so an empty result shows the empty view.
                mCurrentPage = 1;
                doTaskGetSpecialActionList();
            }
        }
    }

    @Override
    public void onLoad() {
        if (null != getActivity()) {
            ((SpecialActionListActivity) getActivity()).updateNoNetLayout();
            // isCanLoadMore stays false until a response returns at least PAGE_SIZE items.
            if (!isCanLoadMore) {
                toast("没有更多了");
                stopRefresh();
            } else {
                if (!NetUtil.hasNetWork()) {
                    stopRefresh();
                } else {
                    mCurrentPage++;
                    doTaskGetSpecialActionList();
                }
            }
        }
    }

/* 以下为：网络请求 */

    private void checkIsCanLoadMore(SpecialActionList SpecialActionList) {
        // For example, 7 items is fewer than 10, so no more pages load. Exactly 10 items allows
        // another page; if that page comes back empty, onNoData shows "no more".
        if (SpecialActionList.size() < PAGE_SIZE) {
            isCanLoadMore = false;
        } else {
            isCanLoadMore = true;
        }
    }

    /**
     * Each response replaces the shown data as a whole through setData; pages are not appended
     * here.
     */
    private void refreshList(SpecialActionList specialActionList) {
        mSpecialActionList = specialActionList;
        if (null != mAdapter) {
            mAdapter.setData(mSpecialActionList);
        } else {
            mAdapter = new SpecialActionListAdapter(getContext(), mSpecialActionList, mListType);
            mRootListLV.setAdapter(mAdapter);
        }
    }

    private void doTaskGetSpecialActionList() {
        OperationApi.getSpecialActionList2(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        SpecialActionList specialActionList;
        switch (taskId) {
            // A null parse result and an empty list are both routed to onNoData.
            case OperationApi.task.ogetSpecialActionList2:
                specialActionList = JSONUtil.json2Object(baseMessage.getResult(), SpecialActionList.class);
                if (null == specialActionList || specialActionList.size() == 0) {
                    onNoData(taskId);
                } else {
                    checkIsCanLoadMore(specialActionList);
                    refreshList(specialActionList);
                }
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case OperationApi.task.ogetSpecialActionList2:
                // An empty page after the first keeps the current items and stops load-more. On
                // the first page, the empty view is shown instead.
                if (mCurrentPage > 1) {
                    isCanLoadMore = false;
                    toast("没有更多了");
                } else {
                    showEmptyView();
                }
                break;
        }
    }

    @Override
    protected void onServerError(int taskId) {
        super.onServerError(taskId);
        // A server error on the first page swaps in the empty view; on later pages the items
        // already shown stay.
        if (mCurrentPage <= 1) {
            showEmptyView();
        }
    }

/* 以下为：其它回调 */

    @Subscriber(tag = "refreshEventList")
    public void refeshEventList(String str) {
        onRefresh();
    }

    /**
     * Any network-state change triggers a refresh, whatever the value. onRefresh itself toasts and
     * stops when there is no network.
     */
    @Subscriber(tag = "networkstate")
    public void updateNetWorkState(boolean hasNetWork) {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
