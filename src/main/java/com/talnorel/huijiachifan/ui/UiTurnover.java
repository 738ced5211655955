/*
 * Shows either the turnover or the pending-income screen, chosen by the boolean "isTurnover"
 * intent extra, with one tab per day (yesterday, today, and in turnover mode also tomorrow), each
 * backed by a list fragment in a ViewPager. onCreate sizes the static tabTitle and the mTabRBs
 * arrays before initView builds the radio-button tabs, the indicator and the pager adapter.
 * setListener then links the pager and the radio group, so a change from either side updates the
 * shared static currentpage, logs a click event and moves the indicator. refreshTab and
 * setTabIncomes rewrite tab labels with amounts as a title plus a coloured "￥" line.
 */
package com.talnorel.huijiachifan.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.talnorel.huijiachifan.BaseFragUi;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.custom.SyncHorizontalScrollView;
import com.talnorel.huijiachifan.ui.fragment.UiTurnoverListFragment;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

/**
 * 交易额
 *
 */
public class UiTurnover extends BaseFragUi {
    /**
     * Static, so every instance shares it; it indexes tabTitle, mTabRBs and mTurnoverFragments,
     * and mumengeventid with an offset of one.
     */
    public static int currentpage = 0;
    /**
     * Static; its length sets the tab count, the indicator width, the adapter count and the
     * offscreen page limit.
     */
    public static String[] tabTitle;

    protected MyTitleLayout mMyTitleLayout;
    private RelativeLayout mNavRL;
    private SyncHorizontalScrollView mHsv;
    private RadioGroup mNavRG;
    private ImageView mNavIndicator;
    private ImageView mNavLeftIV, mNavRight;
    private ViewPager mContentVP;
    private RadioButton[] mTabRBs;
    private LayoutInflater mInflater;
    private TabFragmentPagerAdapter mAdapter;
    /**
     * Three slots cover the largest tab count; the adapter fills them lazily in getItem.
     */
    private UiTurnoverListFragment mTurnoverFragments[] = new UiTurnoverListFragment[3];

    private MyNoNetTip mNetTipLL;
    private int indicatorWidth;
    private boolean isTurnover;//true:营业额，false：待入账金额
    /**
     * Pixel offset where the last indicator animation ended, used as the start point of the next
     * animation.
     */
    private int currentIndicatorLeft = 0;
    /**
     * Index 0 is the back button and indexes 1 to 3 are the tabs, so tab i logs
     * mumengeventid[i+1].
     */
    private String[] mumengeventid={"ut_backbtn_eid","ut_yesterday_eid","ut_today_eid","ut_tomorrow_eid"};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_turnover_layout);
        setHandler(new InnerHandler(this));
        isTurnover = getIntent().getBooleanExtra("isTurnover", false);//true:营业额，false：待入账金额
        //如果是待入账的话只有两个tab
        currentpage = isTurnover ? 1 : 0;//默认是今日或者昨日

        // Titles and radio buttons must be sized here, before initView, because initNavigationHSV
        // indexes both arrays by tab.
        if (isTurnover) {
            // 营业额（昨日，今日，明日）
            mTabRBs = new RadioButton[3];
            tabTitle = new String[3];
            tabTitle[2] = "明日";
        } else {
            // 待入账金额 (昨日，今日)
            mTabRBs = new RadioButton[2];
            tabTitle = new String[2];
        }
        tabTitle[0] = "昨日";
        tabTitle[1] = "今日";
        initView();
        // Listeners must exist before the programmatic click that follows; in turnover mode tab 1
        // is already checked by initNavigationHSV, so that click changes nothing and onResume
        // positions the indicator instead.
        setListener();
        ((RadioButton) mNavRG.getChildAt(currentpage)).performClick();
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
        mMyTitleLayout.setTitle(isTurnover ? "营业额" : "待入账金额");
        mMyTitleLayout.setEditBtnVisible(false);
        mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);// 没有网络的提示

        mNavRL = (RelativeLayout) findViewById(R.id.aci_nav_rl);
        mHsv = (SyncHorizontalScrollView) findViewById(R.id.aci_shv);
        mNavRG = (RadioGroup) findViewById(R.id.aci_nav_rg);
        mNavIndicator = (ImageView) findViewById(R.id.aci_nav_indicator);
        mNavLeftIV = (ImageView) findViewById(R.id.aci_navleft_iv);
        mNavRight = (ImageView) findViewById(R.id.aci_navright_iv);
        mContentVP = (ViewPager) findViewById(R.id.aci_content_vp);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Tabs split the screen width evenly, e.g. 1080 px gives 360 px for three tabs or 540 px
        // for two.
        indicatorWidth = dm.widthPixels / tabTitle.length;
        ViewGroup.LayoutParams cursor_Params = mNavIndicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;
        mNavIndicator.setLayoutParams(cursor_Params);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Relies on mInflater and indicatorWidth, which are both set just above.
        initNavigationHSV();

        // The scroll view is given its arrow views and screen width only in turnover mode.
        if (isTurnover) {
            mHsv.setSomeParam(mNavRL, mNavLeftIV, mNavRight, this, dm.widthPixels);
        }
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        // A limit equal to the tab count keeps every page alive, so swiping never destroys a day's
        // fragment.
        mContentVP.setOffscreenPageLimit(tabTitle.length);
        mContentVP.setAdapter(mAdapter);
    }

    private void initNavigationHSV() {
        mNavRG.removeAllViews();
        for (int i = 0; i < tabTitle.length; i++) {
            // Inflated without a parent, so the layout params are set explicitly below.
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.ui_orderlistnavtab_item, null);
            if (i == 1) {
                rb.setChecked(true);
            }
            // The id equals the tab index; onCheckedChanged treats checkedId as the page index, so
            // this mapping must hold.
            rb.setId(i);
            // Starts each tab at ￥0 in red until amounts arrive.
            String html = tabTitle[i] + "<br><font color='#FD0002'>￥0</font>";
            rb.setText(Html.fromHtml(html));
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            mTabRBs[i] = rb;
            mNavRG.addView(rb);
        }
    }

    private void setListener() {
        mContentVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int id) {
                currentpage = id;
                // The +1 skips the back-button event id.
                HJClickAgent.onEvent(UiTurnover.this, mumengeventid[currentpage+1]);
                if (mTurnoverFragments[currentpage] != null) {
                    mTurnoverFragments[currentpage].onRefresh();
                }
                // Clicking the matching radio button fires onCheckedChanged, which moves the
                // indicator and calls setCurrentItem on the page that is already current.
                if (mNavRG != null && mNavRG.getChildCount()> id) {
                    ((RadioButton) mNavRG.getChildAt(id)).performClick();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        mNavRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Valid as a page index only because of rb.setId(i).
                currentpage = checkedId;
                HJClickAgent.onEvent(UiTurnover.this, mumengeventid[checkedId+1]);
                if (mNavRG.getChildAt(currentpage) != null) {
                    locationNavIndicator(checkedId);
                }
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
        mNetTipLL.setVisibility(View.GONE);
    }

    /**
     * 网络状态回调
     * **/
    @Override
    public void isNetWorkOK(boolean isTrue) {
        super.isNetWorkOK(isTrue);
        // The title loading bar stays on while the network is available; the no-network tip shows
        // otherwise.
        mMyTitleLayout.showLoadingBar(isTrue);
        mNetTipLL.setVisibility(isTrue ? View.GONE : View.VISIBLE);
    }

    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            Logger.w(TAG, "=================" + currentpage + "=================");
            // Builds a new fragment from the page index and mode, keeps it in the slot when the
            // slot is empty or holds an unequal fragment, and returns the stored one.
            UiTurnoverListFragment ft = new UiTurnoverListFragment(pos, isTurnover);
            if (mTurnoverFragments[pos] == null || !mTurnoverFragments[pos].equals(ft)) {
                mTurnoverFragments[pos] = ft;
            }
            return mTurnoverFragments[pos];
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }


    }

    private class InnerHandler extends BaseHandler {
        public InnerHandler(IBase b) {
            super(b);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 404 also re-checks the network; 1001 only hides the dialog and shows the toast.
                case 404: {
                    UiManager.hideProgressDialog(mMyProgressDialog);
                    toast("网络错误");
                    checkNetwork();
                }
                break;
                case 1001:
                    UiManager.hideProgressDialog(mMyProgressDialog);
                    toast("网络错误");

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onTaskComplete(int taskId, BaseMessage bm) {
        super.onTaskComplete(taskId, bm);
    }

    /**
     * 刷新当前展示内容
     *
     * @param size
     */
    public void refreshTab(String size) {
        // Updates only the label of the current tab, always in red.
        String redhtml = tabTitle[currentpage] + "<br><font color='#FD0002'>￥" + size + "</font>";
        mTabRBs[currentpage].setText(Html.fromHtml(redhtml));
    }

    /**
     * 刷新两个选中tab文字内容
     * @param yesterday
     * @param today
     */
    public void refreshTab(String yesterday, String today) {
        // Writes only tabs 0 and 1, so the tomorrow label in turnover mode keeps its text.
        String yesterdayHtml = tabTitle[0] + "<br><font color='#FD0002'>￥" + yesterday + "</font>";
        String todayHtml = tabTitle[1] + "<br><font color='#FD0002'>￥" + today + "</font>";
        mTabRBs[0].setText(Html.fromHtml(yesterdayHtml));
        mTabRBs[1].setText(Html.fromHtml(todayHtml));
    }

    public void setTabIncomes(int[] incomes) {
        // incomes needs at least tabTitle.length entries; the current tab is drawn red and the
        // others grey.
        for (int i = 0; i < tabTitle.length; i++) {
            String redhtml = tabTitle[i] + "<br><font color='#FD0002'>￥" + incomes[i] + "</font>";
            String greyhtml = tabTitle[i] + "<br><font color='#8F8F8F'>￥" + incomes[i] + "</font>";
            if (i == UiTurnover.currentpage) {
                mTabRBs[i].setText(Html.fromHtml(redhtml));
            } else {
                mTabRBs[i].setText(Html.fromHtml(greyhtml));
            }
        }
    }

    private void locationNavIndicator(int pos) {
        // Slides from the last end point to pos times the tab width; setFillAfter keeps the
        // indicator there because the animation does not move its layout.
        TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, indicatorWidth * pos, 0.0F, 0.0F);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        mNavIndicator.startAnimation(animation);
        mContentVP.setCurrentItem(pos);
        // Stored after the pager call so the next animation starts where this one ends.
        currentIndicatorLeft = indicatorWidth * pos;
        // Scroll target is the left of tab pos for pos above 1, else 0, minus the left of the last
        // tab; with 360 px tabs at lefts 0, 360 and 720, pos 2 gives 0 and pos 0 or 1 gives -720.
        mHsv.smoothScrollTo((pos > 1 ? ((RadioButton) mNavRG.getChildAt(pos)).getLeft() : 0) - ((RadioButton) mNavRG.getChildAt(tabTitle.length - 1)).getLeft(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkNetwork();
        // hasNetWork is read right after checkNetwork.
        if (!hasNetWork) {
            mNetTipLL.setVisibility(View.VISIBLE);
        } else {
            mNetTipLL.setVisibility(View.GONE);
        }
        // Repositions the indicator and pager on each resume in turnover mode, covering the start
        // where the initial click fired no listener.
        if (isTurnover) {
            locationNavIndicator(currentpage);
        }
        // Reloads the visible fragment on every resume.
        if (mTurnoverFragments[currentpage] != null) {
            mTurnoverFragments[currentpage].onRefresh();
        }
        // The back button logs event id 0 before finishing the screen.
        mMyTitleLayout.setBackBtnListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HJClickAgent.onEvent(UiTurnover.this, mumengeventid[0]);
                doFinish();
            }
        });
    }
}
