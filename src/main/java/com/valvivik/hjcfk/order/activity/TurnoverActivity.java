/*
 * Shows amounts for three days in tabs (yesterday or earlier, today and tomorrow), each page a
 * TurnoverFragment in a ViewPager. The isTurnover extra picks between the turnover view and the
 * pending-amount view. It sets the title, the first tab label, which analytics events are logged
 * and whether the screen opens on today. The static currentpage holds the selected tab; tab
 * selection, onResume and refreshTab all index the tab and fragment arrays with it, and onDestroy
 * resets it to 0. The public refreshTab methods rewrite the tab labels with amounts.
 */
package com.valvivik.hjcfk.order.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.order.fragment.TurnoverFragment;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

public class TurnoverActivity extends BaseActivity {

    /**
     * Static, so its value outlives this activity; it indexes mTabArr, mTurnoverFragments and the
     * event arrays, so it must stay within 0 to 2.
     */
    public static int currentpage = 0;
    private ViewPager mContentVP;
    private TabLayout mOrderTypeTL;
    private TabFragmentPagerAdapter mAdapter;
    private TabLayout.Tab[] mTabArr = new TabLayout.Tab[3];
    /**
     * Filled by the adapter's getItem so tab selection and onResume can refresh the visible page;
     * an entry stays null until its page is created.
     */
    private TurnoverFragment[] mTurnoverFragments = new TurnoverFragment[3];
    private String[] tabTitle = {"昨日", "今日", "明日"};
    private MyNoNetTip mNetTipLL;
    /**
     * Index 0 is the back-button event, so tab i logs index i + 1.
     */
    private String[] mumengeventid = {"ut_backbtn_eid", "ut_yesterday_eid", "ut_today_eid", "ut_tomorrow_eid"};
    private String[] umengTurnoverEvents = {"YesterTurnOver", "TodTurnOver", "TowTurnOver"};
    private String[] umengUnFinishEvents = {"UnfinishedAmount_Yesterday", "UnfinishedAmount_Today", "UnfinishedAmount_Tow"};
    private boolean isTurnover;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnover);
        isTurnover = getIntent().getBooleanExtra("isTurnover", false);
        // Turnover mode opens on today (1), pending mode on the first tab (0).
        currentpage = (isTurnover) ? 1 : 0;
        // Written into the shared array before initView builds the tabs, so the first label
        // follows the mode.
        tabTitle[0] = (isTurnover)?"昨日":"更早";
        initView();
        setListener();
        if (isTurnover) {
            // Posted to run 100 ms after onCreate; selecting tab 1 runs the listener from
            // setListener, which moves the pager and logs the event.
            mOrderTypeTL.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOrderTypeTL.getTabAt(currentpage).select();
                }
            }, 100);
        }
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle((isTurnover)?"营业额":"待入账金额");
        mMyTitleLayout.setEditBtnVisible(false);
        mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mOrderTypeTL = (TabLayout) findViewById(R.id.tl_ordertype);
        mContentVP = (ViewPager) findViewById(R.id.vp_content);

        for (int i = 0; i < tabTitle.length; i++) {
            // Each label shows ¥0 until refreshTab supplies an amount.
            String html = tabTitle[i] + "<br>" + "¥0</font>";
            mTabArr[i] = mOrderTypeTL.newTab().setText(Html.fromHtml(html));
            mOrderTypeTL.addTab(mTabArr[i]);
        }
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        // Two pages on each side of the current one keep all three fragments alive once created.
        mContentVP.setOffscreenPageLimit(2);
        mContentVP.setAdapter(mAdapter);
    }

    private void setListener() {
        // Swipes select the matching tab and tab selection moves the pager, so the two stay in
        // step.
        mContentVP.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mOrderTypeTL));
        mOrderTypeTL.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentpage = tab.getPosition();
                mContentVP.setCurrentItem(currentpage);
                // For example, tab 2 in pending mode logs UnfinishedAmount_Tow and
                // ut_tomorrow_eid.
                if (isTurnover) {
                    HJClickAgent.onEvent(TurnoverActivity.this, umengTurnoverEvents[currentpage]);
                } else {
                    HJClickAgent.onEvent(TurnoverActivity.this, umengUnFinishEvents[currentpage]);
                    HJClickAgent.onEvent(TurnoverActivity.this, mumengeventid[currentpage + 1]);
                }

                if (mTurnoverFragments[currentpage] != null)
                    mTurnoverFragments[currentpage].onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void showLoadBar() {
        super.showLoadBar();
        mMyTitleLayout.showLoadingBar(true);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mMyTitleLayout.showLoadingBar(false);
        mNetTipLL.setVisibility(View.GONE); // 隐藏联网失败显示
    }

    @Override
    public void isNetWorkOK(boolean isNetWorkOK) {
        super.isNetWorkOK(isNetWorkOK);
        // The loading bar shows only while the network is up; the no-network tip shows otherwise.
        mMyTitleLayout.showLoadingBar(isNetWorkOK);
        mNetTipLL.setVisibility(isNetWorkOK ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean needPreventSpeedClick() {
        return false;
    }

    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Logger.w(TAG, "=================" + currentpage + "=================");
            // A new fragment per position gets that position and the mode; the reference is stored
            // so the activity can refresh it later.
            TurnoverFragment ft = new TurnoverFragment(position, isTurnover);
            mTurnoverFragments[position] = ft;
            return mTurnoverFragments[position];
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }
    }

    public void refreshTab(String txt) {
        // Updates only the current tab, e.g. txt "12.5" on tab 1 gives 今日, a line break, then
        // ¥12.5.
        String redhtml = tabTitle[currentpage] + "<br>" + "¥" + txt + "</font>";
        mTabArr[currentpage].setText(Html.fromHtml(redhtml));
    }


    public void refreshTab(String amount1, String amount2, String amount3) {

        // Empty input or the text "null" becomes 0, so amount2 "null" shows 今日 over ¥0.
        if (TextUtils.isEmpty(amount1) || "null".equals(amount1))
            amount1 = "0";
        if (TextUtils.isEmpty(amount2) || "null".equals(amount2))
            amount2 = "0";
        if (TextUtils.isEmpty(amount3) || "null".equals(amount3))
            amount3 = "0";

        String redhtml1 = tabTitle[0] + "<br>" + "¥" + amount1;
        String redhtml2 = tabTitle[1] + "<br>" + "¥" + amount2;
        String redhtml3 = tabTitle[2] + "<br>" + "¥" + amount3;
        mTabArr[0].setText(Html.fromHtml(redhtml1));
        mTabArr[1].setText(Html.fromHtml(redhtml2));
        mTabArr[2].setText(Html.fromHtml(redhtml3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The network tip is rechecked on every resume, then the visible page is refreshed if it
        // exists.
        if (!NetUtil.hasNetWork()) {
            mNetTipLL.setVisibility(View.VISIBLE);
        } else {
            mNetTipLL.setVisibility(View.GONE);
        }

        if (mTurnoverFragments[currentpage] != null)
            mTurnoverFragments[currentpage].onRefresh();

        // Set again on every resume; logs the back-button event before doFinish.
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HJClickAgent.onEvent(TurnoverActivity.this, mumengeventid[0]);
                doFinish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so the static field does not keep this screen's last tab after it is destroyed.
        currentpage = 0;
    }
}
