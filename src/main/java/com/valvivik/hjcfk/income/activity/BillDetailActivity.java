/*
 * Shows a paged, pull-to-refresh list of bill entries for one bill type and date range, both taken
 * from the launching Intent. onCreate reads the extras, builds the views and fills the title,
 * amount, colour and empty-view content from per-type lookup tables, then fetches page 1 if the
 * network check passes. Pull-down and pull-up both end in doTaskGetBillListByType, which sends
 * mRequestPage and the server's marker. onSuccess saves the new marker, decides whether more pages
 * exist, and either rebuilds the adapter (page 1) or appends to the shared MineBillList. onNoData
 * shows the empty view for page 1, or ends paging for later pages.
 */
package com.valvivik.hjcfk.income.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.income.adapter.BillDetailAdapter;
import com.valvivik.hjcfk.income.api.IncomeApi;
import com.valvivik.hjcfk.income.model.MineBillList;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.view.MineIncomeListHeader;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.HashMap;

/**
 * 账单详情列表activity
 */
public class BillDetailActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener, DiySwipeRefreshLayout.OnLoadListener {

    // 头部无网络提示
    private MyNoNetTip mNetTipLL;
    // 时间范围
    private TextView mDateRangeTV;
    // 开始时间
    private String mStartDate;
    // 结束时间
    private String mEndDate;
    // 时间范围
    private String mDateRange;
    // 账单列表下拉刷新
    private DiySwipeRefreshLayout mBillDetailListSRL;
    // ListView头部
    private MineIncomeListHeader mBillDetailListHeader;
    // 账单列表ListView
    private ListView mBillDetailListLV;
    // 账单列表Adapter
    private BillDetailAdapter mAdapter;
    // 每页条数
    private static final int PAGE_SIZE = 10;
    // ListView当前页
    private int mCurrentpage = 1;
    // 正在请求的页
    private int mRequestPage = 1;
    // 是否可以执行加载更多操作
    private boolean isCanLoadMore = false;
    // 订单收入明细列表实体
    private MineBillList mMineBillList;
    // 刷新翻页信息
    private String mMarker;
    // 账单维度
    private int mBillType;
    // 总金额
    private TextView mAmountTV;
    // 总金额
    private String mAmount;
    // 空视图
    private RelativeLayout mEmptyViewRL;
    // 空视图显示内容
    private ImageView mEmptyIV;
    // 空视图提示内容
    private TextView mTipTV;
    // 空列表提示
    private TextView mEmptyTipTV;

    // 账单维度对应标题
    private SparseArray<String> mTitleSArr = new SparseArray<>(7);
    // 账单维度对应 金额显示颜色
    private SparseArray<Integer> mAmountColorArr = new SparseArray<>(7);
    // 空视图 提示内容
    private SparseArray<String> mEmptyTipSArr = new SparseArray<>(7);
    // 空视图 图标
    private SparseArray<Integer> mEmptyIconArr = new SparseArray<>(7);

    {
        // Fills lookup tables keyed by bill type 1 to 7, where types 1–3 get the red amount colour
        // and 4–7 the green one; any other type gets null from every table.
        mTitleSArr.put(1, "订单收入明细");
        mAmountColorArr.put(1, C.Color.BASE_RED);
        mTitleSArr.put(2, "自送收入明细");
        mAmountColorArr.put(2, C.Color.BASE_RED);
        mTitleSArr.put(3, "奖励收入明细");
        mAmountColorArr.put(3, C.Color.BASE_RED);
        mTitleSArr.put(4, "配送支出明细");
        mAmountColorArr.put(4, C.Color.BASE_GREEN);
        mTitleSArr.put(5, "商城扣款明细");
        mAmountColorArr.put(5, C.Color.BASE_GREEN);
        mTitleSArr.put(6, "营销费用明细");
        mAmountColorArr.put(6, C.Color.BASE_GREEN);
        mTitleSArr.put(7, "信息费用明细");
        mAmountColorArr.put(7, C.Color.BASE_GREEN);

        // Each type also gets its own empty-list text and icon, using the same keys 1 to 7 as the
        // tables above.
        mEmptyTipSArr.put(1, "你目前还没有订单收入");
        mEmptyIconArr.put(1, R.drawable.ic_empty_orderlist);
        mEmptyTipSArr.put(2, "你目前还没有自送收入");
        mEmptyIconArr.put(2, R.drawable.ic_selfdistrifee_big);
        mEmptyTipSArr.put(3, "你目前还没有奖励收入");
        mEmptyIconArr.put(3, R.drawable.ic_award_big);
        mEmptyTipSArr.put(4, "你目前还没有配送扣款");
        mEmptyIconArr.put(4, R.drawable.ic_selfdistrifee_big);
        mEmptyTipSArr.put(5, "你目前还没有商城扣款");
        mEmptyIconArr.put(5, R.drawable.ic_mallcharge_big);
        mEmptyTipSArr.put(6, "你目前还没有营销费用");
        mEmptyIconArr.put(6, R.drawable.ic_selfoperation_big);
        mEmptyTipSArr.put(7, "你目前还没有信息费用");
        mEmptyIconArr.put(7, R.drawable.ic_brokeragefee_big);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billdetail);
        initIntentData();
        initView();
        initData();
        if (isNetWorkOK()) {
            doTaskGetBillListByType();
        }
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // A missing extra gives type 0, which has no table entry, so the title is set to null and
        // initData skips the colour and empty-view setup.
        mBillType = intent.getIntExtra("billType", 0);
        mDateRange = intent.getStringExtra("dateRange");
        mStartDate = intent.getStringExtra("startDate");
        mEndDate = intent.getStringExtra("endDate");
        mAmount = intent.getStringExtra("amount");
        if (!TextUtils.isEmpty(mAmount)) {
            // Strips every minus sign, so an amount extra of "-12.50" is shown as "¥12.50"; only
            // the per-type colour sets charges apart from income.
            mAmount = mAmount.replaceAll("-", "");
        }
    }

    private void initView() {
        // mMyTitleLayout is not declared here, so it comes from BaseActivity.
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mDateRangeTV = (TextView) findViewById(R.id.tv_timerange);
        mBillDetailListSRL = (DiySwipeRefreshLayout) findViewById(R.id.srl_billdetaillist);
        // The header is built in code rather than found in the layout; addHeader attaches it now,
        // before refreshList first calls setAdapter, the order older ListView versions need for
        // header views.
        mBillDetailListHeader = new MineIncomeListHeader(getContext(), null);
        mBillDetailListLV = (ListView) findViewById(R.id.lv_billdetaillist);
        mAmountTV = (TextView) findViewById(R.id.tv_amount);
        mEmptyViewRL = (RelativeLayout) findViewById(R.id.rl_emptyview);
        mEmptyIV = (ImageView) mEmptyViewRL.findViewById(R.id.iv_mask);
        mTipTV = (TextView) mEmptyViewRL.findViewById(R.id.tv_tip);
        mEmptyTipTV = (TextView) mEmptyViewRL.findViewById(R.id.tv_emptylv_tip);

        mMyTitleLayout.setTitle(mTitleSArr.get(mBillType));
        mMyTitleLayout.setEditBtnVisible(false);
        mBillDetailListSRL.setOnRefreshListener(this);
        mBillDetailListSRL.setOnLoadListener(this);
        mBillDetailListSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        // BOTH turns on the two gestures this class listens for: pull-down calls onRefresh and
        // pull-up calls onLoad.
        mBillDetailListSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);
        mBillDetailListSRL.setLoadNoFull(true);
        addHeader();
        if (mBillType == 2) {
            mTipTV.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        mDateRangeTV.setText(mDateRange);
        if (!TextUtils.isEmpty(mAmount)) {
            mAmountTV.setText("¥" + mAmount);
        }
        // A null colour means the type is outside 1–7; the check also guards the unboxing in
        // setImageResource, since mEmptyIconArr uses the same keys.
        if (mAmountColorArr.get(mBillType) != null) {
            mAmountTV.setTextColor(mAmountColorArr.get(mBillType));
            mEmptyTipTV.setText(mEmptyTipSArr.get(mBillType));
            mEmptyIV.setImageResource(mEmptyIconArr.get(mBillType));
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the marker and both page counters makes the next response count as page 1, so
        // onSuccess rebuilds the list instead of appending; offline, only the spinner is cleared.
        if (isNetWorkOK()) {
            mMarker = null;
            mCurrentpage = 1;
            mRequestPage = 1;
            doTaskGetBillListByType();
        } else {
            stopRefresh();
        }
    }

    @Override
    public void onLoad() {
        // isCanLoadMore starts false and only a page of PAGE_SIZE items sets it true, so a pull-up
        // before the first full page, or after a short one, just toasts and stops the loading
        // indicator.
        if (!isCanLoadMore) {
            toast("没有更多了");
            stopRefresh();
        } else if (isNetWorkOK()) {
            // The next page is requested, and the current page only advances once it arrives.
            mRequestPage = mCurrentpage + 1;
            doTaskGetBillListByType();
        } else {
            stopRefresh();
        }
    }

    private boolean isNetWorkOK() {
        // Every call updates the no-network banner and toasts when offline, so each fetch attempt
        // also refreshes that banner.
        boolean hasNetWork = NetUtil.hasNetWork();
        if (!hasNetWork) {
            toast("网络错误");
        }
        mNetTipLL.setVisibility(hasNetWork ? View.GONE : View.VISIBLE);
        return hasNetWork;
    }

    private void stopRefresh() {
        hideLoadBar();
        // Both flags are cleared because either gesture may be the one in progress when a response
        // or failure arrives.
        if(mBillDetailListSRL != null && mBillDetailListSRL.isRefreshing()) {
            mBillDetailListSRL.setRefreshing(false);
        }
        if (mBillDetailListSRL != null && mBillDetailListSRL.isLoading()) {
            mBillDetailListSRL.setLoading(false);
        }
    }

    /**
     * 隐藏空数据视图
     **/
    private void hideEmptyView() {
        mEmptyViewRL.setVisibility(View.GONE);
        mBillDetailListSRL.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        // With the refresh layout gone, its pull gesture is out of reach while the empty view
        // shows; only hideEmptyView, called from onSuccess, brings it back.
        mEmptyViewRL.setVisibility(View.VISIBLE);
        mBillDetailListSRL.setVisibility(View.GONE);
    }

    /**
     * 添加头部
     */
    private void addHeader() {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mBillDetailListHeader.setLayoutParams(lp);
        // Only types 2, 3 and 7 get header text; every other type passes null.
        if (mBillType == 2) {
            mBillDetailListHeader.setTip("自送收入从2016-06-01开始计入自送收入，此前保留在累计营业额中。");
        } else if (mBillType == 3) {
            mBillDetailListHeader.setTip("以上金额为各项已打款金额的加总");
        }else if (mBillType == 7) {
            mBillDetailListHeader.setTip("信息费的收取主要用于平台市场和营销费用补贴");
        }else {
            mBillDetailListHeader.setTip(null);
        }
        mBillDetailListLV.addHeaderView(mBillDetailListHeader);
    }

    /**
     * 列表刷新
     */
    private void refreshList(MineBillList mineBillList) {
        // This object is the one handed to the new adapter, and loadmoreList later appends into
        // it, so the adapter shows the appended rows after notifyDataSetChanged.
        mMineBillList = mineBillList;
        mBillDetailListHeader.setAmount(mMineBillList.getBillAmount(mBillType, mAmount));
        mAdapter = new BillDetailAdapter(this, mMineBillList, mBillType);
        mBillDetailListLV.setAdapter(mAdapter);
    }

    /**
     * 列表加载更多
     */
    private void loadmoreList(MineBillList mineBillList) {
        // Needs refreshList to have run first, or mMineBillList and mAdapter are null; this holds
        // because isCanLoadMore only turns true after a page-1 success has passed through
        // refreshList.
        mMineBillList.addAll(mineBillList);
        mAdapter.notifyDataSetChanged();
    }

    /** 判断是否可以增加更多数据 **/
    private void checkIsCanLoadMore(MineBillList mineBillList) {
        // With PAGE_SIZE 10, a page of 10 items allows another pull-up and a page of 7 ends
        // paging. A full final page leads to one more request that comes back empty and is handled
        // in onNoData.
        if (mineBillList.getList().size() < PAGE_SIZE) {
            isCanLoadMore = false;
        } else {
            isCanLoadMore = true;
        }
    }

    /** 请求后台列表数据 **/
    public void doTaskGetBillListByType() {
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>(5);
        paramMap.put("start_time", mStartDate);
        paramMap.put("end_time", mEndDate);
        paramMap.put("type",""+mBillType);
        paramMap.put("page", "" + mRequestPage);
        // The marker goes out as an empty string on the first request and after each refresh; page
        // and marker are both sent on every request.
        paramMap.put("marker", mMarker == null ? "" : mMarker);
        paramMap.put("size", "" + PAGE_SIZE);
        // Passes this activity, whose onSuccess and onNoData overrides handle the task id
        // IncomeApi.task.mgetBillListByType.
        IncomeApi.getBillListByType(paramMap, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage){
        switch (taskId) {
            // 按类型获取账单列表
            case IncomeApi.task.mgetBillListByType:
                // Stopping the spinner before parsing clears it on every path, including the
                // empty-result return just below.
                stopRefresh();
                hideProgressDialog();
                String data = baseMessage.getResult();
                MineBillList mineBillList = JSONUtil.json2Object(data, MineBillList.class);
                // A failed parse or zero items goes to onNoData, leaving the marker and
                // mCurrentpage as they were.
                if (mineBillList == null || mineBillList.size() == 0) {
                    onNoData(taskId);
                    return;
                }
                // Saved for the next load-more request; onRefresh clears it so page 1 starts over.
                mMarker = mineBillList.getMarker();
                checkIsCanLoadMore(mineBillList);
                hideEmptyView();
                // Page 1 rebuilds the adapter, and any later page appends. This depends on
                // onRefresh resetting mRequestPage to 1 before it fetches.
                mCurrentpage = mRequestPage;
                if (mCurrentpage == 1) {
                    refreshList(mineBillList);
                } else {
                    loadmoreList(mineBillList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNoData(int taskId){
        switch (taskId) {
            case IncomeApi.task.mgetBillListByType:
                hideProgressDialog();
                stopRefresh();
                // A request page above 1 means load-more. For example, after two full pages an
                // empty page 3 toasts and turns paging off, and the 20 rows stay in the list.
                if (mRequestPage > 1) {
                    isCanLoadMore = false;
                    toast("没有更多了");
                } else {
                    showEmptyView();
                }
                break;
            default:
                break;
        }
    }

}
