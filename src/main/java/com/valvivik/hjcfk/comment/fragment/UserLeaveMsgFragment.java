/*
 * Shows a paged, pull-to-refresh list of user messages fetched from CommentApi ten at a time, and
 * opens a detail screen when an item is tapped. initData shows a progress dialog and requests the
 * first load. Pull-down, becoming visible and a "refreshMsg" EventBus post all reload from page 1,
 * while pull-up advances mPage and appends. The shared state is mPage, mList and isCanLoadMore:
 * onSuccess clears mList only for page 1, and the failure callbacks step mPage back so the next
 * pull-up asks for the same page again.
 */
package com.valvivik.hjcfk.comment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseLazyLoadFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.comment.activity.LeaveMsgDetailsActivity;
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

/**
 * 用户留言
 */

public class UserLeaveMsgFragment extends BaseLazyLoadFragment implements DiySwipeRefreshLayout.OnRefreshListener, DiySwipeRefreshLayout.OnLoadListener, UserLeaveMsgAdapter.JumperAtyInterface{

    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.swipeRefreshLayout)
    DiySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noNettip)
    MyNoNetTip mNoNettip;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    /**
     * Fixed at 0 in this class, so requests go to getLeaveMessageList and the adapter is built for
     * tab 0.
     */
    private int positionTab=0;//tab  0 :用户留言    1：顾客催开
    private List<UserLeaveMsg> mList = new ArrayList<UserLeaveMsg>();
    /**
     * Set from the size of the last non-empty page; onLoad refuses to fetch while it is false.
     */
    private boolean isCanLoadMore = false;
    /**
     * 1-based page sent as the "page" parameter; every refresh path resets it to 1.
     */
    private int mPage = 1;
    private UserLeaveMsgAdapter mAdapter;
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_user_leavemsg, container, false);
        unbinder = ButterKnife.bind(this, view);
        emptyLayout.setEmptyTip(R.drawable.gg_none,"暂无饭友留言");
        swipeRefreshLayout.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        // Registered here and unregistered in onDestroyView, so refreshMsg only runs while the
        // view exists.
        EventBus.getDefault().register(this);
        // The final mode is BOTH, overriding PULL_FROM_START set above, so both pull-down
        // (onRefresh) and pull-up (onLoad) fire.
        swipeRefreshLayout.setMode(DiySwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(true);
        swipeRefreshLayout.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        swipeRefreshLayout.setBottomColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);


        mAdapter = new UserLeaveMsgAdapter(getActivity(),positionTab);
        mAdapter.setInterface(this);
        // The adapter is given mList itself, so in-place changes followed by notifyDataSetChanged
        // update the list.
        mAdapter.setData(mList);
        lv.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initData() {
        showProgressDialog(false);
        doTaskGetUserLeaveMsg();
    }

    /**
     * fragment可见再刷新
     */
    @Override
    protected void onVisible() {
        mPage = 1;
        doTaskGetUserLeaveMsg();
    }

    /**
     * Requests page mPage with a size of 10. Without network it instead ends the spinners, hides
     * the progress dialog and shows the tip, leaving mPage as the caller set it.
     */
    public  void doTaskGetUserLeaveMsg(){
        if (!NetUtil.hasNetWork()) {
            stopRefresh();
            UiManager.hideProgressDialog(mMyProgressDialog);
            mNoNettip.setVisibility(View.VISIBLE);
        } else {
            mNoNettip.setVisibility(View.GONE);
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("page",String.valueOf(mPage));
            paramMap.put("size", "10");
            if (positionTab==0){
                CommentApi.getLeaveMessageList(paramMap,this);
            }else{
                CommentApi.getUrgeOpenShopLogList(paramMap,this);
            }
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        // The views are unbound after onDestroyView, so a reply that arrives later is dropped.
        if (swipeRefreshLayout == null || emptyLayout == null) {
            return;
        }
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        switch (taskId){
            case CommentApi.task.leaveMessage:

                stopRefresh();
                String result = baseMessage.getResult();
                List<UserLeaveMsg> userLeaveMsg= JSONUtil.jsonToList(result, UserLeaveMsg[].class);
                // An empty or unparsable page changes nothing here, and the list keeps its old
                // rows.
                if (userLeaveMsg != null && userLeaveMsg.size() > 0) {
                    checkIsCanLoadMore(userLeaveMsg);
                    // Page 1 replaces the list and saves the first item's leaveTime under
                    // "last_leave_time"; later pages append.
                    if (mPage == 1) {
                        mList.clear();
                        SharedPreferencesUtil.setPreference("last_leave_time",userLeaveMsg.get(0).leaveTime);
                    }
                    mList.addAll(userLeaveMsg);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onError(int taskId, Exception error) {
        super.onError(taskId, error);
        stopRefresh();
        // Undoes the increment from onLoad. For example, a failed load of page 3 leaves mPage at
        // 2, so the next pull-up asks for page 3 again.
        if (mPage > 1) {
            mPage--;
        }
        if (emptyLayout != null) {
            // The empty view appears only when a first-page request fails while nothing is loaded.
            if (mPage == 1 && mList.size() <= 0) {
                swipeRefreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onServerError(int taskId) {
        super.onServerError(taskId);
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        super.onNoData(taskId);
        stopRefresh();
        // Running out of data on page 2 or later shows a toast and steps mPage back.
        if (mPage > 1) {
            toast("没有更多内容了");
            mPage--;
        }

        if (emptyLayout != null) {
            if (mPage == 1 && mList.size() <= 0) {
                swipeRefreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Ends both the pull-down and the pull-up indicators; the null checks matter because callbacks
     * can arrive after the views are unbound.
     */
    private void stopRefresh() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if(swipeRefreshLayout!=null&&swipeRefreshLayout.isLoading()){
            swipeRefreshLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        doTaskGetUserLeaveMsg();
    }

    @Override
    public void onLoad() {
        // No request is sent when the last page was short; the spinner is stopped so it does not
        // hang.
        if(!isCanLoadMore){
            toast("没有更多内容了");
            stopRefresh();
        }else if(!NetUtil.hasNetWork()){
            stopRefresh();
            UiManager.hideProgressDialog(mMyProgressDialog);
            mNoNettip.setVisibility(View.VISIBLE);
        }else{
            // The page is advanced before the request; onError, onServerError and onNoData step it
            // back when the load fails.
            mPage++;
            doTaskGetUserLeaveMsg();
        }
    }
    /**
     * A page with fewer than 4 items ends paging: 3 items sets false, 10 sets true. The parameter
     * shadows the field mList.
     */
    private void checkIsCanLoadMore(List<UserLeaveMsg> mList) {
        if (mList.size() < 4) {
            isCanLoadMore = false;
        } else {
            isCanLoadMore = true;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClickListener(UserLeaveMsg bean,int position) {
        Intent intent = new Intent(mContext, LeaveMsgDetailsActivity.class);
        // The whole item travels as a Gson JSON string under "UserLeaveMsg".
        intent.putExtra("UserLeaveMsg",new Gson().toJson(bean));
        mContext.startActivity(intent);
    }
    @Subscriber(tag = "refreshMsg")
    public void refreshMsg(String hasNetWork){
        mPage=1;
        doTaskGetUserLeaveMsg();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only toggles the tip; it does not reload when the network returns.
        if (!NetUtil.hasNetWork()) {
            mNoNettip.setVisibility(View.VISIBLE);
        } else {
            mNoNettip.setVisibility(View.GONE);
        }
    }
}
