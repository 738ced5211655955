/*
 * Shows the orders of one day as order-detail pages, either as a swipeable pager with one numbered
 * tab per order or as one order fetched by its number. onCreate chooses the mode from intent
 * extras and the in-memory day lists, then builds RadioButton tabs and a ViewPager adapter whose
 * listeners keep tab, pager and OrderListActivity.lastpositions[pagenum] in step. Filter choices
 * from the title popup request a new list, and every response comes back through onSuccess or
 * onNoData keyed by an OrderApi.task code, rebuilding tabs and adapter. Between onResume and
 * onPause, local broadcasts add or refresh orders or show a push dialog, but only while the filter
 * is "all" and datetype is "1". Printing goes through WorkService, whose connect and print results
 * reach a static MHandler registered in initPrint and removed in onDestroy.
 */
package com.valvivik.hjcfk.order.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.order.adapter.ViewOrdersFragmentAdapter;
import com.valvivik.hjcfk.order.api.OrderApi;
import com.valvivik.hjcfk.order.fragment.OrderDetailFragment;
import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.order.model.OrderList;
import com.valvivik.hjcfk.other.model.PushMessage;
import com.valvivik.hjcfk.service.WorkService;
import com.valvivik.hjcfk.setting.model.DefaultPrintInfo;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.MaskManager;
import com.valvivik.hjcfk.util.MemoryCacheUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.PrintHelper;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.EmptyLayout;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.FilterOrderPpw;
import com.valvivik.hjcfk.view.layout.SyncHorizontalScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the print delegate of its OrderDetailFragment pages (printOrder) and as the delegate of
 * the filter popup (the on...Click callbacks).
 */
public class ViewOrderActivity extends BaseActivity implements OrderDetailFragment.PrintOrderDelegate, FilterOrderPpw.FilterOrderDelegate {

    private static final int ORDER_CHANGE = 17895697;
    private static final int NEW_ORDER_IN = 17895698;
    private static final int ORDER_PUSH = 17895699;

    public static final String ARGUMENTS_NAME = "arg";

    /**
     * Filter codes passed to updateAdapter; getOrderType and getOrderStatus turn each into the
     * "type" and "status" request parameters.
     */
    private static final int FILTER_ALL = 0x1001;
    public static final int FILTER_UNACCEPT = 0x1002;
    public static final int FILTER_UNFINISHED = 0x1003;
    public static final int FILTER_UNDIVILIERY = 0x1004;
    public static final int FILTER_DIVILIERY_UNACCEPT = 0x1005;
    public static final int FILTER_UNCONFIRM_REFUND = 0x1006; // 未确认的退款

    private RelativeLayout mTabRL;
    private RelativeLayout mNavRL;
    private SyncHorizontalScrollView mHsv;
    private RadioGroup mNavRG;
    private ImageView mNavIndicator;
    private ImageView mNavLeftIV;
    private ImageView mNavRight;
    private ViewPager mContentVP;
    private EmptyLayout mNoDataRL;
    private LayoutInflater mInflater;

    /**
     * Read in the oupdateOrder branch of onSuccess, which calls updateOrderState on each non-null
     * entry.
     */
    private List<OrderDetailFragment> fragments;
    private ViewOrdersFragmentAdapter mViewOrdersAdapter;

    /**
     * X offset the indicator was moved to by the last tab change; it is the start point of the
     * next TranslateAnimation.
     */
    private int currentIndicatorLeft = 0;
    /**
     * Orders of the day being shown; starts as the cached list from MemoryCacheUtil and is
     * replaced by each list response.
     */
    private OrderList mDayOrderList;
    /**
     * Index into OrderListActivity.lastpositions where the selected tab is remembered; defaults to
     * 0 when the extra is absent.
     */
    private int pagenum;

    /**
     * True when one order fetched by number is shown instead of the pager; onCreate forces it on
     * when the cached day list or the cached entry for the ordinal is missing.
     */
    public boolean singleorder;

    /**
     * Static so the static receiver can read it; parsed as an int for cache lookups, sent as
     * "date_type", and compared with "1" to decide whether pushes are handled.
     */
    public static String datetype;
    private String ordinal;

    // 初始数据的Tab显示文字
    private List<String> tabTitles;

    /**
     * Kept in the same order as the children of mNavRG, so index, RadioButton id and pager
     * position all match.
     */
    private List<RadioButton> mTabRBs;

    /**
     * 45dp converted to pixels; used as the width of the indicator and of every tab button.
     */
    private int indicatorWidth;

    private FilterOrderPpw mFilterOrderPpw;

    /**
     * When true, the next list response selects the first tab instead of the remembered position.
     */
    private boolean mIsByFilter;

    /**
     * Any value other than FILTER_ALL makes the receiver ignore every push.
     */
    private int mFilter = FILTER_ALL;
    /**
     * Kept so a second push dialog is not opened while one is still showing.
     */
    private Dialog mOrderPushDialog;
    private UiTodayOrderReceiver mUiTodayOrderReceiver;

    private DefaultPrintInfo defaultPrintInfo;
    private Order order;

    /**
     * Static handler registered with WorkService; onDestroy removes it and sets it back to null.
     */
    private static Handler mPrintHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vieworder);
        mUiTodayOrderReceiver = new UiTodayOrderReceiver(this);
        fragments = new ArrayList<OrderDetailFragment>();

        // Extras are read twice: if getExtras() is non-null, "orderid" and "issingle" from the
        // bundle overwrite the values read here, so the single-order flag that counts is
        // "issingle".
        String orderid = getIntent().getStringExtra("orderid");
        singleorder = getIntent().getBooleanExtra("singleorder", false);
        datetype = getIntent().getStringExtra("datetype");
        ordinal = getIntent().getStringExtra("ordinal");
        pagenum = getIntent().getIntExtra("pagenum", 0);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderid = bundle.getString("orderid");
            singleorder = bundle.getBoolean("issingle");
        }

        //如果本地没有 该日期 的数据，从网络获取，否则 在内存中取。
        if (datetype != null && !TextUtils.isEmpty(datetype) && TextUtils.isDigitsOnly(datetype)) {
            // The cache is looked up by the numeric datetype, while BaseApp.mOrderLists is indexed
            // from zero, e.g. datetype "1" gives daytype 0; ordinalInt stays -1 when ordinal is
            // empty or not numeric.
            mDayOrderList = MemoryCacheUtil.getOrderList(TextUtil.getIntFromString(datetype));
            int daytype = TextUtil.getIntFromString(datetype) - 1;
            int ordinalInt = -1;
            if (!TextUtils.isEmpty(ordinal) && TextUtils.isDigitsOnly(ordinal)) {
                ordinalInt = TextUtil.getIntFromString(ordinal);

            }
            // With no cached order for this ordinal the pager cannot open on it, so the screen
            // falls back to fetching the single order.
            if (BaseApp.getInstance().mOrderLists[daytype].get(ordinalInt) == null) {
                singleorder = true;
            }
        }
        // The pager is built from mDayOrderList.getList(), so without that list only single mode
        // is possible.
        if (mDayOrderList == null || mDayOrderList.getList() == null) {
            singleorder = true;
        }

        // singleorder must be final before this call, since initView decides the title button and
        // the first-use masks from it.
        initView();

        initPrint();

        if (singleorder) {
            //走通知打开指定订单详情
            hideNoDataLayout(false);
            doTaskGetOrderById(orderid);

        } else {
            // One tab per cached order, titled with its ordinal, in the list's order.
            tabTitles = new ArrayList<String>();
            mTabRBs = new ArrayList<RadioButton>();
            for (Order order : mDayOrderList.getList()) {
                tabTitles.add(order.getOrdinal());
            }
            Logger.i(TAG, "" + tabTitles.size());

            // setListener runs before the button below is checked, so the check change listener
            // fires and moves the indicator and pager.
            hideNoDataLayout(true);
            initMutitleView();
            setListener();

            // Position of the requested ordinal within the day list; the indicator scroll is
            // delayed, and setCurrentItem with false jumps without a page animation.
            int location = MemoryCacheUtil.getOrdinalPisition(ordinal, datetype);
            locationNavIndicator(location);
            ((RadioButton) mNavRG.getChildAt(location)).setChecked(true);
            ((RadioButton) mNavRG.getChildAt(location)).setBackgroundResource(R.drawable.xml_ordernum_bg);
            mContentVP.setCurrentItem(location, false);
        }

    }

    private void initPrint() {
        // Registering the handler lets WorkService send connect and print results to this screen;
        // the connection state is copied into BaseApp.isPrintConnected when a work thread exists.
        mPrintHandler = new MHandler(this);
        WorkService.addHandler(mPrintHandler);
        if (WorkService.workThread != null) {
            BaseApp.isPrintConnected = WorkService.workThread.isConnected();
        }
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("订单详情");
        // The title edit button opens the filter popup, so it is shown only in pager mode,
        // starting with the label for all orders.
        if (singleorder) {
            mMyTitleLayout.setEditBtnVisible(false);
        } else {
            mMyTitleLayout.setEditBtnVisible(true);
            updateTitleEditBtn("全部");
        }

        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mTabRL = (RelativeLayout) findViewById(R.id.rl_tab);
        mNavRL = (RelativeLayout) findViewById(R.id.rl_nav);
        mHsv = (SyncHorizontalScrollView) findViewById(R.id.shsv_shv);
        mNavRG = (RadioGroup) findViewById(R.id.rg_nav);
        mNavIndicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        mNavLeftIV = (ImageView) findViewById(R.id.iv_navleft);
        mNavRight = (ImageView) findViewById(R.id.iv_navright);
        mContentVP = (ViewPager) findViewById(R.id.vp_content);
        mNoDataRL = (EmptyLayout) findViewById(R.id.rl_nodata);
        mNoDataRL.setEmptyTip(R.drawable.ic_noorder_lv, "没有订单");
        //显示订单详情 新包蒙版
        if (!singleorder) {
            boolean isNewUser = SharedPreferencesUtil.getBoolean("orderdetail_newuser", true);
            if (isNewUser) {
                showOrderDetailNewVersionExplain1();
                SharedPreferencesUtil.setPreference("orderdetail_newuser", false);
            }
        }
    }

    private void initMutitleView() {

        // Screen width in pixels is passed to mHsv together with the two arrow images.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        indicatorWidth = DensityUtil.dp2px(getContext(), 45);
        ViewGroup.LayoutParams cursor_Params = mNavIndicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽

        mNavIndicator.setLayoutParams(cursor_Params);

        mHsv.setSomeParam(mNavRL, mNavLeftIV, mNavRight, this, dm.widthPixels);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initNavigationHSV();
        // The adapter receives the list object itself; onCreate only reaches here when that list
        // is non-null.
        mViewOrdersAdapter = new ViewOrdersFragmentAdapter(this, getSupportFragmentManager(), mDayOrderList.getList());
        mContentVP.setAdapter(mViewOrdersAdapter);
    }

    /**
     * 为RadioGroup动态添加RadioButton
     */
    private void initNavigationHSV() {
        mNavRG.setVisibility(View.VISIBLE);
        // Removes old buttons and clears mTabRBs together so both stay the same length when the
        // tabs are rebuilt after a list response.
        mNavRG.removeAllViews();
        mTabRBs.clear();

        int size = tabTitles.size();
        for (int i = 0; i < size; i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_orderdetailnavtab, null);
            if (i == 0) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
            // The id equals the index; onCheckedChanged relies on this to use checkedId as child
            // index and pager position.
            rb.setId(i);
            rb.setText(tabTitles.get(i));
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));

            rb.setBackgroundResource(R.drawable.xml_ordernum_bg);
            mTabRBs.add(rb);
            mNavRG.addView(rb);
        }
    }

    private void setListener() {
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HJClickAgent.onEvent(getContext(), "detail_screen");
                // The popup is created once on first click and reused afterwards.
                if (mFilterOrderPpw == null) {
                    mFilterOrderPpw = null;
                    mFilterOrderPpw = new FilterOrderPpw(ViewOrderActivity.this);
                    mFilterOrderPpw.setDelegate(ViewOrderActivity.this);
                }
                mFilterOrderPpw.showPopupWindow(mMyTitleLayout.getDrawableEditBtn(), DensityUtil.dp2px(ViewOrderActivity.this, 10));
            }
        });

        mContentVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // performClick checks the matching tab, which runs onCheckedChanged; the child
                // count guard skips pages that have no tab.
                if (mNavRG != null && mNavRG.getChildCount() > position) {
                    ((RadioButton) mNavRG.getChildAt(position)).performClick();
                }
                OrderListActivity.lastpositions[pagenum] = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mNavRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the child index because initNavigationHSV and the new-order branch
                // set each id to its index.
                OrderListActivity.lastpositions[pagenum] = checkedId;
                if (mNavRG.getChildAt(checkedId) != null) {

                    // Slides the indicator from its previous left to the left of the newly checked
                    // tab; setFillAfter keeps it there after the 100 ms animation.
                    TranslateAnimation animation = new TranslateAnimation(
                            currentIndicatorLeft, ((RadioButton) mNavRG
                            .getChildAt(checkedId)).getLeft(), 0f, 0f);

                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);//滑动下标消耗的时间
                    animation.setFillAfter(true);

                    mNavIndicator.startAnimation(animation);//NavIndicator是滑动下标
                    mContentVP.setCurrentItem(checkedId);
                    currentIndicatorLeft = ((RadioButton) mNavRG
                            .getChildAt(checkedId)).getLeft();
                    //控制navigation的滑动距离，以上面两个item为例，控制第3个item被选中时程序可以自己把之前的两个item划出去
                    int scrollIndex;
                    if (mNavRG.getChildCount() >= 3) {
                        scrollIndex = 2;
                    } else if (mNavRG.getChildCount() == 2){
                        scrollIndex = 1;
                    } else {
                        scrollIndex = 0;
                    }

                    int size = checkedId > 1 ? ((RadioButton) mNavRG.getChildAt(checkedId)).getLeft()
                            : 0;
                    mHsv.smoothScrollTo(size - ((RadioButton) mNavRG
                            .getChildAt(scrollIndex)).getLeft(), 0);
                }
            }
        });
    }

    // 显示蒙版一
    private void showOrderDetailNewVersionExplain1() {
        // Clicking the first mask hides it and opens the second.
        MaskManager.showOrderDetailNewVersionExplain1(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderDetailNewVersionExplain2();
                MaskManager.hideDialog();
            }
        });
    }

    // 显示蒙版二
    private void showOrderDetailNewVersionExplain2() {
        MaskManager.showOrderDetailNewVersionExplain2(this);
    }

    private void updateTitleEditBtn(String title) {
        mMyTitleLayout.setEditBtnText(title, true);
    }

    /**
     * true shows the tab and navigation areas and hides mNoDataRL; false does the reverse, which
     * single mode uses because its fragment is placed into the rl_nodata container.
     */
    private void hideNoDataLayout(boolean flag) {
        mTabRL.setVisibility(flag ? View.VISIBLE : View.GONE);
        mNavRL.setVisibility(flag ? View.VISIBLE : View.GONE);
        mNoDataRL.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        // Also hides the no-network tip and the progress dialog whenever a response arrives.
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected boolean needPreventSpeedClick() {
        return false;
    }

    private void locationNavIndicator(final int position) {
        // The 500 ms delay gives the new buttons time to be laid out, since getLeft returns 0
        // before layout; the tab is then scrolled to 100 px from the left edge.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mHsv.smoothScrollTo(((RadioButton) mNavRG.getChildAt(position))
                        .getLeft() - 100, 0);
            }
        }, 500);
    }

    public int getFilter() {
        return mFilter;
    }

    @Override
    public void printOrder(BaseFragment currentFragment, Order order, int copies) {
        // Does nothing unless the fragment and order are non-null, copies is at least 1 and a work
        // thread exists; with a connected printer, printCode runs once per copy, e.g. 3 copies
        // give 3 calls.
        if (currentFragment != null && order != null && copies >= 1) {
            if (WorkService.workThread != null) {
                if (WorkService.workThread.isConnected()) {
                    for (int i = 0; i < copies; ++i) {
                        if (currentFragment instanceof OrderDetailFragment) {
                            ((OrderDetailFragment) currentFragment).showPrintIng();
                        }
                        PrintHelper.printCode(order);
                    }
                } else {
                    // The "not connected" toast is shown only while the stored count is below 2,
                    // and each showing increments it, so it appears at most twice across launches.
                    int showTimes = SharedPreferencesUtil.getInt("showConnectPrinterDialogTimes");
                    if (showTimes < 2) {
                        ++showTimes;
                        SharedPreferencesUtil.setPreference("showConnectPrinterDialogTimes", showTimes);
                        toast("未连接打印机");
                    }
                }
            }
        }
    }

    // 蓝牙自动连接
    public void autoConnectPrint() {
        // Reconnects the paired printer only when the default print info has auto print enabled.
        defaultPrintInfo = BaseApp.getInstance().getDefaultPrintInfo();
        if (defaultPrintInfo != null && defaultPrintInfo.isAutoPrint() == true) {
            WorkService.workThread.connectBt(defaultPrintInfo.getPairedPrintID());
        }
    }

    public void isConnectPrint() {
        if (WorkService.workThread != null) {
            BaseApp.isPrintConnected = WorkService.workThread.isConnected();
        }
    }

    public void showConnectSuccess() {
        BaseApp.isPrintConnected = true;
        toast("打印机自动连接成功！");
    }

    public void showConnectFail() {
        BaseApp.isPrintConnected = false;
        // A failed automatic connection also switches off the "isAutoPrint" preference so it is
        // not retried silently.
        SharedPreferencesUtil.setPreference("isAutoPrint", false);
        toast("打印机自动连接失败，已关闭自动打印，请手动连接打印！");
    }

    /**
     * Static with a WeakReference so WorkService holding the handler does not keep a finished
     * activity alive; messages are dropped once the activity is gone or lacks window focus, and
     * arg1 equal to 1 means success.
     */
    private static class MHandler extends Handler {

        WeakReference<ViewOrderActivity> mActivity;

        MHandler(ViewOrderActivity activity) {
            mActivity = new WeakReference<ViewOrderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ViewOrderActivity theActivity = mActivity.get();
            if (theActivity != null && theActivity.hasWindowFocus()) {
                int result = msg.arg1;
                switch (msg.what) {
                    case WorkService.MSG_CONNECT_RESULT:
                        if (result == 1) {
                            theActivity.showConnectSuccess();
                        } else {
                            theActivity.showConnectFail();
                        }
                        break;
                    case WorkService.MSG_PRINT_RESULT:
                        UiUtil.toast(result == 1 ? "打印成功" : "打印失败，请重试");
                        if (result == 1) {
                            // After each successful print the default printer is reconnected when
                            // auto print is on.
                            theActivity.autoConnectPrint();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Besides returning the status string, this stores the filter in mFilter; a code not listed
     * returns "".
     */
    private String getOrderStatus(int filter) {
        mFilter = filter;
        String orderStatus = "";
        switch (filter) {
            case FILTER_ALL:
                orderStatus = "";
                break;
            case FILTER_UNACCEPT:
                orderStatus = "1";
                break;
            case FILTER_UNFINISHED:
                orderStatus = "2";
                break;
            case FILTER_UNDIVILIERY:
                orderStatus = "2*4";
                break;
            case FILTER_DIVILIERY_UNACCEPT:
                orderStatus = "13";
                break;
            case FILTER_UNCONFIRM_REFUND:
                orderStatus = "8";
                break;
        }
        return orderStatus;
    }

    /**
     * Also stores the filter in mFilter; e.g. FILTER_UNDIVILIERY sends type "1" with status "2*4",
     * while FILTER_ALL sends type "0" and no status at all.
     */
    private String getOrderType(int filter) {
        mFilter = filter;
        String orderType = "";
        switch (filter) {
            case FILTER_ALL:
                orderType = "0";
                break;
            case FILTER_UNACCEPT:
                orderType = "0";
                break;
            case FILTER_UNFINISHED:
                orderType = "2";
                break;
            case FILTER_UNDIVILIERY:
                orderType = "1";
                break;
            case FILTER_DIVILIERY_UNACCEPT:
                orderType = "1";
                break;
            case FILTER_UNCONFIRM_REFUND:
                orderType = "0";
                break;
        }
        return orderType;
    }

    @Override
    public void onAllClick(String str, boolean isByFilter) {
        // Each filter callback works the same way: without a network it only shows a toast and
        // leaves filter and title unchanged; otherwise it stores isByFilter, puts the chosen text
        // on the title button and requests the filtered list.
        if (!NetUtil.hasNetWork()) {
            toast("网络异常");
        } else {
            mIsByFilter = isByFilter;
            updateTitleEditBtn(str);
            updateAdapter(FILTER_ALL);
        }
    }

    @Override
    public void onUnAcceptClick(String str, boolean isByFilter) {
        if (!NetUtil.hasNetWork()) {
            toast("网络异常");
        } else {
            mIsByFilter = isByFilter;
            updateTitleEditBtn(str);
            // FILTER_UNACCEPT sends type "0" with status "1".
            updateAdapter(FILTER_UNACCEPT);
        }
    }

    @Override
    public void onUnFinishedClick(String str, boolean isByFilter) {
        if (!NetUtil.hasNetWork()) {
            toast("网络异常");
        } else {
            mIsByFilter = isByFilter;
            updateTitleEditBtn(str);
            // FILTER_UNFINISHED sends type "2" with status "2".
            updateAdapter(FILTER_UNFINISHED);
        }
    }

    @Override
    public void onUnDiliveryClick(String str, boolean isByFilter) {
        if (!NetUtil.hasNetWork()) {
            toast("网络异常");
        } else {
            mIsByFilter = isByFilter;
            updateTitleEditBtn(str);
            updateAdapter(FILTER_UNDIVILIERY);
        }
    }

    @Override
    public void onDiliveryUnAcceptClick(String str, boolean isByFilter) {
        if (!NetUtil.hasNetWork()) {
            toast("网络异常");
        } else {
            mIsByFilter = isByFilter;
            updateTitleEditBtn(str);
            // FILTER_DIVILIERY_UNACCEPT sends type "1" with status "13".
            updateAdapter(FILTER_DIVILIERY_UNACCEPT);
        }
    }

    @Override
    public void onUnConfirmRefundClick(String str, boolean isByFilter) {
        if (!NetUtil.hasNetWork()) {
            toast("网络异常");
        } else {
            mIsByFilter = isByFilter;
            updateTitleEditBtn(str);
            // FILTER_UNCONFIRM_REFUND sends type "0" with status "8".
            updateAdapter(FILTER_UNCONFIRM_REFUND);
        }
    }

    private void updateAdapter(int status) {
        // mFilter changes before the request, so the receiver stops handling pushes as soon as a
        // filter other than FILTER_ALL is chosen, even before the response arrives.
        mFilter = status;
        doTaskGetOrderList(status);
    }

    private void doTaskGetOrderList(int filter) {
        showProgressDialog(false);
        //生成网络请求参数
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("date_type", datetype);
        urlParams.put("type", getOrderType(filter));
        // For FILTER_ALL only "date_type" and "type" are sent.
        if (filter != FILTER_ALL) {
            urlParams.put("status", getOrderStatus(filter));
        }

        Logger.e(TAG, urlParams.toString());
        // The response returns to onSuccess or onNoData under OrderApi.task.ogetOrderList.
        OrderApi.getOrderList(OrderApi.task.ogetOrderList, "KOrder/hotOrderList", urlParams, this);
    }

    private void doTaskGetOrderById(String orderno) {
        //生成网络请求参数
        HashMap<String, String> paramMap = new HashMap<String, String>(1);
        paramMap.put("order_no", "" + orderno);

        // Any open progress dialog is hidden before a new one is shown so two do not stack; the
        // result arrives as ogetOrderDetails.
        UiManager.hideProgressDialog(mMyProgressDialog);
        showProgressDialog(false);
        Logger.i(TAG, paramMap.toString());
        OrderApi.getOrderByOrderNo(paramMap, this);
    }

    private void doTaskGetNewOrder(String orderno) {
        //生成网络请求参数
        HashMap<String, String> paramMap = AppUtil.getPublicUrlParams();
        paramMap.put("ktoken", BaseAuth.getKtoken());
        paramMap.put("order_no", "" + orderno);

        UiManager.hideProgressDialog(mMyProgressDialog);
        Logger.i(TAG, paramMap.toString());
        OrderApi.getNewOrderByOrderNo(paramMap, this);
    }

    private void doTaskUpdateOrder(String orderno) {
        //生成网络请求参数
        HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
        urlParams.put("ktoken", BaseAuth.getKtoken());
        urlParams.put("order_no", "" + orderno);

        UiManager.hideProgressDialog(mMyProgressDialog);
        Logger.i(TAG, urlParams.toString());
        OrderApi.updateOrderByOrderNo(urlParams, this);
    }

    private void doTaskGetDayOrderList(int datetype) {
        //生成网络请求参数
        HashMap<String, String> paramMap = AppUtil.getPublicUrlParams();
        paramMap.put("ktoken", BaseAuth.getKtoken());
        paramMap.put("status", "0");
        paramMap.put("date_type", "" + datetype);

        paramMap.put("is_all", "1");
        UiManager.hideProgressDialog(mMyProgressDialog);
        Logger.i(TAG, paramMap.toString());
        // datetype 1 requests the today list and 2 the tomorrow list; any other value builds the
        // parameters but sends nothing.
        if (datetype == 1) {
            OrderApi.getTodayOrderList(paramMap, this);
        } else if (datetype == 2) {
            OrderApi.getTomorrowOrderList(paramMap, this);
        }
    }

    @Override
    protected void onSuccess(int requestCodeTask, BaseMessage bm) {
        // Responses that arrive while the activity is finishing are ignored so no views of a
        // closing screen are touched.
        if (isFinishing()) {
            return;
        }
        hideLoadBar();
        switch (requestCodeTask) {
            case OrderApi.task.ogetOrderList: {
                hideProgressDialog();
                hideNoDataLayout(true);
                String orderListJson = bm.getResult();
                // The old list is emptied in place before the field is replaced with the parsed
                // result.
                if (mDayOrderList != null) {
                    if (mDayOrderList.getList() != null) {
                        mDayOrderList.getList().clear();
                    }
                }
                mDayOrderList = JSONUtil.json2Object(orderListJson, OrderList.class);
                // An empty or unparsable result takes the onNoData path, which removes the tabs
                // and clears the adapter.
                if (mDayOrderList == null || mDayOrderList.isEmpty()) {
                    onNoData(requestCodeTask);
                } else {
                    // Orders are sorted by numeric ordinal, the tab titles come from the sorted
                    // list, and tabs and adapter are rebuilt from it.
                    mDayOrderList = sortByOrderNo(mDayOrderList);
                    tabTitles = mDayOrderList.getOrderNoList();
                    initNavigationHSV();
                    mViewOrdersAdapter.updateOrderList(mDayOrderList.getList(), this);
                    // After a filter change the first tab is used, otherwise the remembered one;
                    // with a single tab nothing moves because initNavigationHSV already checked
                    // button 0.
                    int position = mIsByFilter ? 0 : getPosition();
                    if (tabTitles.size() > 1) {
                        mContentVP.setCurrentItem(position);
                        mTabRBs.get(position).setChecked(true);
                    }
                }
            }
            break;
            // Refreshes cache slot 0 and notifies the adapter only when this screen shows datetype
            // "1".
            case OrderApi.task.ogetTodayOrder: {
                String todayJson = bm.getResult();
                // clear list
                mDayOrderList.getList().clear();
                mDayOrderList = JSONUtil.json2Object(todayJson, OrderList.class);
                MemoryCacheUtil.cacheOrderList(mDayOrderList, 0);
                if ("1".equals(datetype)) {
                    mViewOrdersAdapter.notifyDataSetChanged();
                }
            }
            break;
            // Same as the today branch, with cache slot 1 and datetype "2".
            case OrderApi.task.ogetTomorrowOrder: {
                String tomorrowJson = bm.getResult();
                // clear list
                mDayOrderList.getList().clear();
                mDayOrderList = JSONUtil.json2Object(tomorrowJson, OrderList.class);
                MemoryCacheUtil.cacheOrderList(mDayOrderList, 1);
                if ("2".equals(datetype)) {
                    mViewOrdersAdapter.notifyDataSetChanged();
                }
            }
            break;
            // The fetched order is shown in a new OrderDetailFragment placed into the rl_nodata
            // container; commitAllowingStateLoss avoids the exception commit throws when the
            // response arrives after the state was saved.
            case OrderApi.task.ogetOrderDetails: {
                String orderJson = bm.getResult();
                order = JSONUtil.json2Object(orderJson, Order.class);
                if (order != null) {
                    OrderDetailFragment newFragment = new OrderDetailFragment(order, singleorder);
                    newFragment.setPrintOrderDelegate(this);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.rl_nodata, newFragment);
                    transaction.commitAllowingStateLoss();
                }
            }
            break;
            case OrderApi.task.ogetNewOrder: {
                String newOrderJson = bm.getResult();
                Order newOrder = JSONUtil.json2Object(newOrderJson, Order.class);
                if (newOrder != null) {
                    String newOrdinal = newOrder.getOrdinal();
                    // Only an ordinal that has no tab yet is added, so a repeated push does not
                    // create a duplicate; in single mode tabTitles is null and nothing happens.
                    if (tabTitles != null && !tabTitles.contains(newOrdinal)) {
                        tabTitles.add(newOrder.getOrdinal());
                        MemoryCacheUtil.updateOrderList(newOrder, true);

                        RadioButton rb = (RadioButton) mInflater.inflate(R.layout.item_orderdetailnavtab, null);
                        rb.setChecked(false);

                        // The new tab is appended with id equal to its index, e.g. with 5 tabs it
                        // gets id 5; the order goes to the end of the list without re-sorting.
                        rb.setId(tabTitles.size() - 1);
                        rb.setText(tabTitles.get(tabTitles.size() - 1));
                        rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                        rb.setBackgroundResource(R.drawable.xml_ordernum_bg);
                        mTabRBs.add(rb);
                        mNavRG.addView(rb);
                        mDayOrderList.getList().add(newOrder);
                        mViewOrdersAdapter.updateOrderList(mDayOrderList.getList(), this);
                    }
                }
            }
            break;
            case OrderApi.task.oupdateOrder: {
                String updatedOrderJson = bm.getResult();
                Order updatedOrder = JSONUtil.json2Object(updatedOrderJson, Order.class);
                // The order is matched by ordinal; the cache is updated even when no shown order
                // matches, in which case the list stays unchanged.
                if (updatedOrder != null && updatedOrder.getOrdinal() != null) {
                    String updatedOrdinal = updatedOrder.getOrdinal();
                    MemoryCacheUtil.updateOrderList(updatedOrder, true);
                    int size = mDayOrderList.getList().size();
                    for (int i = 0; i < size; ++i) {
                        if (updatedOrdinal.equals(mDayOrderList.getList().get(i).getOrdinal())) {
                            mDayOrderList.getList().set(i, updatedOrder);
                            break;
                        }
                    }
                    int fsize = fragments.size();
                    for (int i = 0; i < fsize; ++i) {
                        if (fragments.get(i) != null) {
                            fragments.get(i).updateOrderState();
                        }
                    }
                    mViewOrdersAdapter.updateOrderList(mDayOrderList.getList(), this);
                }
            }
            break;
        }
    }

    /**
     * A remembered position past the end is moved back to the last tab, e.g. 7 with 5 tabs gives 4.
     */
    private int getPosition() {
        int position = OrderListActivity.lastpositions[pagenum];
        if (OrderListActivity.lastpositions[pagenum] >= tabTitles.size()) {
            position = tabTitles.size() - 1;
        }
        return position;
    }

    private OrderList sortByOrderNo(OrderList dayOrderList) {
        // A null or empty list is returned untouched; otherwise the list is sorted in place and
        // set back.
        if (dayOrderList != null && dayOrderList.getList() != null && dayOrderList.getList().size() != 0) {
            List<Order> orderList = dayOrderList.getList();
            Collections.sort(orderList, new SortByOrderNo());
            dayOrderList.setList(orderList);
        }
        return dayOrderList;
    }

    private static class SortByOrderNo implements Comparator<Order> {

        @Override
        public int compare(Order lhs, Order rhs) {
            // Compares ordinals as integers, so "9" comes before "12", which plain string order
            // would reverse.
            int orderno1 = TextUtil.getIntFromString(lhs.getOrdinal());
            int orderno2 = TextUtil.getIntFromString(rhs.getOrdinal());
            return orderno1 - orderno2;
        }
    }

    @Override
    protected void onNoData(int requestCodeTask) {
        hideLoadBar();
        switch (requestCodeTask) {
            // An empty list result removes every tab and empties the adapter; mTabRBs is cleared
            // on the next rebuild in initNavigationHSV.
            case OrderApi.task.ogetOrderList:
                hideNoDataLayout(false);
                mNavRG.removeAllViews();
                mViewOrdersAdapter.clear();
                break;
            // For the other tasks the empty layout is simply shown.
            case OrderApi.task.ogetOrderDetails:
                hideNoDataLayout(false);
                break;
            case OrderApi.task.ogetNewOrder:
                hideNoDataLayout(false);
                break;
            case OrderApi.task.oupdateOrder:
                hideNoDataLayout(false);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //手机没网显示网络异常提示页面
        if (!NetUtil.hasNetWork()) {
            mMyNoNetLL.setVisibility(View.VISIBLE);
        } else {
            mMyNoNetLL.setVisibility(View.GONE);
        }

        // All three actions go to the same receiver, and the single unregister call in onPause
        // removes all of them, so pushes are handled only while the screen is in the foreground.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiTodayOrderReceiver,
                new IntentFilter("com.valvivik.hjcfz.NEW_ORDER_IN_VIEWORDER"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiTodayOrderReceiver,
                new IntentFilter("com.valvivik.hjcfz.ORDER_CHANGE_VIEWORDER"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiTodayOrderReceiver,
                new IntentFilter("com.valvivik.hjcfz.ORDER_PUSH_IN_VIEWORDER"));

    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUiTodayOrderReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the handler stops WorkService from sending results to this instance, and the
        // static field is cleared.
        WorkService.delHandler(mPrintHandler);
        mPrintHandler = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the "singleorder" extra is read here; when it is false the screen stays as it is.
        singleorder = intent.getBooleanExtra("singleorder", false);
        String orderid = intent.getStringExtra("orderid");

        if (singleorder) {
            //走通知打开指定订单详情
            hideNoDataLayout(false);
            doTaskGetOrderById(orderid);
        }
    }

    /**
     * Static with a WeakReference so a queued broadcast does not keep the activity alive; the push
     * message's data is the order number used in the requests.
     */
    private static class UiTodayOrderReceiver extends BroadcastReceiver {
        private WeakReference<ViewOrderActivity> mActivityRef;

        public UiTodayOrderReceiver(ViewOrderActivity activity) {
            mActivityRef = new WeakReference<ViewOrderActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ViewOrderActivity activity = mActivityRef.get();
            if (activity != null) {
                PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("PushMessage");
                String action = intent.getAction();
                // 仅在未过滤（全部）时处理推送
                if (activity.mFilter == FILTER_ALL) {
                    if (action.equals("com.valvivik.hjcfz.NEW_ORDER_IN_VIEWORDER")) {
                        if ("1".equals(datetype)) {
                            activity.doTaskGetNewOrder(pushMessage.getData());
                        }
                    } else if (action.equals("com.valvivik.hjcfz.ORDER_CHANGE_VIEWORDER")) {
                        if ("1".equals(datetype)) {
                            activity.doTaskUpdateOrder(pushMessage.getData());
                        }
                    } else if (action.equals("com.valvivik.hjcfz.ORDER_PUSH_IN_VIEWORDER")) {
                        // A push hint dialog opens only when none is showing and the message
                        // carries data; the dialog is stored so the next push can check it.
                        if (activity.mOrderPushDialog == null || !activity.mOrderPushDialog.isShowing()) {
                            if ("1".equals(datetype)) {
                                if (pushMessage != null && pushMessage.getData() != null) {
                                    activity.mOrderPushDialog = UiUtil.showPushHintDialog(activity.getContext(), pushMessage.getContent(), pushMessage.getData(), null);
                                    if (activity.mOrderPushDialog != null) {
                                        activity.mOrderPushDialog.show();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
