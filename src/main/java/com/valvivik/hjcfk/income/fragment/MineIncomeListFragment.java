/*
 * Shows one paged list of bill entries for a type (0 income, 1 expenditure, otherwise withdrawal)
 * and a zero-based tab, inside a swipe layout that supports pull-down refresh and pull-up loading.
 * Type and tab together choose the empty-state image and tip, the header tip, which IncomeApi call
 * is made, and, through mapOldType, the value handed to the header amount and the adapter. A
 * refresh resets page to 1 and the marker to "", then doTaskGetIncomeList sends type, page, size
 * and marker. onSuccess parses a MineBillList, keeps its marker for the next request, and either
 * rebuilds the adapter (page 1) or appends to the list. Empty replies go through onNoData; onError
 * and onServerError roll back the page number.
 */
package com.valvivik.hjcfk.income.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.income.activity.MineIncomeListActivity;
import com.valvivik.hjcfk.income.adapter.MyBillAdapter;
import com.valvivik.hjcfk.income.api.IncomeApi;
import com.valvivik.hjcfk.income.model.MineBillList;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.view.MineIncomeListHeader;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.HashMap;

/**
 * 我的收入/支出/提现列表界面
 */
public class MineIncomeListFragment extends BaseFragment implements
        DiySwipeRefreshLayout.OnRefreshListener,
        DiySwipeRefreshLayout.OnLoadListener {
    private DiySwipeRefreshLayout mMineIncomeListSRL; //下拉刷新组件
    private MineIncomeListHeader mMineIncomeListHeader; //我的收益列表头部
    private ListView mMineIncomeListLV; //我的收益列表

    private RelativeLayout mEmptyViewRL; //空白填充视图-0.00
    private TextView mEmptyAmountTV; //空白填充视图-收益金额
    private ImageView mEmptyMaskIV; //空白填充视图-蒙版图片
    private TextView mEmptyTipTV; //空白提示-提示文字

    private MyBillAdapter mAdapter; //我的收益列表适配器
    private MineBillList mMineBillList; //我的收益列表JavaBean

    /**
     * Selects the row of the empty-state tables and the endpoint in doTaskGetIncomeList; any value
     * other than 0 or 1 calls the withdrawal list.
     */
    private int mMineIncomeType; //我的收益类型（收入/支出/提现）
    /**
     * Indexes the empty-state arrays and is sent to the server as tab + 1.
     */
    private int mCurrentTab; //项目顺序位置
    /**
     * Page 1 means the next successful reply replaces the list; any higher page appends to it.
     */
    private int mCurrentPage = 1; //当前页号
    /**
     * Holds the marker from the last non-empty reply and is sent back with the next request, so
     * paging continues from it; onRefresh clears it.
     */
    private String mMarker = ""; //单据标示
    private static final int PAGE_SIZE = 10; //每页显示数量
    /**
     * Starts false, so a pull-up before the first reply only shows the toast; set by
     * checkIsCanLoadMore and cleared by onNoData.
     */
    private boolean isCanLoadMore = false; //是否可以上拉加载跟多

    //收入/支出/提现界面空白填充View-图片
    private SparseArray<int[]> mEmptyImgsSArr = new SparseArray<>(3);
    //收入/支出/提现界面空白填充View-文字提示
    private SparseArray<String[]> mEmptyTipsSArr = new SparseArray<>(3);

    {
        // 收入
        mEmptyImgsSArr.put(0, new int[]{R.drawable.ic_empty_orderlist, R.drawable.ic_selfdistrifee_big,
                R.drawable.ic_award_big});
        // Images and tips for a type are read with the same tab index, so both arrays must keep
        // equal length: three tabs for type 0, four for types 1 and 2.
        mEmptyTipsSArr.put(0, new String[]{"你目前还没有订单收入", "你目前还没有自送收入",
                "你目前还没有奖励收入"});
        // 支出
        mEmptyImgsSArr.put(1, new int[]{R.drawable.ic_selfdistrifee_big,
                R.drawable.ic_mallcharge_big, R.drawable.ic_selfoperation_big, R.drawable.ic_brokeragefee_big});
        mEmptyTipsSArr.put(1, new String[]{"你目前还没有配送扣款", "你目前还没有商城扣款",
                "你目前还没有营销费用", "你目前还没有信息费用"});
        // 提现
        mEmptyImgsSArr.put(2, new int[]{R.drawable.ic_withdraw_big, R.drawable.ic_withdraw_big,
                R.drawable.ic_withdraw_big, R.drawable.ic_withdrawexception_big});
        mEmptyTipsSArr.put(2, new String[]{"暂无审核中的提现款项", "暂无提交银行的提现款项", "暂无已到帐的提现款项",
                "暂无异常冻结的提现款项"});
    }

    /**
     * Fragment初始化操作，必须使用无参构造函数，如果使用带参数的构造函数会
     * 在切换手机横屏竖屏的时候程序会Crash
     * <p/>
     * 其中错误意为找不到与之相符合的构造函数
     */
    public MineIncomeListFragment() {
    }

    /**
     * Type and tab also go into the arguments Bundle, which the system hands back when it
     * recreates this fragment through the no-arg constructor; onCreate reads them from there.
     */
    public MineIncomeListFragment(int mineIncomeType, int currentTab) {
        mMineIncomeType = mineIncomeType;
        mCurrentTab = currentTab;
        Bundle args = new Bundle();
        args.putInt("type", mineIncomeType);
        args.putInt("tab", currentTab);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the no-arg path without arguments, type and tab keep their default 0, which is the
        // first income tab.
        if (getArguments() != null) {
            mMineIncomeType = getArguments().getInt("type");
            mCurrentTab = getArguments().getInt("tab");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        // initView must run before initData, because initData writes into the empty view and the
        // header that initView creates.
        View rootView = inflater.inflate(R.layout.fragment_mineincomelist, container, false);
        initView(rootView);
        initData();
        return rootView;
    }


    /**
     * 初始化控件
     *
     * @param rootView 根布局
     */
    private void initView(View rootView) {

        mMineIncomeListSRL = (DiySwipeRefreshLayout) rootView.findViewById(R.id.srl_mineincomelist);
        // The header is built in code rather than found in the layout; addHeader attaches it to
        // the list.
        mMineIncomeListHeader = new MineIncomeListHeader(getContext(), null);
        mMineIncomeListLV = (ListView) rootView.findViewById(R.id.lv_mineincomelist);
        mEmptyViewRL = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        mEmptyAmountTV = (TextView) mEmptyViewRL.findViewById(R.id.tv_amount);
        mEmptyMaskIV = (ImageView) mEmptyViewRL.findViewById(R.id.iv_mask);
        mEmptyTipTV = (TextView) mEmptyViewRL.findViewById(R.id.tv_emptylv_tip);

        mMineIncomeListSRL.setOnRefreshListener(this);
        mMineIncomeListSRL.setOnLoadListener(this);
        mMineIncomeListSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        // BOTH enables both gestures, routing pull-down to onRefresh and pull-up to onLoad.
        mMineIncomeListSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);
        mMineIncomeListSRL.setLoadNoFull(true);
    }

    private void initData() {
        //填充空白填充视图的数据
        initEmptyView(mEmptyImgsSArr.get(mMineIncomeType)[mCurrentTab], mEmptyTipsSArr.get(mMineIncomeType)[mCurrentTab]);
        //添加列表头部
        addHeader();
    }

    /**
     * 初始化空白填充视图的资料
     *
     * @param imgResId 蒙版图片
     * @param tipStr   提示文字
     */
    private void initEmptyView(int imgResId, String tipStr) {
        // 收入的空白填充界面金额为红色，其余为绿色
        mEmptyAmountTV.setTextColor(mMineIncomeType == 0 ?
                C.Color.BASE_RED : C.Color.BASE_GREEN);
        mEmptyMaskIV.setImageResource(imgResId);

        mEmptyTipTV.setText(tipStr);
    }

    @Override
    public void onRefresh() {
        // Without a network no request is sent, and the spinner is stopped so the gesture does not
        // stay pending.
        boolean hasNetWork = NetUtil.hasNetWork();
        if (hasNetWork) {
            // Resetting page and marker makes onSuccess take the refreshList path and replace
            // every row.
            mCurrentPage = 1;
            mMarker = "";
            doTaskGetIncomeList();
        } else {
            stopRefresh();
        }
        // The host must be a MineIncomeListActivity, otherwise this cast throws
        // ClassCastException.
        if (getActivity() != null) {
            ((MineIncomeListActivity) getActivity()).isNetWorkOK();//检测网络环境
        }
    }

    @Override
    public void onLoad() {

        // False after a reply shorter than PAGE_SIZE or an empty later page, so no request is
        // made.
        if (!isCanLoadMore) {
            toast("没有更多了");
            stopRefresh();
        } else {
            boolean hasNetWork = NetUtil.hasNetWork();
            if (hasNetWork) {
                // The page number is raised before the request; onError and onServerError lower it
                // again if the request fails.
                mCurrentPage++;
                doTaskGetIncomeList();
            } else {
                stopRefresh();
            }
            if (getActivity() != null) {
                ((MineIncomeListActivity) getActivity()).isNetWorkOK();//检测网络环境
            }
        }
    }

    private void stopRefresh() {

        hideLoadBar();
        // Clears whichever indicator is active; the null checks cover calls made before initView
        // has bound the layout.
        if (mMineIncomeListSRL != null && mMineIncomeListSRL.isRefreshing()) {
            mMineIncomeListSRL.setRefreshing(false);
        }
        if (mMineIncomeListSRL != null && mMineIncomeListSRL.isLoading()) {
            mMineIncomeListSRL.setLoading(false);
        }
    }


    /**
     * 隐藏空白填充视图
     */
    private void hideEmptyView() {
        // The empty view and the swipe layout swap visibility, so one of them is shown at a time.
        mEmptyViewRL.setVisibility(View.GONE);
        mMineIncomeListSRL.setVisibility(View.VISIBLE);
    }

    /**
     * 显示空白填充视图
     */
    private void showEmptyView() {
        mEmptyAmountTV.setText("¥0.00"); //隐藏界面默认显示0.00
        mEmptyViewRL.setVisibility(View.VISIBLE);
        mMineIncomeListSRL.setVisibility(View.GONE);
    }

    /**
     * 加载List列表头部
     */
    private void addHeader() {

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);

        // The header becomes a list row, so it needs AbsListView layout params rather than its
        // parent's.
        mMineIncomeListHeader.setLayoutParams(lp);
        setHeaderTip();
        mMineIncomeListLV.addHeaderView(mMineIncomeListHeader);
    }

    /**
     * 根据收入/支出/提现的Tab不同，设置对应要显示的头部提示
     */
    private void setHeaderTip() {
        // The tip depends on both type and tab; passing null clears it for tabs that have none.
        if (mMineIncomeType == 0) {
            if (mCurrentTab == 1) { //自送收入
                mMineIncomeListHeader.setTip("自送收入从2016-06-01开始计入自送收入，此前保留在累计营业额中。");
            } else if (mCurrentTab == 2) {
                //收入:奖励收入提示文字
                mMineIncomeListHeader.setTip("以上金额为各项已打款金额的加总");
            } else {
                mMineIncomeListHeader.setTip(null);
            }

        } else if (mMineIncomeType == 1) {//支出

            if (mCurrentTab == 3) { //只需要信息费有头部提示
                mMineIncomeListHeader.setTip("信息费的收取主要用于平台市场和营销费用补贴");
            } else {
                mMineIncomeListHeader.setTip(null);
            }
        } else {//提现
            if (mCurrentTab == 1) {
                mMineIncomeListHeader.setTip("提现已提交银行处理中，具体到账时间以收款银行处理时间为准");
            } else {
                mMineIncomeListHeader.setTip(null);
            }
        }
    }


    /**
     * 刷新List-第一次加载数据或者下拉刷新时
     *
     * @param mineBillList 我的 收益列表数据
     */
    private void refreshList(MineBillList mineBillList) {
        mMineBillList = mineBillList;

        //设置合计数据的金额
        mMineIncomeListHeader.setAmount(mMineBillList.getAmount(mapOldType()));
        mAdapter = new MyBillAdapter(getContext(), mMineBillList, mapOldType());

        // A new adapter is set on every page-1 reply, replacing all earlier rows.
        mMineIncomeListLV.setAdapter(mAdapter);
    }


    /**
     * 刷新List-上拉加载更多时
     *
     * @param mineBillList 我的 收益列表数据
     */
    private void loadmoreList(MineBillList mineBillList) {
        // Relies on a page-1 reply having set mMineBillList and mAdapter through refreshList; if
        // none has, these calls throw NullPointerException.
        mMineBillList.addAll(mineBillList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 将当前收益类型和Tab映射为旧的类型值
     *
     * @return 旧的类型值，默认为1
     */
    private int mapOldType() {
        // Any type and tab pair not listed below keeps this default of 1.
        int oldType = 1;
        // newType is one-based, like the "type" request parameter; e.g. income tab 1 gives 2 and
        // maps to 6, withdrawal tab 3 gives 4 and maps to 8.
        int newType = mCurrentTab + 1;

        if (mMineIncomeType == 0) { // 收入
            switch (newType) {
                case 1:
                    oldType = 1;
                    break;
                case 2:
                    oldType = 6;
                    break;
                case 3:
                    oldType = 7;
                    break;
            }
        } else if (mMineIncomeType == 1) { // 支出
            switch (newType) {
                case 1:
                    oldType = 3;
                    break;
                case 2:
                    oldType = 4;
                    break;
                case 3:
                    oldType = 9;
                    break;
                case 4:
                    oldType = 11;
                    break;
            }
        } else if (mMineIncomeType == 2) { // 提现
            switch (newType) {
                case 1:
                    oldType = 2;
                    break;
                case 2:
                    oldType = 13;
                    break;
                case 3:
                    oldType = 12;
                    break;
                case 4:
                    oldType = 8;
                    break;
            }
        }

        return oldType;
    }

    /**
     * 根据返回列表的条数判断是否可以上拉加载更多
     *
     * @param mineBillList 本次返回的列表数据
     */
    private void checkIsCanLoadMore(MineBillList mineBillList) {

        // Fewer than PAGE_SIZE items means this was the last page; e.g. 7 items stop loading,
        // while exactly 10 allow one more request, which may come back empty and end paging in
        // onNoData.
        if (mineBillList.getList().size() < PAGE_SIZE) {
            isCanLoadMore = false;
        } else {
            isCanLoadMore = true;
        }
    }


    /**
     * 按收益类型请求对应的列表接口
     */
    private void doTaskGetIncomeList() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Only the tab goes into "type"; the category is chosen by which endpoint is called below.
        paramMap.put("type", (mCurrentTab + 1) + ""); //加1方便和服务器对应
        paramMap.put("page", mCurrentPage + "");
        paramMap.put("size", PAGE_SIZE + "");
        paramMap.put("marker", mMarker);
        showProgressDialog(false);

        if (mMineIncomeType == 0) { //收入
            IncomeApi.getIncomeList(paramMap, this);
        } else if (mMineIncomeType == 1) { //支出
            IncomeApi.getExpendList(paramMap, this);
        } else { //提现
            IncomeApi.getWithdrawList(paramMap, this);
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {

        // Each of the three list requests is handled the same way; the task id only tells which
        // endpoint answered.
        switch (taskId) {
            // These are the task ids for the three list requests; they are answered
            // only by this fragment.
            case IncomeApi.task.mgetIncomeList:
            case IncomeApi.task.mgetExpendList:
            case IncomeApi.task.mgetWithdrawList:
                hideProgressDialog();
                stopRefresh();
                String data = message.getResult();

                // Both a null parse result and an empty list are treated as no data.
                MineBillList mineBillList = JSONUtil.json2Object(data, MineBillList.class);

                if (mineBillList == null || mineBillList.size() == 0) {
                    //返回数据为空，执行空白填充
                    onNoData(taskId);

                } else {
                    // The marker is saved before the list changes, so the next onLoad request
                    // carries it.
                    mMarker = mineBillList.getMarker();
                    checkIsCanLoadMore(mineBillList);
                    hideEmptyView();

                    // Page 1 comes from onRefresh, so the reply rebuilds the list; higher pages
                    // come from onLoad and are appended.
                    if (mCurrentPage == 1) {
                        refreshList(mineBillList);
                    } else {
                        loadmoreList(mineBillList);
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case IncomeApi.task.mgetIncomeList:
            case IncomeApi.task.mgetExpendList:
            case IncomeApi.task.mgetWithdrawList:
                stopRefresh();
                // An empty later page only ends paging and keeps the loaded rows; an empty first
                // page swaps in the empty view.
                if (mCurrentPage > 1) {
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

    /**
     * 重写父类onFResume()，使Fragment每次执行OnResume()方法的时候强制重新发网络请求跟新列表
     */
    @Override
    public void onFResume() {
        super.onFResume();
        // Each resume refreshes from page 1, so pages loaded before are replaced by the first
        // page.
        onRefresh();
        Logger.e(TAG, "onFResume()");
    }

    @Override
    public void onError(int taskId, Exception error) {
        super.onError(taskId, error);
        // Undoes the increment made in onLoad so a retry asks for the same page; page 1 is never
        // lowered.
        if (mCurrentPage > 1) mCurrentPage--;
        stopRefresh();
    }

    @Override
    protected void onServerError(int taskId) {
        super.onServerError(taskId);
        // Same rollback as onError, so a server failure also lets the next pull-up retry that
        // page.
        if (mCurrentPage > 1) mCurrentPage--;
        stopRefresh();
    }
}
