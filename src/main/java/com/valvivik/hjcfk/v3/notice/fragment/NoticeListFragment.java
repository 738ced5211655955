/*
 * Shows one paged list, notices or messages depending on the listType argument, inside a swipe
 * layout that allows pull-down refresh and, once data is shown, pull-up load. Loads start on first
 * visibility, on refresh (page reset to 1) and on load-more (page plus one). Replies come back
 * through onSuccess, onNoData, onServerError and onError, keyed by NoticeApi task ids. Page 1
 * replaces the adapter, later pages append to mNoticeList, and a failed later page rolls
 * mCurrentPage back. Network state goes to NoticeListActivity's no-network tip.
 */
package com.valvivik.hjcfk.v3.notice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseListFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.other.adapter.EmptyAdapter;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.notice.activity.NoticeListActivity;
import com.valvivik.hjcfk.v3.notice.adapter.NoticeListAdapter;
import com.valvivik.hjcfk.v3.notice.api.NoticeApi;
import com.valvivik.hjcfk.v3.notice.model.NoticeList;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.HashMap;

public class NoticeListFragment extends BaseListFragment {
    /**
     * The 1-based page of the last request. It is raised before a load-more request is sent and
     * lowered again if that request fails.
     */
    private int mCurrentPage = 1;
    /**
     * Stays false until a full page arrives; see checkIsCanLoadMore.
     */
    private boolean isCanLoadMore = false;

    private static final int PAGE_SIZE = 10;

    private NoticeListAdapter mAdapter;
    private NoticeList mNoticeList;

    /**
     * Static
     */
    public static NoticeListFragment newInstance(int listType) {
        NoticeListFragment fragment = new NoticeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("listType", listType);
        fragment.setArguments(bundle);

        Logger.e("NoticeListFragment" + listType,"newInstance()");
        return fragment;
    }

    /**
     * 初始化布局
     *
     * @param rootView
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Starts with pull-down only; refreshList enables both directions once data is shown.
        mRootSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice_list;
    }

    @Override
    protected EmptyAdapter initEmptyAdapter() {
        return mListType == 0 ? EmptyAdapter.getNoticeEmptyAdapter(getContext()):
                                EmptyAdapter.getMessageEmptyAdapter(getContext());
    }

    private void checkNetWork() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof NoticeListActivity) {
            ((NoticeListActivity) activity).updateNoNetLayout();
        }
    }

    @Override
    protected void onFirstVisible() {
        Logger.e(TAG, "onFirstVisible()");

        minusEmptyHeight(DensityUtil.dp2px(110));

        // Without network no request is sent and only the activity's tip is updated.
        if (NetUtil.hasNetWork()) {
            showProgressDialog(false);
            doTaskGetNoticeList();
        } else {
            checkNetWork();
        }
    }

    /**
     * Turns load-more back off, since an empty list has nothing to page from.
     */
    private void showEmptyView() {
        mRootListLV.setAdapter(mEmptyAdapter);
        mRootSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
    }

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
    }

    @Override
    protected void destroyView() {
        Logger.e(TAG, "destroyView()");
    }

    /**
     * NoticeListFragmentAdapter.notifyRefresh calls this when a push arrives. Resetting
     * mCurrentPage to 1 makes onSuccess replace the list rather than append to it.
     */
    @Override
    public void onRefresh() {
        if (getActivity() != null) {
            ((NoticeListActivity) getActivity()).updateNoNetLayout();
            if (!NetUtil.hasNetWork()) {
                toast("网络错误");
                stopRefresh();
            } else {
                mCurrentPage = 1;
                doTaskGetNoticeList();
            }
        }
    }

    @Override
    public void onLoad() {
        if (getActivity() != null) {
            ((NoticeListActivity) getActivity()).updateNoNetLayout();
            // Once a short page has been received, "no more" is shown without sending a request.
            if (!isCanLoadMore) {
                toast("没有更多了");
                stopRefresh();
            } else {
                if (!NetUtil.hasNetWork()) {
                    stopRefresh();
                } else {
                    mCurrentPage++;
                    doTaskGetNoticeList();
                }
            }
        }
    }

    /**
     * A page shorter than PAGE_SIZE ends paging: with 10 per page, 10 items allow another load and
     * 7 do not.
     */
    private void checkIsCanLoadMore(NoticeList list) {
        if (list.size() < PAGE_SIZE) {
            isCanLoadMore = false;
        } else {
            isCanLoadMore = true;
        }
    }

    /**
     * Builds a new adapter over the new list. The click listener reads mNoticeList and mAdapter at
     * click time, so after each reload it sees the latest list.
     */
    private void refreshList(NoticeList list) {
        mNoticeList = list;
        mAdapter = new NoticeListAdapter(getContext(), mNoticeList, NoticeListFragment.this.mListType);
        mRootListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetUtil.hasNetWork()) {
                    UiUtil.toast("网络错误");
                } else {
                    // Messages are marked read locally and redrawn before the read request goes
                    // out. The request and the click event are sent for both list types, and then
                    // the item's url opens in a web view titled with the item's title.
                    if (NoticeListFragment.this.mListType == 1) {
                        mNoticeList.setRead(position);
                        mAdapter.notifyDataSetChanged();
                    }

                    NoticeList.NoticeItem noticeItem = mNoticeList.get(position);
                    if (noticeItem != null) {
                        doTaskReadMessage(noticeItem.getId());
                        HJClickAgent.onEvent(NoticeListFragment.this.getContext(), mListType == 0 ? "NoticeListNoticeClick" : "MessageClick", noticeItem.getId());
                        NavigateManager.startWebView(NoticeListFragment.this.getContext(), WebViewVO.getLoadUrlVO(noticeItem.getTitle(), noticeItem.getUrl()));
                    }
                }
            }
        });
        mRootListLV.setAdapter(mAdapter);
        mRootSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);

        mRootSRL.setLoadNoFull(false);
    }

    /**
     * Appends to the list the current adapter already wraps, so notifyDataSetChanged is enough. It
     * relies on refreshList having run for page 1.
     */
    private void loadMoreList(NoticeList list) {
        mNoticeList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    private void doTaskGetNoticeList() {
        HashMap<String, String> paramMap = new HashMap<String, String>(2);
        paramMap.put("page", mCurrentPage + "");
        paramMap.put("size", PAGE_SIZE + "");
        if (mListType == 0) {
            NoticeApi.getNotificeList(paramMap, this);
        } else {
            NoticeApi.getMessageList(paramMap, this);
        }
    }

    /**
     * The reply arrives in onSuccess with task nreadMessage, which no case there handles.
     */
    private void doTaskReadMessage(String message_id) {
        HashMap<String, String> paramMap = new HashMap<String, String>(1);
        paramMap.put("message_id", message_id);
        NoticeApi.readMessage(paramMap, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage obj) {
        switch (taskId) {
            case NoticeApi.task.ngetNoticeList:
            case NoticeApi.task.ngetMessageList:
                String result = obj.getResult();
                NoticeList noticeList = JSONUtil.json2Object(result, NoticeList.class);
                // A null parse result and an empty list are both treated as no data.
                if (noticeList == null || noticeList.size() == 0) {
                    onNoData(taskId);
                } else {
                    checkIsCanLoadMore(noticeList);

                    if (mCurrentPage == 1) {
                        refreshList(noticeList);
                    } else {
                        loadMoreList(noticeList);
                    }
                }
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case NoticeApi.task.ngetNoticeList:
            case NoticeApi.task.ngetMessageList:
                // An empty later page ends paging; an empty first page shows the empty adapter.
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
        // Any failed task while on page 1 shows the empty view. On later pages only list tasks
        // roll back: a failed page 3 request leaves mCurrentPage at 2, so the next load asks for
        // page 3 again.
        if(mCurrentPage <=1) {
            showEmptyView();
        } else if (taskId == NoticeApi.task.ngetNoticeList || taskId == NoticeApi.task.ngetMessageList) {
            mCurrentPage--;
        }
    }

    @Override
    public void onError(int taskId, Exception error) {
        super.onError(taskId, error);
        // Unlike onServerError, a failure here on page 1 does not switch to the empty view.
        if (mCurrentPage > 1 && (taskId == NoticeApi.task.ngetNoticeList || taskId == NoticeApi.task.ngetMessageList)) {
            mCurrentPage--;
        }
    }
}
