/*
 * Shows one dish campaign, identified by the "dish_activity_id" intent extra, and lets the user
 * act on its dishes. Every resume and pull-to-refresh strips the list's headers and adapter, then
 * requests the detail again. onSuccess parses the reply, and getDishCampaignDetail rebuilds the
 * headers and the adapter from it. Item actions store the row position and dish id, then send a
 * request, and the matching onSuccess case updates that stored row. The selector first asks for
 * the standard dish count, whose is_show flag decides whether the bottom dialog offers the
 * fast-add option.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.dish.model.StandardDishNum;
import com.valvivik.hjcfk.operation.adapter.DishCampaignDetailAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.DishCampaignDetailInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SpannableStringUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.AddDishBottomDialog;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.HashMap;

public class DishCampaignDetailActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener,
        DishCampaignDetailAdapter.OnDishCampaignDetailClickListener {

    private ListView mDishCampaignDetailLV;
    private DishCampaignDetailAdapter mDishCampaignDetailAdapter;
    private View mTitleHeaderV;
    private View mDetailHeaderV, mNoDataHeaderV;
    private TextView mDetailHeaderTopTV, mDetailHeaderBotTV, mDetailHeaderTopRuleTV;
    /**
     * Last parsed campaign detail; it is replaced on each successful detail load and feeds
     * mGroupId and the headers.
     */
    private DishCampaignDetailInfo dishCampaigndetailInfo;
    private RelativeLayout mDetailSelectorRL;
    private DiySwipeRefreshLayout mDishCampaignDetailSRL;

    /**
     * mActivityId comes from the intent, mDishId from the last item action, and mGroupId from the
     * detail reply, so mGroupId stays null until the first detail load succeeds.
     */
    private String mActivityId, mDishId,mGroupId;
    /**
     * Row index of the item action in flight, read back in onSuccess; a later action before the
     * reply arrives overwrites it.
     */
    private int mPosition;
    /**
     * Set from the standard dish count reply just before the add-dish dialog is built.
     */
    private boolean isShowSpeedAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dishcampaigndetail);
        initData();
        initView();
        initListener();
        // Only updates the no-network tip; the first data request comes from onResume, which runs
        // after onCreate.
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) this.findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("菜品活动详情");
        mMyTitleLayout.setEditBtnVisible(false);
        mMyNoNetLL = (MyNoNetTip) this.findViewById(R.id.ll_nonettip);

        mDishCampaignDetailLV = (ListView) this.findViewById(R.id.lv_dishcampaigndetail);
        // These header views are inflated once and reused, being added on each load and removed on
        // each refresh.
        mNoDataHeaderV = LayoutInflater.from(this).inflate(R.layout.item_dishcampaignnodata, null);
        mTitleHeaderV = LayoutInflater.from(this).inflate(R.layout.item_dishcampaigntitleheader, null);

        mDetailHeaderV = LayoutInflater.from(this).inflate(R.layout.item_dishcampaigndetailheader, null);
        mDetailHeaderTopTV = (TextView) mDetailHeaderV.findViewById(R.id.tv_dishcampaigndetailtopheader);
        mDetailHeaderTopRuleTV = (TextView) mDetailHeaderV.findViewById(R.id.tv_dishcampaigndetailtoprule);
        mDetailHeaderBotTV = (TextView) mDetailHeaderV.findViewById(R.id.tv_dishcampaigndetailbotheader);

        mDetailSelectorRL = (RelativeLayout) this.findViewById(R.id.rl_dishcampaigndetailselector);

        mDishCampaignDetailSRL = (DiySwipeRefreshLayout) findViewById(R.id.dsrl_dishcampaigndetail);
        mDishCampaignDetailSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        // Pull-from-start only, so this screen has a refresh gesture but no load-more.
        mDishCampaignDetailSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
    }

    private void initListener() {
        mDishCampaignDetailSRL.setOnRefreshListener(this);
        mDetailSelectorRL.setOnClickListener(this);
    }

    private void initData() {
        // The launching intent must carry extras; without them getExtras returns null and this
        // line throws.
        mActivityId = getIntent().getExtras().getString("dish_activity_id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dishcampaigndetailselector://招上新菜品
                if(!NetUtil.hasNetWork() || mActivityId == null){
                    UiUtil.toast("网络异常！");
                    return;
                }
                // The dialog is not shown here; it opens from onSuccess once the count reply
                // arrives.
                doTaskGetStandDishNum();
                break;
            default:
                break;
        }
    }

    /**
     * The first option opens FastAddDishActivity and needs mGroupId, the second opens
     * AddSpecialtyActivity as a non-other dish, and the third opens ChooseOwnDishActivity; each
     * option dismisses the dialog whether or not it navigated.
     */
    private void showAddDishBottomDialog() {
        final AddDishBottomDialog dishCampaignBottomDialog = new AddDishBottomDialog(this);
        dishCampaignBottomDialog.setCanceledOnTouchOutside(false);
        dishCampaignBottomDialog.show();

        // The options are wired after show(), so the dialog's views already exist when their
        // listeners and visibility are set.
        if (isShowSpeedAdd)
            dishCampaignBottomDialog.setFirstTVListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dishCampaignBottomDialog.setFirstTVVisibility(true);
                    // mGroupId is null until a detail reply has been applied, so fast add is
                    // refused before the first successful load.
                    if(NetUtil.hasNetWork() && mGroupId != null && mActivityId != null) {
                        HJClickAgent.onEvent(getContext(), "dish_activity_fastplus");
                        Intent i1 = new Intent(DishCampaignDetailActivity.this, FastAddDishActivity.class);
                        i1.putExtra("dish_group_id", mGroupId);
                        i1.putExtra("dish_activity_id", mActivityId);
                        startActivity(i1);
                    } else{
                        UiUtil.toast("网络异常！");
                    }
                    dishCampaignBottomDialog.dismiss();
                }
            });
        else
            dishCampaignBottomDialog.setFirstTVVisibility(false);

        dishCampaignBottomDialog.setSecondTVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetUtil.hasNetWork() && mActivityId != null) {
                    Intent i2 = new Intent(DishCampaignDetailActivity.this, AddSpecialtyActivity.class);
                    i2.putExtra("dish_activity_id", mActivityId);
                    i2.putExtra("isotherdish", false);
                    startActivity(i2);
                } else{
                    UiUtil.toast("网络异常！");
                }
                dishCampaignBottomDialog.dismiss();
            }
        });

        dishCampaignBottomDialog.setThirdTVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetUtil.hasNetWork() && mActivityId != null) {
                    Intent i3 = new Intent(DishCampaignDetailActivity.this, ChooseOwnDishActivity.class);
                    i3.putExtra("dish_activity_id", mActivityId);
                    startActivity(i3);
                } else{
                    UiUtil.toast("网络异常！");
                }
                dishCampaignBottomDialog.dismiss();
            }
        });
    }

    @Override
    public void onDishCampaignDetailItemClick(int position, DishCampaignDetailInfo.DishCampaignDetailInfoItem item,
            int operateType) {
        // The dish id is stored even when the network check below fails and nothing is sent.
        mDishId = item.getDish_id();
        if (!NetUtil.hasNetWork()) {
            toast("网络异常！");
            return;
        }

        // 0 quits the campaign, 1 submits the dish for checking and 2 puts it on the shelf; other
        // values send nothing. The row itself changes only when the reply reaches onSuccess.
        switch (operateType) {
            case 0: //取消活动
                mPosition = position;
                doTaskQuitDishCampaign();
                break;
            case 1: //提交菜品
                mPosition = position;
                doTaskDishSubmitCheck();
                break;
            case 2: //设为上架
                mPosition = position;
                doTaskAddOnDish();
                break;
            default:
                break;
        }
        // Runs right after the request is sent, before any reply, so it redraws only what the
        // adapter already holds.
        mDishCampaignDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        if (NetUtil.hasNetWork()) {
            // getDishCampaignDetail adds headers again on every load, so they are removed first to
            // stop them stacking. getCount includes headers, so after any load it is at least 1
            // because of the detail header.
            if (mDishCampaignDetailLV != null && mDishCampaignDetailLV.getCount() > 0) {
                mDishCampaignDetailLV.removeHeaderView(mNoDataHeaderV);
                mDishCampaignDetailLV.removeHeaderView(mTitleHeaderV);
                mDishCampaignDetailLV.removeHeaderView(mDetailHeaderV);
                mDishCampaignDetailLV.setAdapter(null);
            }
            doTaskGetDishCampaignDetail();
        } else {
            // Without a network nothing is requested, and only the spinner is stopped.
            stopRefresh();
        }
    }

    private void stopRefresh() {
        if (mDishCampaignDetailSRL != null && mDishCampaignDetailSRL.isRefreshing()) {
            mDishCampaignDetailSRL.setRefreshing(false);
        }
    }

    @Override
    public void showLoadBar() {
        super.showLoadBar();
        mMyTitleLayout.showLoadingBar(true);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected void isNetWorkOK(boolean isNetWorkOK) {
        if (isNetWorkOK) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    private void getDishCampaignDetail() {
        mGroupId = dishCampaigndetailInfo.getDish_group_id();
        mMyTitleLayout.setTitle(dishCampaigndetailInfo.getName());

        mDetailHeaderTopTV.setText(dishCampaigndetailInfo.getDesc());
        mDetailHeaderTopRuleTV.setText(dishCampaigndetailInfo.getRule());
        // Renders a label followed by "start - end" through SpannableStringUtil, styled with the
        // grey colour constant.
        mDetailHeaderBotTV.setText(new SpannableStringUtil().getSpannableString("", "活动征集期："
                , dishCampaigndetailInfo.getStart_time() + " - " + dishCampaigndetailInfo.getEnd_time()
                , C.Color.T_GREY, 0));

        mDishCampaignDetailAdapter = new DishCampaignDetailAdapter(this, dishCampaigndetailInfo.getDish_list());
        mDishCampaignDetailAdapter.setOnDishCampaignDetailClickListener(this);

        mDishCampaignDetailLV.addHeaderView(mDetailHeaderV);
        // With an empty or missing dish list, the no-data header is at least a third of the screen
        // height, for example 640 px on a 1920 px display; otherwise the column title header is
        // shown.
        if (dishCampaigndetailInfo.getDish_list() == null || dishCampaigndetailInfo.getDish_list().size() == 0) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int height = wm.getDefaultDisplay().getHeight();
            mNoDataHeaderV.setMinimumHeight(height / 3);
            mDishCampaignDetailLV.addHeaderView(mNoDataHeaderV);
        } else
            mDishCampaignDetailLV.addHeaderView(mTitleHeaderV);
        // Headers are added before setAdapter, an order older Android ListView versions require.
        mDishCampaignDetailLV.setAdapter(mDishCampaignDetailAdapter);
    }

    private void doTaskGetDishCampaignDetail() {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("dish_activity_id", mActivityId);
        showProgressDialog(false);
        OperationApi.getDishCampaignDetail(urlParams, this);
    }

    private void doTaskQuitDishCampaign() {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("dish_activity_id", mActivityId);
        urlParams.put("dish_id", mDishId);
        Logger.e(TAG, urlParams.toString());
        showProgressDialog(false);
        OperationApi.quitDishCampaign(urlParams, this);
    }

    private void doTaskDishSubmitCheck() {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("dish_activity_id", mActivityId);
        urlParams.put("dish_id", mDishId);
        Logger.e(TAG, urlParams.toString());
        showProgressDialog(false);
        OperationApi.dishSubmitCheck(urlParams, this);
    }

    private void doTaskAddOnDish() {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        // Shelving uses the dish id under "id", with "1" marking it as on the shelf, and is sent
        // through DishApi rather than OperationApi.
        urlParams.put("id", mDishId);
        urlParams.put("is_shelves", "1");
        Logger.e(TAG, urlParams.toString());
        showProgressDialog(false);
        DishApi.putawayDish(urlParams, this);
    }

    private void doTaskGetStandDishNum() {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("dish_activity_id", mActivityId);
        showProgressDialog(false);
        DishApi.getStandDishNum(urlParams, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            // The spinner stops before parsing, so a reply that parses to null still ends the
            // refresh but leaves the old screen untouched.
            case OperationApi.task.ogetDishCampaignDetail:
                String data = message.getResult();
                stopRefresh();
                dishCampaigndetailInfo = JSONUtil.json2Object(data, DishCampaignDetailInfo.class);
                if (dishCampaigndetailInfo != null)
                    getDishCampaignDetail();
                break;
            case DishApi.task.dgetStandDishNum://获取是否显示速效菜品
                data = message.getResult();
                StandardDishNum standardDishNum = JSONUtil.json2Object(data, StandardDishNum.class);
                isShowSpeedAdd = standardDishNum.is_show();
                showAddDishBottomDialog();
                break;
            case OperationApi.task.odishSubmitCheck:
                // The adapter updates the row at the position stored when the action was sent.
                mDishCampaignDetailAdapter.commitItem(mPosition);
                break;
            case OperationApi.task.oquitDishCampaign:
                mDishCampaignDetailAdapter.removeItem(mPosition);
                // When the last dish is removed, the title header goes and a full refresh rebuilds
                // the list with the no-data header.
                if(mDishCampaignDetailAdapter.getCount()==0){
                    mDishCampaignDetailLV.removeHeaderView(mTitleHeaderV);
                    onRefresh();
                }
                break;
            case DishApi.task.dputawayDish:
                mDishCampaignDetailAdapter.addonItem(mPosition);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, so dishes added in the screens
        // opened from the dialog show up.
        onRefresh();
    }
}
