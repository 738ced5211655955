/*
 * Shows a paged list of account flow records grouped by day, with a sticky day header that shows
 * the date and, where the rules allow, the balance as of that day. onCreate wires the refresh
 * layout and list, then initData checks the network and calls initAllFlow, which sends page, size
 * and mark to IncomeApi; replies come back through onSuccess or onNoData. Pull-down refresh resets
 * to page 1 with an empty mark, pull-up load moves to the next page, and both callbacks update the
 * shared tempList that the adapter renders.
 */
package com.valvivik.hjcfk.income.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.income.adapter.BillRecyAdpter;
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

//全部流水相关
public class AllFlowActivity4 extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener, DiySwipeRefreshLayout.OnLoadListener,BillRecyAdpter.JumperAtyInterface {
    //每页条数
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.ll_mytitle)
    MyTitleLayout mTitleLayout;//标题布局
    @BindView(R.id.ll_nonettip)
    MyNoNetTip mNoNetView;//无网布局
    @BindView(R.id.recycler_view)
    RecyclerView mExListview;
    @BindView(R.id.srl_unentryorderlist)
    DiySwipeRefreshLayout mRefreshLayout;//刷新
    @BindView(R.id.iv_mask)
    ImageView mMask;//暂无流水提示icon
    @BindView(R.id.tv_emptylv_tip)
    TextView mEmptyView;//暂无流水提示text
    @BindView(R.id.day_time)
    TextView mDayTime;//当前日期文本
    @BindView(R.id.count_money)
    TextView mCountMoney;//余额文本
    @BindView(R.id.day_layout)
    LinearLayout mDayLayout;//当前日期布局

    private int mCurrentPage = 1;//当前页码
    private String timeFlag = "-1";
    /**
     * Cursor value taken from each non-empty reply (bill.mark) and sent back by initAllFlow with
     * the next request; onRefresh resets it to empty so paging starts over.
     */
    private String mark = "";

    /**
     * Every day group loaded so far across pages. The adapter is built on this same list, so each
     * change here must be followed by notifyDataSetChanged. Page 1 clears it and later pages
     * append to it.
     */
    public List<GroupBill> tempList = new ArrayList<>();
    /**
     * Set by checkIsCanLoadMore from each page's size; while false, a pull-up only shows a toast
     * and sends no request.
     */
    boolean isCanLoadMore = true;//是否可加载更多
    boolean isLoading = false;//是否在加载网络数据
    boolean isRefresh = false;//是否正在刷新
    private BillRecyAdpter mBillRecyAdpter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allflow3);
        ButterKnife.bind(this);

        mTitleLayout.setTitle("全部流水");
        // The day header stays hidden until a non-empty page arrives in onSuccess, so an empty
        // screen shows no stale date.
        mDayLayout.setVisibility(View.GONE);
        mMask.setImageResource(R.drawable.ic_noflow_lv);
        mEmptyView.setText("你目前还没有任何流水");
        mTitleLayout.setEditBtnVisible(false);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mRefreshLayout.setMode(DiySwipeRefreshLayout.Mode.BOTH);// 同时支持下拉刷新和上拉加载
        mRefreshLayout.setLoadNoFull(true);// 解决上拉当内容不满一屏时候无法加载更多的问题
        mRefreshLayout.setBottomColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        mRefreshLayout.setTopColor(R.color.transparent, R.color.transparent, R.color.transparent, R.color.transparent);
        // initRecyList must run before initData, because the response callbacks call
        // notifyDataSetChanged on the adapter it creates.
        initRecyList();
        initData();
    }


    //初始化账单列表
    public void initRecyList() {
        mExListview.setLayoutManager(new LinearLayoutManager(this));
        mBillRecyAdpter = new BillRecyAdpter(this, tempList);
        mExListview.setAdapter(mBillRecyAdpter);
        mBillRecyAdpter.setJumperAtyInterface(this);
        // On each scroll, the header takes its text from the row under the list's top edge and its
        // offset from the row just below the header, so it behaves as a sticky section title.
        mExListview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (tempList != null && !tempList.isEmpty()){
                    //获取可视的第一个view
                    View mLayout = recyclerView.findChildViewUnder(mDayLayout.getMeasuredWidth()/2,5);
                    if (mLayout != null){
                        // Rows carry their day in the content description, either a date alone or
                        // "date,balance"; a date alone also hides the balance line.
                        if (mLayout.getContentDescription() != null){
                            String str = (String) mLayout.getContentDescription();
                            if (!str.contains(",")){
                                if (!TextUtils.isEmpty(str)){
                                    mDayTime.setText(str);
                                    mCountMoney.setVisibility(View.GONE);
                                }
                            }else{
                                String[] strContent =  str.split(",");
                                if (!TextUtils.isEmpty(strContent[0])){
                                    mDayTime.setText(strContent[0]);
                                }
                                // A positive balance is hidden for the row labelled 今天 and shown
                                // for other days; zero or a negative balance is always shown as
                                // its absolute value, e.g. "-12.5" shows ¥ plus doubleTrans(12.5).
                                // An empty balance hides the line.
                                if (!TextUtils.isEmpty(strContent[1])){
                                    //如果金额大于0
                                    if (Double.parseDouble(strContent[1]) > 0){
                                        //当日 隐藏布局
                                        if ("今天".equals(strContent[0])){
                                            mCountMoney.setVisibility(View.GONE);
                                        }else{
                                            mCountMoney.setVisibility(View.VISIBLE);
                                            mCountMoney.setText("截至当日余额：¥"+ JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(strContent[1]))));
                                        }
                                    }else{
                                        mCountMoney.setVisibility(View.VISIBLE);
                                        mCountMoney.setText("截至当日余额：¥"+ JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(strContent[1]))));
                                    }
                                }else{
                                    mCountMoney.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    //获取可视化的 第二个view
                    View transInfoView = recyclerView.findChildViewUnder(mDayLayout.getMeasuredWidth()/2, mDayLayout.getMeasuredHeight()+1);
                    // The tag is read as an int holding one of the adapter's sticky constants; an
                    // untagged row leaves the header's offset as it was.
                    if (transInfoView != null && transInfoView.getTag() != null) {
                        int transViewStatus = (int) transInfoView.getTag();
                        // Example: with a 40px header and a row top at 25px this gives -15, so the
                        // header moves up 15px while the new day's row slides in below it.
                        int dealtY = transInfoView.getTop() - mDayLayout.getMeasuredHeight();
                        // A row that starts a new day pushes the header up by the overlap while
                        // its top is still on screen, and snaps it back to 0 once the top has
                        // scrolled past. A same-day row always resets it, so a stale offset does
                        // not linger.
                        if (transViewStatus == BillRecyAdpter.HAS_STICKY_VIEW) {
                            if (transInfoView.getTop() > 0) {
                                mDayLayout.setTranslationY(dealtY);
                            } else {
                                mDayLayout.setTranslationY(0);
                            }
                        } else if (transViewStatus == BillRecyAdpter.NONE_STICKY_VIEW) {
                            mDayLayout.setTranslationY(0);
                        }
                    }
                }
            }
        });

    }

    /**
     * With no network, shows the no-network tip and empty state and ends any spinner instead of
     * requesting. With network, hides everything, including the list, until onSuccess or onNoData
     * decides what to show.
     */
    private void initData() {
        if (NetUtil.hasNetWork()) {
            mNoNetView.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.GONE);
            mMask.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            showProgressDialog(false);
            initAllFlow();
        } else {
            mNoNetView.setVisibility(View.VISIBLE);
            mMask.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
            stopRefresh();
        }
    }

    /**
     * Sends the current page, the fixed page size of 10 and the mark from the last reply; the
     * result arrives in this activity's onSuccess or onNoData.
     */
    public void initAllFlow(){
        HashMap<String, String> paramMap = new HashMap<>(3);
        paramMap.put("page", "" + mCurrentPage);
        paramMap.put("size", "" + PAGE_SIZE);
        paramMap.put("mark", mark);
        IncomeApi.getAllFlow(paramMap, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        hideLoadBar();
        stopRefresh();
        GroupBill bill = JSONUtil.json2Object(baseMessage.getResult(), GroupBill.class);
        // A reply that does not parse, or that has no list, shows the empty state and leaves
        // tempList as it is.
        if (bill == null || bill.list == null){
            mRefreshLayout.setVisibility(View.GONE);
            mMask.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            mMask.setImageResource(R.drawable.ic_noflow_lv);
            mEmptyView.setText("你目前还没有任何流水");
        }else{
            // Runs before the size check, so an empty later page also turns paging off.
            checkIsCanLoadMore(bill.list);//是否显示加载更多
            if (bill.list.size() > 0){
                mRefreshLayout.setVisibility(View.VISIBLE);
                mDayLayout.setVisibility(View.VISIBLE);
                // Only a non-empty page updates mark, so an empty page leaves the cursor where it
                // was.
                mark = bill.mark;
                // Page 1 replaces the list and sets the header from the first group directly,
                // since no scroll has yet run the listener that normally sets it.
                if (mCurrentPage == 1){
                    if (tempList != null){
                        tempList.clear();
                    }
                    GroupBill groupBill = bill.list.get(0);

                    // The header's balance line follows the same rules as the scroll listener.
                    mDayTime.setText(groupBill.date);
                    //余额不为空
                    if (!TextUtils.isEmpty(groupBill.history_balance)){
                        //如果金额大于0
                        if (Double.parseDouble(groupBill.history_balance) > 0){
                            //当日 隐藏布局
                            if ("今天".equals(groupBill.date)){
                                mCountMoney.setVisibility(View.GONE);
                            }else{
                                mCountMoney.setVisibility(View.VISIBLE);
                                mCountMoney.setText("截至当日余额：¥"+ JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(groupBill.history_balance))));
                            }
                        }else{
                            mCountMoney.setVisibility(View.VISIBLE);
                            mCountMoney.setText("截至当日余额：¥"+ JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(groupBill.history_balance))));
                        }
                    }else{
                        mCountMoney.setVisibility(View.GONE);
                    }
                }
                tempList.addAll(bill.list);
                mBillRecyAdpter.notifyDataSetChanged();
            } else if (mCurrentPage == 1){
                tempList.clear();
                mBillRecyAdpter.notifyDataSetChanged();
                mRefreshLayout.setVisibility(View.GONE);
                mDayLayout.setVisibility(View.GONE);
                mMask.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
        // Both flags are cleared on every parsed reply so the next refresh or load can start.
        isLoading = false;
        isRefresh = false;
        Log.e("bill", baseMessage.getResult());
    }

    @Override
    protected void onNoData(int taskId) {
        hideLoadBar();
        stopRefresh();
        if (mCurrentPage > 1){
            isCanLoadMore = false;
            toast("没有更多了");
        }else{
            mRefreshLayout.setEnabled(true);
            tempList.clear();
            mBillRecyAdpter.notifyDataSetChanged();
            mRefreshLayout.setVisibility(View.GONE);
            mDayLayout.setVisibility(View.GONE);
            mMask.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        isLoading = false;
        isRefresh = false;
    }

    /**
     * Ends both the pull-down and the pull-up indicators. The null checks cover calls made when
     * the layout field has not been set.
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
            // isRefresh drops repeat pulls while a refresh is pending. isCanLoadMore is turned off
            // so a pull-up during the refresh only shows a toast; the reply turns it back on
            // through checkIsCanLoadMore.
            if (!isRefresh){
                Log.e("isLoading", "isLoading false");
                isRefresh = true;
                mNoNetView.setVisibility(View.GONE);
                mCurrentPage = 1;
                mark = "";
                isCanLoadMore = false;
                initAllFlow();
            }
        } else {
            stopRefresh();
            mNoNetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoad() {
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
                    mCurrentPage++;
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
        // Checks isFinishing first, so a reply that arrives while the screen is closing does not
        // touch the title bar.
        if (!isFinishing() && mMyTitleLayout != null) {
            mMyTitleLayout.showLoadingBar(false);
        }
    }

    private void checkIsCanLoadMore(List<GroupBill> dataList) {
        // Example: 10 groups sets true and 7 sets false. A full last page still allows one more
        // request, which comes back empty and is handled in onNoData.
        if (dataList.size() < PAGE_SIZE) {
            isCanLoadMore = false;
        } else {
            isCanLoadMore = true;
        }
    }

    @Override
    public void onItemClickListener(String id) {
        Intent intent = new Intent(this, OrderDetailSingleActivity.class);
        intent.putExtra("order_id",id);
        startActivity(intent);
    }
}
