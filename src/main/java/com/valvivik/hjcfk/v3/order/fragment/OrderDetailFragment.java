/*
 * Shows one order's details in a lazily loaded fragment, starting from an OrderDetail passed in
 * the arguments. initView binds the section views and creates the operate-order manager, initData
 * reads the order and registers with EventBus, and onFirstVisible either requests the details
 * first (single-order host) or renders the passed order at once and then requests details. The
 * manager reports back through OperateOrderCallback: updateOrder re-renders every section and
 * informs the cache, the host activity and the order list, while onDistriLoaded merges in rider
 * delivery details. EventBus subscribers refresh on a matching order number, on network return and
 * on kitchen clock-in success.
 */
package com.valvivik.hjcfk.v3.order.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseLazyFragment;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.v3.V3;
import com.valvivik.hjcfk.v3.V3;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.v3.home.activity.KitchenClockInActivity;
import com.valvivik.hjcfk.v3.home.model.TipInfo;
import com.valvivik.hjcfk.v3.home.util.HomePopupManager;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailActivity;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.v3.order.dialog.IconTwoButtonDialog;
import com.valvivik.hjcfk.v3.order.model.OperateOrderCallback;
import com.valvivik.hjcfk.v3.order.model.OperateOrderDelegate;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;
import com.valvivik.hjcfk.v3.order.model.V3OrderCache;
import com.valvivik.hjcfk.v3.order.util.OperateOrderManager;
import com.valvivik.hjcfk.v3.order.view.OrderDetailBottomView;
import com.valvivik.hjcfk.v3.order.view.OrderDetailDishListView;
import com.valvivik.hjcfk.v3.order.view.OrderDetailDistriInfoView;
import com.valvivik.hjcfk.v3.order.view.OrderDetailFooterView;
import com.valvivik.hjcfk.v3.order.view.OrderDetailMessageView;
import com.valvivik.hjcfk.v3.order.view.OrderDetailRefuseReasonView;
import com.valvivik.hjcfk.v3.order.view.OrderHeaderView;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The fragment is its own listener for pull-to-refresh, the cancel-auto-dispatch link and the
 * confirmation dialog's buttons, and it receives every OperateOrderCallback result from both
 * manager instances.
 */
public class OrderDetailFragment extends BaseLazyFragment
                        implements DiySwipeRefreshLayout.OnRefreshListener
                        , OperateOrderCallback
                        , View.OnClickListener
                        , IconTwoButtonDialog.IconTwoButtonDialogDelegate {

    /**
     * Holds tip.is_force from the last kitchen tip. When it is 0, the camera result and cancel
     * callbacks also dismiss the popup.
     */
    private int isBackFlag;

    /**
     * Request code handed to the album camera when taking the kitchen clock-in photo.
     */
    public static final int REQUEST_CODE_UPDATE_PIC = 1;

    private Context mContext;

    /**
     * Argument key for the order. updateOrder rewrites it so the arguments always carry the latest
     * order received.
     */
    private static final String EXTRA_ORDER_DETAIL = "EXTRA_ORDER_DETAIL";

    private DiySwipeRefreshLayout mContentSRL;
    private ProgressBar           mLoadingPB;
    /**
     * 当前页面订单信息
     */
    private OrderDetail                     mOrder        = new OrderDetail();
    private OrderHeaderView mHeaderView;
    private OrderDetailRefuseReasonView     mRefuseReasonView;
    private OrderDetailMessageView          mMessageView;
    private OrderDetailDishListView         mDishListView;
    private OrderDetailFooterView           mFooterView;
    private OrderDetailBottomView           mBottomView;

    private OrderDetailDistriInfoView mDistriInfoView;
    private View mTomorrowTagView;
    /**
     * Used for detail, delivery and cancel requests. The bottom view gets its own manager
     * instance, but both report to this fragment.
     */
    private OperateOrderDelegate mOperateOrderManager;

    /**
     * Stores the order as a Serializable argument, which initData reads back before the first
     * render.
     */
    public static OrderDetailFragment newInstence(OrderDetail order) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ORDER_DETAIL, order);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The auto-dispatch views must be bound before initListener runs, because initListener sets
     * the click listener on autoDispatchBtn.
     */
    @Override
    protected void initView(View view) {
        mLoadingPB = findView(R.id.pb_loading);
        mContentSRL = findView(R.id.srl_content);
        mHeaderView = findView(R.id.rl_header);
        autoDispatchLayout = findView(R.id.reply_hint);
        autoDispatchText = findView(R.id.time);
        autoDispatchBtn = findView(R.id.cancel_btn);
        mHeaderView.hideRightArrow(true);
        mRefuseReasonView = findView(R.id.ll_refundreason);
        mDistriInfoView = findView(R.id.ll_lowerdistriinfo);
        mMessageView = findView(R.id.ll_message);
        mDishListView = findView(R.id.ll_dishlist);
        mFooterView = findView(R.id.ll_footer);
        mTomorrowTagView = findView(R.id.view_tomorrow_tag);
        mBottomView = findView(R.id.ll_bottom);
        mOperateOrderManager    = new OperateOrderManager(getContext(), this);
        mBottomView.setDelegate(new OperateOrderManager(getContext(), this));
        mBottomView.setDetailFragment(this);
        mContentSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        mContentSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        initListener();
    }

    /**
     * Swaps the initial progress bar for the swipe-refresh content once data has been rendered.
     */
    private void lazyInitView() {
        mContentSRL.setVisibility(View.VISIBLE);
        mLoadingPB.setVisibility(View.GONE);
    }

    /**
     * Renders every section from mOrder. Delivery info is hidden for on-door orders, refunds show
     * the refund reason instead of dispatch detail, and fillDistriDetail runs only when the order
     * is neither. Example: an on-door, non-refund order hides the delivery view and the
     * refuse-reason view and skips fillDistriDetail.
     */
    private void initStaticData() {
        if (mOrder != null) {
            boolean isOnDoor = mOrder.isOnDoor();
            boolean isRefund = mOrder.isRefund();
            mTomorrowTagView.setVisibility(mOrder.isTomorrowOrder() ? View.VISIBLE : View.GONE);
            mHeaderView.fillHeader(mOrder, true);
            mMessageView.fillMessage(mOrder);
            mDishListView.fillDishList(mOrder);
            mFooterView.fillFooter(mOrder);
            mBottomView.initListener(mOrder);
            mBottomView.fillBottom(mOrder);

            //隐藏配送信息区域
            if (isOnDoor) {
                mDistriInfoView.setVisibility(View.GONE);
            } else {
                mDistriInfoView.setVisibility(View.VISIBLE);
                mDistriInfoView.fillIncomeOrPay(mOrder);
            }
            //退单成功或者原因
            if (isRefund) {
                hideDistriInfo();
                fillRefundDetail();
            } else {
                mRefuseReasonView.setVisibility(View.GONE);
            }
            //方法会自动判断状态是否显示，频繁调用这个无所谓 fillDistriDetail
            if (!isOnDoor && !isRefund) {
                fillDistriDetail();
            }
        }
    }

    private void initListener(){
        mContentSRL.setOnRefreshListener(this);
        autoDispatchBtn.setOnClickListener(this);
    }

    private LinearLayout autoDispatchLayout;
    private TextView autoDispatchText;
    private TextView autoDispatchBtn;
    private IconTwoButtonDialog mDialog;
    /**
     * Only the cancel link is handled. The dialog is kept in a field so that onIconSureClick and
     * onIconCancelClick can dismiss it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                mDialog = IconTwoButtonDialog.cancelAutoDispatchDialog(getActivity(), this);
                mDialog.show();
                break;
        }
    }


    /**
     * The order and the EventBus registration both depend on arguments being present, as set by
     * newInstence.
     */
    @Override
    protected void initData() {
        if (getArguments() != null) {
            mOrder = (OrderDetail) getArguments().getSerializable(EXTRA_ORDER_DETAIL);
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initViewData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_orderdetailv3;
    }

    public void setOrder(OrderDetail order) {
        mOrder = order;
    }

    /**
     * The null check matters because destroyView clears mContentSRL.
     */
    protected void stopRefresh() {
        if (mContentSRL != null && mContentSRL.isRefreshing()) {
            mContentSRL.setRefreshing(false);
        }
    }

    /**
     * The pull spinner stops at once. Further loading feedback comes from showLoadingBar and
     * hideLoadingBar while the manager fetches the detail.
     */
    @Override
    public void onRefresh() {
        checkNetWork();
        stopRefresh();
        mOperateOrderManager.getOrderDetail(mOrder);
    }

    /**
     * Only an OrderDetailActivity host gets the network check. Other hosts skip it.
     */
    private void checkNetWork() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof OrderDetailActivity) {
            ((OrderDetailActivity)activity).checkNetWork();
        }
    }

    @Override
    protected void onFirstVisible() {
        Activity activty = getActivity();
        //单独的订单详情页，有网络时才请求订单详情
        if (activty instanceof OrderDetailSingleActivity) {
            // The stub is inflated only here, with or without network. While it stays visible,
            // the "networkstate" subscriber retries the request when the network returns, and
            // hideLoadingBar hides it.
            loadingView = ((ViewStub)viewRoot.findViewById(R.id.loading_view)).inflate();
            if (NetUtil.hasNetWork()) {
                mOperateOrderManager.getOrderDetail(mOrder);
            }
        } else {
            // fillInitData starts the requests, and initStaticData then draws the order already in
            // hand, so content appears before the response arrives.
            fillInitData();
            initStaticData();
            lazyInitView();
        }
    }

    /**
     * Re-fills the bottom buttons on every resume, for example when returning from
     * KitchenClockInActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomView != null && mOrder != null) {
            mBottomView.fillBottom(mOrder);
        }
    }

    /**
     * Yields FilterType.NONE when the host is not OrderDetailActivity. isStatusUnAccordFilterType
     * only acts on non-negative filter types.
     */
    private int getFilterType() {
        OrderDetailActivity activity = checkActivity();
        return activity == null ? V3.FilterType.NONE : activity.getFilterType();
    }

    /**
     * 第一次运行，初始化数据
     * 去请求订单详细消息
     */
    public void fillInitData() {
        // mOrder can be null after destroyView or a null argument, so both requests are skipped in
        // that case.
        if (mOrder != null) {
            //1.获取订单详情
            mOperateOrderManager.getOrderDetail(mOrder);
            //2.依据订单的静态属性补充UI
            fillStaticData();
        }
    }

    // 非在门订单，非退单订单，去申请骑手配送详细。
    private void fillStaticData() {
        // Reads mOrder without a null check, so callers must have set it. updateOrder calls this
        // right after assigning the new order.
        boolean isOnDoor = mOrder.isOnDoor();
        boolean isRefund = mOrder.isRefund();
        if (!isOnDoor && !isRefund && mOrder.isNeedObtainDistriInfo()) {
            mOperateOrderManager.getDistriDetail(mOrder);
        }
    }

    /**
     * 隐藏配送信息框
     */
    private void hideDistriInfo(){
        mDistriInfoView.hideDispatchDetail();
    }

    /**
     * 展示配送信息框
     */
    private void showDistriInfo(){
        // The dispatch detail is shown only when the order carries a non-empty order_status_enum.
        // Otherwise the box keeps its current visibility.
        if (mOrder != null && !TextUtils.isEmpty(mOrder.getOrder_status_enum())) {
            mDistriInfoView.showDispatchDetail();
        }
    }

    /**
     * 退单
     */
    private void fillRefundDetail() {
        // Refreshes the tip, the status and the buttons together with the refund reason, so a
        // refunded order never shows stale buttons.
        mHeaderView.updateTip(mOrder);
        mHeaderView.updateOrderStatus(mOrder);
        mBottomView.fillBottom(mOrder);
        mRefuseReasonView.setVisibility(View.VISIBLE);
        mRefuseReasonView.fillRefundReason(mOrder);
    }

    /**
     * 动态的
     * 1.根据派单状态显示文字提示
     * 2.已完成，售后、正常完成
     * 3.填写拒绝原因。
     */
    private void updateDynamicData() {
        // The tip is always refreshed. A type status of -1 or below skips the status and button
        // updates, and the refund reason is filled only for REFUND_UNCONFIRM or REFUNDED.
        mHeaderView.updateTip(mOrder);
        int orderTypeStatus = mOrder.getOrderTypeStatus();
        if (orderTypeStatus > -1) {
            mHeaderView.updateOrderStatus(mOrder);
            mBottomView.fillBottom(mOrder); //拉取将按钮显示出来
            //已完成，售后
            if (orderTypeStatus == V3.OrderType.REFUND_UNCONFIRM || orderTypeStatus == V3.OrderType.REFUNDED) {
                mRefuseReasonView.fillRefundReason(mOrder);
            }
        }
    }

    /**
     * 填充配送信息
     */
    private void fillDistriDetail() {
        showDistriInfo();
        mDistriInfoView.fillDistriInfo(mOrder);
    }

    /**
     * Asks an OrderDetailActivity host to reload its order list. Other hosts do nothing.
     */
    private void updateOrderList(OrderDetail order){
        OrderDetailActivity activity = checkActivity();
        if (activity != null) {
            activity.reLoadOrderList();
        }
    }

    /**
     * REFUNDED updates the buttons immediately, before the re-fetch returns. The list reload and
     * the home refresh flag run only when the status changes. Example: the current status is
     * UNFINISHED and the kitchen tip reports UNFINISHED, so only the detail is re-fetched.
     */
    @Override
    public void updateTypeStatus(int orderTypeStatus) {
        if (mOrder != null) {
            if (orderTypeStatus == V3.OrderType.REFUNDED) {
                mBottomView.updateButtons(mOrder.isOnDoor(), orderTypeStatus);
            }
            int oldTypeStatus = mOrder.getOrderTypeStatus();
            mOperateOrderManager.getOrderDetail(mOrder);
            if (orderTypeStatus != oldTypeStatus) {
                updateOrderList(mOrder);
                HomeV3Activity.sIsNeedRefresh = true;
            }
        }
    }

    @Override
    public void showLoadingBar() {
        showProgressDialog(false);
    }

    /**
     * Also hides the loading stub, which ends the retries made by updateNetWorkState.
     */
    @Override
    public void hideLoadingBar() {
        stopRefresh();
        hideProgressDialog();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The order of steps matters. mOrder is replaced first, so that cache, event, arguments and
     * every later render use the new order, and dataSource is then tagged as ORDER_DETAIL.
     */
    @Override
    public void updateOrder(OrderDetail order) {
        mOrder = order;
        V3OrderCache.getInstance().cacheOrder(mOrder, V3.OrderDataSource.ORDER_DETAIL);
        EventBus.getDefault().post(order, "updateOrderList");
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putSerializable(EXTRA_ORDER_DETAIL, order);
        }
        mOrder.dataSource = V3.OrderDataSource.ORDER_DETAIL;
        //更新静态视图
        initStaticData();
        // May request delivery detail again when the new order still needs it. The result arrives
        // later in onDistriLoaded.
        fillStaticData();
        // 已接受定单，并且进行了派单
        autoDispatchLayout.setVisibility(View.GONE);
        if (mOrder.getStatus() == 2
                && mOrder.auto_dispatch != null
                && !TextUtils.isEmpty(mOrder.auto_dispatch.msg)
                && mOrder.auto_dispatch.status == 0) {
            autoDispatchLayout.setVisibility(View.VISIBLE);
            autoDispatchText.setText(mOrder.auto_dispatch.msg);
            // Html.fromHtml renders the cancel label underlined so it reads as a link.
            autoDispatchBtn.setText(Html.fromHtml("<u>取消预约</u>"));
        }
        if (mOrder.isRefund()) {
            hideDistriInfo();
            fillRefundDetail();
        } else {
            mRefuseReasonView.setVisibility(View.GONE);
            updateDynamicData();
        }
        // The host activity receives the refreshed order before the list-filter check runs.
        updateDataSource(order);
        //状态与当前列表筛选不符时刷新列表
        if (isStatusUnAccordFilterType(order.getOrderTypeStatus())) {
            updateOrderList(mOrder);
            HomeV3Activity.sIsNeedRefresh = true;
        }
        if (!mOrder.isRefund() && !mOrder.isNeedObtainDistriInfo()) {
        }
    }

    /**
     * 即将被改变的订单状态，是否不符合
     */
    private boolean isStatusUnAccordFilterType(int orderTypeStatus) {
        boolean result = false;
        int filterType = getFilterType();
        if (filterType >= 0) {
            switch (filterType) {
                case V3.FilterType.NEW_ORDER:
                    result = orderTypeStatus != V3.OrderType.NEW_ORDER;
                    break;
                case V3.FilterType.UNFINISHED:
                    result = orderTypeStatus != V3.OrderType.UNFINISHED;
                    break;
                case V3.FilterType.FINISHED:
                    result = orderTypeStatus == V3.OrderType.REFUND
                            || orderTypeStatus == V3.OrderType.REFUND_UNCONFIRM
                            || orderTypeStatus == V3.OrderType.REFUNDED;
                    break;
            }
        }
        return result;
    }

    private void updateDataSource(OrderDetail order) {
        OrderDetailActivity activity = checkActivity();
        if (activity != null) {
            activity.updateOrderDetail(order);
        }
    }

    @Nullable
    private OrderDetailActivity checkActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (activity instanceof OrderDetailActivity) {
            activity = (OrderDetailActivity) activity;
        } else {
            activity = null;
        }
        return (OrderDetailActivity) activity;
    }

    /**
     * 骑手配送信息加载完成
     */
    @Override
    public void onDistriLoaded(OrderDetail order) {
        mOrder.setDistriDetail(order.getDistriDetail());
        V3OrderCache.getInstance().cacheOrder(mOrder, V3.OrderDataSource.ORDER_DETAIL_HAS_DISTRI);
        fillDistriDetail();
        OrderDetailActivity activity = checkActivity();
        if (activity != null) {
            activity.updateOrderDetail(mOrder);
        }
    }

    @Override
    public void hasNetWork(boolean hasNetWork) {
        OrderDetailActivity activity = checkActivity();
        if (activity != null) {
            activity.hideNoNetLL(hasNetWork);
        }
    }

    /**
     * Releases the manager and drops view and order references. stopRefresh and onResume check for
     * these nulls.
     */
    @Override
    protected void destroyView() {
        mContentSRL = null;
        mHeaderView = null;
        mRefuseReasonView = null;
        mMessageView = null;
        mDishListView = null;
        mFooterView = null;
        mBottomView = null;
        if (mOperateOrderManager != null) {
            mOperateOrderManager.destory();
        }
        mOperateOrderManager = null;
        mOrder = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onIconSureClick(int type) {
        mOperateOrderManager.cancelAutoDispatch(mOrder.getOrderNo());
        mDialog.dismiss();
    }

    @Override
    public void onIconCancelClick(int type) {
        mDialog.dismiss();
    }

    /**
     * Set only in onFirstVisible under OrderDetailSingleActivity. Elsewhere it stays null, and the
     * network subscriber never retries.
     */
    private View loadingView;
    @Subscriber(tag = "updateOrderDetail")
    public void updateOrderDetail(String order_no) {
        if(mOrder.getOrder_no().equals(order_no)) {
            onRefresh();
        }
    }

    @Subscriber(tag = "networkstate")
    public void updateNetWorkState(boolean hasNetWork) {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            if (hasNetWork) {
                mOperateOrderManager.getOrderDetail(mOrder);
            }
        }
    }

    @Override
    public void showKitchenTipDialog(final TipInfo tip) {
        if (getActivity() == null || tip == null) return;
        if (tip.flag == 1) {
            isBackFlag = tip.is_force;
            HomePopupManager.showKitchenTipDialog(getActivity(), tip.is_force,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //打开相机
                            Album.camera(OrderDetailFragment.this.getActivity())
                                    .image()
                                    .requestCode(REQUEST_CODE_UPDATE_PIC)
                                    .onResult(new Action<String>() {
                                        @Override
                                        public void onAction(int requestCode, @NonNull String result) {
                                            Intent it = new Intent(getActivity(), KitchenClockInActivity.class);
                                            it.putExtra("imagepath", result);
                                            it.putExtra("oriimgpath", result);
                                            // The original and display image paths are the same
                                            // file. Example: is_force 0 gives clsType 1, and any
                                            // other value gives 0.
                                            it.putExtra("clsType", tip.is_force == 0 ? 1 : 0);
                                            startActivity(it);
                                            if (isBackFlag == 0) {
                                                HomePopupManager.mDownloadDialog.dismiss();
                                                updateTypeStatus(V3.OrderType.UNFINISHED);
                                            }
                                        }
                                    })
                                    .onCancel(new Action<String>() {
                                        @Override
                                        public void onAction(int requestCode, @NonNull String result) {
                                            // On Android 6.0 and later, the toast and the dismiss
                                            // happen only if camera permission is granted.
                                            // updateTypeStatus still runs either way.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0才用动态权限
                                                int re = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                                                if (re == PackageManager.PERMISSION_GRANTED) {
                                                    Toast.makeText(getActivity(), "取消拍照", Toast.LENGTH_SHORT).show();
                                                    if (isBackFlag == 0) {
                                                        HomePopupManager.mDownloadDialog.dismiss();
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(getActivity(), "取消拍照", Toast.LENGTH_SHORT).show();
                                                if (isBackFlag == 0) {
                                                    HomePopupManager.mDownloadDialog.dismiss();
                                                }
                                            }
                                            updateTypeStatus(V3.OrderType.UNFINISHED);
                                        }
                                    }).start();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses the shared popup and re-fetches the order as unfinished.
                            HomePopupManager.mDownloadDialog.dismiss();
                            updateTypeStatus(V3.OrderType.UNFINISHED);
                        }
                    });
        }
    }

    @Subscriber(tag = "kitchenCardSuccess")
    public void kitchenCardSuccess(String message) {
        HomePopupManager.mDownloadDialog.dismiss();
        updateTypeStatus(V3.OrderType.UNFINISHED);
    }
}
