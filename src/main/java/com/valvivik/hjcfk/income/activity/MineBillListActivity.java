/*
 * Shows one kind of bill history as a paged list with a totals header, pull-down refresh and
 * pull-up loading. The kind comes from the "type" extra and picks the title, the empty view, the
 * request parameters and, for type 10, a different endpoint. onResume sends a request for
 * mCurrentpage. onSuccess parses the JSON, decides from the page size whether more pages exist,
 * then replaces or extends mMineBillList through setAdapter. Refresh resets the page to 1,
 * load-more increments it, and the error callbacks step it back so a failed page is asked for
 * again.
 */
package com.valvivik.hjcfk.income.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.income.adapter.MyBillAdapter;
import com.valvivik.hjcfk.income.api.IncomeApi;
import com.valvivik.hjcfk.income.model.MineBillList;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.EmptyLayout;
import com.valvivik.hjcfk.view.MyBillListHeader;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.HashMap;

public class MineBillListActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener,
        DiySwipeRefreshLayout.OnLoadListener {
    /**
     * Page length sent to the server and the threshold for load-more: a page returning fewer
     * entries than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Holds the entries of all pages loaded so far. It is replaced on page 1, appended to on later
     * pages, and used to build the type-1 marker.
     */
    private MineBillList mMineBillList = new MineBillList();
    private MyBillAdapter mMyBillAdapter;
    private MyNoNetTip mNoNetTipLL;

    /**
     * 1-based page of the last request. Refresh and onPause reset it to 1, load-more increments
     * it, and failures decrement it but never below 1.
     */
    private int mCurrentpage = 1;
    private DiySwipeRefreshLayout mMyBillSRL;
    private ListView mMyBillLV;

    /**
     * Set once the header has been added, so later results only update its figures instead of
     * adding a second header.
     */
    private boolean isAddHeader;
    private MyBillListHeader mMyBillListHeader;
    private EmptyLayout mEmptyEL;

    private int mMineBillType;
    /**
     * Starts false, so a pull-up before any page has loaded only shows the no-more toast.
     */
    private boolean isCanLoadMore = false;
    /**
     * Indexed directly by the bill type, so the type must be in 0..11; for example type 10 gives
     * the eleventh entry. Entries 0 and 5 are empty titles.
     */
    private String[] mTitleArr = {"", "累计营业额", "累计提现", "配送扣款", "商城扣款", "", "自送收入",
            "平台线上奖励", "提现冻结", "自运营扣款", "额外获得奖励", "待入账金额"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybilllist);

        initIntentData();
        initView();

        // Only shows or hides the no-network tip; the first request is sent by onResume, which
        // runs after onCreate.
        isNetWorkOK(NetUtil.hasNetWork());
    }


    /**
     * 初始化Intent传递的数据
     */
    private void initIntentData() {
        // Defaults to 1 when the caller passes no type.
        mMineBillType = getIntent().getIntExtra("type", 1);
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle(mTitleArr[mMineBillType]);
        mMyTitleLayout.setEditBtnVisible(false);

        mNoNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mMyBillSRL = (DiySwipeRefreshLayout) findViewById(R.id.srl_mybill);
        mMyBillSRL.setOnRefreshListener(this);
        mMyBillSRL.setOnLoadListener(this);
        mMyBillSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        // BOTH turns on both the pull-down refresh callback and the pull-up load callback.
        mMyBillSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);
        mMyBillSRL.setLoadNoFull(true);//设置未延伸上拉加载

        mMyBillLV = (ListView) findViewById(R.id.lv_mybill);
        mEmptyEL = (EmptyLayout) findViewById(R.id.el_empty);
        mEmptyEL.setMineBillEmptyLayout(mMineBillType);

    }

    /**
     * Builds the header from the first successful page. It shows the amount for the current type,
     * plus the frozen amount for type 2 or an explanatory sub-header for type 6, and hides the
     * frozen row for every other type.
     */
    private void addHeader(final MineBillList list) {
        isAddHeader = true;
        mMyBillListHeader = new MyBillListHeader(getContext(), null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMyBillListHeader.setLayoutParams(lp);
        mMyBillListHeader.setAmount(list.getAmount(mMineBillType));
        if (mMineBillType == 2) {
            mMyBillListHeader.setFreeze(list.getFreeze());
        } else if (mMineBillType == 6) {
            mMyBillListHeader.setSubHeader("自送收入从2016-06-01开始计入自送收入\n此前保留在累计营业额中");
        } else {
            mMyBillListHeader.showFreeze(false);
        }
        // The listener keeps the list passed in here, so it checks that first page's frozen value.
        // When that value is non-empty, a tap opens this same screen with type 8.
        mMyBillListHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(list.getFreeze())) {
                    Intent intent = new Intent(MineBillListActivity.this, MineBillListActivity.class);
                    intent.putExtra("type", 8);
                    startActivity(intent);
                    HJClickAgent.onEvent(getContext(), "myincome_bugextra_money");
                }
            }
        });
        mMyBillLV.addHeaderView(mMyBillListHeader);
    }

    @Override
    public void onRefresh() {
        if (NetUtil.hasNetWork()) {
            isNetWorkOK(true);
            mCurrentpage = 1;//每次下拉刷新都将当前页置 1
            doTaskAsyncGetBillList();
        } else {
            isNetWorkOK(false);//否则显示网络异常
            stopRefresh();
        }
    }

    @Override
    public void onLoad() {
        // Without isCanLoadMore no request is sent, and the spinner is stopped so the pull-up
        // gesture does not stay stuck.
        if (!isCanLoadMore) {
            toast("没有更多了");
            stopRefresh();
        } else if (NetUtil.hasNetWork()) {
            isNetWorkOK(true);
            // Incremented before the request; onError and onServerError undo it so the same page
            // is retried next time.
            mCurrentpage++;
            doTaskAsyncGetBillList();
        } else {
            isNetWorkOK(false);//否则显示网络异常
            stopRefresh();
        }
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mMyBillSRL.setVisibility(View.VISIBLE);
    }


    @Override
    public void showLoadBar() {
        super.showLoadBar();
        // The list is hidden only while no adapter exists, which means before the first successful
        // page; later loads keep it visible.
        if (mMyBillAdapter == null) {
            isLoading(true);
        }
    }


    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Clears both spinners, since either a refresh or a load may have started the request that
        // just finished.
        if (mMyBillSRL != null && mMyBillSRL.isRefreshing()) {
            mMyBillSRL.setRefreshing(false);
        }
        if (mMyBillSRL != null && mMyBillSRL.isLoading()) {
            mMyBillSRL.setLoading(false);
        }
    }

    /**
     * 是否显示加载中
     *
     * @param flag
     */
    private void isLoading(boolean flag) {
        mMyBillSRL.setVisibility(flag ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        if (hasNetWork) {
            mNoNetTipLL.setVisibility(View.GONE);
        } else {
            // When offline, any open progress dialog is hidden so it does not stay on screen
            // beside the no-network tip.
            UiManager.hideProgressDialog(mMyProgressDialog);
            mNoNetTipLL.setVisibility(View.VISIBLE);
        }
    }


    /**
     * isLoadMore is true for any page after 1. Example: page 2 with 10 entries is appended to the
     * 10 already held, giving 20, while a page-1 refresh replaces the list and scrolls back to the
     * top. The adapter is created once with the type and afterwards only receives the merged list.
     */
    private void setAdapter(MineBillList list, boolean isLoadMore, int type) {
        if (!isAddHeader) {
            addHeader(list);
        } else if (mMyBillListHeader != null) {
            // Later pages refresh the header totals, but the frozen amount is updated only for
            // type 2, matching addHeader.
            mMyBillListHeader.setAmount(list.getAmount(type));
            if (type == 2) {
                mMyBillListHeader.setFreeze(list.getFreeze());
            }
        }

        if (isLoadMore) {
            mMineBillList.addAll(list);
        } else {
            mMineBillList = list;
        }

        if (mMyBillAdapter != null) {
            mMyBillAdapter.setData(mMineBillList);
            if (!isLoadMore && mMineBillList != null && mMineBillList.size() > 0) {
                mMyBillLV.smoothScrollToPosition(0);
            }
        } else {
            mMyBillAdapter = new MyBillAdapter(this, mMineBillList, type);
            mMyBillLV.setAdapter(mMyBillAdapter);
        }
    }

    private void checkIsCanLoadMore(MineBillList mineBillList) {
        // Example: with PAGE_SIZE 10, a page of 10 entries allows another load, while a page of 7
        // marks the end.
        if (mineBillList.getList().size() < PAGE_SIZE) {
            isCanLoadMore = false;
        } else {
            isCanLoadMore = true;
        }
    }


    private void doTaskAsyncGetBillList() {
        HashMap<String, String> paramMap = new HashMap<String, String>(3);
        paramMap.put("page", "" + mCurrentpage);
        paramMap.put("size", "" + PAGE_SIZE);
        paramMap.put("type", "" + mMineBillType);

        // Only type 1 sends a marker: empty for the first page, and derived from the entries
        // already held for later pages.
        if (mMineBillType == 1) {
            if (mCurrentpage == 1) {
                paramMap.put("marker", "");
            } else if (mMineBillList != null) {
                paramMap.put("marker", mMineBillList.calculateMarker());
            }
        }
        Logger.i(TAG, paramMap.toString());
        showProgressDialog(false);
        // Type 10 uses the extra-award endpoint; both answers arrive in onSuccess and are handled
        // the same way.
        if (mMineBillType == 10) {
            IncomeApi.getExtraAward(paramMap, this);
        } else {
            IncomeApi.getBillList(paramMap, this);
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case IncomeApi.task.mgetMineBill:
            case IncomeApi.task.mgetExtraAward: {
                isLoading(false);
                stopRefresh();
                String data = message.getResult();
                Logger.e(TAG, data);
                MineBillList mineBillList = JSONUtil.json2Object(data, MineBillList.class);
                // A null parse result or an empty list is handled as no data, which on page 1
                // shows the empty view.
                if (mineBillList != null && mineBillList.getList().size() != 0) {
                    mEmptyEL.setVisibility(View.GONE);
                    checkIsCanLoadMore(mineBillList);
                    setAdapter(mineBillList, mCurrentpage == 1 ? false : true, mMineBillType);
                } else {
                    onNoData(taskId);
                }
            }
            break;
        }
    }


    @Override
    protected void onNoData(int taskId) {
        super.onNoData(taskId);
        isCanLoadMore = false;
        stopRefresh();
        if (mCurrentpage != 1) {
            mEmptyEL.setVisibility(View.GONE);
            toast("没有更多了");
        } else {
            mEmptyEL.setVisibility(View.VISIBLE);
            if (mMineBillList != null && mMineBillList.getList() != null) {
                mMineBillList.clear();
                if (mMyBillAdapter != null) {
                    mMyBillAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen. Because onPause reset the page to 1, this
        // replaces the list rather than appending to it.
        doTaskAsyncGetBillList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCurrentpage = 1;
    }

    @Override
    public void onError(int taskId, Exception error) {
        super.onError(taskId, error);
        // Undoes the increment made by onLoad so the next pull-up asks for the same page again.
        if (mCurrentpage > 1) mCurrentpage--;
        stopRefresh();
    }

    @Override
    protected void onServerError(int taskId) {
        super.onServerError(taskId);
        // Same page rollback as onError, applied to server-side failures.
        if (mCurrentpage > 1) mCurrentpage--;
        stopRefresh();
    }
}
