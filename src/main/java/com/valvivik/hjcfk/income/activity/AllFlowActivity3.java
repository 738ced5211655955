/*
 * Shows the user's transaction flows as a paged, day-grouped expandable list, with pull-down
 * refresh and pull-up load-more. initData checks the network and calls initAllFlow, which sends
 * page, size and mark through IncomeApi with this activity as the callback. onSuccess or onNoData
 * then handles the reply. Each page is appended to tempList, which backs the adapter, and the mark
 * returned in the reply is sent with the next request. onRefresh resets the page, mark and list,
 * while onLoad advances the page. The header strip shows the date and balance of the group at the
 * top of the list as it scrolls.
 */
package com.valvivik.hjcfk.income.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.income.adapter.BillAdapter;
import com.valvivik.hjcfk.income.api.IncomeApi;
import com.valvivik.hjcfk.income.model.GroupBill;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.JavaBeanUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The refresh layout calls onRefresh and onLoad, and the adapter calls onItemClickListener when an
 * item is tapped.
 */
public class AllFlowActivity3 extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener,
        DiySwipeRefreshLayout.OnLoadListener, BillAdapter.JumperAtyInterface {
    @BindView(R.id.ll_mytitle)
    MyTitleLayout mTitleLayout;
    @BindView(R.id.ll_nonettip)
    MyNoNetTip mNoNetView;
    @BindView(R.id.ex_listview)
    ExpandableListView mExListview;
    @BindView(R.id.srl_unentryorderlist)
    DiySwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_mask)
    ImageView mMask;
    @BindView(R.id.tv_emptylv_tip)
    TextView mEmptyView;
    @BindView(R.id.day_time)
    TextView mDayTime;
    @BindView(R.id.count_money)
    TextView mCountMoney;
    @BindView(R.id.day_layout)
    LinearLayout mDayLayout;
    @BindView(R.id.refreshlayout_layout)
    LinearLayout mRefreshlayoutLayout;
    /**
     * This value is sent as "size" and is also the threshold checkIsCanLoadMore uses to detect the
     * last page.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * The page number is 1-based: onRefresh resets it to 1 and onLoad increments it. onNoData uses
     * page 1 to choose between the empty state and "no more".
     */
    private int mCurrentpage = 1;
    private BillAdapter mBillAdapter;

    /**
     * Holds the most recently parsed reply and is replaced on every success.
     */
    GroupBill bill = null;
    /**
     * This is only written by setTimeFlag, which onRefresh calls with "", and only read through
     * getTimeFlag.
     */
    private String timeFlag = "-1";
    //请求所用的mark
    private String mark = "";

    /**
     * The adapter is built on this list, so it is changed in place (addAll, clear) and then
     * followed by notifyDataSetChanged.
     */
    public List<GroupBill> tempList = new ArrayList<>();
    /**
     * Recomputed from each page's size, cleared when a later page returns no data, and checked
     * first in onLoad.
     */
    boolean isCanLoadMore = true;
    /**
     * Set in onLoad to drop repeated pull-ups while a page request is pending.
     */
    boolean isLoading = false;
    boolean isRefresh = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allflow2);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout; until then every @BindView field is null.
        ButterKnife.bind(this);
        mTitleLayout.setTitle("全部流水");
        // The day header stays hidden until onSuccess receives a non-empty page.
        mDayLayout.setVisibility(View.GONE);
        mMask.setImageResource(R.drawable.ic_noflow_lv);
        mEmptyView.setText("你目前还没有任何流水");
        mTitleLayout.setEditBtnVisible(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        // BOTH enables pull-down, which calls onRefresh, and pull-up, which calls onLoad.
        mRefreshLayout.setMode(DiySwipeRefreshLayout.Mode.BOTH);
        mRefreshLayout.setLoadNoFull(true);
        mRefreshLayout.setBottomColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        mRefreshLayout.setTopColor(R.color.transparent, R.color.transparent, R.color.transparent, R.color.transparent);

        mBillAdapter = new BillAdapter(this, tempList);
        //回调
        mBillAdapter.setJumperAtyInterface(this);
        mExListview.setAdapter(mBillAdapter);

        mExListview.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if(tempList == null)return;
                        if(tempList.size() == 0)return;
                        // firstVisibleItem is a flat position, so it is mapped to its group index
                        // first, because expanded children shift the flat positions.
                        int groupPosition = ExpandableListView.getPackedPositionGroup(
                                mExListview.getExpandableListPosition(firstVisibleItem));
                        // This guards against a group index beyond the loaded data.
                        if(tempList.size() <= groupPosition)return;
                        GroupBill groupBill = tempList.get(groupPosition);
                        mDayTime.setText(groupBill.date);
                        if(!TextUtils.isEmpty(groupBill.history_balance)){
                            // Only a positive balance dated "今天" (today) hides the amount. Any
                            // other date, or a zero or negative balance, shows the absolute value,
                            // so a balance of "-25.5" is displayed as 25.5 formatted by
                            // doubleTrans.
                            if(Double.parseDouble(groupBill.history_balance)>0){
                                if("今天".equals(groupBill.date)){
                                    mCountMoney.setVisibility(View.GONE);
                                }else {
                                    mCountMoney.setVisibility(View.VISIBLE);
                                    mCountMoney.setText("截至当日余额：¥" + JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(groupBill.history_balance))));
                                }

                            }else{
                                mCountMoney.setVisibility(View.VISIBLE);
                                mCountMoney.setText("截至当日余额：¥" + JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(groupBill.history_balance))));
                            }

                        }else{
                            // An empty balance hides the amount but still updates the date.
                            mCountMoney.setVisibility(View.GONE);
                        }
                    }
                }
        );
        // Loading starts only after the adapter and listeners are attached, so the first reply has
        // a list to fill.
        initData();
    }


    private void initData() {
        if(NetUtil.hasNetWork()){
            mNoNetView.setVisibility(View.GONE);
            mRefreshlayoutLayout.setVisibility(View.GONE);
            mMask.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            showProgressDialog(false);
            initAllFlow();
        }else{
            // Without a network, the no-network tip and the empty mask are shown, and any running
            // indicator is stopped.
            mNoNetView.setVisibility(View.VISIBLE);
            mMask.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            mRefreshlayoutLayout.setVisibility(View.GONE);
            stopRefresh();
        }
    }

    //请求交易流水列表
    public void initAllFlow() {
        // mark is "" for the first page. Later requests pass the mark returned by the previous
        // reply.
        HashMap<String, String> paramMap = new HashMap<>(2);
        paramMap.put("page", mCurrentpage + "");
        paramMap.put("size", PAGE_SIZE + "");
        paramMap.put("mark", mark);
        IncomeApi.getAllFlow(paramMap, this);
    }


    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        hideLoadBar();
        stopRefresh();
        // A null result or a null list falls through to the empty-state branch below.
        bill = JSONUtil.json2Object(baseMessage.getResult(), GroupBill.class);
        if (bill != null && bill.list != null) {
            // This is checked before appending, so a short page (say 7 of 10) marks the end even
            // though the items are still shown.
            checkIsCanLoadMore(bill.list);
            if (bill.list.size() > 0) {//有流水数据
                mRefreshlayoutLayout.setVisibility(View.VISIBLE);
                tempList.addAll(bill.list);
                if (tempList.size() > 0) {
                    mBillAdapter.notifyDataSetChanged();
                }
                mDayLayout.setVisibility(View.VISIBLE);
                //获取当前mark，为下次请求提供参数
                mark = bill.mark;
                 GroupBill groupBill = bill.list.get(0);
                mDayTime.setText(groupBill.date);

                if(!TextUtils.isEmpty(groupBill.history_balance)){
                    //余额是大于0
                    if(Double.parseDouble(groupBill.history_balance)>0){
                        if("今天".equals(groupBill.date)){
                            mCountMoney.setVisibility(View.GONE);
                        }else {
                            mCountMoney.setVisibility(View.VISIBLE);
                            mCountMoney.setText("截至当日余额：¥" + JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(groupBill.history_balance))));
                        }

                    }else{//余额不大于0
                        mCountMoney.setVisibility(View.VISIBLE);
                        mCountMoney.setText("截至当日余额：¥" + JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(groupBill.history_balance))));
                    }

                }else{//为空
                    mCountMoney.setVisibility(View.GONE);
                }



                //默认让组合都折叠
                for (int i = 0; i < tempList.size(); i++) {
                    mExListview.collapseGroup(i);
                }
            } else if (tempList.isEmpty()) {//列表为空，提示
                // An empty later page keeps the earlier pages in tempList shown; the tip is only
                // used when there are no flows at all.
                mRefreshlayoutLayout.setVisibility(View.GONE);
                mMask.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mMask.setImageResource(R.drawable.ic_noflow_lv);
                mEmptyView.setText("你目前还没有任何流水");
            }
        } else {//没有返回列表，提示
            mRefreshlayoutLayout.setVisibility(View.GONE);
            mMask.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            mMask.setImageResource(R.drawable.ic_noflow_lv);
            mEmptyView.setText("你目前还没有任何流水");
        }

        // Both flags are cleared here on success, and in onNoData when a request ends with no
        // data.
        isLoading = false;
        isRefresh = false;
        // Logs the raw reply and the whole accumulated list as JSON after every success.
        Log.e("bill", baseMessage.getResult());
        Log.e("mapDateToList", new Gson().toJson(tempList));
    }

    @Override
    protected void onNoData(int taskId) {
        hideLoadBar();
        stopRefresh();
        isLoading = false;
        isRefresh = false;
        // On page 1 there is nothing to show, so the empty state is used. On a later page,
        // clearing isCanLoadMore makes the next pull-up only toast.
        if (mCurrentpage == 1) {
            mRefreshlayoutLayout.setVisibility(View.GONE);
            mMask.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            mMask.setImageResource(R.drawable.ic_noflow_lv);
            mEmptyView.setText("你目前还没有任何流水");
            mRefreshLayout.setEnabled(true);
        } else {
            isCanLoadMore = false;
            toast("没有更多了");
        }
    }

    /**
     * The null checks cover calls made when the bound views are already gone. Both indicators are
     * stopped because either gesture may have started the request.
     */
    private void stopRefresh() {
        hideLoadBar();
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mRefreshLayout != null && mRefreshLayout.isLoading()) {
            mRefreshLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        if (NetUtil.hasNetWork()) {
            // isRefresh drops repeated pulls while a refresh is in flight. It is reset in
            // onSuccess and onNoData.
            if (!isRefresh) {
                Log.e("isLoading", "isLoading false");
                isRefresh = true;
                mNoNetView.setVisibility(View.GONE);
                mCurrentpage = 1;
                mark = "";
                // This stays false until the first page's size is checked in onSuccess, so
                // pull-ups during the refresh only toast.
                isCanLoadMore = false;
                setTimeFlag("");
                if (tempList != null) {
                    // The list is emptied before the request, so the old rows disappear while the
                    // first page loads.
                    tempList.clear();
                    mBillAdapter.notifyDataSetChanged();
                }
                initAllFlow();

            }
        } else {
            stopRefresh();
            mNoNetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoad() {
        // Once the last page is known, a pull-up only toasts and stops the loading indicator
        // without a request.
        if (!isCanLoadMore) {
            toast("没有更多了");
            stopRefresh();
        } else {
            if (NetUtil.hasNetWork()) {
                mNoNetView.setVisibility(View.GONE);
                if (!isLoading) {
                    isLoading = true;
                    Log.e("isLoading", "isLoading false");
                    isCanLoadMore = true;
                    // The page advances before the request, and the new value is what initAllFlow
                    // sends.
                    mCurrentpage++;
                    initAllFlow();
                }

            } else {
                stopRefresh();
                mNoNetView.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void hideLoadBar() {
        // Returns without touching the title bar if the activity is finishing or the layout is
        // null.
        if (isFinishing() || mMyTitleLayout == null) {
            return;
        }
        mMyTitleLayout.showLoadingBar(false);
    }


    private void checkIsCanLoadMore(List<GroupBill> dataList) {
        // A page shorter than the requested PAGE_SIZE is taken as the last page. An exactly full
        // final page costs one extra, empty request.
        if (dataList.size() < PAGE_SIZE) {
            isCanLoadMore = false;
        } else {
            isCanLoadMore = true;
        }
    }

    /**
     * Exposes the value that onRefresh resets through setTimeFlag.
     */
    public String getTimeFlag() {
        return timeFlag;
    }

    public void setTimeFlag(String timeFlag) {
        this.timeFlag = timeFlag;
    }

    /**
     * Called by the adapter. The tapped item's id is passed to the order detail screen as
     * "order_id".
     */
    @Override
    public void onItemClickListener(String id, int position) {

        Intent intent = new Intent(AllFlowActivity3.this, OrderDetailSingleActivity.class);
        intent.putExtra("order_id", id);
        startActivity(intent);

    }


}
