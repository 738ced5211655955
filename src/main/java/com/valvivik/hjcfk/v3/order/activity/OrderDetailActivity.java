/*
 * Screen that shows one tab per order serial number above a ViewPager of order details for today
 * or tomorrow, with a popup that filters by order state. onCreate reads the launch VO and
 * registers a local broadcast receiver for new-order pushes; fillData then loads the cached list
 * and selects the tab of the requested serial number. Filter choices and reloads go through
 * FilterOrderManager, which calls back into refreshOrderList, showNoOrderView and the loading-bar
 * methods. The tabs, the serial-number map, the adapter and mSingleOrderList are rebuilt together
 * in setAdapter and must stay in step. Pushed orders are fetched only for today's list under the
 * ALL or NEW_ORDER filter, and are appended as new tabs.
 */
package com.valvivik.hjcfk.v3.order.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.model.vo.ViewV3OrderDetailVO;
import com.valvivik.hjcfk.other.adapter.EmptyVPAdapter;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.MaskManager;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.v3.V3;
import com.valvivik.hjcfk.v3.order.adapter.OrderDetailListFragmentAdapter;
import com.valvivik.hjcfk.v3.order.dialog.OrderDetailFilterPpw;
import com.valvivik.hjcfk.v3.order.model.FilterOrderCallback;
import com.valvivik.hjcfk.v3.order.model.FilterOrderDelegate;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;
import com.valvivik.hjcfk.v3.order.model.OrderList;
import com.valvivik.hjcfk.v3.order.model.OrderPushCallback;
import com.valvivik.hjcfk.v3.order.model.SingleOrderList;
import com.valvivik.hjcfk.v3.order.model.V3OrderCache;
import com.valvivik.hjcfk.v3.order.receiver.OrderPushReceiver;
import com.valvivik.hjcfk.v3.order.util.FilterOrderManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.dialog.MyProgressDialog;

public class OrderDetailActivity extends BaseActivity
        implements
        FilterOrderCallback,
        OrderPushCallback,
        OrderDetailFilterPpw.FilterOrderDelegate {

    private static final String TAG="OrderDetailActivity";

    private TabLayout mOrderSerialNumberTL;
    private ViewPager mOrderDetailListVP;

    private ImageView mBackIV;
    private TextView  mSubTitleTV;
    private MyProgressDialog mMyProgressDialog;

    private OrderDetailFilterPpw mOrderDetailFilterPpw;
    private FilterOrderDelegate  mFilterOrderManager;

    /**
     * Maps an order's serial number to its tab position, filled in setAdapter; looking up an
     * unknown serial number returns 0.
     */
    private SparseIntArray         mSerialNumberIndexArr = new SparseIntArray();
    private OrderDetailListFragmentAdapter mAdapter;
    private EmptyVPAdapter                    mEmptyAdapter;
    private SingleOrderList                   mSingleOrderList;
    private LayoutInflater                    mInflater;
    private OrderPushReceiver                 mOrderPushReceiver;
    private ViewV3OrderDetailVO               mViewV3OrderDetailVO;

    /**
     * Updated on every tab selection and copied into mPreviousTab by reLoadOrderList.
     */
    private int     mCurrentTab;
    private int     mPreviousTab;
    /**
     * True only between reLoadOrderList and the next refreshOrderList; every filter click resets
     * it to false, so a filter change does not restore the earlier tab.
     */
    private boolean mIsByReLoad;

    /**
     * Set once in fillData from the launch VO and not changed anywhere else in this class.
     */
    private boolean mIsTomorrow;
    // 5: all, 0: new, 1: unfinished, 2: finished, 3: refund
    private int     mFilterType = V3.FilterType.ALL;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetailv3);
        initView();
        initListener();
        // Must run before fillData, which reads the VO for the day and the target serial number.
        initIntentData();
        registerOrderPushReceiver();
        // The guide mask appears only on the first open; the preference is stored as false before
        // the mask is shown.
        if (SharedPreferencesUtil.getBoolean("isFirstOpenOrderDetail", true)) {
            SharedPreferencesUtil.setPreference("isFirstOpenOrderDetail", false);
            MaskManager.showV3OrderDetailGuide(this).show();
        }
        fillData();
    }

    private void initView() {
        mBackIV = (ImageView) findViewById(R.id.iv_back);
        mSubTitleTV = (TextView) findViewById(R.id.tv_subtitle);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mOrderSerialNumberTL = (TabLayout) findViewById(R.id.tl_subtitle);
        mOrderDetailListVP = (ViewPager) findViewById(R.id.vp_orderdetail_list);

        mOrderDetailFilterPpw = new OrderDetailFilterPpw(this);
        mOrderDetailFilterPpw.setDelegate(this);

        mInflater = LayoutInflater.from(this);
        // Built up front so showNoOrderView can swap it in at any time; it is told the current
        // filter on every change.
        mEmptyAdapter = new EmptyVPAdapter(getSupportFragmentManager(), mFilterType);
        checkNetWork();
    }

    private void initListener() {
        mBackIV.setOnClickListener(this);
        mSubTitleTV.setOnClickListener(this);
    }

    private void initIntentData() {
        mViewV3OrderDetailVO = (ViewV3OrderDetailVO) NavigateManager.getParcelableExtra(this);
    }

    private void registerOrderPushReceiver() {
        mOrderPushReceiver = new OrderPushReceiver(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                mOrderPushReceiver, new IntentFilter("com.valvivik.hjcfz.NEW_ORDER_IN_HOME"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_subtitle:
                showFilterPpw();
                break;
        }
    }

    private void showFilterPpw() {
        // Rebuilds the popup if the field is null; it is normally created in initView.
        if (mOrderDetailFilterPpw == null) {
            mOrderDetailFilterPpw = new OrderDetailFilterPpw(this);
            mOrderDetailFilterPpw.setDelegate(this);
        }
        mOrderDetailFilterPpw.showPopupWindow(mSubTitleTV, DensityUtil.dp2px(10.0f));
    }

    public int getFilterType() {
        return mFilterType;
    }

    @Override
    public boolean checkNetWork() {
        // Adds an error toast to the base check; the tab listener calls super.checkNetWork()
        // directly to avoid this toast.
        boolean hasNetWork = super.checkNetWork();
        if (!hasNetWork)
            toast("网络错误");
        return hasNetWork;
    }

    @Override
    public void onAllClick(String title, boolean isTomorrow) {
        if (checkNetWork()) {
            // Each filter callback repeats the same steps: clear the reload flag, record the
            // filter, pass it to the empty adapter, request data using mIsTomorrow, and retitle;
            // nothing changes when the network check fails.
            mIsByReLoad = false;
            mFilterType = V3.FilterType.ALL;
            mEmptyAdapter.changeFilterType(mFilterType);
            mFilterOrderManager.getAll(mIsTomorrow);
            setSubTitle(title);
        }
    }

    @Override
    public void onNewOrderClick(String title, boolean isTomorrow) {
        if (checkNetWork()) {
            mIsByReLoad = false;
            mFilterType = V3.FilterType.NEW_ORDER;
            mEmptyAdapter.changeFilterType(mFilterType);
            mFilterOrderManager.getNewOrder(mIsTomorrow);
            setSubTitle(title);
        }
    }

    @Override
    public void onUnFinishedClick(String title, boolean isTomorrow) {
        if (checkNetWork()) {
            mIsByReLoad = false;
            mFilterType = V3.FilterType.UNFINISHED;
            mEmptyAdapter.changeFilterType(mFilterType);
            mFilterOrderManager.getUnFinished(mIsTomorrow);
            setSubTitle(title);
        }
    }

    @Override
    public void onFinishedClick(String title, boolean isTomorrow) {
        if (checkNetWork()) {
            mIsByReLoad = false;
            mFilterType = V3.FilterType.FINISHED;
            mEmptyAdapter.changeFilterType(mFilterType);
            mFilterOrderManager.getFinished(mIsTomorrow);
            setSubTitle(title);
        }
    }

    @Override
    public void onRefundClick(String title, boolean isTomorrow) {
        if (checkNetWork()) {
            mIsByReLoad = false;
            mFilterType = V3.FilterType.REFUND;
            mEmptyAdapter.changeFilterType(mFilterType);
            mFilterOrderManager.getRefund(mIsTomorrow);
            setSubTitle(title);
        }
    }

    private void fillData() {
        // The manager is only created here, so the filter callbacks, reLoadOrderList and
        // onNewOrderIn depend on fillData having run.
        mFilterOrderManager = new FilterOrderManager(getContext(), this);
        if (mViewV3OrderDetailVO != null) {
            mIsTomorrow = mViewV3OrderDetailVO.isTomorrow;
        }


        mOrderDetailFilterPpw.updateType(mIsTomorrow);
        setSubTitle(mIsTomorrow?"明日全部":"今日全部");

        // The first list comes from the shared V3OrderCache, not from a request.
        mSingleOrderList = mIsTomorrow ? V3OrderCache.getInstance().getTomorrowOrderList() :
                V3OrderCache.getInstance().getTodayOrderList();

        setAdapter();

        int targetTabIndex = 0;
        if (mViewV3OrderDetailVO != null) {
            int targetSerialNumber = mViewV3OrderDetailVO.serialNumber;
            // SparseIntArray.get returns 0 for a missing key, so an unknown serial number falls
            // back to the first tab; e.g. tabs for serials 12, 15 and 17 map serial 15 to tab 1.
            targetTabIndex = mSerialNumberIndexArr.get(targetSerialNumber);
        }

        int orderListSize = mSingleOrderList.size();
        // Guards against out-of-range indices; with an empty list every index becomes 0 and
        // locationTargetTab finds no tab to select.
        if (targetTabIndex < 0 || targetTabIndex >= orderListSize) {
            targetTabIndex = 0;
        }
        locationTargetTab(targetTabIndex);
    }

    private void setAdapter() {
        int orderListSize = mSingleOrderList.size();
        if (orderListSize <= 0) {
            showNoOrderView();
        } else {
            // Clears the old tabs before adding one per order in list order, so tab position i
            // matches list index i and the map entry for that order's serial number.
            mOrderSerialNumberTL.removeAllTabs();
            for (int i = 0; i < orderListSize; i++) {
                int serialNumber = mSingleOrderList.getSerialNumberStr(i);
                mSerialNumberIndexArr.put(serialNumber, i);
                TextView tabTV = createTab(serialNumber);
                mOrderSerialNumberTL.addTab(mOrderSerialNumberTL.newTab().setCustomView(tabTV));
            }

            mOrderDetailListVP.setAdapter(mAdapter = new OrderDetailListFragmentAdapter(getSupportFragmentManager(), mSingleOrderList));
            // Paging moves the tab strip, and the tab listener below moves the pager, so the two
            // stay in step whichever one the user touches.
            mOrderDetailListVP.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mOrderSerialNumberTL));
            mOrderSerialNumberTL.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mCurrentTab = tab.getPosition();
                    mOrderDetailListVP.setCurrentItem(mCurrentTab);
                    // Asks the adapter to refresh the page just shown; super.checkNetWork()
                    // updates the network state without this class's toast.
                    mAdapter.notifyRefresh(mCurrentTab);
                    OrderDetailActivity.super.checkNetWork();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            mOrderDetailListVP.setOnTouchListener(new View.OnTouchListener() {
                float startX;
                float endX;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the event, so with no list the pager ignores
                    // touches.
                    if (mSingleOrderList == null)
                        return true;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            endX = event.getX();
                            // A left swipe of at least 50 px on the last tab shows an end-of-list
                            // toast; e.g. down at x=300 and up at x=240 gives 60. Returning false
                            // below lets the ViewPager still handle the swipe.
                            if (mCurrentTab == mSingleOrderList.size() - 1 && (startX - endX) >= 50) {
                                toast("最后一个订单了");
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }


    @NonNull
    private TextView createTab(int serialNumber) {
        TextView tabTV = (TextView) mInflater.inflate(R.layout.item_order_serialnumber, mOrderSerialNumberTL, false);
        tabTV.setText(serialNumber + "");
        return tabTV;
    }

    private void setSubTitle(String subTitle) {
        mSubTitleTV.setText(subTitle);
    }

    private void locationTargetTab(int tab) {
        if (mOrderSerialNumberTL != null) {
            TabLayout.Tab targetTab = mOrderSerialNumberTL.getTabAt(tab);
            if (targetTab != null) {
                targetTab.select();
            }
        }
    }

    public void updateOrderDetail(OrderDetail order) {
        // order.index gives the position to replace; the replacement happens only if the entry
        // there has the same order number, so an index that points at another order leaves the
        // list untouched.
        int index = order.index;
        OrderDetail temp = mSingleOrderList.get(index);
        if (temp != null) {
            String orderNo = order.getOrderNo();
            if (orderNo.equals(temp.getOrderNo())) {
                mSingleOrderList.set(index, order);
                mAdapter.updateDataSource(order);
            }
        }
    }


    @Override
    protected boolean needPreventSpeedClick() {
        return false;
    }

    @Override
    public void showLoadingBar() {
        // Reuses an existing dialog that is hidden; if there is no dialog or it is already
        // showing, the old one is hidden and a new one is created and shown.
        if (mMyProgressDialog != null && !mMyProgressDialog.isShowing()) {
            mMyProgressDialog.show();
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", false);
            if (mMyProgressDialog != null) {
                mMyProgressDialog.show();
            }
        }
    }

    @Override
    public void hideLoadingBar() {
        // Skips hiding once the activity is finishing.
        if (!isFinishing()) {
            UiManager.hideProgressDialog(mMyProgressDialog);
        }
    }

    @Override
    public void refreshOrderList(OrderList orderList) {
        mOrderSerialNumberTL.setVisibility(View.VISIBLE);
        // The ALL filter reads from the cache rather than from the response; the other filters
        // take the sublist for the current type and day from orderList.
        if (mFilterType == V3.FilterType.ALL) {
            mSingleOrderList = mIsTomorrow ? V3OrderCache.getInstance().getTomorrowOrderList() : V3OrderCache.getInstance().getTodayOrderList();
        } else
            mSingleOrderList = orderList.getSingleOrderList(mFilterType, mIsTomorrow);
        if (mSingleOrderList == null || mSingleOrderList.isEmpty()){
            showNoOrderView();
        }else {
            setAdapter();
            if (mIsByReLoad) {
                int size = mSingleOrderList.size();
                // Clamps the saved tab when the list has shrunk; e.g. saved tab 5 with 3 orders
                // selects tab 2. size is at least 1 in this branch.
                if (size <= mPreviousTab) {
                    mPreviousTab = size - 1;
                }
                locationTargetTab(mPreviousTab);
            }
        }
    }

    @Override
    public void showNoOrderView() {
        // Hides the tabs and shows the empty adapter for the current filter; mSingleOrderList is
        // left as it was.
        mOrderSerialNumberTL.setVisibility(View.GONE);
        mOrderDetailListVP.setAdapter(mEmptyAdapter);
        mEmptyAdapter.changeFilterType(mFilterType);
    }


    @Override
    public void addNewOrder(OrderDetail order) {
        // The order is cached even while the empty view shows, so later reads from the cache
        // include it.
        V3OrderCache.getInstance().cacheOrder(order, V3.OrderDataSource.ORDER_DETAIL);
        if (mOrderDetailListVP.getAdapter() != mEmptyAdapter && mSingleOrderList != null) {
            // Appends a tab only while real pages are shown; the pager adapter gets the order only
            // if the list accepted it.
            mOrderSerialNumberTL.addTab(mOrderSerialNumberTL.newTab().setCustomView(createTab(order.getSerialNumber())));
            if (mSingleOrderList.add(order)) {
                mAdapter.addOrder(order);
            }
        }
    }

    /**
     * Reloads the list for the current filter, keeping the selected tab where possible.
     */
    public void reLoadOrderList() {
        mIsByReLoad = true;
        // Saves the current tab so refreshOrderList can reselect it, or the nearest valid one,
        // once the new data arrives.
        mPreviousTab = mCurrentTab;
        switch (mFilterType) {
            case V3.FilterType.NEW_ORDER:
                mFilterOrderManager.getNewOrder(mIsTomorrow);
                break;
            case V3.FilterType.UNFINISHED:
                mFilterOrderManager.getUnFinished(mIsTomorrow);
                break;
            case V3.FilterType.FINISHED:
                mFilterOrderManager.getFinished(mIsTomorrow);
                break;
            case V3.FilterType.REFUND:
                mFilterOrderManager.getRefund(mIsTomorrow);
                break;
            case V3.FilterType.ALL:
                mFilterOrderManager.getAll(mIsTomorrow);
                break;
        }
    }


    /*****
     * Get the Activity instead of the ApplicationContext
     *******/
    @Override
    public Context getContext() {
        // showLoadingBar uses this for the progress dialog, fillData for FilterOrderManager, and
        // the receiver methods for the broadcast manager.
        return this;
    }

    /****
     * 收到新消息
     *****/
    @Override
    public void onNewOrderIn(String orderNo) {
        Logger.e(TAG,"OrderDetail:收到新订单推送---------");
        // Fetches the pushed order only with network, for today's list, under the ALL or NEW_ORDER
        // filter, and once the manager exists.
        if (NetUtil.hasNetWork() && !mIsTomorrow && (mFilterType == V3.FilterType.ALL || mFilterType == V3.FilterType.NEW_ORDER) && mFilterOrderManager != null) {
            mFilterOrderManager.obtainOrder(orderNo);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so pushes stop calling back into this
        // activity.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mOrderPushReceiver);
    }


}
