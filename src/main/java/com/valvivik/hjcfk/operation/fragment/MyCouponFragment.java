/*
 * Shows the user's coupons in a paged list with pull-down refresh and pull-up loading. initView
 * shows progress and starts three requests: page one of coupons, the template list and the
 * protocol text; onSuccess routes replies by task id. mPage and isCanLoadMore carry the paging
 * state: refresh resets to page 1 and rebuilds the adapter, load increments the page and appends,
 * and error callbacks roll the page back. Tapping a coupon opens a BottomDialog that holds
 * mHandler; a kURLCONNECTION_GET_RESPONSE message reaching that handler deletes the coupon in
 * mBasicId and the list then reloads. Load-bar calls go to the host, which must be an
 * AppointUserCouponActivity.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.operation.activity.AppointUserCouponActivity;
import com.valvivik.hjcfk.operation.adapter.MyCouponAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.AddTicketInfo;
import com.valvivik.hjcfk.operation.model.MyCouponListInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.dialog.BottomDialog;
import com.valvivik.hjcfk.view.dialog.CouponProtocolDialog;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponFragment extends BaseFragment implements DiySwipeRefreshLayout.OnRefreshListener,
        DiySwipeRefreshLayout.OnLoadListener, MyCouponAdapter.OnMyCouponClickDelegate {


    // 请求码
    private static final int REQUEST_CODE_ADD_COUPON = 1001;

    // 删除优惠券消息
    private static final int kURLCONNECTION_GET_RESPONSE = 1101;

    // 优惠券List（上拉加载 下拉刷新）
    private DiySwipeRefreshLayout mUserCouponSRL;
    /**
     * Its empty view is the tips layout, shown while the adapter is absent or cleared.
     */
    private ListView mUserCouponLV;

    // 添加优惠券按钮
    private RelativeLayout mAddCouponRL;

    // 优惠券Adapter
    private MyCouponAdapter mUserCouponAdapter;

    // 协议数据
    private List<String> mProtocolData;
    /**
     * Both stay null until the ticket-add-data reply arrives; onMyCouponClick requests them again
     * while either is null.
     */
    private String mProtocolTitleTV;

    // 底部弹窗
    private String mBasicId, mCouponType, mCouponAmount, mLeastMoney, mSubTitle;

    // Handler
    private InnerHandler mHandler;

    // 分页信息
    private int mPage = 1;
    /**
     * Sent as the size parameter and also used as the last-page test: a page with fewer than 10
     * items means no more pages.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Starts false, so a pull-up before the first list reply only shows a toast;
     * checkIsCanLoadMore and onNoData change it.
     */
    private boolean isCanLoadMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mycoupon, container, false);
        initView(rootView);
        initHandler();
        initListener();
        return rootView;
    }

    private void initView(final View v) {
        mUserCouponSRL = (DiySwipeRefreshLayout) v.findViewById(R.id.dsrl_couponprogress);
        mUserCouponLV = (ListView) v.findViewById(R.id.lv_couponprogresslist);
        mUserCouponLV.setEmptyView(v.findViewById(R.id.ll_couponprogresstips));
        mAddCouponRL = (RelativeLayout) v.findViewById(R.id.rl_addcoupon);
        mUserCouponSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        showProgressDialog(false);
        // The requests go out as soon as the views are found, before listeners are attached; each
        // reply comes back through onSuccess.
        doTaskGetMyCouponList();  //优惠券
        doTaskAddTemplateTicket();//模板列表
        doTaskGetAddTicketData(); //协议数据
    }

    private void initListener() {
        mAddCouponRL.setOnClickListener(this);
        mUserCouponSRL.setOnRefreshListener(this);
        mUserCouponSRL.setOnLoadListener(this);
        // BOTH enables the pull-down refresh and the pull-up load gestures, handled in onRefresh
        // and onLoad.
        mUserCouponSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);
        mUserCouponSRL.setLoadNoFull(true);
    }

    private void initHandler() {
        mHandler = new InnerHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_addcoupon:
                if (getActivity() != null) {
                    HJClickAgent.onEvent(getContext(), "send_CreateTicket");
                    // The dialog gets the protocol data as it is now, which may still be null if
                    // the protocol reply has not arrived.
                    CouponProtocolDialog proDialog = new CouponProtocolDialog(getActivity(), R.style.customDialog, R.layout.dialog_sendvoucherprotocol, REQUEST_CODE_ADD_COUPON, mProtocolData, mProtocolTitleTV);
                    proDialog.setCanceledOnTouchOutside(false);
                    proDialog.show();
                }
                break;
        }
    }

    @Override
    public void showLoadBar() {
        // The null check covers a detached fragment; the cast throws ClassCastException for any
        // other host activity type.
        if (getActivity() != null) {
            ((AppointUserCouponActivity) getActivity()).showLoadBar();
        }
    }

    @Override
    public void hideLoadBar() {
        if (getActivity() != null) {
            ((AppointUserCouponActivity) getActivity()).hideLoadBar();
        }
    }

    @Override
    public void onRefresh() {
        if (NetUtil.hasNetWork()) {
            // Resetting to page 1 makes onSuccess build a new adapter instead of appending to the
            // old one.
            mPage = 1;
            doTaskGetMyCouponList();
        } else {
            stopRefresh();
        }
    }

    private void stopRefresh() {
        // One method serves both gestures, so it ends whichever of the refresh and load spinners
        // is running.
        if (mUserCouponSRL != null && mUserCouponSRL.isRefreshing()) {
            mUserCouponSRL.setRefreshing(false);
        }
        if (mUserCouponSRL != null && mUserCouponSRL.isLoading()) {
            mUserCouponSRL.setLoading(false);
        }
    }

    @Override
    public void onLoad() {
        // For example, if the last reply held 7 items, isCanLoadMore is false, so a pull-up only
        // shows a toast and sends no request.
        if (!isCanLoadMore) {
            toast("没有更多饭票了");
            stopRefresh();
        } else if (NetUtil.hasNetWork()) {
            // The page is raised before the request; if it fails, onError or onServerError lowers
            // it again, so page 2 going to 3 and failing returns to 2 and the next pull retries
            // page 3.
            mPage++;
            doTaskGetMyCouponList();
        } else {
            stopRefresh();
        }
    }

    @Override
    public void onMyCouponClick(MyCouponListInfo.MyCouponListInfoItem item) {
        if (item != null) {

            // The dialog below is built at once with the current values, so freshly requested
            // protocol data only reaches dialogs opened after the reply.
            if (mProtocolData == null || mProtocolTitleTV == null) {  //再次获取
                doTaskGetAddTicketData(); //协议数据
            }

            // The tapped coupon's id is kept so doTaskDelCoupon can send it when the dialog's
            // handler message arrives later.
            mBasicId = item.getTicket_id();
            mCouponType = item.getTitle();
            mCouponAmount = item.getDecrease_money();
            mLeastMoney = item.getReach_money();
            mSubTitle = item.getSub_title();

            BottomDialog bomDialog = new BottomDialog(getActivity(), mHandler, R.style.bottomDialog, R.layout.dialog_bottom, mBasicId, mCouponType, mCouponAmount, mLeastMoney, mSubTitle, mProtocolData, mProtocolTitleTV);
            bomDialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            bomDialog.setCanceledOnTouchOutside(false);
            bomDialog.show();
            mUserCouponAdapter.notifyDataSetChanged();
        }
    }

    // 校验是否需要加载更多
    private void checkIsCanLoadMore(MyCouponListInfo couponListInfo) {
        // For example, 10 items set it true and 9 set it false; a full last page of exactly 10
        // allows one more load, which comes back empty and ends in onNoData.
        if (couponListInfo.getList().size() < PAGE_SIZE) {
            isCanLoadMore = false;
        } else {
            isCanLoadMore = true;
        }
    }

    // 我的优惠券
    private void doTaskGetMyCouponList() {

        HashMap<String, String> urlParams = new HashMap<>(1);
        // Page number and size are sent as strings, with page taken from mPage at call time.
        urlParams.put("page", mPage + "");
        urlParams.put("size", PAGE_SIZE + "");
        OperationApi.getMyCouponList(urlParams, this);
    }

    // 删除优惠券（由底部弹窗发消息触发）
    private void doTaskDelCoupon() {
        HashMap<String, String> urlParams = new HashMap<>(1);
        // The id is the one stored by the most recent coupon tap.
        urlParams.put("ticket_id", mBasicId);

        OperationApi.delCoupon(urlParams, this);
    }

    // 模板列表
    private void doTaskAddTemplateTicket() {

        OperationApi.addTemplateTicket(this);
    }

    // 活动优惠券协议
    private void doTaskGetAddTicketData() {
        OperationApi.getTicketAddData(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        if (getActivity() == null) {
            return;
        }

        switch (taskId) {
            case OperationApi.task.ogetMyCouponList:

                String data = message.getResult();
                stopRefresh();
                MyCouponListInfo couponListInfo = JSONUtil.json2Object(data, MyCouponListInfo.class);
                // A null or empty result goes to onNoData, which decides between a no-more toast
                // and clearing the list.
                if (couponListInfo == null || couponListInfo.getList().size() == 0) {
                    onNoData(taskId);
                    return;
                }

                checkIsCanLoadMore(couponListInfo);

                // Page 1 replaces the adapter and its click listener; later pages append to the
                // existing adapter.
                if (mPage == 1) {
                    mUserCouponAdapter = new MyCouponAdapter(getActivity(), couponListInfo.getList());
                    mUserCouponAdapter.setOnMyCouponClickListener(this);
                    mUserCouponLV.setAdapter(mUserCouponAdapter);
                } else {
                    mUserCouponAdapter.addData(couponListInfo.getList());
                }

                break;

            case OperationApi.task.odelCoupon:  //删除优惠券
                // The server message is shown as a toast, then the list reloads from page 1 so the
                // deleted coupon disappears.
                String data1 = message.getMsg();
                toast(data1);
                onRefresh();
                break;

            case OperationApi.task.oticketAddData:

                String data2 = message.getResult();
                AddTicketInfo addTicketInfo = JSONUtil.json2Object(data2, AddTicketInfo.class);
                if (addTicketInfo != null) {
                    // Stores the protocol lines and title used by later coupon and add-coupon
                    // dialogs.
                    mProtocolData = addTicketInfo.getLicence_info().getData();
                    mProtocolTitleTV = addTicketInfo.getLicence_info().getTitle();
                    Logger.e(TAG, mProtocolData.toString());
                }
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        super.onNoData(taskId);

        stopRefresh();
        // An empty later page keeps the rows already shown; an empty first page means no coupons
        // at all, so load-more is disabled and any adapter is cleared.
        if (mPage != 1) {
            toast("没有更多饭票了");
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
        // Only coupon-list failures roll the page back, and the mPage > 1 check keeps it from
        // dropping below 1.
        if (taskId == OperationApi.task.ogetMyCouponList && mPage > 1) mPage--;
    }

    @Override
    protected void onServerError(int taskId) {
        super.onServerError(taskId);
        if (taskId == OperationApi.task.ogetMyCouponList && mPage > 1) mPage--;
    }

    @Override
    public void onFResume() {
        onRefresh();
    }

    /**
     * Both onFResume and onResume reload page one through onRefresh; onResume also records a
     * statistics event first.
     */
    @Override
    public void onResume() {
        super.onResume();
        HJClickAgent.onEvent(getContext(), "send_MyTicket");
        onRefresh();
    }

    // 处理底部弹窗发来的删除消息
    private static class InnerHandler extends Handler {

        /**
         * The weak reference lets the fragment be collected even while messages for it are still
         * queued.
         */
        private final WeakReference<MyCouponFragment> mFragmentRef;

        public InnerHandler(MyCouponFragment myCouponFragment) {
            mFragmentRef = new WeakReference<>(myCouponFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MyCouponFragment myCouponFragment = mFragmentRef.get();
            // Once the fragment has been collected, the message falls back to the default Handler
            // handling.
            if (myCouponFragment == null) {
                super.handleMessage(msg);
                return;
            }

            switch (msg.what) {
                // The network is checked when the message arrives; without it only a toast is
                // shown and nothing is deleted.
                case kURLCONNECTION_GET_RESPONSE:
                    if (NetUtil.hasNetWork()) {
                        myCouponFragment.doTaskDelCoupon();
                    } else {
                        UiUtil.toast("网络异常！");
                    }
                    break;
            }
        }
    }
}
