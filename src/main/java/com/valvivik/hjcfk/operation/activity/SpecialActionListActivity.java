/*
 * Shows a two-page list in which a TabLayout and a ViewPager stay in step. Tab labels come from
 * mTabTextArr and pages from SpecialActionListFragmentAdapter; swipes select the matching tab, and
 * tab taps move the pager. The selected index is kept in the static sCurrentTab, and both static
 * flags are reset when the activity is destroyed. A network-state event is passed on as a refresh
 * request.
 */
package com.valvivik.hjcfk.operation.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.operation.adapter.SpecialActionListFragmentAdapter;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SpecialActionListActivity extends BaseActivity {

    //用于指定展示哪个tab
    public static int sCurrentTab = 0;
    //是否需要刷新
    public static boolean sIsNeedRefresh = false;

    private static final String TAG = "SpecialActionList";

    /**
     * 专题活动列表界面
     */

    private MyNoNetTip mMyNoNetLL;
    private MyTitleLayout mMyTitleLL;
    private ViewPager mSpecialActionListVP;
    private TabLayout mSpecialActionTypeTL;

    private String[] mTabTextArr = {"可报名", "已参加"};
    private SpecialActionListFragmentAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialactionlist);
        // initView must run first because initData uses the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        mMyTitleLL = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mSpecialActionTypeTL = (TabLayout) findViewById(R.id.tl_actiontype);
        mSpecialActionListVP = (ViewPager) findViewById(R.id.vp_actionlist);
    }

    private void initData() {
        mMyTitleLL.setTitle("活动列表");
        mMyTitleLL.setEditBtnVisible(false);

        for (int i = 0; i < mTabTextArr.length; i++) {
            mSpecialActionTypeTL.addTab(mSpecialActionTypeTL.newTab().setText(mTabTextArr[i]));
        }
        mAdapter = new SpecialActionListFragmentAdapter(getSupportFragmentManager());
        mSpecialActionListVP.setAdapter(mAdapter);
        // A swipe selects the matching tab here, which then fires onTabSelected, so sCurrentTab
        // follows swipes as well as taps.
        mSpecialActionListVP.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mSpecialActionTypeTL));

        mSpecialActionTypeTL.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                sCurrentTab = tab.getPosition();
                mSpecialActionListVP.setCurrentItem(sCurrentTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void updateNoNetLayout() {
        // If initView has not yet bound the view, nothing happens.
        if (mMyNoNetLL != null) {
            mMyNoNetLL.setVisibility(NetUtil.hasNetWork() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 监听是否有网络
     *
     * @param isNetworkConnected
     */
    @Subscriber(tag = "networkstate")
    public void updateNetWorkState(boolean isNetworkConnected) {
        // The parameter is not read, so every state change, whether connected or not, posts "true"
        // under the "refreshEventList" tag.
        EventBus.getDefault().post("true", "refreshEventList");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this reset, the next launch starts on tab 0 with no pending refresh.
        sCurrentTab = 0;
        sIsNeedRefresh = false;
    }
}
