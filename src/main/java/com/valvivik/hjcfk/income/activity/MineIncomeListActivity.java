/*
 * Shows one of three money-detail lists (income, expenditure or withdrawals), picked by an int
 * intent extra, as a row of tabs over a ViewPager with one fragment per tab. The chosen type
 * indexes the title array and two SparseArray tables built in the constructor: one holds the tab
 * labels and the other the event IDs sent when a tab is picked. onCreate reads the intent first,
 * then binds views, then builds the fragments, tabs and pager. The tabs and the pager are linked
 * both ways: swiping moves the tab indicator, and picking a tab moves the pager and logs an event.
 */
package com.valvivik.hjcfk.income.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.income.adapter.MineIncomeListFragmentAdapter;
import com.valvivik.hjcfk.income.fragment.MineIncomeListFragment;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.ArrayList;

/**
 * 我的收入
 */
public class MineIncomeListActivity extends BaseActivity {
    private static final String TAG = "MineIncomeList";

    /**
     * Intent extra key whose value becomes mMineIncomeType. That value must be 0, 1 or 2, because
     * it indexes mTitleArr and both SparseArrays. Any other value throws in initView or gets null
     * from SparseArray.get in initData.
     */
    public static final String MINE_INCOME_TYPE = "mineIncomeType";
    public static final int TAB_TYPE_INCOME = 0;
    public static final int TAB_TYPE_EXPEND = 1;
    public static final int TAB_TYPE_WITHDRAW = 2;
    private int mMineIncomeType = TAB_TYPE_INCOME;
    private MyTitleLayout mMyTitleLayout;
    private MyNoNetTip mNoNetTipLL;
    private TextView mTagTV;
    private TabLayout mTabsTL;
    private ViewPager mContentVP;

    private MineIncomeListFragmentAdapter mAdapter;
    private ArrayList<MineIncomeListFragment> mFragmentList;
    /**
     * Updated only by the tab listener in initData, so it holds the last tab the user picked,
     * starting at 0.
     */
    public int mCurrentTab = TAB_TYPE_INCOME;

    private String[] mTitleArr = null;
    private boolean mHasNewAward;
    private SparseArray<String[]> mTabsSArr = null;
    private SparseArray<String[]> mUMengEventIDsSArr = null;

    /**
     * Fills the lookup tables that every later step indexes by type and then by tab position. For
     * each type, the event-ID array must be at least as long as the label array, since a tab
     * position reads both. The counts are 3/3 for income, 4/4 for expenditure and 4/4 for
     * withdrawals.
     */
    public MineIncomeListActivity() {
        mTitleArr = new String[]{"收入明细", "支出明细", "累计提现"};
        mTabsSArr = new SparseArray<String[]>(3);
        mTabsSArr.put(TAB_TYPE_INCOME, new String[]{"订单", "自送", "奖励"});
        mTabsSArr.put(TAB_TYPE_EXPEND, new String[]{"配送", "商城", "营销", "信息费"});
        mTabsSArr.put(TAB_TYPE_WITHDRAW, new String[]{"待打款", "提交中", "已到帐", "异常"});

        mUMengEventIDsSArr = new SparseArray<String[]>(3);
        mUMengEventIDsSArr.put(TAB_TYPE_INCOME, new String[]{"income_details-order","income_details-selfdistri","income_details-award"});
        mUMengEventIDsSArr.put(TAB_TYPE_EXPEND, new String[]{"spending_details-platfromdistri","spending_details-mallCharge",
         "spending_details-marketing","spending_details-infocosts"});
        mUMengEventIDsSArr.put(TAB_TYPE_WITHDRAW, new String[]{"total_withdrawal-unpay","total_withdrawal-submiting","total_withdrawal-paied",
                "total_withdrawal-abnormal"});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mimeincomelist);

        // Must run before initView and initData, which read mMineIncomeType and mHasNewAward.
        initIntentData();
        initView();
        initData();

        isNetWorkOK();
    }

    private void initIntentData() {
        mMineIncomeType = getIntent().getIntExtra(MINE_INCOME_TYPE, TAB_TYPE_INCOME);
        mHasNewAward = getIntent().getBooleanExtra("hasNewAward",false);
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle(mTitleArr[mMineIncomeType]);
        mMyTitleLayout.setEditBtnVisible(false);
        mNoNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mTagTV = (TextView) findViewById(R.id.tv_tag);
        mTabsTL = (TabLayout) findViewById(R.id.tl_tabs);
        mContentVP = (ViewPager) findViewById(R.id.vp_content);
        // The badge appears only for the income type when the caller passed hasNewAward=true.
        // Picking any tab hides it again.
        if (mMineIncomeType == TAB_TYPE_INCOME&&mHasNewAward) {
            mTagTV.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // The tab count comes from the label table, for example 4 for the expenditure type, and
        // the same size is used for the fragments, the adapter and the tabs.
        int size = mTabsSArr.get(mMineIncomeType).length;
        mFragmentList = new ArrayList<MineIncomeListFragment>(size);
        for (int i = 0; i < size; i++) {
            MineIncomeListFragment fragment = new MineIncomeListFragment(mMineIncomeType, i);
            mFragmentList.add(i, fragment);
        }
        // Colors are applied before any tab is added, so new tabs are created already styled.
        initTabLayout();

        mAdapter = new MineIncomeListFragmentAdapter(getSupportFragmentManager(), size, mFragmentList, mMineIncomeType);

        for (int i = 0; i < size; i++) {
            mTabsTL.addTab(mTabsTL.newTab().setText(mTabsSArr.get(mMineIncomeType)[i]));
        }

        mContentVP.setAdapter(mAdapter);
        // A limit of 3 pages on each side keeps every fragment alive for the largest type, which
        // has 4 tabs, so switching tabs never recreates a list.
        mContentVP.setOffscreenPageLimit(3);
        // This syncs the tabs to the pager; the listener below does the reverse.
        mContentVP.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabsTL));
        mTabsTL.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mTagTV.setVisibility(View.GONE);
                mCurrentTab = tab.getPosition();
                mContentVP.setCurrentItem(mCurrentTab);
                // The event ID comes from the same type and position as the tab label, e.g.
                // expenditure position 1 gives "spending_details-mallCharge".
                HJClickAgent.onEvent(MineIncomeListActivity.this,mUMengEventIDsSArr.get(mMineIncomeType)[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initTabLayout() {
        // An unknown type matches no case and leaves the TabLayout's default colors.
        switch (mMineIncomeType) {
            case TAB_TYPE_INCOME:
                changeTabLayoutToRed();
                break;

            case TAB_TYPE_EXPEND:
            case TAB_TYPE_WITHDRAW:
                changeTabLayoutToGreen();
                break;
        }
    }

    private void changeTabLayoutToRed() {
        mTabsTL.setSelectedTabIndicatorColor(C.Color.BASE_RED);
        mTabsTL.setTabTextColors(C.Color.T_GREY, C.Color.BASE_RED);
    }

    private void changeTabLayoutToGreen() {
        mTabsTL.setSelectedTabIndicatorColor(C.Color.BASE_GREEN);
        mTabsTL.setTabTextColors(C.Color.T_GREY, C.Color.BASE_GREEN);
    }

    /**
     * Shows or hides the no-network tip to match the current state and returns that state.
     * onCreate calls it once and ignores the result.
     */
    public boolean isNetWorkOK() {
        boolean hasNetWork = NetUtil.hasNetWork();
        if (hasNetWork) {
            mNoNetTipLL.setVisibility(View.GONE);
        } else {
            mNoNetTipLL.setVisibility(View.VISIBLE);
        }
        return hasNetWork;
    }

    @Override
    protected boolean needPreventSpeedClick() {
        return false;
    }
}
