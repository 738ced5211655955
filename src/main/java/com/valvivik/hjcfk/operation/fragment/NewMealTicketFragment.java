/*
 * Shows a meal-ticket operations tab: a list of ticket entry items under a cover image, fetched
 * from OperationApi during initData, each time the tab becomes visible, and on pull-to-refresh.
 * Responses arrive in onSuccess keyed by task id. The list response rebuilds the cover, the guide
 * URL, the jump URL and a fresh adapter only when its raw text differs from the last one applied.
 * Item clicks route by item id to activities. Id 3 first asks the server whether another
 * self-built ticket may be created; code 0 opens the creation screen, while any other code or a
 * server error shows a dialog that either button dismisses.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseLazyLoadFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.operation.activity.AppointUserCouponActivity;
import com.valvivik.hjcfk.operation.activity.OperateCampaignActivity;
import com.valvivik.hjcfk.operation.activity.SelfBuildTicketActivity;
import com.valvivik.hjcfk.operation.adapter.SelfOperateAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.SelfOperateInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.order.dialog.IconTwoButtonDialog;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.simple.eventbus.Subscriber;

/**
 * Acts as the listener for adapter item clicks, pull-to-refresh and the limit dialog's buttons,
 * and also takes view clicks through onClick, registered on the cover image in initView.
 */
public class NewMealTicketFragment extends BaseLazyLoadFragment
        implements SelfOperateAdapter.OnSelfOperateClickDelegate, DiySwipeRefreshLayout.OnRefreshListener, IconTwoButtonDialog.IconTwoButtonDialogDelegate {
    private ListView mOperateLV;
    private SelfOperateAdapter mOperateAdapter;
    private ImageLoader mImageLoader = null;
    /**
     * Passed to UiUtil.initImageLoader in initView; its first slot is the options used when the
     * cover image is displayed in onSuccess.
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    MyNoNetTip mNoNetTip;
    private ImageView mCoverPagerIV;
    private DiySwipeRefreshLayout mSelfOperateSRL;
    private String mUseGuide;
    private String jump_url;
    /**
     * Raw text of the last list response that parsed successfully; an identical later response is
     * skipped so the adapter is not rebuilt.
     */
    String oldData;
    /**
     * Most recent limit dialog; the dialog callbacks dismiss whichever one this holds.
     */
    IconTwoButtonDialog mDialog;
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View meal_tab1 = inflater.inflate(R.layout.fragment_meal_ticket_tab1, container, false);
        mOperateLV = (ListView) meal_tab1.findViewById(R.id.lv_selfoperate);
        mNoNetTip = (MyNoNetTip) meal_tab1.findViewById(R.id.ll_nonettip);
        mCoverPagerIV = (ImageView) meal_tab1.findViewById(R.id.iv_coverimage);
        // Must run before any list response arrives, because onSuccess uses both mImageLoader and
        // mOptions[0].
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_selfoperatebanner);
        mSelfOperateSRL= (DiySwipeRefreshLayout) meal_tab1.findViewById(R.id.dsrl_selfoperate);
        mSelfOperateSRL.setColor(R.color.baseRed,R.color.white,R.color.baseRed,R.color.white);
        // Only pull-from-top is enabled and no load listener is set, so the list is never paged.
        mSelfOperateSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        mSelfOperateSRL.setOnRefreshListener(this);
        mCoverPagerIV.setOnClickListener(this);
        return meal_tab1;
    }

    /**
     * Only toggles the no-network tip; the request that follows is still sent either way.
     */
    protected void isNetWorkOK() {
        if (!NetUtil.hasNetWork()) {
            mNoNetTip.setVisibility(View.VISIBLE);
        } else {
            mNoNetTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        Logger.e("TAG",this.getClass().getName() + "->onVisible()");
        // Refetches each time the tab is shown, so returning to it picks up server changes; an
        // unchanged response costs only the string comparison in onSuccess.
        doTaskGetSelfOperateList();
    }

    @Override
    public void initData() {
        doTaskGetSelfOperateList();
    }

    /***
     * 网络请求饭票列表数据
     */
    private void doTaskGetSelfOperateList() {
        isNetWorkOK();
        // The progress dialog shown here is hidden in onSuccess for the list task.
        showProgressDialog(false);
        OperationApi.getSelfOperateList(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        // A response can arrive after the fragment is detached; without this guard, adapter
        // creation and startActivity would run with no activity.
        if (getActivity() == null) return;
        String data = baseMessage.getResult();

        switch (taskId) {
            case OperationApi.task.ogetSelfOperateList:
                hideProgressDialog();
                stopRefresh();
                // TextUtils.equals treats two nulls as equal, so the first non-null response
                // always differs from the initial null oldData. Example: two refreshes returning
                // the same JSON mean the second one only stops the spinner.
                if (!TextUtils.equals(oldData, data)) {
                    SelfOperateInfo selfOperateInfo = JSONUtil.json2Object(data, SelfOperateInfo.class);
                    // oldData is updated only after a successful parse, so a response that fails
                    // to parse is parsed again if it arrives a second time.
                    if (selfOperateInfo != null) {
                        oldData = data;
                        mImageLoader.displayImage(selfOperateInfo.getCover_image(), mCoverPagerIV, mOptions[0]);
                        mUseGuide = selfOperateInfo.getUsing_guide_url();
                        jump_url = selfOperateInfo.getCover_image_jump_url();
                        // A new adapter replaces the old one on every content change, and it gets
                        // this fragment as its click delegate.
                        mOperateAdapter = new SelfOperateAdapter(getActivity(), selfOperateInfo.getList());
                        mOperateAdapter.setOnSelfOperateClickListener(this);
                        mOperateLV.setAdapter(mOperateAdapter);
                    }
                }

                break;
            case OperationApi.task.checkSelfBuildTicket:
                hideProgressDialog();
                // The code string is parsed as an int: 0 opens the creation screen, and any other
                // number shows the limit dialog.
                if(Integer.parseInt(baseMessage.getCode()) == 0){
                    Intent intent = new Intent(getActivity(),SelfBuildTicketActivity.class);
                    startActivity(intent);
                } else {
                    mDialog = IconTwoButtonDialog.updateTicketStatusDialog(getActivity(), "活动数超过上限", "自建饭票活动已达上限，可在已创建饭票中终止活动后重新创建。", "我知道了", this);
                    mDialog.show();
                }
                break;
        }
    }
    /**
     * Only the limit check is handled here. It clears the inherited isShowToast flag and shows the
     * same dialog as a non-zero code.
     */
    protected void onServerError(int taskId) {
        switch (taskId){
            case OperationApi.task.checkSelfBuildTicket:
                isShowToast = false;
                mDialog = IconTwoButtonDialog.updateTicketStatusDialog(getActivity(), "活动数超过上限", "自建饭票活动已达上限，可在已创建饭票中终止活动后重新创建。", "我知道了", this);
                mDialog.show();
                break;
        }
    }
    @Override
    public void onIconSureClick(int type) {
        // Both buttons just dismiss; the type argument is ignored.
        mDialog.dismiss();
    }

    @Override
    public void onIconCancelClick(int type) {
        mDialog.dismiss();
    }

    /**
     * Acts only while the spinner is active, so calling it after a request that was not
     * pull-started does nothing.
     */
    private void stopRefresh() {
        if (mSelfOperateSRL != null && mSelfOperateSRL.isRefreshing()) {
            mSelfOperateSRL.setRefreshing(false);
        }
    }

    /***
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        doTaskGetSelfOperateList();
    }

    /***
     * 饭票列表 点击跳转
     * @param position
     */
    @Override
    public void onSelfOperateItemClick(int position, SelfOperateInfo.CouponTypeInfoItem item) {
        // The item id arrives as a string and is parsed to an int; ids other than 1, 2 and 3 match
        // no case and do nothing.
        if (item == null) return;
        int itemId = Integer.parseInt(item.getItem_id());
        switch (itemId) {
            case 1:
                Intent i1 = new Intent(getActivity(), AppointUserCouponActivity.class);
                // Passes the guide URL from the last applied response; it stays null until a
                // response has been applied.
                i1.putExtra("useGuide",mUseGuide);
                startActivity(i1);
                break;
            case 2:
                Intent i2 = new Intent(getActivity(), OperateCampaignActivity.class);
                startActivity(i2);
                break;
            case 3:
                // The limit query is skipped when offline, with a toast and no progress dialog.
                if (!NetUtil.hasNetWork()) {
                    toast("网络异常，请稍后再试");
                    return;
                }
                //查询用户是否达到自建饭票数量上限
                showProgressDialog(false);
                OperationApi.checkSelfBuildTicket(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_coverimage:
                // jump_url stays null until a response supplies it, and a cover click with a null
                // or empty URL is ignored.
                if (!TextUtils.isEmpty(jump_url)) {
                    NavigateManager.startWebView(getContext(), WebViewVO.getLoadUrlVO("", jump_url));
                }
                break;
        }
    }

    @Subscriber(tag = "mealTicket")
    public void refreshMealTicket(String status) {
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public NewMealTicketFragment() {
    }
}
