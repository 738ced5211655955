/*
 * Shows one category of orders in a list, picked by the list type passed to newInstance: 0 is new
 * orders with a banner header, 1 unfinished, 3 refunds, and 2 never loads on its own. A fetch goes
 * out on first visibility and on resume, and its result comes back through onSuccess, onNoData or
 * onServerError. The parsed OrderList updates the host OrderListActivity's tab counts and
 * V3OrderCache, then either fills the list or swaps in the empty adapter. OperateOrderManager is
 * created on first visibility and serves as the adapter's delegate, reporting order operations
 * back through the OperateOrderCallback methods.
 */
package com.valvivik.hjcfk.v3.order.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseListFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.other.adapter.EmptyAdapter;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.v3.V3;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.v3.home.model.TipInfo;
import com.valvivik.hjcfk.v3.order.activity.OrderListActivity;
import com.valvivik.hjcfk.v3.order.adapter.OrderListAdapter;
import com.valvivik.hjcfk.v3.order.api.OrderApi;
import com.valvivik.hjcfk.v3.order.dialog.IconTwoButtonDialog;
import com.valvivik.hjcfk.v3.order.model.BannerList;
import com.valvivik.hjcfk.v3.order.model.OperateOrderCallback;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;
import com.valvivik.hjcfk.v3.order.model.OrderList;
import com.valvivik.hjcfk.v3.order.model.V3OrderCache;
import com.valvivik.hjcfk.v3.order.util.OperateOrderManager;
import com.valvivik.hjcfk.v3.order.view.FlashView;

import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 订单列表Fragment
 */
public class NormalOrderListFragment extends BaseListFragment implements OperateOrderCallback, IconTwoButtonDialog.IconTwoButtonDialogDelegate {

    public static final int REQUEST_CODE_UPDATE_PIC = 0x01;

    /* 多人下单的提示*/
    protected TextView mGlobalOrderTipTV;

    private OperateOrderManager mOperateOrderManager;

    private OrderList mOrderList;

    private boolean isPlayM;

    private IconTwoButtonDialog mDialog;
    private String mOrderNo;
    
    /**
     * Only created for list type 0, so every banner access below is guarded by that type or by a
     * banner task, which only type 0 starts.
     */
    private FlashView mBannerView;
    private boolean mIsFromEmpty;
    /**
     * Banner height captured before the header is stretched to MATCH_PARENT, so it can be restored
     * once banners arrive.
     */
    private int mBannerNormalHeight;
    private HomeV3Activity mHomeV3Activity;

    /**
     * The type travels in the arguments bundle under "listType", so it survives fragment
     * re-creation.
     */
    public static NormalOrderListFragment newInstance(int listType) {
        NormalOrderListFragment fragment = new NormalOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("listType", listType);
        fragment.setArguments(bundle);
        Logger.e("NormalOrderListFragment" + listType, "newInstance()");
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        if (mListType == 0) {
            addHeader();
        }
        mGlobalOrderTipTV = (TextView) rootView.findViewById(R.id.tv_global_ordertip);
        mRootListLV.setAdapter(mLoadingAdapter);

        mGlobalOrderTipTV.setOnClickListener(this);

    }
    
    private void addHeader() {
        // Height starts at MATCH_PARENT, which is also the height used whenever no banners come
        // back.
        mBannerView = new FlashView(getContext());
        mBannerNormalHeight = mBannerView.getBannerHeight();
        mBannerView.setHeight(ListView.LayoutParams.MATCH_PARENT);
        mRootListLV.addHeaderView(mBannerView);
    }

    @Override
    protected EmptyAdapter initEmptyAdapter() {
        EmptyAdapter adapter = null;
        switch (mListType) {
            case 0: //新订单
                adapter = EmptyAdapter.getNewOrderEmptyAdapter(getContext());
                break;
            case 1: //未完成
                adapter = EmptyAdapter.getUnFinishedEmptyAdapter(getContext());
                break;
            case 3: //退款
                adapter = EmptyAdapter.getRefundEmptyAdapter(getContext());
                break;
        }
        return adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_global_ordertip:
                if (checkActivity()) {
                    ((OrderListActivity)getActivity()).onGroupTipClick();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        checkNetWork();
        // Without a network the pull-to-refresh indicator is stopped right away, because no
        // request will arrive to hide it later.
        if (!NetUtil.hasNetWork()) {
            toast("网络错误");
            stopRefresh();
            return;
        }
        doTaskGetOrderList();
        // Clears the shared static flag so other lists stop treating the orders as stale.
        HomeV3Activity.sIsNeedRefresh = false;
    }

    @Override
    protected void onFirstVisible() {
        Logger.e(TAG, "onFirstVisible()");
        // Must exist before any fetch, since fillData hands it to each new adapter as delegate.
        mOperateOrderManager = new OperateOrderManager(getContext(), this);

        //  设置空视图对应的高度
        minusEmptyHeight(DensityUtil.dp2px(124));

        if (mListType == 2) {
            return;
        }
        
        if (mListType == 0) {
            OrderApi.getBanner(this);
        }
        doTaskGetOrderList();
    }

    @Override
    public void onFPause() {
        Logger.e(TAG, "onFPause()");
    }

    @Override
    public void onFResume() {
        Logger.e(TAG, "onFResume()");
        // New orders are always refetched together with banners; the other lists refetch only when
        // their count looks stale.
        if (mListType == 0) {
            OrderApi.getBanner(this);
            //新订单进来直接刷新
            doTaskGetOrderList();
        } else if (mListType != 2) {
            // 其它列表在需要时刷新
            if (isNeedRefresh()) {
                onRefresh();
            }
        }
    }

    public boolean isNeedUpdate() {
        // Mirrors the decision in onFResume, letting callers ask whether a resume would reload
        // this list.
        return (mListType == 0 || (mListType != 2 && isNeedRefresh()));
    }

    protected void checkNetWork() {
        if (checkActivity()) {
            ((OrderListActivity)getActivity()).checkNetWork();
        }
    }

    private boolean checkActivity() {
        return getActivity() != null && getActivity() instanceof OrderListActivity;
    }

    /*判断是否需要刷新*/
    protected boolean isNeedRefresh() {
        // Stale when the activity's tab count differs from the rows shown, e.g. tab says 5 but the
        // list holds 3, or when the global flag is set. Rows count only when the adapter is an
        // OrderListAdapter, otherwise 0, so a loading or empty list with a nonzero tab forces a
        // refresh.
        int tabNum = getTabNum();
        int listSize = 0;
        if (mRootListLV.getAdapter() != null && mRootListLV.getAdapter() instanceof OrderListAdapter) {
            listSize = mRootListLV.getAdapter().getCount();
        }
        return tabNum != listSize || HomeV3Activity.sIsNeedRefresh;
    }

    private int getTabNum() {
        int tabNum = 0;
        if (getActivity() != null && getActivity() instanceof OrderListActivity) {
            tabNum = ((OrderListActivity)getActivity()).getTabNum(mListType);
        }
        return tabNum;
    }

    protected void showEmptyView() {
        if (mListType == 0) {
            // Remembered so the next fillData scrolls the banner out of view.
            mIsFromEmpty = true;
            minusEmptyHeight(DensityUtil.dp2px(124) + mBannerView.getBannerHeight());
        }
        mRootListLV.setAdapter(mEmptyAdapter);
    }

    protected void fillData(List<OrderDetail> orderList) {
        Logger.e(TAG, "Adapter == " + mRootListLV.getAdapter());
        // A ListView with a header wraps its adapter in a HeaderViewListAdapter, so for type 0 the
        // real adapter must be unwrapped before it can be reused.
        ListAdapter tempAdapter = mRootListLV.getAdapter();
        if (tempAdapter != null && mListType == 0
                && mRootListLV.getAdapter() instanceof HeaderViewListAdapter) {
            tempAdapter = ((HeaderViewListAdapter)tempAdapter).getWrappedAdapter();
        }
        // Reuses the existing adapter when present; otherwise, for example after the loading or
        // empty adapter, a new one replaces it.
        if (tempAdapter instanceof OrderListAdapter) {
            ((OrderListAdapter)tempAdapter).setData(orderList);
        } else {
            OrderListAdapter adapter = new OrderListAdapter(getContext(), orderList, mListType);
            adapter.setDelegate(mOperateOrderManager);
            mRootListLV.setAdapter(adapter);
        }
        if (mListType == 0) {
            if (mIsFromEmpty) {
                // Position 0 is the banner header; offsetting it by minus its height and another
                // 10dp scrolls it off the top, e.g. 300px banner at density 2 gives -320.
                mRootListLV.setSelectionFromTop(0, -mBannerView.getBannerHeight() - DensityUtil.dp2px(10));
            }
            mIsFromEmpty = false;
        }
    }

    /*刷新tab*/
    protected void refreshTab(OrderList orderList) {
        // A null list sends null to the activity rather than skipping the tab update.
        int[] tabNums = null;
        if (orderList != null) {
            tabNums = orderList.getTabNumArr();
        }
        if (checkActivity()) {
            ((OrderListActivity)getActivity()).refreshTab(tabNums);
        }
    }

    /*获取列表的长度*/
    public int getListSize() {
        int listSize = 0;
        if (mRootListLV.getAdapter() != null && mRootListLV.getAdapter() instanceof OrderListAdapter) {
            listSize = mRootListLV.getAdapter().getCount();
        }
        return listSize;
    }

    public int getUnRefundSize() {
        // Zero until an order list has been parsed.
        return (mOrderList == null ? 0 : mOrderList.getUnRefundSize());
    }

    @Override
    public void updateOrder(OrderDetail order) {

    }

    @Override
    public void showLoadingBar() {
        showProgressDialog(false);
    }

    @Override
    public void hideLoadingBar() {
        // Ends both the pull-to-refresh indicator and the progress dialog, whichever started the
        // operation.
        stopRefresh();
        hideProgressDialog();
    }

    @Override
    public void updateTypeStatus(int status) {
        // The status value is ignored; any status change reloads the whole list.
        onRefresh();
    }

    @Override
    public void onDistriLoaded(OrderDetail orderDetail) {

    }

    @Override
    public void hasNetWork(boolean hasNet) {
        if (checkActivity()) {
            ((OrderListActivity)getActivity()).hideNoNetLL(hasNet);
        }
    }

    /*获取订单列表*/
    private void doTaskGetOrderList() {
        HashMap<String, String> map = new HashMap<>();
        // The server type string is looked up by list type in V3.sOrderTypeArr.
        map.put("type", V3.sOrderTypeArr.get(mListType));
        OrderApi.getOrderList(map, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            case OrderApi.task.ogetOrderList: {
                hideProgressDialog();
                String result = baseMessage.getResult();
                Logger.e(TAG, result);
                // Tabs and cache are updated before the emptiness check, so they reflect the
                // response even when this list shows nothing.
                mOrderList = JSONUtil.json2Object(result, OrderList.class);
                refreshTab(mOrderList);
                V3OrderCache.getInstance().cacheOrderList(mListType, mOrderList);
                // Empty covers a failed parse, a missing list for this type, and an empty list
                // alike.
                if (mOrderList == null || mOrderList.getOrderList(mListType) == null || mOrderList.getOrderList(mListType).isEmpty()) {
                    showEmptyView();
                } else {
                    fillData(mOrderList.getOrderList(mListType));
                }
                break;
            }
            case OrderApi.task.ogetBanner: {
                String result = baseMessage.getResult();
                Logger.e(TAG, result);
                BannerList bannerList = JSONUtil.json2Object(result, BannerList.class);
                if (bannerList == null || bannerList.isEmpty()) {
                    // No banners collapses the header back to MATCH_PARENT instead of leaving a
                    // blank banner area.
                    mBannerView.setHeight(ListView.LayoutParams.MATCH_PARENT);
                } else {
                    mBannerView.setHeight(mBannerNormalHeight);
                    mBannerView.refreshData(bannerList.getList());
                }
                break;
            }
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case OrderApi.task.ogetOrderList:
            // The filter task gets the same empty-view handling as the plain order list.
            case OrderApi.task.ogetFilterList:
                hideProgressDialog();
                showEmptyView();
                break;
            case OrderApi.task.ogetBanner:
                mBannerView.setHeight(ListView.LayoutParams.MATCH_PARENT);
                break;
        }
    }

    @Override
    protected void onServerError(int taskId) {
        switch (taskId) {
            case OrderApi.task.ogetOrderList:
            case OrderApi.task.ogetFilterList:
                hideProgressDialog();
                showEmptyView();
                break;
        }
    }

    @Override
    protected void destroyView() {
        Logger.e(TAG, "destroyView()");
        stopRefresh();
    }

    public void showGlobalOrderTip(boolean isShow) {
        mGlobalOrderTipTV.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setGlobalOrderTip(String orderTipStr) {
        mGlobalOrderTipTV.setText(orderTipStr);
    }

    @Override
    public void onIconSureClick(int type) {
        // Needs both the dialog and the order number that cancelBtnAutoDispatch stored, so a stray
        // click does nothing.
        if (mDialog != null && !TextUtils.isEmpty(mOrderNo)) {
            mOperateOrderManager.cancelAutoDispatch(mOrderNo);
            mDialog.dismiss();
        }
    }

    @Override
    public void onIconCancelClick(int type) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Received through EventBus under this tag; only the unfinished list (type 1) opens the
     * confirmation dialog, and every other type ignores the event.
     */
    @Subscriber(tag = "cancelBtnAutoDispatch")
    public void cancelBtnAutoDispatch(String orderNo) {
        if (mListType == 1) {
            mOrderNo = orderNo;
            mDialog = IconTwoButtonDialog.cancelAutoDispatchDialog(getActivity(), this);
            mDialog.show();
        }
    }

    @Override
    public void showKitchenTipDialog(TipInfo tipInfo) {
        // A flag of 1 reloads this list, and the tip is always re-posted under
        // "showKitchenTipDialog" for whichever subscriber displays it.
        if (tipInfo != null) {
            //flag为1时刷新列表
            if (tipInfo.flag == 1) {
                updateTypeStatus(V3.OrderType.UNFINISHED);
            }
            EventBus.getDefault().post(tipInfo, "showKitchenTipDialog");
        }
    }
}
