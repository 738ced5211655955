/*
 * Shows a paged list of orders waiting to be credited, with pull-to-refresh and pull-up loading,
 * above a header that shows the order count. mCurrentpage is the state shared by all the paths.
 * onRefresh resets it to 1, onLoad advances it, and the error callbacks roll it back.
 * doTaskGetUnentryOrder sends that page to IncomeApi, whose result arrives in onSuccess, onNoData,
 * onError or onServerError. Page 1 replaces the adapter, later pages append to the same list, and
 * isCanLoadMore decides whether another pull-up triggers a request.
 */
package com.valvivik.hjcfk.income.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.income.adapter.UnentryOrderAdapter;
import com.valvivik.hjcfk.income.api.IncomeApi;
import com.valvivik.hjcfk.income.model.UnentryOrderList;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.MyUnentryOrderListHeader;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.HashMap;

/**
 * 待入账订单
 */
public class UnentryOrderActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener, DiySwipeRefreshLayout.OnLoadListener {
    private ListView mUnentryOrderListLV;
    private UnentryOrderList mUnentryOrderList;
    private UnentryOrderAdapter mAdapter;
    /**
     * The page number is 1-based and is sent as the "page" request parameter.
     */
    private int mCurrentpage = 1;
    private static final int PAGE_SIZE = 10;
    private MyNoNetTip mNetTipLL;
    private DiySwipeRefreshLayout mUnentryOrderListSRL;
    private MyUnentryOrderListHeader mHeader;
    private ImageView mEmptyViewIV;
    private TextView mEmptyViewTV;
    private LinearLayout mEmptyViewLL;
    /**
     * Stays false until a full page arrives, so a pull-up before the first success only shows the
     * toast.
     */
    private boolean isCanLoadMore = false;//默认不能回拉加载

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unentryorder);

        initView();

        boolean isNetWorkOK = NetUtil.hasNetWork();
        isNetWorkOK(isNetWorkOK);
        // When offline at startup, no request is sent. The tip is shown and the user must pull to
        // refresh.
        if (isNetWorkOK) {
            doTaskGetUnentryOrder();
        }
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        // The header is added before any adapter is set, an order older ListView versions require.
        mHeader = new MyUnentryOrderListHeader(this, null);
        mUnentryOrderListLV = (ListView) findViewById(R.id.lv_unentryorderlist);
        mUnentryOrderListSRL = (DiySwipeRefreshLayout) findViewById(R.id.srl_unentryorderlist);
        mEmptyViewLL = (LinearLayout) findViewById(R.id.rl_emptyview);
        mEmptyViewIV = (ImageView) mEmptyViewLL.findViewById(R.id.iv_mask);
        mEmptyViewTV = (TextView) mEmptyViewLL.findViewById(R.id.tv_emptylv_tip);

        mMyTitleLayout.setTitle("待入账订单");
        mMyTitleLayout.setEditBtnVisible(false);
        mUnentryOrderListSRL.setOnRefreshListener(this);
        mUnentryOrderListSRL.setOnLoadListener(this);
        mUnentryOrderListSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        mUnentryOrderListSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);
        mUnentryOrderListSRL.setLoadNoFull(true);
        mEmptyViewIV.setImageResource(R.drawable.ic_noorder_lv);
        mEmptyViewTV.setText("你目前还没有订单待入账");
        // Shows the count passed by the caller until the first response replaces it with
        // getTotal().
        String unfinishOrderNum = getIntent().getStringExtra("unfinishOrderNum");
        mHeader.setAmount(getOrderNumStr(unfinishOrderNum));
        mUnentryOrderListLV.addHeaderView(mHeader);
    }

    @Override
    public void onRefresh() {
        if (isNetWorkOK()) {
            // Resetting to page 1 makes onSuccess take the refreshList path, which replaces the
            // whole list.
            mCurrentpage = 1;
            doTaskGetUnentryOrder();
        } else {
            stopRefresh();
        }
    }

    @Override
    public void onLoad() {
        // isCanLoadMore is checked before the network, so a list known to be finished never sends
        // a request.
        if (!isCanLoadMore) {
            toast("没有更多了");
            stopRefresh();
        } else if (isNetWorkOK()) {
            // The page is advanced before the request, and onError and onServerError undo the step
            // if the request fails.
            mCurrentpage++;
            doTaskGetUnentryOrder();
        } else {
            stopRefresh();
        }
    }

    private boolean isNetWorkOK() {
        boolean hasNetWork = NetUtil.hasNetWork();
        mNetTipLL.setVisibility(hasNetWork ? View.GONE : View.VISIBLE);
        return hasNetWork;
    }

    /**
     * ui
     */
    private void updateHeader(UnentryOrderList orderNumBean) {
        mHeader.setAmount(getOrderNumStr(orderNumBean.getTotal()));
        mHeader.setTip(orderNumBean.getTip());
    }

    /**
     * Wraps the count in "共…张订单" and styles only the digits. For example, "12" gives a 7-character
     * string where start 1 and end 3 cover "12", set to 120 px in the red color. A null or empty
     * count becomes "0", covering index 1 to 2.
     */
    public SpannableString getOrderNumStr(String orderNum) {
        if (TextUtils.isEmpty(orderNum))
            orderNum = "0";
        int startOrderNum = 1;
        int endOrderNum = orderNum.length() + startOrderNum;
        SpannableString orderNumSpan = new SpannableString("共" + orderNum + "张订单");
        orderNumSpan.setSpan(new AbsoluteSizeSpan(120), startOrderNum, endOrderNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderNumSpan.setSpan(new ForegroundColorSpan(C.Color.BASE_RED), startOrderNum, endOrderNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return orderNumSpan;
    }

    private void checkIsCanLoadMore(UnentryOrderList dataList) {
        // A short page means the server has nothing more. For example, 7 items gives false and 10
        // gives true. When the total is an exact multiple of 10, the next load comes back empty
        // and is handled by onNoData.
        if (dataList.size() < PAGE_SIZE) {
            isCanLoadMore = false;
        } else {
            isCanLoadMore = true;
        }
    }

    private void stopRefresh() {
        hideLoadBar();
        // Both spinners are cleared because either a refresh or a load may have started this
        // request. The null checks allow calls before initView.
        if (mUnentryOrderListSRL != null && mUnentryOrderListSRL.isRefreshing()) {
            mUnentryOrderListSRL.setRefreshing(false);
        }
        if (mUnentryOrderListSRL != null && mUnentryOrderListSRL.isLoading()) {
            mUnentryOrderListSRL.setLoading(false);
        }
    }

    private void hideEmptyView() {
        mEmptyViewLL.setVisibility(View.GONE);
        mUnentryOrderListSRL.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        mEmptyViewLL.setVisibility(View.VISIBLE);
        mUnentryOrderListSRL.setVisibility(View.GONE);
    }

    private void refreshList(UnentryOrderList dataList) {
        // The adapter is rebuilt around the new list object, and loadmoreList later appends to
        // that same object.
        mUnentryOrderList = dataList;
        mHeader.setTip(mUnentryOrderList.getTip());
        mAdapter = new UnentryOrderAdapter(this, mUnentryOrderList);
        mUnentryOrderListLV.setAdapter(mAdapter);
    }

    private void loadmoreList(UnentryOrderList dataList) {
        // This needs refreshList to have run first; otherwise mUnentryOrderList and mAdapter are
        // null. Pages above 1 can only be requested after a full first page set isCanLoadMore.
        mUnentryOrderList.addAll(dataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * tasks
     */
    public void doTaskGetUnentryOrder(){
        // A progress dialog appears on every request and is hidden in onSuccess.
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<String, String>(2);
        paramMap.put("page", "" + mCurrentpage);
        paramMap.put("size", "" + PAGE_SIZE);
        IncomeApi.getUnentryOrder(paramMap, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage msg) {
        switch (taskId) {
            case IncomeApi.task.mgetUnentryOrder:
                hideProgressDialog();
                stopRefresh();
                String resultData = msg.getResult();
                UnentryOrderList dataList = JSONUtil.json2Object(resultData, UnentryOrderList.class);
                // A failed parse (null) and an empty list are both handled as no data.
                if (dataList == null || dataList.size() == 0) {
                    onNoData(taskId);
                } else {
                    // The header total and tip are taken from every page, not just the first.
                    updateHeader(dataList);
                    checkIsCanLoadMore(dataList);
                    hideEmptyView();
                    if (mCurrentpage == 1) {
                        refreshList(dataList);
                    } else {
                        loadmoreList(dataList);
                    }
                }
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case IncomeApi.task.mgetUnentryOrder:
                stopRefresh();
                // An empty page above 1 means the list is finished: further loads are blocked and
                // the list is left unchanged. An empty first page shows the empty view instead.
                if (mCurrentpage > 1) {
                    isCanLoadMore = false;
                    toast("没有更多了");
                } else {
                    showEmptyView();
                }
                break;
        }
    }

    @Override
    public void onError(int taskId, Exception error) {
        super.onError(taskId, error);
        // Rolls back onLoad's increment so the next pull-up asks for the same page again. The page
        // never goes below 1.
        if (mCurrentpage > 1) mCurrentpage--;
    }

    @Override
    protected void onServerError(int taskId) {
        super.onServerError(taskId);
        // Same rollback as onError, for a failed server response.
        if (mCurrentpage > 1) mCurrentpage--;
    }
}
