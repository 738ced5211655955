/*
 * Shows the dishes to cook today or tomorrow in two tabs, unfinished (未做) and done (已做), with
 * NeedCookDishFragmentAdapter behind a ViewPager. The intent chooses the starting day and whether
 * the title bar shows. After that, the title's edit button flips between days by updating the
 * existing adapter rather than building a new one. onCreate finds the views first, because the
 * data and listener setup both use them, and then shows or hides the no-network tip once.
 */
package com.valvivik.hjcfk.order.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.order.adapter.NeedCookDishFragmentAdapter;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

public class NeedCookDishActivity extends BaseActivity {
    private MyTitleLayout mMyTitleLayout; // 顶部标题
    private TabLayout mTabsTL;
    private ViewPager mContentVP;
    private MyNoNetTip mNetTipLL; // 无网络提示
    private NeedCookDishFragmentAdapter mAdapter;

    private int mDayType = 1; // 查看日期(1:今日/2:明日)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needcookdish);

        initView();
        initData();
        initListener();
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {
        // A missing istoday extra means today, so mDayType starts at 1; false gives 2.
        boolean hidetitle = getIntent().getBooleanExtra("hidetitle", false);
        boolean isToday = getIntent().getBooleanExtra("istoday", true); // 判断是否是查看今天
        mDayType = isToday == false ? 2 : 1;

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        if (hidetitle) {
            mMyTitleLayout.setVisibility(View.GONE);
        } else {
            mMyTitleLayout.setVisibility(View.VISIBLE);
            mMyTitleLayout.setTitle(isToday ? "今日要做的菜" : "明日要做的菜");
        }
        // The button label names the other day, and it is set even when the title bar is hidden.
        mMyTitleLayout.setEditBtnText(isToday ? "查看明日" : "查看今日");

        mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mTabsTL = (TabLayout) findViewById(R.id.tl_tabs);
        mContentVP = (ViewPager) findViewById(R.id.vp_content);
    }

    private void initData() {
        mTabsTL.addTab(mTabsTL.newTab().setText("未做"));
        mTabsTL.addTab(mTabsTL.newTab().setText("已做"));
        setAdapter();
    }

    private void setAdapter() {
        // The adapter receives the day type when it is created; later day changes go through
        // updateDayType instead of a new adapter.
        mAdapter = new NeedCookDishFragmentAdapter(getSupportFragmentManager(), mDayType);
        mContentVP.setAdapter(mAdapter);
    }

    private void initListener() {
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDayType();
            }
        });
        // Swiping the pager selects the matching tab, and the tab listener below moves the pager
        // when a tab is tapped, so the two stay in step.
        mContentVP.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabsTL));
        mTabsTL.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Records a statistics event keyed on the tab position before switching the page.
                HJClickAgent.onEvent(NeedCookDishActivity.this, position == 0 ? "needcookdish_done" : "needcookdish_todo");

                mContentVP.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 切换查看今明天
     */
    private void switchDayType() {
        // Toggles between 1 and 2. Starting from today (1), it sets the title to tomorrow, the
        // button to 查看今日 and mDayType to 2, then passes the new value to the adapter.
        if (mDayType == 1) {
            mMyTitleLayout.setTitle("明日要做的菜");
            mMyTitleLayout.setEditBtnText("查看今日");

            mDayType = 2;
        } else {
            mMyTitleLayout.setTitle("今日要做的菜");
            mMyTitleLayout.setEditBtnText("查看明日");

            mDayType = 1;
        }
        updateDayType(mDayType);
    }

    private void updateDayType(int dayType) {
        // Does nothing if called before setAdapter has run.
        if (mAdapter != null) {
            mAdapter.updateDayType(dayType);
        }
    }

    @Override
    public void isNetWorkOK(boolean hasNetWork) {
        // Only the tip changes; the tabs and pager stay visible either way.
        if (hasNetWork) {
            mNetTipLL.setVisibility(View.GONE);
        } else {
            mNetTipLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean needPreventSpeedClick() {
        return false;
    }
}
