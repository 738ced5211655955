/*
 * Lists ended campaigns in a pull-down-to-refresh list. Every resume, through onResume or
 * onFResume, calls onRefresh, which requests the completed-campaign list only while the network is
 * up. onSuccess stops the spinner and, for a non-empty parsed list, installs a new
 * FinishCampaignAdapter whose item taps return to onFinishCampaignClick. That method opens a
 * detail activity picked from the item's type1 and type2 codes. Load-bar calls are also forwarded
 * to the host, which must be an OperateCampaignActivity.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.operation.activity.CampaignContentBothSettingActivity;
import com.valvivik.hjcfk.operation.activity.CampaignContentDateSettingActivity;
import com.valvivik.hjcfk.operation.activity.CampaignContentObjectActivity;
import com.valvivik.hjcfk.operation.activity.CampaignContentPlatformActivity;
import com.valvivik.hjcfk.operation.activity.OperateCampaignActivity;
import com.valvivik.hjcfk.operation.adapter.FinishCampaignAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.FinishCampaignListInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

/**
 * 已结束活动
 */
public class FinishCampaignFragment extends BaseFragment implements FinishCampaignAdapter.OnFinishCampaignClickDelegate, DiySwipeRefreshLayout.OnRefreshListener {
    // 已结束活动List（下拉刷新）
    private DiySwipeRefreshLayout mFinishCampaignSRL;
    private ListView mFinishCampaignLV;
    private LinearLayout mFinishCampaignTipsLL;

    // 已结束活动Adapter
    private FinishCampaignAdapter mFinishCampaignAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_finishcampaign, container, false);
        initView(rootView);
        initListener();
        isNetWorkOK(NetUtil.hasNetWork());
        return rootView;
    }

    private void initView(final View v) {
        mFinishCampaignSRL = (DiySwipeRefreshLayout) v.findViewById(R.id.dsrl_finishcampaign);
        mFinishCampaignLV = (ListView) v.findViewById(R.id.lv_finishcampaignlist);
        mFinishCampaignTipsLL = (LinearLayout) v.findViewById(R.id.ll_finishcampaigntips);
        // ListView shows the tips layout whenever it has no adapter or the adapter is empty, so
        // the tips are visible until a non-empty list loads.
        mFinishCampaignLV.setEmptyView(v.findViewById(R.id.ll_finishcampaigntips));
    }

    private void initListener() {
        mFinishCampaignSRL.setOnRefreshListener(this);
        mFinishCampaignSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        // Only the pull-down gesture is enabled; the fragment implements OnRefreshListener alone
        // and has no load-more paging.
        mFinishCampaignSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        mFinishCampaignTipsLL.setOnClickListener(this);
    }

    @Override
    public void showLoadBar() {
        super.showLoadBar();

        // The null check covers a fragment detached from its activity; the cast throws
        // ClassCastException if the host is any other activity type.
        if (getActivity() != null) {
            ((OperateCampaignActivity) getActivity()).showLoadBar();
        }
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();

        if (getActivity() != null) {
            ((OperateCampaignActivity) getActivity()).hideLoadBar();
        }
    }

    @Override
    public void onRefresh() {
        // Without network no request is made, and the spinner is stopped so it does not keep
        // turning.
        if (NetUtil.hasNetWork()) {
            doTaskGetCampaignCompletedList();
        } else {

            stopRefresh();
        }
    }

    private void stopRefresh() {
        // The null check covers calls that arrive before initView has found the layout.
        if (mFinishCampaignSRL != null && mFinishCampaignSRL.isRefreshing()) {
            mFinishCampaignSRL.setRefreshing(false);
        }
    }

    @Override
    public void onFinishCampaignClick(FinishCampaignListInfo.FinishCampaignListInfoItem item) {
        if (item != null) {
            // Dispatch: no network shows a toast only; type1 "0" opens
            // CampaignContentPlatformActivity; type1 "1" picks a class by type2. Both branches
            // pass activity_id and is_stats, the latter taken from getState.
            if (!NetUtil.hasNetWork()) {
                toast("网络异常！");
            } else if ("0".equals(item.getType1())) {
                //日常营销
                Intent i = new Intent(getActivity(), CampaignContentPlatformActivity.class);
                i.putExtra("activity_id", item.getId());
                i.putExtra("is_stats", item.getState());
                startActivity(i);
            } else if ("1".equals(item.getType1())) {
                //定向营销
                Intent i = new Intent();
                // For example, type1 "1" with type2 "2" opens CampaignContentDateSettingActivity,
                // and type2 "3" opens CampaignContentBothSettingActivity.
                if ("1".equals(item.getType2())) {//仅设置对象
                    i.setClass(getActivity(), CampaignContentObjectActivity.class);
                } else if ("2".equals(item.getType2())) {//仅限设置时间
                    i.setClass(getActivity(), CampaignContentDateSettingActivity.class);
                } else if ("3".equals(item.getType2())) {//都设置
                    i.setClass(getActivity(), CampaignContentBothSettingActivity.class);
                }
                i.putExtra("activity_id", item.getId());
                i.putExtra("is_stats", item.getState());
                startActivity(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    // 已结束活动列表
    private void doTaskGetCampaignCompletedList() {

        OperationApi.getCampaignCompletedList(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        // A response can arrive after the fragment has left its activity; the adapter needs that
        // activity as context, so the result is dropped.
        if (getActivity() == null) {
            return;
        }

        switch (taskId) {
            case OperationApi.task.ocampaigncompleted: {
                // The spinner is stopped before parsing so the early return below still ends it.
                stopRefresh();

                String data = message.getResult();
                FinishCampaignListInfo finishCampaignListInfo = JSONUtil.json2Object(data, FinishCampaignListInfo.class);
                // A null or empty result returns without touching the current adapter, so rows
                // from an earlier load stay on screen.
                if (finishCampaignListInfo == null || finishCampaignListInfo.getList().size() == 0) {
                    return;
                }
                // Each successful refresh builds a new adapter over the whole list instead of
                // appending to the old one.
                mFinishCampaignAdapter = new FinishCampaignAdapter(getActivity(), finishCampaignListInfo.getList());
                mFinishCampaignAdapter.setOnFinishCampaignClickListener(this);
                mFinishCampaignLV.setAdapter(mFinishCampaignAdapter);
                break;
            }
        }
    }

    @Override
    public void onFResume() {
        super.onFResume();
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A statistics event is recorded on every resume, before the list is refreshed.
        HJClickAgent.onEvent(getContext(), "activity_FinishList");
        onRefresh();
    }

}
