/*
 * Shows a two-tab screen whose pages are list fragments from NoticeListFragmentAdapter, keeping
 * the TabLayout and ViewPager in step in both directions. The selected tab index is kept in the
 * static sCurrentTab. When a local broadcast reaches NoticePushReceiver, onNewNoticeIn uses that
 * index to pick which page to reload. onCreate must find the views, then set up data, then
 * register the receiver; onDestroy undoes the registration and resets the index.
 */
package com.valvivik.hjcfk.v3.notice.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.v3.home.model.NoticePushCallback;
import com.valvivik.hjcfk.v3.notice.adapter.NoticeListFragmentAdapter;
import com.valvivik.hjcfk.v3.notice.receiver.NoticePushReceiver;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

public class NoticeListActivity extends BaseActivity implements NoticePushCallback {
    private static final String TAG = "NoticeListActivity";

    /**
     * Holds the selected tab index and is set only from onTabSelected. Being static it outlives
     * the activity, so onDestroy puts it back to 0 to match the first page a new ViewPager shows.
     */
    public static int sCurrentTab = 0;

    private String[] mTabTextArr = new String[]{"公告", "消息"};

    // View
    private MyTitleLayout mMyTitleLL;
    private MyNoNetTip mMyNoNetLL;
    private TabLayout mNoticeTypeTL;
    private ViewPager mNoticeListVP;

    // Adapter
    private NoticeListFragmentAdapter mAdapter;

    // 广播
    private NoticePushReceiver mNoticePushReceiver;

    /**
     * The order matters: initData uses the views found by initView, and the receiver is registered
     * last so mAdapter already exists when a push calls onNewNoticeIn.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticelistv3);
        initView();
        initData();
        registerNoticePushReceiver();
    }

    private void initView() {
        mMyTitleLL = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mNoticeTypeTL = (TabLayout) findViewById(R.id.tl_noticetype);
        mNoticeListVP = (ViewPager) findViewById(R.id.vp_noticelist);
    }

    private void initData() {
        mMyTitleLL.setTitle("公告消息");
        mMyTitleLL.setEditBtnVisible(false);

        // 设置Tab
        for (int i = 0; i < mTabTextArr.length; i++) {
            mNoticeTypeTL.addTab(mNoticeTypeTL.newTab().setText(mTabTextArr[i]));
        }

        // 设置ViewPager
        mAdapter = new NoticeListFragmentAdapter(getSupportFragmentManager());
        mNoticeListVP.setAdapter(mAdapter);
        // Swiping the pager selects the matching tab through this listener, which fires
        // onTabSelected below, so sCurrentTab follows swipes as well as taps.
        mNoticeListVP.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mNoticeTypeTL));
        mNoticeTypeTL.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                sCurrentTab = tab.getPosition();
                mNoticeListVP.setCurrentItem(sCurrentTab);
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
     * 公告 - 注册公告推送服务
     */
    private void registerNoticePushReceiver() {
        // The receiver is handed this activity as its NoticePushCallback. The same instance is
        // registered for both actions, so the single unregister call in onDestroy removes both
        // registrations.
        mNoticePushReceiver = new NoticePushReceiver(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                mNoticePushReceiver,
                new IntentFilter("com.valvivik.hjcfz.NEW_NOTICE")
        );
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                mNoticePushReceiver,
                new IntentFilter("com.valvivik.hjcfz.NEW_SYS_NOTIF_NOTIFI")
        );
    }

    /**
     * Called by the list fragments; the null check covers calls made before initView has run.
     */
    public void updateNoNetLayout() {
        if (mMyNoNetLL != null) {
            if (NetUtil.hasNetWork()) {
                mMyNoNetLL.setVisibility(View.GONE);
            } else {
                mMyNoNetLL.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean needPreventSpeedClick() {
        return false;
    }

    /**
     * Only the current tab's fragment reloads, and only if that fragment has been created; the
     * other tab keeps its data until its own refresh.
     */
    @Override
    public void onNewNoticeIn() {
        Logger.e(TAG, "NoticeList:收到新公告推送---------");
        mAdapter.notifyRefresh(sCurrentTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sCurrentTab = 0;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mNoticePushReceiver);
    }
}
