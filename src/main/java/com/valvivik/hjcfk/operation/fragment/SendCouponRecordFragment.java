/*
 * Shows the record of sent coupons inside AppointUserCouponActivity, whose load bar is shown and
 * hidden together with this fragment's. Pages of 10 are requested with page and size parameters.
 * Page 1 results replace the contents of mList, and later pages are appended through the adapter.
 * A short page turns load-more off, and an error or server error rolls a later page number back by
 * one. Clicking an item opens its detail by record id, every onFResume reloads page 1, and
 * onResume logs an analytics event.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.operation.activity.AppointUserCouponActivity;
import com.valvivik.hjcfk.operation.activity.SendTicketDetailActivity;
import com.valvivik.hjcfk.operation.adapter.SendCouponRecordAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.SendCouponRecordInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 送饭票记录
 */
public class SendCouponRecordFragment extends BaseFragment
        implements SendCouponRecordAdapter.OnSendCouponRecordClickDelegate,
        DiySwipeRefreshLayout.OnLoadListener, DiySwipeRefreshLayout.OnRefreshListener{
    private DiySwipeRefreshLayout mUserCouponSRL;
    private ListView mUserCouponLV;
    private SendCouponRecordAdapter mUserCouponAdapter;
    private boolean isCanLoadMore = false;
    private int mPage = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Passed to the adapter at construction. Page-1 results are written into this list and then
     * notifyDataSetChanged is called.
     */
    private List<SendCouponRecordInfo.SendCouponRecordInfoItem> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sendcouponrecord, container, false);
        initView(rootView);
        initListener();
        return rootView;
    }

    private void initView(View v){
        mUserCouponSRL = (DiySwipeRefreshLayout)v.findViewById(R.id.dsrl_couponrecord);
        mUserCouponLV = (ListView)v.findViewById(R.id.lv_couponrecordlist);
        // The ListView shows this tips layout in place of the rows whenever the adapter reports no
        // items.
        mUserCouponLV.setEmptyView(v.findViewById(R.id.ll_couponrecordtips));
        mUserCouponAdapter = new SendCouponRecordAdapter(getActivity(),mList);
        mUserCouponAdapter.setOnSendCouponRecordClickListener(this);
        mUserCouponLV.setAdapter(mUserCouponAdapter);
    }

    private void initListener(){
        mUserCouponSRL.setOnRefreshListener(this);
        mUserCouponSRL.setOnLoadListener(this);
        mUserCouponSRL.setColor(R.color.baseRed,R.color.white,R.color.baseRed,R.color.white);
        // Both pull-to-refresh and load-more are enabled.
        mUserCouponSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);
        mUserCouponSRL.setLoadNoFull(true);
    }

    @Override
    public void showLoadBar(){
        super.showLoadBar();
        if(getActivity() == null) return;
        ((AppointUserCouponActivity) getActivity()).showLoadBar();
    }

    @Override
    public void hideLoadBar(){
        super.hideLoadBar();
        if(getActivity() == null)return;
        ((AppointUserCouponActivity) getActivity()).hideLoadBar();
    }

    @Override
    public void onRefresh() {
        if (NetUtil.hasNetWork()) {
            mPage = 1;
            doTaskGetSendCouponRecord();
        } else {
            // When offline the spinner is stopped without a toast.
            stopRefresh();
        }
    }

    /**
     * Clears both states, because either gesture may have started the request that just finished.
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
        // "No more" is checked before connectivity, so the toast shows even when offline.
        if (!isCanLoadMore) {
            toast("没有更多饭票记录了");
            stopRefresh();
        } else if (NetUtil.hasNetWork()) {
            mPage++;
            doTaskGetSendCouponRecord();
        } else {
            stopRefresh();
        }
    }

    @Override
    public void onSendCouponRecordClick(SendCouponRecordInfo.SendCouponRecordInfoItem item) {
        if(item != null){
            Intent i = new Intent(getActivity(),SendTicketDetailActivity.class);
            i.putExtra("record_id",item.getRecord_id());
            startActivity(i);
            mUserCouponAdapter.notifyDataSetChanged();
        }
    }

    private void checkIsCanLoadMore(SendCouponRecordInfo sendCouponRecordInfo) {
        // Example: 4 records turn load-more off, and 10 records leave it on.
        if (sendCouponRecordInfo.getList().size() < PAGE_SIZE) {
            isCanLoadMore = false;
        } else {
            isCanLoadMore = true;
        }
    }

    private void doTaskGetSendCouponRecord() {
        HashMap<String, String> urlParams = new HashMap<>(1);
        // Example: the second page sends page "2" and size "10".
        urlParams.put("page", mPage + "");
        urlParams.put("size", "" + PAGE_SIZE);
        OperationApi.sendCouponRecord(urlParams,this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage){
        // The progress dialog is hidden before the activity check, so it is dismissed even if the
        // fragment has detached.
        UiManager.hideProgressDialog(mMyProgressDialog);
        if(getActivity() == null) return;
        String data;
        switch (taskId) {
            case OperationApi.task.osendCouponRecord:
                data = baseMessage.getResult();
                stopRefresh();
                SendCouponRecordInfo sendCouponRecordInfo = JSONUtil.json2Object(data, SendCouponRecordInfo.class);
                // A failed parse and an empty list both go to onNoData.
                if (sendCouponRecordInfo == null || sendCouponRecordInfo.getList().size() == 0) {
                    onNoData(taskId);
                    return;
                }
                checkIsCanLoadMore(sendCouponRecordInfo);
                // Page 1 replaces the whole list, while any other page is appended through the
                // adapter's addData.
                if (mPage == 1) {
                    mList.clear();
                    mList.addAll(sendCouponRecordInfo.getList());
                    mUserCouponAdapter.notifyDataSetChanged();
                } else {
                    mUserCouponAdapter.addData(sendCouponRecordInfo.getList());
                }

                break;

        }
    }
    @Override
    protected void onNoData(int taskId){
        super.onNoData(taskId);
        stopRefresh();
        // On a later page only the toast is shown. On page 1, load-more is turned off and the
        // adapter is cleared, so the empty view appears.
        if(mPage != 1){
            toast("没有更多饭票记录了");
        } else {
            isCanLoadMore = false;
            if (mUserCouponAdapter != null) {
                mUserCouponAdapter.clear();
            }
        }
    }

    @Override
    public void onError(int taskId, Exception error) {
        super.onError(taskId, error);
        // Rolls back the increment from onLoad so the next load asks for the same page again; for
        // example, a failed page 3 returns mPage to 2 and the next load requests 3. Page 1 is
        // never decremented.
        if (mPage > 1) mPage--;
    }

    @Override
    protected void onServerError(int taskId) {
        super.onServerError(taskId);
        if (mPage > 1) mPage--;
    }

    @Override
    public void onFResume(){
        // Reloads page 1 each time the inherited onFResume hook runs, without calling the super
        // method.
        onRefresh();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Logs an analytics event on every onResume.
        HJClickAgent.onEvent(getContext(), "send_TicketRecord");
    }

}
