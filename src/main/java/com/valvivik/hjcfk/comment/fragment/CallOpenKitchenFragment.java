/*
 * Shows a paged list of records in a ListView, ten per request, with pull-down refresh and pull-up
 * loading. The request path is doTaskGetUserLeaveMsg, and the fragment passes itself as the
 * callback, so results come back to onSuccess, onError, onServerError or onNoData. Those handlers
 * share mPage: page 1 replaces mList while later pages append to it, and errors on later pages
 * step mPage back. EventBus registration in initView is paired with unregistration in
 * onDestroyView.
 */
package com.valvivik.hjcfk.comment.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseLazyLoadFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.comment.adapter.UserLeaveMsgAdapter;
import com.valvivik.hjcfk.comment.api.CommentApi;
import com.valvivik.hjcfk.comment.model.UserLeaveMsg;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.EmptyLayout;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CallOpenKitchenFragment extends BaseLazyLoadFragment implements DiySwipeRefreshLayout.OnRefreshListener, DiySwipeRefreshLayout.OnLoadListener, UserLeaveMsgAdapter.JumperAtyInterface{

    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.noNettip)
    MyNoNetTip mNoNettip;
    @BindView(R.id.swipeRefreshLayout)
    DiySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    Unbinder unbinder;

    /**
     * Chooses the endpoint in doTaskGetUserLeaveMsg, where 0 requests the leave-message list and
     * any other value the urge-open-shop log. It is also handed to the adapter.
     */
    private int positionTab = 1;
    private UserLeaveMsgAdapter mAdapter;
    /**
     * Given to the adapter in initView; every change here is followed by notifyDataSetChanged so
     * the ListView redraws.
     */
    private List<UserLeaveMsg> mList = new ArrayList<>();
    /**
     * Gates onLoad; it is set only from non-empty pages in checkIsCanLoadMore.
     */
    private boolean isCanLoadMore = false;
    /**
     * One-based page number sent as "page"; refresh and onVisible reset it to 1.
     */
    private int mPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_leavemsg, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        emptyLayout.setEmptyTip(R.drawable.news_none, "无催开店记录");
        swipeRefreshLayout.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        // This second setMode call overrides PULL_FROM_START, so both pull-down refresh and
        // pull-up load are active.
        swipeRefreshLayout.setMode(DiySwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(true);
        swipeRefreshLayout.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        swipeRefreshLayout.setBottomColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        mAdapter = new UserLeaveMsgAdapter(getActivity(),positionTab);
        mAdapter.setInterface(this);
        mAdapter.setData(mList);
        lv.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initData() {
       showProgressDialog(false);
       doTaskGetUserLeaveMsg();
    }

    @Subscriber(tag = "refreshMsg")
    public void refreshMsg(String hasNetWork) {
    }

    @Override
    protected void onVisible() {
        mPage = 1;
        doTaskGetUserLeaveMsg();
    }

    public void doTaskGetUserLeaveMsg() {
        // When offline, clears any spinner, hides the dialog and shows the no-network tip, then
        // sends no request.
        if (!NetUtil.hasNetWork()) {
            stopRefresh();
            UiManager.hideProgressDialog(mMyProgressDialog);
            mNoNettip.setVisibility(View.VISIBLE);
            return;
        }
        mNoNettip.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("page",String.valueOf(mPage));
        params.put("size","10");
        if (positionTab == 0){
            CommentApi.getLeaveMessageList(params,this);
        }else{
            CommentApi.getUrgeOpenShopLogList(params,this);
        }

    }
    @Override
    protected void onSuccess(int taskId, BaseMessage msg) {
        // ButterKnife nulls bound views on unbind, so a response arriving after onDestroyView is
        // dropped here.
        if (swipeRefreshLayout == null || emptyLayout == null) {
            return;
        }
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // Only the urge-open-shop-log id is handled. A leave-message response would get the
        // visibility change above and nothing more.
        switch (taskId) {
            case CommentApi.task.urgeOpenShopLog :
                stopRefresh();
                String result = msg.getResult();
                List<UserLeaveMsg> userLeaveMsg = JSONUtil.jsonToList(result, UserLeaveMsg[].class);
                //将最新数据的时间保存至sp
                if (userLeaveMsg != null && userLeaveMsg.size() > 0) {
                    // A null or empty result skips this whole block, leaving mList and
                    // isCanLoadMore as they were.
                    checkIsCanLoadMore(userLeaveMsg);
                    if (mPage == 1){
                        mList.clear();
                        mList.addAll(userLeaveMsg);
                        mAdapter.notifyDataSetChanged();
                        // Runs for page 1 only, so loading later pages never overwrites the stored
                        // time.
                        SharedPreferencesUtil.setPreference("last_kitchen_time",userLeaveMsg.get(0).createTime);
                    }else{
                        mList.addAll(userLeaveMsg);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onLoad() {
        // Also stops the load spinner, since no request will follow to end it.
        if (!isCanLoadMore) {
            toast("没有更多内容了");
            stopRefresh();
        }else {
            if (!NetUtil.hasNetWork()) {
                stopRefresh();
                UiManager.hideProgressDialog(mMyProgressDialog);
                mNoNettip.setVisibility(View.VISIBLE);
                return;
            }
            // mPage advances before the request; it is rolled back on error but not on empty data,
            // so after empty data the next pull-up asks for the page after it.
            mPage++;
            doTaskGetUserLeaveMsg();
        }
    }


    @Override
    public void onItemClickListener(UserLeaveMsg bean, int position) {

    }

    /**
     * The parameter shadows the field; only the size of the page just received is checked. A page
     * of 7 allows another load, while a page of 3 stops further loads.
     */
    private void checkIsCanLoadMore(List<UserLeaveMsg> mList) {
        if (mList.size() < 4){
            isCanLoadMore = false;
        }else{
            isCanLoadMore = true;
        }
    }

    @Override
    public void onError(int taskId, Exception exception) {
        super.onError(taskId, exception);
        stopRefresh();
        // On page 1 the list is swapped for the empty layout. On a later page the loaded rows stay
        // and mPage steps back, so failing at page 3 leaves mPage at 2 and the next pull-up
        // retries page 3.
        if (emptyLayout != null && mPage == 1){
            swipeRefreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (mPage > 1) {
            mPage--;
        }
     }

    @Override
    protected void onServerError(int taskId) {
        // Only rolls back the page; unlike onError it neither stops the spinners here nor swaps in
        // the empty layout.
        super.onServerError(taskId);
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        // On page 1 the empty layout is shown. On later pages only a toast appears, and loaded
        // rows stay visible.
        super.onNoData(taskId);
        stopRefresh();
        if (mPage > 1){
            toast("没有更多内容了");
        }
        if (emptyLayout != null && mPage==1){
            swipeRefreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null-checked because onError and onNoData can run after the view is unbound; each indicator
     * is cleared only if active.
     */
    private void stopRefresh() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isLoading()) {
            swipeRefreshLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        // mList is not cleared here; old rows stay until a non-empty page-1 response replaces
        // them.
        mPage = 1;
        doTaskGetUserLeaveMsg();
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields that the null checks above rely on, and unregistering
        // balances the register call in initView.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only updates the tip; resuming does not refetch, since that happens through onVisible
        // and onRefresh.
        if (!NetUtil.hasNetWork()) {
            mNoNettip.setVisibility(View.VISIBLE);
        } else {
            mNoNettip.setVisibility(View.GONE);
        }

    }
}
