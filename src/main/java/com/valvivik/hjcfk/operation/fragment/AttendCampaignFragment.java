/*
 * Shows the campaigns the user has joined, split into a platform list and a kitchen list, and also
 * loads licence text into two fields. Each onResume sends two requests through OperationApi,
 * passing this fragment, and onSuccess routes the replies by task id. For the join list it builds
 * one CampaignListItem row per campaign and switches between the no-data tips view and the scroll
 * view. Tapping a row opens TicketDetailActivity with the campaign id, its state and a TYPE_FROM_*
 * tag. Load indicators are forwarded to the host, which must be an OperateCampaignActivity.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.operation.activity.OperateCampaignActivity;
import com.valvivik.hjcfk.operation.activity.TicketDetailActivity;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.AddTicketInfo;
import com.valvivik.hjcfk.operation.model.AttendCampaignListInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.CampaignListItem;
import com.valvivik.hjcfk.view.MyNoNetTip;

import java.util.List;

/**
 * 参与的活动
 */

public class AttendCampaignFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Sent as the fromTag extra so the detail screen can tell which list a row came from: kitchen
     * rows send 1, platform rows send 2.
     */
    public static final int TYPE_FROM_KITCHEN = 1;
    public static final int TYPE_FROM_PLATFORM = 2;
    private static final int REQUEST_CODE_CAMPAIGN = 1003;
    /**
     * Filled from the licence info of the oticketAddData reply; stays null until a reply parses to
     * a non-null object.
     */
    private List<String> mProtocolData;//协议内容
    private String mProtocolTitleTV;

    @BindView(R.id.ll_attendcampaigntips)
    LinearLayout mNoDataTips;

    @BindView(R.id.tv_attendcampaigninfo)
    TextView mAttendcampaigninfo;
    @BindView(R.id.sm_text)
    TextView mTicketText;//如何用券
    @BindView(R.id.tv_attendcampaignplatform)
    TextView mPlatformText;

    @BindView(R.id.ll_attendcampaignplatform)
    LinearLayout mPlatformContainer;
    @BindView(R.id.rl_attendcampaignplatform)
    RelativeLayout mPlatformLayout;

    @BindView(R.id.tv_attendcampaigncooker)
    TextView mKitchenText;
    @BindView(R.id.ll_attendcampaigncooker)
    LinearLayout mKitchenContainer;
    @BindView(R.id.rl_attendcampaigncooker)
    RelativeLayout mKitchenLayout;

    @BindView(R.id.ll_attendcampaignshow)
    LinearLayout mAttendcampaignshow;//显示活动的总容器
    @BindView(R.id.sv_attendcampaign)
    ScrollView mRootView;

    @BindView(R.id.ll_nonettip)
    MyNoNetTip mNoNetTip;

    /**
     * These are counts reported by the server, not list sizes. They decide how many entries the
     * row-building loops read from each activities list.
     */
    private int mPlatformSize;
    private int mKitchenSize;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_attendcampaign, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Starts in the empty state, with tips visible and content hidden, until a join-list reply
        // with at least one campaign swaps them.
        mNoDataTips.setVisibility(View.VISIBLE);
        mRootView.setVisibility(View.GONE);
        mNoDataTips.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void isNetWorkOK(boolean isHaveNet) {
        if (!isHaveNet) {
            mNoDataTips.setVisibility(View.VISIBLE);
            mNoNetTip.setVisibility(View.VISIBLE);
            mRootView.setVisibility(View.GONE);
        } else {
            mNoNetTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showLoadBar() {
        super.showLoadBar();
        UiManager.hideProgressDialog(mMyProgressDialog);
        if(getActivity()!=null)
        ((OperateCampaignActivity) getActivity()).showLoadBar();
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        UiManager.hideProgressDialog(mMyProgressDialog);
        if(getActivity()!=null)
        ((OperateCampaignActivity) getActivity()).hideLoadBar();
    }

    /**
     * Passes the campaign id, its raw state string and the source tag as the extras activity_id,
     * status and fromTag.
     */
    private void overCampaignContentIntent(Class myclass, int activity_id, String is_stats,int typeTag) {
        Intent i = new Intent(getActivity(), myclass);
        i.putExtra("activity_id", activity_id);
        i.putExtra("status", is_stats);
        i.putExtra("fromTag",typeTag);
        startActivity(i);
    }

    /**
     * Updates the network banner first, then shows the progress dialog. The reply comes back
     * through onSuccess, onServerError or onNoData with task ogetjoinList.
     */
    private void doTaskGetJoinList() {
        isNetWorkOK(NetUtil.hasNetWork());
        showProgressDialog(false);
        OperationApi.joinList(this);
    }

    /**
     * The result only updates the licence fields in onSuccess; onServerError and onNoData do not
     * handle this task.
     */
    private void doTaskGetAddTicketData() {
        OperationApi.getTicketAddData(this);
    }

    @Override
    protected void onSuccess(final int taskId, final BaseMessage message) {
        switch (taskId) {
            case OperationApi.task.ogetjoinList:
                String data = message.getResult();
                // If parsing gives null, the else branch below shows the tips.
                AttendCampaignListInfo attendCampaignListInfo = JSONUtil.json2Object(data, AttendCampaignListInfo.class);
                if(attendCampaignListInfo!=null){
                    mTicketText.setText(attendCampaignListInfo.getActivity_desc());
                    mPlatformSize = attendCampaignListInfo.getPlatformActivityCount();
                    mKitchenSize = attendCampaignListInfo.getKitchenActivityCount();
                    Log.e(TAG,mPlatformSize+","+mKitchenSize);
                    // When both counts are zero or below, only the tips are shown. The break
                    // leaves existing rows as they were and hides the content.
                    if(mPlatformSize<=0&&mKitchenSize<=0){
                        mNoDataTips.setVisibility(View.VISIBLE);
                        mRootView.setVisibility(View.GONE);
                        break;
                    }
                    // Each section header is shown only when its own count is positive. For
                    // example, platform 2 and kitchen 0 shows the platform block and hides the
                    // kitchen block.
                    if(mPlatformSize<=0){
                        //没有数据隐藏title
                        mPlatformLayout.setVisibility(View.GONE);
                    }else{
                        mPlatformLayout.setVisibility(View.VISIBLE);
                    }
                    if(mKitchenSize<=0){
                        mKitchenLayout.setVisibility(View.GONE);
                    }else{
                        mKitchenLayout.setVisibility(View.VISIBLE);
                    }

                    //平台
                    mPlatformContainer.removeAllViews();
                    // Old rows are removed first so a repeat onResume does not append duplicates.
                    // The server count drives the loop, so the activities list must hold at least
                    // mPlatformSize entries.
                    for (int i = 0; mPlatformSize>0&&i < mPlatformSize; i++) {
                        final AttendCampaignListInfo.PlatformCampaignInfo.PlatformCampaignInfoItem platformItem =
                                attendCampaignListInfo.getPlatform_activity().getActivities().get(i);
                        // The row's id is its list index, so the two sections reuse the same ids
                        // 0, 1, 2 and so on.
                        CampaignListItem campaignListPlatformItem = new CampaignListItem(getContext(), null);
                        campaignListPlatformItem.setCampaignIcon(R.drawable.ic_attendcampaignplatform);
                        // State "1" adds the attending badge and other states add none. getState()
                        // is the receiver of equals, so it must not be null.
                        if(platformItem.getState().equals("1")){
                            campaignListPlatformItem.setCampaignAttend(R.drawable.bg_attending);
                        }
                        if(platformItem.getIs_tips()){
                            campaignListPlatformItem.setCampaignNew(R.drawable.ic_newcampaign);
                        }
                        campaignListPlatformItem.setCampaignTitle(platformItem.getName());
                        campaignListPlatformItem.setId(i);
                        // platformItem is final, so each listener keeps its own row's item. The
                        // activity id string is parsed with Integer.parseInt and must be numeric.
                        campaignListPlatformItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                overCampaignContentIntent(TicketDetailActivity.class,Integer.parseInt(platformItem.getActivity_id()),platformItem.getState(),AttendCampaignFragment.TYPE_FROM_PLATFORM);
                            }
                        });
                        mPlatformContainer.addView(campaignListPlatformItem);
                    }
                    //厨房
                    mKitchenContainer.removeAllViews();
                    // Same steps as the platform loop, using the kitchen icon and
                    // TYPE_FROM_KITCHEN.
                    for (int i = 0; mKitchenSize>0&&i < mKitchenSize; i++) {
                        final AttendCampaignListInfo.KitchenCampaignInfo.KitchenCampaignInfoItem kitchenItem =
                                attendCampaignListInfo.getKitchen_activity().getActivities().get(i);
                        CampaignListItem campaignListKitchenItem = new CampaignListItem(getContext(), null);
                        campaignListKitchenItem.setCampaignIcon(R.drawable.ic_attendcampaignkitchen);
                        if(kitchenItem.getState().equals("1")){
                            campaignListKitchenItem.setCampaignAttend(R.drawable.bg_attending);
                        }
                        if(kitchenItem.getIs_tips()){
                            campaignListKitchenItem.setCampaignNew(R.drawable.ic_newcampaign);
                        }
                        campaignListKitchenItem.setCampaignTitle(kitchenItem.getName());
                        campaignListKitchenItem.setId(i);
                        campaignListKitchenItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                overCampaignContentIntent(TicketDetailActivity.class,Integer.parseInt(kitchenItem.getActivity_id()),kitchenItem.getState(),AttendCampaignFragment.TYPE_FROM_KITCHEN);
                            }
                        });
                        mKitchenContainer.addView(campaignListKitchenItem);
                    }
                    //显示内容容器
                    mNoDataTips.setVisibility(View.GONE);
                    // The content is revealed only after both lists have been rebuilt.
                    mRootView.setVisibility(View.VISIBLE);
                }else{
                    // Only the tips are made visible here; the scroll view keeps whatever
                    // visibility it had before.
                    mNoDataTips.setVisibility(View.VISIBLE);
                }
                break;
            case OperationApi.task.oticketAddData:
                String ticketJson = message.getResult();
                AddTicketInfo addTicketInfo = JSONUtil.json2Object(ticketJson, AddTicketInfo.class);
                if (addTicketInfo!=null) {
                    // Both fields are overwritten on each parsed reply; a null parse keeps the
                    // previous values.
                    mProtocolData = addTicketInfo.getLicence_info().getData();
                    mProtocolTitleTV = addTicketInfo.getLicence_info().getTitle();
                }
                break;
        }
    }

    @Override
    protected void onServerError(int taskId) {
        switch (taskId) {
            case OperationApi.task.ogetjoinList:
                isNetWorkOK(NetUtil.hasNetWork());
                mNoDataTips.setVisibility(View.VISIBLE);
                mRootView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case OperationApi.task.ogetjoinList:
                isNetWorkOK(NetUtil.hasNetWork());
                mNoDataTips.setVisibility(View.VISIBLE);
                mRootView.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        doTaskGetJoinList();
        doTaskGetAddTicketData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
