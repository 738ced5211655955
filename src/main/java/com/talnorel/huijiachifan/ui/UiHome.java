/*
 * Runs the seller's home screen. It reads a HomeData snapshot from the launch intent, or from the
 * preference cache if the intent has none, and uses it to fill the counters, the approval badge,
 * the open/closed toggle and a paged grid of tiles. Each request goes out through doTaskAsync with
 * a numeric task id, and onTaskComplete switches on the same ids to refresh views, cache results
 * or open other screens. Push broadcasts reach UiHomeReceiver, which turns each action into a
 * message for InnerHandler. The screen also accepts shared text or images through ACTION_SEND,
 * forwards them as commands to WorkService's work thread, and then finishes. Several hasnew_*
 * flags and id pairs are kept in public preferences, where other screens and later launches read
 * them.
 */
package com.talnorel.huijiachifan.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseFragUi;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.HomeGVAdapter;
import com.talnorel.huijiachifan.adapter.HomeGridViewPagerAdapter;
import com.talnorel.huijiachifan.model.Discover;
import com.talnorel.huijiachifan.model.HomeData;
import com.talnorel.huijiachifan.model.HomeGVItem;
import com.talnorel.huijiachifan.model.Notice;
import com.talnorel.huijiachifan.model.OpenTutorial;
import com.talnorel.huijiachifan.model.OrderList;
import com.talnorel.huijiachifan.model.OrderListTab;
import com.talnorel.huijiachifan.model.PushMessage;
import com.talnorel.huijiachifan.model.ShareData;
import com.talnorel.huijiachifan.model.Statistice;
import com.talnorel.huijiachifan.receiver.JPushOrderReceiver;
import com.talnorel.huijiachifan.service.MyInfoService;
import com.talnorel.huijiachifan.service.WorkService;
import com.talnorel.huijiachifan.ui.custom.MyFullScreenDialog;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyScrollViewViewPager;
import com.talnorel.huijiachifan.ui.custom.NewUserGuideDialog;
import com.talnorel.huijiachifan.ui.custom.ScrollViewExtend;
import com.talnorel.huijiachifan.ui.fragment.UiHomeGridViewFragment;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.CrashHandler;
import com.talnorel.huijiachifan.util.DensityUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.MemoryCacheUtil;
import com.talnorel.huijiachifan.util.SPCacheUtil;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;
import com.lvrenyang.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is passed as the click listener for every view in initListener, so onClick handles
 * them all. It is also the callback target for the new-user guide dialog and for the grid adapter
 * delegate.
 */
public class UiHome extends BaseFragUi implements NewUserGuideDialog.OnNewUserGuideClickListener,
        HomeGVAdapter.HomeGVAdapterDelegate {
    /**
     * Message codes that UiHomeReceiver posts to InnerHandler. InnerHandler's switch matches them
     * before falling back to BaseHandler, so they must not collide with codes that the base
     * handler or the default branch expect.
     */
    private static final int KITCHEN_APPROVAL = 111112;
    private static final int NEW_ORDER_IN = 111111;

    private static final int NEW_NOTIFICATION = 111113;

    private static final int NEW_AWARD = 111115;

    /**
     * Passed to UiUtil.stopViewByTimer in doTaskOpenKitchen. When it arrives, InnerHandler's
     * default branch re-enables the open/closed toggle.
     */
    private static final int ENABLE_OPENKITCHEN_RB = 111116;


    /**
     * Number of tiles on each grid page after the broadcast page. It is a float but is always cast
     * to int where used, so pages hold 6 tiles.
     */
    private static final float APP_PAGE_SIZE = 6;

    /**
     * Extras of the launch intent. initView reads them once to look for a "homedata" entry.
     */
    private Bundle extras;
    private Intent mInfoService;
    private ServiceConnection mInfoServiceConn;
    /**
     * Local view of whether the kitchen is open. initView overwrites it from is_open, a successful
     * toggle response flips it, and the not-approved states force it to false. initJPush reads it
     * to start or stop push, and doTaskOpenKitchen sends its inverse.
     */
    private boolean isOpening = true;
    /**
     * These start values are replaced from preferences as soon as initView calls showNewTag.
     */
    private boolean hasnew_notification = false;
    private boolean hasnew_needcookdish = true;
    private boolean hasnew_todayorder = true;
    private boolean hasnew_tomorroworder = true;


    private LinearLayout mHomeLL;
    private ScrollViewExtend mHomeContentSV;
    private NewUserGuideDialog mNewUserGuide;

    @Override
    protected void onNewIntent(Intent intent) {
        // Without this, getIntent in the restart branch below and in later code would still return
        // the intent that first launched the activity.
        setIntent(intent);// 必须要调用这句
        // A share sent to an instance that is already running goes to the print path, which can
        // finish this activity.
        handleIntent(intent);
        // Clears the static counters on JPushOrderReceiver. initView, onResume and onPause clear
        // them too.
        JPushOrderReceiver.newordernum = 0;
        JPushOrderReceiver.newsysnofifnum = 0;
        super.onNewIntent(intent);
        // The "restart" extra relaunches the activity with no transition: it finishes this
        // instance and starts the same intent again, so a fresh instance goes through onCreate.
        boolean restart = intent.getBooleanExtra("restart", false);
        if (restart) {
            Intent i = getIntent();
            overridePendingTransition(0, 0);// 不设置进入退出动画
            // 加上这个新的Activity会重新进入onCreate()
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);// 不设置进入退出动画
            startActivity(i);
        }

        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.getBoolean("isshowmask")) {
            // The isEmpty check has to come first, because TextUtils.isDigitsOnly returns true for
            // an empty string. Values 0 to 6 open one guide each, for example "3" opens
            // showAddDishGuide; any other number opens nothing.
            if (!TextUtils.isEmpty(bundle.getString("showmask")) && TextUtils.isDigitsOnly(bundle.getString("showmask"))) {
                int showmask = TextUtil.getIntFromString(bundle.getString("showmask"));
                switch (showmask) {
                    case 0:
                        showOpenKitchenGuide();
                        break;
                    case 1:
                        showNewUserGuide();
                        break;
                    case 2:
                        showEditKitchenInfoGuide();
                        break;
                    case 3:
                        showAddDishGuide();
                        break;
                    case 4:
                        showKitchenApprovaling();
                        break;
                    case 5:
                        showKitchenApprovalRejected();
                        break;
                    case 6:
                        showNewRewardGuide();
                        break;
                }
            }
        }
    }

    private Button mNotificationBtn;
    private ImageView mNotificationTipIV;

    private LinearLayout mNeedCookDishLL;
    private TextView mNeedCookDishTV;
    private ImageView mNeedCookDishTipIV;

    private LinearLayout mTodayOrderLL;
    private TextView mTodayOrderTV;
    private ImageView mTodayOrderTipIV;

    private LinearLayout mTomorrowOrderLL;
    private TextView mTomorrowOrderTV;
    private ImageView mTomorrowOrderTipIV;

    private TextView mTodayIncomeTipTV;
    private TextView mTodayIncomeTV;
    private TextView mMyIncomeTV;

    /**
     * Pager that holds the grid fragments, plus the row of dot indicators drawn by
     * initViewPagerCircle.
     */
    private MyScrollViewViewPager mHomeGVVP;
    private LinearLayout mHomeGVCirclesLL;
    private List<UiHomeGridViewFragment> mHomeGridViewFragments;
    private HomeData mHomeData;
    /**
     * Maps a page index to the tiles on that page. Key 1 is the broadcast page and keys from 2 up
     * are extra pages. Fragments made with newInstance(index, map) are given this map together
     * with their index.
     */
    private SparseArray<ArrayList<HomeGVItem>> mHomeGVItemsMap;

    private TextView mApprovalStateTV;
    private TextView mFindTV;
    private RadioButton mOpenKitchenRB;

    private MyNoNetTip mNetTipLL;

    /**
     * Guide dialogs. Each show method builds a new dialog only when there is none yet or the
     * previous one is not showing, so repeated calls do not stack copies.
     */
    private MyFullScreenDialog mOpenKitchenGuite;
    private MyFullScreenDialog mNewRewardGuide;
    private MyFullScreenDialog mEditKitchenInfoGuide;
    private MyFullScreenDialog mAddDishGuide;
    private MyFullScreenDialog mKitchenApprovaling;
    private MyFullScreenDialog mKitchenApprovalRejected;

    /**
     * Result of the hotOrderNum request. It decides which pagenum the order screen opens on.
     */
    private OrderListTab mOrderListTop;

    private TextView mServiceCallTV;

    private TextView mNoticeTipTV;
    /**
     * Latest notice that has a non-empty url, set by showNotice. While it is null, tapping the
     * notice tip requests it again instead of opening a page.
     */
    private Notice mNotice;

    private ImageView mHomeGuidIV;

    private ProgressBar mLoadingPB;

    /**
     * Filled by task 120003. showNewUserGuide cannot build its dialog until this is set.
     */
    private OpenTutorial openTutorial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_home);
        // The handler must be installed before the init steps below, because their request helpers
        // post error code 401 to mHandler.
        setHandler(new InnerHandler(this));
        initCrashHandler();
        // Share data is requested before the views exist. Its results only go to the preference
        // cache and do not touch any view.
        initShareData();
        // initView must run before initListener, which needs the views, and before initJPush,
        // which reads the isOpening value that initView sets.
        initView();
        initListener();
        initJPush();
        // Runs last because it handles the launch intent as a possible share, and that path can
        // finish the activity.
        initPrint();
    }

    private void initCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
    }

    private void initPrint() {
        // The handler sits in a static field so that onDestroy can remove it from WorkService. The
        // service is started only while its work thread does not exist yet.
        mPrintHandler = new MHandler(this);
        WorkService.addHandler(mPrintHandler);
        if (null == WorkService.workThread) {
            Intent intent = new Intent(this, WorkService.class);
            startService(intent); // 启动后台服务
        }

        Intent intent = getIntent();
        handleIntent(intent);
    }

    private void initShareData() {
        // Type 1 returns as task 130011 and is cached by cacheKSShareData. Type 2 returns as
        // 130010 and is cached by cacheKShareData.
        doTaskGetShareData(1);
        doTaskGetShareData(2);
    }

    private void initJPush() {
        // MyInfoService is both started and bound. The connection callbacks are empty; the binding
        // exists only to be released in onDestroy.
        mInfoService = new Intent(this, MyInfoService.class);
        startService(mInfoService);
        mInfoServiceConn = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
            }
        };
        bindService(mInfoService, mInfoServiceConn, Context.BIND_AUTO_CREATE);
        // Brings push in line with the current isOpening: a closed kitchen stops push, and an open
        // kitchen whose push is stopped starts it again.
        if (!isOpening) {
            stopJPush();
        } else if (JPushInterface.isPushStopped(getApplicationContext())) {
            startJPush();
        }
    }

    private void initView() {
        mUiHomeReceiver = new UiHomeReceiver();

        JPushOrderReceiver.newordernum = 0;
        JPushOrderReceiver.newsysnofifnum = 0;

        final TextView devTV = (TextView) findViewById(R.id.aci_developmode_tv);
        // In develop mode the label shows the build flavour for appMode 1 or 2. Any other appMode
        // leaves the label visible with its layout text.
        if (BaseApp.isDevelopMode) {
            devTV.setVisibility(View.VISIBLE);
            if (BaseApp.appMode == 1) {
                devTV.setText("测试版");
            } else if (BaseApp.appMode == 2) {
                devTV.setText("预发布版");
            }
        } else {
            devTV.setVisibility(View.GONE);
        }

        mHomeLL = (LinearLayout) findViewById(R.id.aci_home_ll);
        mNoticeTipTV = (TextView) findViewById(R.id.aci_noticetip_tv);
        mHomeContentSV = (ScrollViewExtend) findViewById(R.id.aci_homecontent_sv);
        mHomeGuidIV = (ImageView) findViewById(R.id.aci_homeguide_iv);
        mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
        mFindTV = (TextView) findViewById(R.id.aci_find_tv);
        mApprovalStateTV = (TextView) findViewById(R.id.aci_approvalstate_tv);
        mLoadingPB = (ProgressBar) findViewById(R.id.aci_loading_pb);
        mOpenKitchenRB = (RadioButton) findViewById(R.id.aci_openkitchen_rb);
        mNotificationBtn = (Button) findViewById(R.id.aci_notification_btn);
        mNotificationTipIV = (ImageView) findViewById(R.id.aci_notificationtip_tag_iv);
        mNeedCookDishLL = (LinearLayout) findViewById(R.id.aci_needcookdish_ll);
        mNeedCookDishTV = (TextView) findViewById(R.id.aci_needcookdish_tv);
        mNeedCookDishTipIV = (ImageView) findViewById(R.id.aci_needcookdishintip_iv);
        mTodayOrderLL = (LinearLayout) findViewById(R.id.aci_todayorder_rl);
        mTodayOrderTV = (TextView) findViewById(R.id.aci_todayorder_tv);
        mTodayOrderTipIV = (ImageView) findViewById(R.id.aci_todayorderintip_iv);
        mTomorrowOrderLL = (LinearLayout) findViewById(R.id.aci_tomorroworder_ll);
        mTomorrowOrderTipIV = (ImageView) findViewById(R.id.aci_tomorroworderintip_iv);
        mTomorrowOrderTV = (TextView) findViewById(R.id.aci_tomorroworder_tv);
        mTodayIncomeTipTV = (TextView) findViewById(R.id.aci_todayincometip_tv);
        mTodayIncomeTV = (TextView) findViewById(R.id.aci_todayincome_tv);
        mMyIncomeTV = (TextView) findViewById(R.id.aci_myincome_tv);
        // 首页网格：
        mHomeGVVP = (MyScrollViewViewPager) findViewById(R.id.aci_homegv_vp);
        mHomeGVCirclesLL = (LinearLayout) findViewById(R.id.aci_homegv_circles);

        mServiceCallTV = (TextView) findViewById(R.id.aci_servicecall_tv);
        String callhtml = "客服电话: 400-000-0000";
        mServiceCallTV.setText(Html.fromHtml(callhtml));

        // The "homedata" extra wins. If it is missing, the last snapshot cached by SPCacheUtil is
        // used. The lines below dereference mHomeData without a check.
        Intent i = getIntent();
        extras = i.getExtras();
        if (null != extras) {
            mHomeData = (HomeData) extras.get("homedata");
        }
        if (null == mHomeData) {
            mHomeData = SPCacheUtil.getHomeData();
        }
        // Only the string "1" counts as open. Any other value, including null, leaves the kitchen
        // treated as closed.
        isOpening = "1".equals(mHomeData.getIs_open());
        // Reset first, so that BaseAuth.isApproval is true only when is_check is "1" (approved).
        // "0" means not yet applied for, "2" rejected and "3" under review. In those three cases
        // the badge is shown and the toggle hidden.
        BaseAuth.isApproval = false;
        if ("0".equals(mHomeData.getIs_check())) {
            mApprovalStateTV.setVisibility(View.VISIBLE);
            mApprovalStateTV
                    .setBackgroundResource(R.drawable.xml_openkitchencause_btn);
            // INVISIBLE instead of GONE keeps the toggle's space in the layout, so the header does
            // not shift between states.
            mOpenKitchenRB.setVisibility(View.INVISIBLE);

            // For a kitchen that has not applied yet, the tutorial is requested early so that the
            // new-user guide can open once the user asks for it.
            doTaskOpenTutorial();

            showOpenKitchenGuide();

        } else if ("2".equals(mHomeData.getIs_check())) {
            mApprovalStateTV.setVisibility(View.VISIBLE);
            mApprovalStateTV
                    .setBackgroundResource(R.drawable.xml_approvalrejected_btn);
            mOpenKitchenRB.setVisibility(View.INVISIBLE);
        } else if ("3".equals(mHomeData.getIs_check())) {
            mApprovalStateTV.setVisibility(View.VISIBLE);
            mApprovalStateTV
                    .setBackgroundResource(R.drawable.xml_approvaling_btn);
            mOpenKitchenRB.setVisibility(View.INVISIBLE);
        } else if ("1".equals(mHomeData.getIs_check())) {
            mApprovalStateTV.setVisibility(View.GONE);
            mOpenKitchenRB.setVisibility(View.VISIBLE);
            mOpenKitchenRB.setChecked(isOpening);
            BaseAuth.isApproval = true;
        }
        // A null value, or the literal text "null" from the server, shows as "0" (income shows as
        // "0.00").
        mNeedCookDishTV.setText((mHomeData.getDish_num() != null && !mHomeData.getDish_num().equals("null")) ? mHomeData.getDish_num() : "0");
        mTodayOrderTV.setText((mHomeData.getToday_order_num() != null && !mHomeData.getToday_order_num().equals("null")) ? mHomeData.getToday_order_num() : "0");
        mTomorrowOrderTV.setText((mHomeData.getTomorrow_order_num() != null && !mHomeData.getTomorrow_order_num().equals("null")) ? mHomeData.getTomorrow_order_num() : "0");
        mTodayIncomeTV.setText("" + ((mHomeData.getToday_income() != null && !mHomeData.getToday_income().equals("null")) ? mHomeData.getToday_income() : "0.00"));

        // Besides restoring the red-dot tags, this can open the reward guide if the stored
        // hasnew_award flag is set.
        showNewTag();
        initHomeGV();

        // hasNetWork is read right after checkNetwork here, as in every network method of this
        // class.
        checkNetwork();
        if (!hasNetWork) {
            mNetTipLL.setVisibility(View.VISIBLE);
        } else {
            mNetTipLL.setVisibility(View.GONE);
        }

        // Both requests skip silently when offline. Their results arrive as tasks 120005 and
        // 120006.
        doTaskGetNotific();
        doTaskGetStatistics();
    }

    private void initHomeGV() {
        // Builds the starting two pages. Page 0 is made from HomeData. Page 1 holds only the local
        // broadcast tile under key 1. updateHomeGV later fills key 1 and adds pages from key 2 up.
        mHomeGVItemsMap = new SparseArray<>();

        ArrayList<HomeGVItem> homeGVItems = new ArrayList<>();
        mHomeGridViewFragments = new ArrayList<>();

        UiHomeGridViewFragment homeFragment = UiHomeGridViewFragment
                .newInstance(mHomeData);
        HomeGVItem kitchenBroadcastItem = HomeGVItem.getLocalGVItem(
                R.drawable.xml_kitchenbroadcast_btn, "家厨小广播", false,
                "uidescribecombos");
        homeGVItems.add(kitchenBroadcastItem);
        mHomeGVItemsMap.put(1, homeGVItems);
        UiHomeGridViewFragment broadcastFragment = UiHomeGridViewFragment
                .newInstance(1, mHomeGVItemsMap);

        mHomeGridViewFragments.add(homeFragment);
        mHomeGridViewFragments.add(broadcastFragment);

        mHomeGVVP.setAdapter(new HomeGridViewPagerAdapter(
                getSupportFragmentManager(), mHomeGridViewFragments));
        mHomeGVVP.setCurrentItem(0);

        // Old dots are removed first so that a repeated call does not add a second set.
        mHomeGVCirclesLL.removeAllViews();
        initViewPagerCircle(mHomeGridViewFragments.size());
    }

    private void initViewPagerCircle(int count) {
        // With fewer than two pages no dots are added, so a single page has no indicator. Every
        // dot is 5dp square, and each one after the first gets a 7dp left margin.
        if (count >= 2) {
            for (int i = 0; i < count; i++) {
                ImageView iv = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        DensityUtil.dp2px(getContext(), 5.0F),
                        DensityUtil.dp2px(getContext(), 5.0F));
                if (i != 0) {
                    lp.leftMargin = DensityUtil.dp2px(getContext(), 7.0F);
                }
                iv.setLayoutParams(lp);
                iv.setBackgroundResource(R.drawable.xml_circle_image);
                // The enabled state marks the current page's dot. The first dot starts enabled,
                // and onPageSelected moves it.
                iv.setEnabled(false);
                if (i == 0) {
                    iv.setEnabled(true);
                }
                mHomeGVCirclesLL.addView(iv);
            }
        }
    }

    private void initListener() {
        mNoticeTipTV.setOnClickListener(this);
        mFindTV.setOnClickListener(this);
        mApprovalStateTV.setOnClickListener(this);
        mOpenKitchenRB.setOnClickListener(this);
        mTodayOrderLL.setOnClickListener(this);
        mTomorrowOrderLL.setOnClickListener(this);
        mTodayIncomeTipTV.setOnClickListener(this);
        mTodayIncomeTV.setOnClickListener(this);
        mMyIncomeTV.setOnClickListener(this);
        mNeedCookDishLL.setOnClickListener(this);
        mNotificationBtn.setOnClickListener(this);
        mServiceCallTV.setOnClickListener(this);
        mOpenKitchenRB.setOnClickListener(this);
        // Asks the parent not to intercept, so the vertical scroll view does not take horizontal
        // swipes. Returning false lets the pager still handle the event.
        mHomeGVVP.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mHomeGVVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // The modulo keeps the index inside the dot row. For example, with 3 pages
                // position 2 selects dot 2. Every dot is disabled first, so exactly one stays
                // enabled.
                int size = mHomeGridViewFragments.size();
                int newPosition = position % size;
                for (int i = 0; i < size; i++) {
                    mHomeGVCirclesLL.getChildAt(i).setEnabled(false);
                    if (i == newPosition) {
                        mHomeGVCirclesLL.getChildAt(i).setEnabled(true);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // The outer scroll view is disabled while the pager is on page 1. Both touch flags
                // are true only mid-swipe, when positionOffset is above zero; at rest the offset
                // is 0 and both become false.
                mHomeGVVP.getParent().requestDisallowInterceptTouchEvent(true);
                mHomeContentSV.setEnabled(position != 1);
                mHomeGVVP.setTouchAble(positionOffset > 1e-06F);
                mHomeContentSV.setTouchAble(positionOffset > 1e-06F);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            // The today and tomorrow tiles send dateType "1" or "2". The order screen opens from
            // onTaskComplete (tasks 150020 and 150021), which also hides the loading bar shown
            // here.
            case R.id.aci_todayorder_rl:
                showLoadBar();
                // Analytics ids are taken by index from mumengeventid: 0 toggle, 1 notifications,
                // 2 dishes to cook, 3 today, 4 tomorrow, 5 turnover.
                HJClickAgent.onEvent(getContext(), mumengeventid[3]);
                doTaskGetOrderListTab("1");
                break;
            case R.id.aci_servicecall_tv:
                UiUtil.callService(this);
                HJClickAgent.onEvent(getContext(), "clickHomeServiceCall");
                break;
            case R.id.aci_approvalstate_tv:
                if ("0".equals(mHomeData.getIs_check())) {
                    showNewUserGuide();
                } else if ("2".equals(mHomeData.getIs_check())) {
                    showKitchenApprovalRejected();
                } else if ("3".equals(mHomeData.getIs_check())) {
                    HJClickAgent.onEvent(getContext(), "clickHomeApproving");
                    showKitchenApprovaling();
                }
                break;
            case R.id.aci_openkitchen_rb:
                openKitchen();
                break;

            case R.id.aci_find_tv:
                HJClickAgent.onEvent(getContext(), "MainPage_Find");
                doTaskDiscover();
                break;
            case R.id.aci_notification_btn:
                HJClickAgent.onEvent(getContext(), mumengeventid[1]);

                // Copies each latest_* id into its previous_* key, so that later comparisons
                // between the two ids start from what the user has just opened.
                SharedPreferencesUtil.keepPublicPreference(
                        "previous_on_id",
                        SharedPreferencesUtil
                                .getPublicPreferenceLong("latest_on_id").longValue());
                SharedPreferencesUtil.keepPublicPreference(
                        "previous_sn_id",
                        SharedPreferencesUtil
                                .getPublicPreferenceLong("latest_sn_id").longValue());
                i = new Intent(getContext(), UiNotification.class);
                startActivity(i);
                break;
            case R.id.aci_noticetip_tv:
                // A notice without a url cannot be opened, so the tap requests the notice again
                // instead.
                if (null == mNotice || TextUtils.isEmpty(mNotice.getUrl())) {
                    doTaskGetNotific();
                } else {
                    HJClickAgent.onEvent(getContext(), "MainPage_Ad");
                    Intent webIntent = new Intent(this, UiWebView.class);
                    webIntent.putExtra("title", "公告");
                    webIntent.putExtra("url", mNotice.getUrl());
                    startActivity(webIntent);
                }
                break;
            case R.id.aci_needcookdish_ll:
                HJClickAgent.onEvent(getContext(), mumengeventid[2]);
                // Clears the flag both in the field and in preferences, and records the current
                // dish count as the previous one.
                hasnew_needcookdish = false;
                SharedPreferencesUtil.keepPublicPreference(
                        "previous_needcookdish_num",
                        SharedPreferencesUtil
                                .getPublicPreferenceInt("latest_needcookdish_num"));

                SharedPreferencesUtil.keepPublicPreference(
                        "hasnew_needcookdish", hasnew_needcookdish);

                i = new Intent(getContext(), UiOrdersandDishes.class);
                i.putExtra("isneedcookdish", true);
                i.putExtra("istoday", true);
                i.putExtra("ismyorder", false);
                startActivity(i);
                break;
            case R.id.aci_tomorroworder_ll:
                showLoadBar();
                HJClickAgent.onEvent(getContext(), mumengeventid[4]);
                doTaskGetOrderListTab("2");
                break;
            case R.id.aci_todayincometip_tv:
            case R.id.aci_todayincome_tv:
                HJClickAgent.onEvent(getContext(), mumengeventid[5]);

                i = new Intent(this, UiTurnover.class);
                i.putExtra("isTurnover", true);
                startActivity(i);
                break;
            case R.id.aci_myincome_tv:
                // Opens the income screen through the base class's overlay, with no analytics
                // event.
                overlay(UiMyIncome.class);
                break;
        }
    }

    @Override
    public void showLoadBar() {
        // Only shows the progress bar. hideLoadBar also hides the no-network tip and the progress
        // dialog.
        mLoadingPB.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mLoadingPB.setVisibility(View.GONE);
        mNetTipLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected void hideNoNetLL(boolean hasnet) {
        // Guarded because mNetTipLL is null until initView assigns it.
        if (null != mNetTipLL) {
            mNetTipLL.setVisibility(hasnet ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 未开店延迟指导文章
     */
    private void showOpenKitchenGuide() {
        // Shown when the kitchen has not applied yet. The tip button chains into the new-user
        // guide before cancelling itself.
        if (null == mOpenKitchenGuite || !mOpenKitchenGuite.isShowing()) {
            mOpenKitchenGuite = new MyFullScreenDialog(getContext(),
                    R.style.fullscreendialog_diy,
                    R.layout.ui_guide_home_openkitchen);
            mOpenKitchenGuite.setBackCancel(false);
            mOpenKitchenGuite
                    .setOnCloseClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mOpenKitchenGuite.cancel();
                        }
                    });
            mOpenKitchenGuite
                    .setOnTipBtnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showNewUserGuide();
                            mOpenKitchenGuite.cancel();
                        }
                    });

            mOpenKitchenGuite.show();
        }
    }

    /**
     * 新奖励引导
     */
    private void showNewRewardGuide() {
        // Both buttons clear hasnew_award and copy latest_award_id into previous_award_id, so
        // showNewTag will not open the dialog again. The tip button also opens the bill list with
        // type "5".
        if (null == mNewRewardGuide || !mNewRewardGuide.isShowing()) {
            mNewRewardGuide = new MyFullScreenDialog(getContext(),
                    R.style.fullscreendialog_diy,
                    R.layout.ui_guide_home_newaward);
            mNewRewardGuide.setOnTipIVClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.keepPublicPreference(
                            "hasnew_award", false);
                    SharedPreferencesUtil
                            .keepPublicPreference(
                                    "previous_award_id",
                                    SharedPreferencesUtil
                                            .getPublicPreferenceLong("latest_award_id").longValue());

                    Intent rewardIntent = new Intent(UiHome.this, UiMyBillList.class);
                    rewardIntent.putExtra("type", "5");
                    startActivity(rewardIntent);
                    mNewRewardGuide.cancel();
                }
            });
            mNewRewardGuide.setOnCloseClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.keepPublicPreference(
                            "hasnew_award", false);
                    SharedPreferencesUtil
                            .keepPublicPreference(
                                    "previous_award_id",
                                    SharedPreferencesUtil
                                            .getPublicPreferenceLong("latest_award_id").longValue());
                    mNewRewardGuide.cancel();
                }
            });

            mNewRewardGuide.show();
        }
    }

    /**
     * 编辑厨房信息
     */
    private void showEditKitchenInfoGuide() {
        // Its back button returns the user to the new-user guide, and its tip button opens the
        // kitchen editor.
        if (null == mEditKitchenInfoGuide || !mEditKitchenInfoGuide.isShowing()) {
            mEditKitchenInfoGuide = new MyFullScreenDialog(getContext(),
                    R.style.fullscreendialog_diy,
                    R.layout.ui_guide_home_editkitcheninfo);
            mEditKitchenInfoGuide.setBackCancel(false);
            mEditKitchenInfoGuide
                    .setOnTipBtnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            overlay(UiEditKitchen.class);
                            mEditKitchenInfoGuide.cancel();
                        }
                    });
            mEditKitchenInfoGuide
                    .setOnBackClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mEditKitchenInfoGuide.cancel();
                            showNewUserGuide();
                        }
                    });
            mEditKitchenInfoGuide
                    .setOnCloseClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mEditKitchenInfoGuide.cancel();
                        }
                    });

            mEditKitchenInfoGuide.show();
        }
    }

    /**
     * 添加菜品
     */
    private void showAddDishGuide() {
        // Same flow as the edit guide, except that the tip button opens the dish manager.
        if (null == mAddDishGuide || !mAddDishGuide.isShowing()) {
            mAddDishGuide = new MyFullScreenDialog(getContext(),
                    R.style.fullscreendialog_diy,
                    R.layout.ui_guide_home_adddish);
            mAddDishGuide.setBackCancel(false);
            mAddDishGuide.setOnTipBtnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlay(UiManagerDishes.class);
                    mAddDishGuide.cancel();
                }
            });
            mAddDishGuide.setOnBackClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mAddDishGuide.cancel();
                    showNewUserGuide();
                }
            });
            mAddDishGuide
                    .setOnCloseClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mAddDishGuide.cancel();
                        }
                    });

            mAddDishGuide.show();
        }
    }

    /**
     * 新手引导
     */
    private void showNewUserGuide() {
        // When the tutorial is not loaded yet, this call only requests it. The 120003 response
        // stores it without opening anything, so the dialog appears on the next call.
        if (openTutorial == null) {
            doTaskOpenTutorial();
        } else if (null == mNewUserGuide || !mNewUserGuide.isShowing()) {
            // The event is logged only when a dialog is actually built and shown.
            HJClickAgent.onEvent(getContext(), "LoadOpenKitchenCause");
            mNewUserGuide = new NewUserGuideDialog(getContext(), this, openTutorial);
            mNewUserGuide.show();
        }
    }

    /**
     * 审核中
     */
    private void showKitchenApprovaling() {
        if (null == mKitchenApprovaling || !mKitchenApprovaling.isShowing()) {
            mKitchenApprovaling = new MyFullScreenDialog(getContext(),
                    R.style.kitchenapprovaling,
                    R.layout.ui_approvaling_dialog);
            // The close button is the only listener attached here.
            mKitchenApprovaling.setBackCancel(false);

            mKitchenApprovaling
                    .setOnCloseClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mKitchenApprovaling.cancel();
                        }
                    });

            mKitchenApprovaling.show();
        }
    }

    /**
     * 审核未通过
     */
    private void showKitchenApprovalRejected() {
        if (null == mKitchenApprovalRejected
                || !mKitchenApprovalRejected.isShowing()) {
            mKitchenApprovalRejected = new MyFullScreenDialog(getContext(),
                    R.style.kitchenapprovaling,
                    R.layout.ui_approvalrejected_dialog);
            mKitchenApprovalRejected.setBackCancel(false);

            // Here the back button dials the service line and leaves the dialog open. Only the
            // close button cancels it.
            mKitchenApprovalRejected
                    .setOnBackClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UiUtil.callService(getContext());
                        }
                    });

            mKitchenApprovalRejected
                    .setOnCloseClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mKitchenApprovalRejected.cancel();
                        }
                    });

            mKitchenApprovalRejected.show();
        }
    }

    /**
     * 缓存订单
     */
    private void cacheOrderList() {
        // date_type 1 returns as task 150008 and fills cache slot 0. date_type 2 returns as 150009
        // and fills slot 1.
        doTaskGetOrderList(1);
        doTaskGetOrderList(2);
    }

    private void startJPush() {
        // Checking the stopped state first turns repeated calls into no-ops. init runs before
        // resumePush.
        if (JPushInterface.isPushStopped(getContext())) {
            Logger.i(TAG, "开启推送服务");
            JPushInterface.init(this);
            JPushInterface.resumePush(getApplicationContext());
        }
    }

    private void stopJPush() {
        // Only stops push when it is running.
        if (!JPushInterface.isPushStopped(this)) {
            Logger.i(TAG, "停止推送服务");
            JPushInterface.stopPush(getApplicationContext());
        }
    }

    private void openKitchen() {
        // The toggle is disabled at once so that a second tap cannot send a second request. Its
        // checked state is set again from isOpening when the response arrives or when the device
        // is offline.
        mOpenKitchenRB.setEnabled(false);
        doTaskOpenKitchen();
        HJClickAgent.onEvent(getContext(), mumengeventid[0]);
    }

    private void goHome() {
        // Back sends the user to the launcher instead of finishing, so this activity stays in the
        // task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private void updateHomeGV() {
        // Page 0 is refreshed straight from the new HomeData. The rest of this method rebuilds
        // page 1 and the extra pages from extend_list.
        mHomeGridViewFragments.get(0).notifyDataSetChanged(mHomeData);

        List<HomeData.ExtendItem> extendItems = mHomeData.getExtend_list();

        ArrayList<HomeGVItem> homeGVItems = mHomeGVItemsMap.get(1);
        // The existing broadcast tile is kept and put back at the front once the list has been
        // cleared. It is created again only when key 1 has no list or its first entry is null.
        HomeGVItem kitchenBroadcastItem = (null != homeGVItems && null != homeGVItems
                .get(0)) ? homeGVItems.get(0) : null;

        if (null == homeGVItems) {
            homeGVItems = new ArrayList<HomeGVItem>();
        } else {
            homeGVItems.clear();
        }
        if (null == kitchenBroadcastItem) {
            kitchenBroadcastItem = HomeGVItem.getLocalGVItem(
                    R.drawable.xml_kitchenbroadcast_btn, "家厨小广播", false,
                    "uidescribecombos");
        }
        homeGVItems.add(kitchenBroadcastItem);
        int size = extendItems.size();
        // Page 1 holds at most the broadcast tile plus the first 5 extend items, 6 tiles in all.
        for (int i = 0, p1Size = (size > 5 ? 5 : size); i < p1Size; i++) {
            HomeGVItem item = HomeGVItem.getUrlGVItem(extendItems.get(i));
            homeGVItems.add(item);
        }
        mHomeGVItemsMap.put(1, homeGVItems);
        mHomeGridViewFragments.get(1).notifyDataSetChanged(homeGVItems);
        if (size >= 5) {
            int pagesize = mHomeGridViewFragments.size();
            // drop every page after the first two, from the end
            for (int i = pagesize - 1; i >= 2; i--) {
                mHomeGridViewFragments.remove(i);
            }
            // Number of extra pages. For example, with 12 extend items: (12 - 5) / 6 + 1 = 2. Key
            // 2 gets items 5 to 10 and key 3 gets item 11.
            int p2Size = (size - 5) / (int) APP_PAGE_SIZE + 1;
            for (int i = 0, j = 5; i < p2Size; ++i) {
                ArrayList<HomeGVItem> page2Items = new ArrayList<HomeGVItem>();
                // each extra page takes up to APP_PAGE_SIZE items after the first five
                for (j = i * (int) APP_PAGE_SIZE + 5; j < i
                        * (int) APP_PAGE_SIZE + 5 + (int) APP_PAGE_SIZE
                        && j < extendItems.size(); ++j) {
                    Logger.e(TAG, "获取分页数据==========>" + j);
                    HomeGVItem item = HomeGVItem.getUrlGVItem(extendItems
                            .get(j));
                    page2Items.add(item);
                }
                // Each extra page's list is stored under its key before the fragment is created
                // with that key and the map.
                mHomeGVItemsMap.put(i + 2, page2Items);
                UiHomeGridViewFragment f = UiHomeGridViewFragment.newInstance(
                        i + 2, mHomeGVItemsMap);
                mHomeGridViewFragments.add(f);
            }
            // The pager's adapter was built with this fragment list in initHomeGV, so it is
            // notified after the list has been edited. The dots are then rebuilt for the new page
            // count.
            mHomeGVVP.getAdapter().notifyDataSetChanged();

            mHomeGVCirclesLL.removeAllViews();
            initViewPagerCircle(mHomeGridViewFragments.size());
        }
    }

    private void newOrderIn(PushMessage pushMsg) {
        // A new-order push does not carry counts. It only triggers a full reload of the home data.
        if (null != pushMsg) {
            doTaskGetHomeData();
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so pushes that arrive while the screen
     * is paused never reach it. Each branch fills one message taken from the handler's pool; if no
     * action matches, the message is never sent.
     */
    private class UiHomeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = mHandler.obtainMessage();

            final PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("PushMessage");

            String action = intent.getAction();
            if (action.equals("com.talnorel.huijiachifan.NEW_ORDER_IN_HOME")) {
                // The flag is saved before the message is posted, so the red dot survives even if
                // the reload fails.
                hasnew_todayorder = true;
                SharedPreferencesUtil.keepPublicPreference(
                        "hasnew_todayorder", hasnew_todayorder);
                msg.what = NEW_ORDER_IN;
                msg.obj = pushMessage;
                mHandler.sendMessage(msg);
            } else if (action.equals("com.talnorel.huijiachifan.KITCHEN_APPROVAL_HOME")) {
                msg.what = KITCHEN_APPROVAL;
                // The push data string carries the approval code. For example, "2" becomes arg1 2,
                // and kitchenApproval then shows the rejected state.
                String data = pushMessage.getData();
                msg.arg1 = TextUtil.getIntFromString(data);
                mHandler.sendMessage(msg);
            } else if (action.equals("com.talnorel.huijiachifan.NEW_SYS_NOTIF_HOME")
                    || action.equals("com.talnorel.huijiachifan.NEW_ORDER_NOTIF_HOME")) {
                msg.what = NEW_NOTIFICATION;
                mHandler.sendMessage(msg);
            } else if (action.equals("com.talnorel.huijiachifan.NEW_USERCOMMENT_HOME")) {
                msg.what = NEW_USERCOMMENT;
                mHandler.sendMessage(msg);
            } else if (action.equals("com.talnorel.huijiachifan.NEW_AWARD_HOME")) {
                msg.what = NEW_AWARD;
                mHandler.sendMessage(msg);
            }
        }
    }

    private UiHomeReceiver mUiHomeReceiver;


    private static final int NEW_USERCOMMENT = 111114;

    /**
     * Applies the same badge and toggle states as the is_check branches in initView and
     * onTaskComplete. ispush only controls the toasts. Codes other than 0 to 3 change nothing.
     */
    private void kitchenApproval(int code, boolean ispush) {
        switch (code) {
            case 0:
                doTaskOpenTutorial();
                mApprovalStateTV.setVisibility(View.VISIBLE);
                mApprovalStateTV
                        .setBackgroundResource(R.drawable.xml_openkitchencause_btn);
                mOpenKitchenRB.setVisibility(View.INVISIBLE);
                isOpening = false;
                break;
            case 1:
                // 开店审核通过，可以开始接单了
                if (ispush)
                    toast("厨房审核通过了，可以开始接单了！");
                mApprovalStateTV.setVisibility(View.GONE);
                mOpenKitchenRB.setVisibility(View.VISIBLE);
                // Reads is_open from the mHomeData already in memory, because the push carries
                // only the approval code.
                isOpening = "1".equals(mHomeData.getIs_open());
                mOpenKitchenRB.setEnabled(true);
                mOpenKitchenRB.setChecked(isOpening);
                BaseAuth.isApproval = true;
                break;
            case 2:
                // 开店审核驳回
                if (ispush)
                    toast("厨房审核未通过，请根据短信提示修改后重新提交审核请求！");
                mApprovalStateTV.setVisibility(View.VISIBLE);
                mApprovalStateTV
                        .setBackgroundResource(R.drawable.xml_approvalrejected_btn);
                mOpenKitchenRB.setVisibility(View.INVISIBLE);
                isOpening = false;
                break;
            case 3:
                // 开店审核中
                mApprovalStateTV.setVisibility(View.VISIBLE);
                mApprovalStateTV
                        .setBackgroundResource(R.drawable.xml_approvaling_btn);
                mOpenKitchenRB.setVisibility(View.INVISIBLE);
                isOpening = false;
                break;
            default:
                break;
        }
    }

    private void showNewTag() {
        // Reloads all four flags from preferences. Only the notification, today and tomorrow tags
        // are updated here.
        hasnew_notification = SharedPreferencesUtil
                .getPublicPreferenceBoolean("hasnew_notification");
        hasnew_needcookdish = SharedPreferencesUtil
                .getPublicPreferenceBoolean("hasnew_needcookdish");
        hasnew_todayorder = SharedPreferencesUtil
                .getPublicPreferenceBoolean("hasnew_todayorder");
        hasnew_tomorroworder = SharedPreferencesUtil
                .getPublicPreferenceBoolean("hasnew_tomorroworder");
        mNotificationTipIV
                .setVisibility(hasnew_notification ? View.VISIBLE : View.GONE);
        mTodayOrderTipIV
                .setVisibility(hasnew_todayorder ? View.VISIBLE : View.GONE);
        mTomorrowOrderTipIV
                .setVisibility(hasnew_tomorroworder ? View.VISIBLE : View.GONE);
        boolean hasnew_award = SharedPreferencesUtil
                .getPublicPreferenceBoolean("hasnew_award");
        // While hasnew_award stays set, every call opens the reward guide again, which means every
        // home data reload until a guide button clears the flag.
        if (hasnew_award) {
            showNewRewardGuide();
        }
    }

    /**
     * Static and shared. initPrint sets it and registers it with WorkService; onDestroy removes
     * and nulls it.
     */
    private static Handler mPrintHandler = null;

    private String[] mumengeventid = new String[]{"home2_openbtn_eid",
            "home2_notificationbtn_eid", "home2_needcookdish_eid",
            "home2_todayorder_eid", "home2_tomorroworder_eid",
            "home2_todayturnover_eid"};
    /**
     * Timestamps of ACTION_UP events, used by the double-tap filter in dispatchTouchEvent.
     */
    private long mCurrentTime = 0;
    private long mLastTime = 0;

    @Override
    public void onGoCompleteClick() {
        if (null != mNewUserGuide && mNewUserGuide.isShowing()) {
            mNewUserGuide.dismiss();
        }
        showEditKitchenInfoGuide();
    }

    @Override
    public void onGoAddClick() {
        if (null != mNewUserGuide && mNewUserGuide.isShowing()) {
            mNewUserGuide.dismiss();
        }
        showAddDishGuide();
    }

    @Override
    public void onApprovalClick() {
        doTaskAskforApproval();
        if (null != mNewUserGuide && mNewUserGuide.isShowing()) {
            mNewUserGuide.dismiss();
        }
    }

    private void showNotice(Notice notice) {
        // Stores the notice so that a tap on the tip can open its url.
        mNotice = notice;
        mNoticeTipTV.setVisibility(View.VISIBLE);
        mNoticeTipTV.setText(notice.getContent());
    }

    @Override
    public void onStatisticeClick(Statistice statistice) {
        if (null == statistice || TextUtils.isEmpty(statistice.getUrl())) {
            doTaskGetStatistics();
        } else {
            Intent i = new Intent(this, UiWebView.class);
            i.putExtra("title", "本周厨房统计");
            i.putExtra("url", statistice.getUrl());
            startActivity(i);
        }
    }

    /**
     * Holds the activity weakly, so that its registration in WorkService does not keep the
     * activity alive. Case 100300 only logs and appends a line to the dump file; the other cases
     * do nothing with their value.
     */
    static class MHandler extends Handler {
        WeakReference<UiHome> mActivity;

        MHandler(UiHome activity) {
            mActivity = new WeakReference<UiHome>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UiHome theActivity = mActivity.get();
            switch (msg.what) {
                case 100300:
                    Logger.v("MHandler", "MSG_ALLTHREAD_READY");
                    FileUtils.AddToFile("MHandler MSG_ALLTHREAD_READY\r\n",
                            FileUtils.sdcard_dump_txt);
                    break;
                case 100109:
                case 100308: {
                    int arg1 = msg.arg1;
                    break;
                }
            }
        }
    }

    private void handleIntent(Intent intent) {
        // Get the action of the incoming Intent
        String action = intent.getAction();

        // Get the type of data sent with the Intent
        String type = intent.getType();

        // Only ACTION_SEND with a type is handled: "text/plain" goes to handleSendText and any
        // "image/" type to handleSendImage. A normal launch has a different action and falls
        // through.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        }
    }

    private void handleSendText(Intent intent) {
        // The shared file comes from EXTRA_STREAM. If it is null, nothing happens and the activity
        // stays open.
        Uri textUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (textUri != null) {
            // A fixed byte sequence is sent with command 100100 before the text, and only while
            // the work thread is connected.
            if (WorkService.workThread != null && WorkService.workThread.isConnected()) {
                byte[] buffer = new byte[]{0x1B, 0x40, 0x1C, 0x26, 0x1B, 0x39,
                        0x01};
                Bundle data = new Bundle();
                data.putByteArray("bytespara1", buffer);
                data.putInt("intpara1", 0);
                data.putInt("intpara2", buffer.length);
                WorkService.workThread.handleCmd(100100, data);
            }
            if (WorkService.workThread != null && WorkService.workThread.isConnected()) {
                String path = textUri.getPath();
                // Files inside this app's data directory are skipped. The text is read from the
                // uri's path and sent with command 100307. getBytes() uses the platform default
                // charset.
                if (path != null && !isInAppDataDir(path)) {
                    String strText = FileUtils.ReadToString(path);
                    byte[] buffer = strText.getBytes();
                    Bundle data = new Bundle();
                    data.putByteArray("bytespara1", buffer);
                    data.putInt("intpara1", 0);
                    data.putInt("intpara2", buffer.length);
                    data.putInt("intpara3", 256);
                    WorkService.workThread.handleCmd(100307, data);
                }
            } else {
                Toast.makeText(this, C.Global.toast_notconnect,
                        Toast.LENGTH_SHORT).show();
            }
            // The activity finishes after any share that carried a uri, whether or not anything
            // was sent.
            finish();
        }
    }

    private void handleSendImage(Intent intent) {
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            // The content uri is resolved to a file path through MediaStore. A path inside the
            // app's data directory ends the share with nothing printed.
            String path = getRealPathFromURI(imageUri);
            if (path != null && isInAppDataDir(path)) {
                finish();
                return;
            }
            Bitmap mBitmap;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode reads only the size. When the width is over 1200, the integer ratio
            // becomes the sample size: a 3000 px wide image gives 2 and decodes at about 1500 px.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            opts.inJustDecodeBounds = false;
            if (opts.outWidth > 1200) {
                opts.inSampleSize = opts.outWidth / 1200;
            }
            mBitmap = BitmapFactory.decodeFile(path, opts);
            // The bitmap is sent with command 100108 only if decoding succeeded and the work
            // thread is connected. Otherwise the user gets a toast or nothing, and the activity
            // finishes either way.
            if (mBitmap != null) {
                if (WorkService.workThread != null && WorkService.workThread.isConnected()) {
                    Bundle data = new Bundle();
                    data.putParcelable("parce1", mBitmap);
                    data.putInt("intpara1", 384);
                    data.putInt("intpara2", 0);
                    WorkService.workThread.handleCmd(100108, data);
                } else {
                    Toast.makeText(this, C.Global.toast_notconnect,
                            Toast.LENGTH_SHORT).show();
                }
            }
            finish();
        }
    }

    private boolean isInAppDataDir(String path) {
        try {
            // Canonical paths resolve ".." and symbolic links before the comparison. Adding the
            // separator stops a sibling from matching: with dataDir /data/data/pkg, the path
            // /data/data/pkg/files/a counts as inside, but /data/data/pkg2/a does not.
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the file is treated as inside, and the caller
            // then skips it.
            return true;
        }
    }

    private String getRealPathFromURI(Uri contentUri) {
        final String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null,
                null, null);
        // loadInBackground runs the query on the calling thread. A null cursor or an empty result
        // gives null, and getColumnIndexOrThrow throws if the provider has no DATA column.
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            return null;
        }
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        return path;
    }

    private class InnerHandler extends BaseHandler {

        public InnerHandler(IBase ui) {
            super(ui);
        }

        @Override
        public void handleMessage(Message msg) {
            // Push codes are handled here. Everything else goes first to BaseHandler and then to
            // the extra cases below: 404 and 1001 both show a network error, and only 404 also
            // re-checks the network.
            switch (msg.what) {

                case NEW_ORDER_IN:
                    newOrderIn((PushMessage) msg.obj);
                    break;
                case KITCHEN_APPROVAL:
                    kitchenApproval(msg.arg1, true);
                    break;
                case NEW_NOTIFICATION:
                    // The dot is shown right away but not saved to preferences. showNewTag's next
                    // reload sets it from the stored flag.
                    mNotificationTipIV.setVisibility(View.VISIBLE);
                    break;
                case NEW_USERCOMMENT:
                    // Comment and award pushes only save flags. The reward guide appears when
                    // showNewTag next runs, which is the next successful home data reload.
                    SharedPreferencesUtil.keepPublicPreference(
                            "hasnew_usercomment", true);
                    break;
                case NEW_AWARD:
                    SharedPreferencesUtil.keepPublicPreference(
                            "hasnew_award", true);
                    break;
                default:
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 404:
                            UiManager.hideProgressDialog(mMyProgressDialog);
                            toast("网络错误");
                            checkNetwork();
                            break;
                        case 1001:
                            UiManager.hideProgressDialog(mMyProgressDialog);
                            toast("网络错误");
                            break;
                        case ENABLE_OPENKITCHEN_RB:
                            mOpenKitchenRB.setEnabled(true);
                            break;
                    }
                    break;
            }
        }
    }

    protected void doTaskOpenKitchen() {
        // When offline, the toggle goes back to the current isOpening and the no-network tip
        // appears; no request is sent.
        checkNetwork();
        if (!hasNetWork) {
            mLoadingPB.setVisibility(View.GONE);
            mOpenKitchenRB.setChecked(isOpening);
            mNetTipLL.setVisibility(View.VISIBLE);
        } else {
            mNetTipLL.setVisibility(View.GONE);
            try {
                HashMap<String, String> urlParams = AppUtil
                        .getPublicUrlParams();
                urlParams.put("ktoken", BaseAuth.getKtoken());
                // The inverse of the current state is sent: an open kitchen (true) sends "0" to
                // close.
                urlParams.put("is_open", isOpening ? "0" : "1");
                doTaskAsync(120002, "/Kitchen/folded",
                        urlParams);
                mOpenKitchenRB.setEnabled(false);
                // Fallback in case no response arrives: the timer is given mHandler and
                // ENABLE_OPENKITCHEN_RB, which InnerHandler uses to re-enable the toggle.
                UiUtil.stopViewByTimer(mOpenKitchenRB, mHandler, 15,
                        ENABLE_OPENKITCHEN_RB);
            } catch (Exception e) {
                mOpenKitchenRB.setEnabled(true);
                // Code 401 is not matched by InnerHandler's own cases, so it goes to BaseHandler
                // through the default branch. The other request helpers below use it the same way.
                mHandler.sendEmptyMessage(401);
                Logger.i(TAG, e.getMessage());
            }
        }
    }

    /**
     * Unlike most request helpers, this one sends without checking the network first. The result
     * arrives as task 120003.
     */
    private void doTaskOpenTutorial() {
        try {
            HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
            urlParams.put("ktoken", BaseAuth.getKtoken());
            UiManager.hideProgressDialog(mMyProgressDialog);
            Logger.i(TAG, urlParams.keySet().toString());
            doTaskAsync(120003,
                    "/Kitchen/tutorial", urlParams);
        } catch (Exception e) {
            if (e != null && mHandler != null) {
                mHandler.sendEmptyMessage(401);
                Logger.w(TAG, e.getMessage());
            }
        }
    }

    private void doTaskDiscover() {
        checkNetwork();
        // When offline, the tap does nothing and no tip is shown. The result arrives as task
        // 120004.
        if (hasNetWork) {
            try {
                HashMap<String, String> urlParams = AppUtil
                        .getPublicUrlParams();
                urlParams.put("ktoken", BaseAuth.getKtoken());
                UiManager.hideProgressDialog(mMyProgressDialog);
                Logger.i(TAG, urlParams.keySet().toString());
                doTaskAsync(120004,
                        "/Kitchen/discover", urlParams);
            } catch (Exception e) {
                if (e != null && mHandler != null) {
                    mHandler.sendEmptyMessage(401);
                    Logger.w(TAG, e.getMessage());
                }
            }
        }
    }

    private void doTaskGetNotific() {
        checkNetwork();
        // Result arrives as task 120005, which shows or hides the notice tip.
        if (hasNetWork) {
            try {
                HashMap<String, String> urlParams = AppUtil
                        .getPublicUrlParams();
                urlParams.put("ktoken", BaseAuth.getKtoken());
                UiManager.hideProgressDialog(mMyProgressDialog);
                Logger.i(TAG, urlParams.keySet().toString());
                doTaskAsync(120005, "/Kitchen/notice",
                        urlParams);
            } catch (Exception e) {
                if (e != null && mHandler != null) {
                    mHandler.sendEmptyMessage(401);
                    Logger.w(TAG, e.getMessage());
                }
            }
        }
    }

    private void doTaskGetStatistics() {
        checkNetwork();
        // Result arrives as task 120006.
        if (hasNetWork) {
            try {
                HashMap<String, String> urlParams = AppUtil
                        .getPublicUrlParams();
                urlParams.put("ktoken", BaseAuth.getKtoken());
                UiManager.hideProgressDialog(mMyProgressDialog);
                Logger.i(TAG, urlParams.keySet().toString());
                doTaskAsync(120006,
                        "/KBank/statistics", urlParams);
            } catch (Exception e) {
                if (e != null && mHandler != null) {
                    mHandler.sendEmptyMessage(401);
                    Logger.w(TAG, e.getMessage());
                }
            }
        }
    }

    private void doTaskAskforApproval() {
        checkNetwork();
        if (hasNetWork) {
            HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
            urlParams.put("ktoken", BaseAuth.getKtoken());
            UiManager.hideProgressDialog(mMyProgressDialog);
            // The progress dialog stays up while the request runs. On success, the chain through
            // doTaskGetHomeData ends in hideLoadBar, which dismisses it.
            mMyProgressDialog = UiManager.showProgressDialog(getContext(), "",
                    true);
            if (mMyProgressDialog != null && !mMyProgressDialog.isShowing())
                mMyProgressDialog.show();
            Logger.i(TAG, urlParams.keySet().toString());
            try {
                doTaskAsync(130008,
                        "/Kitchen/goCheck", urlParams);
            } catch (Exception e) {
                UiManager.hideProgressDialog(mMyProgressDialog);
                mHandler.sendEmptyMessage(401);
                Logger.w(TAG, e.getMessage());
            }
        }
    }

    private void doTaskGetShareData(int type) {
        try {
            HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
            urlParams.put("ktoken", BaseAuth.getKtoken());
            // The same endpoint serves both share kinds. Only the task id tells them apart in
            // onTaskComplete.
            urlParams.put("type", new StringBuilder(String.valueOf(type))
                    .toString());
            UiManager.hideProgressDialog(mMyProgressDialog);
            Logger.i(TAG, urlParams.keySet().toString());
            if (type == 2) {
                doTaskAsync(130010,
                        "/Kitchen/share", urlParams);
            } else {
                doTaskAsync(130011,
                        "/Kitchen/share", urlParams);
            }
        } catch (Exception e) {
            if (e != null && mHandler != null) {
                mHandler.sendEmptyMessage(401);
                Logger.w(TAG, e.getMessage());
            }
        }
    }

    private void doTaskGetOrderList(int i) {
        try {
            HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
            urlParams.put("ktoken", BaseAuth.getKtoken());
            urlParams.put("status", "0");
            urlParams.put("date_type", new StringBuilder(String.valueOf(i))
                    .toString());
            urlParams.put("is_all", "1");
            UiManager.hideProgressDialog(mMyProgressDialog);
            Logger.i(TAG, urlParams.keySet().toString());
            // Any value other than 1 or 2 builds the parameters but sends nothing.
            if (i == 1) {
                doTaskAsync(150008,
                        "/KOrder/hotOrderList", urlParams);
            } else if (i == 2) {
                doTaskAsync(150009,
                        "/KOrder/hotOrderList", urlParams);
            }

        } catch (Exception e) {
            if (e != null && mHandler != null) {
                mHandler.sendEmptyMessage(401);
                Logger.w(TAG, e.getMessage());
            }
        }
    }

    private void doTaskGetHomeData() {
        checkNetwork();
        if (!hasNetWork) {
            mLoadingPB.setVisibility(View.GONE);
            mNetTipLL.setVisibility(View.VISIBLE);
        } else {
            mNetTipLL.setVisibility(View.GONE);
            // The loading bar shown here is hidden at the end of task 120001, whatever code the
            // server returns.
            showLoadBar();
            HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
            urlParams.put("ktoken", BaseAuth.getKtoken());
            try {
                doTaskAsync(120001,
                        "/Kitchen/showIndex", urlParams);
            } catch (Exception e) {
                UiManager.hideProgressDialog(mMyProgressDialog);
                mHandler.sendEmptyMessage(401);
                Logger.i(TAG, e.getMessage());
            }
        }
    }

    private void doTaskGetOrderListTab(String dateType) {
        checkNetwork();
        if (hasNetWork) {
            try {
                HashMap<String, String> urlParams = AppUtil
                        .getPublicUrlParams();
                urlParams.put("ktoken", BaseAuth.ktoken);
                urlParams.put("new", "1");
                urlParams.put("type", "1");
                urlParams.put("date_type", dateType);
                UiManager.hideProgressDialog(mMyProgressDialog);
                // "1" maps to task 150020 (today), and any other value to 150021 (tomorrow).
                doTaskAsync("1".equals(dateType) ? 150020
                                : 150021,
                        "/KOrder/hotOrderNum", urlParams);
            } catch (Exception e) {
                mHandler.sendEmptyMessage(401);
                Logger.w(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onTaskComplete(final int taskId, BaseMessage message) {
        if (this == null || isFinishing())
            return;
        // The base class handles the message first. After that, code "201" on any task shows the
        // failed-state dialog and stops further handling.
        super.onTaskComplete(taskId, message);
        if (message != null) {
            if ("201".equals(message.getCode())) {
                UiUtil.showFailedStateDialog(getContext()).show();
                return;
            }
        }
        switch (taskId) {
            case 120002:
                mOpenKitchenRB.setEnabled(true);
                if (message.getCode().equals("0")) {
                    // On success, the kitchen state is flipped and the toggle and push service are
                    // brought in line with it. Codes "1" and "2" put the toggle back and show the
                    // server's message.
                    isOpening = !isOpening;
                    mOpenKitchenRB.setChecked(isOpening);
                    if (isOpening) {
                        startJPush();
                        toast("开店成功");
                    } else {
                        stopJPush();
                        toast("关店成功");
                    }
                } else if ("1".equals(message.getCode())
                        || "2".equals(message.getCode())) {
                    mOpenKitchenRB.setEnabled(true);
                    mOpenKitchenRB.setChecked(isOpening);
                    toast(message.getMsg());
                }
                break;
            case 120001:
                Logger.w(TAG, message.toString());
                if (message.getCode().equals("0")) {
                    String homeJson = message.getResult();
                    Gson gson = new Gson();
                    // The new snapshot replaces the old one in memory and in the preference cache
                    // before the grid and counters are redrawn.
                    mHomeData = gson.fromJson(homeJson, HomeData.class);
                    updateHomeGV();
                    SPCacheUtil.cacheHomeData(mHomeData);
                    mNeedCookDishTV.setText(mHomeData.getDish_num());
                    mTodayOrderTV.setText(mHomeData.getToday_order_num());
                    mTomorrowOrderTV.setText(mHomeData.getTomorrow_order_num());
                    mTodayIncomeTV.setText("" + mHomeData.getToday_income());
                    showNewTag();
                    // is_check is converted to an int, and the approval branches from initView run
                    // again, so a status change on the server shows up on every reload.
                    switch (TextUtil.getIntFromString(mHomeData.getIs_check())) {
                        case 0:
                            doTaskOpenTutorial();
                            mApprovalStateTV.setVisibility(View.VISIBLE);
                            mApprovalStateTV
                                    .setBackgroundResource(R.drawable.xml_openkitchencause_btn);
                            mOpenKitchenRB.setVisibility(View.INVISIBLE);
                            isOpening = false;
                            break;
                        case 1:
                            BaseAuth.isApproval = true;
                            mApprovalStateTV.setVisibility(View.GONE);
                            mOpenKitchenRB.setVisibility(View.VISIBLE);
                            isOpening = "1".equals(mHomeData.getIs_open());
                            mOpenKitchenRB.setChecked(isOpening);
                            break;
                        case 2:
                            mApprovalStateTV.setVisibility(View.VISIBLE);
                            mApprovalStateTV
                                    .setBackgroundResource(R.drawable.xml_approvalrejected_btn);
                            mOpenKitchenRB.setVisibility(View.INVISIBLE);
                            isOpening = false;
                            break;
                        case 3:
                            mApprovalStateTV.setVisibility(View.VISIBLE);
                            mApprovalStateTV
                                    .setBackgroundResource(R.drawable.xml_approvaling_btn);
                            mOpenKitchenRB.setVisibility(View.INVISIBLE);
                            isOpening = false;
                            break;
                    }
                    Logger.i(TAG, homeJson);
                } else if ("1".equals(message.getCode())
                        || "2".equals(message.getCode())) {
                    // Codes "1" and "2" do not update the view; the only effect is
                    // BaseAuth.setLogin(true).
                    BaseAuth.setLogin(true);
                }
                hideLoadBar();
                break;
            case 120005:
                if (message != null && message.getCode() != null
                        && !message.getCode().equals("-1")
                        && message.getCode().equals("0")) {
                    String noticeJson = message.getResult();
                    Notice notice = JSONUtil.json2Object(noticeJson,
                            Notice.class);
                    // The tip is shown only for a notice with a url. Otherwise it is hidden, so a
                    // stale notice does not stay on screen.
                    if (null != notice && !TextUtils.isEmpty(notice.getUrl())) {
                        showNotice(notice);
                    } else {
                        mNoticeTipTV.setVisibility(View.GONE);
                    }
                }
                break;
            case 120006:
                if (message != null && message.getCode() != null
                        && !message.getCode().equals("-1")
                        && message.getCode().equals("0")) {
                    String statisticeJson = message.getResult();
                    Statistice statistice = JSONUtil.json2Object(statisticeJson,
                            Statistice.class);
                }
                break;
            case 120003:
                if (message != null && message.getCode() != null
                        && !message.getCode().equals("-1")
                        && message.getCode().equals("0")) {
                    String openTutorialJson = message.getResult();
                    // The tutorial is only stored here. showNewUserGuide opens it on its next
                    // call.
                    openTutorial = JSONUtil.json2Object(openTutorialJson,
                            OpenTutorial.class);
                }
                break;
            case 120004:
                if (message != null && message.getCode() != null
                        && !message.getCode().equals("-1")
                        && message.getCode().equals("0")) {
                    String discoverJson = message.getResult();
                    Discover discover = JSONUtil.json2Object(discoverJson,
                            Discover.class);

                    // The discover page opens only when the response carries a url; otherwise the
                    // tap has no visible effect.
                    if (null != discover
                            && !TextUtils.isEmpty(discover.getUrl())) {
                        Intent discoverIntent = new Intent(this, UiWebView.class);
                        discoverIntent.putExtra("title", "发现");
                        discoverIntent.putExtra("url", discover.getUrl());
                        startActivity(discoverIntent);
                    }
                }
                break;
            case 150008:
                if (message != null && message.getCode() != null
                        && !message.getCode().equals("-1")) {
                    if (message.getCode().equals("0")) {
                        String orderJson = message.getResult();
                        OrderList list = JSONUtil.json2Object(orderJson,
                                OrderList.class);
                        // Today's orders go into cache slot 0, and tomorrow's (task 150009) into
                        // slot 1.
                        MemoryCacheUtil.cacheOrderList(list, 0);
                        Logger.i(TAG, "今日订单数为：========"
                                + list.getList().size() + "========");
                    } else if ("1".equals(message.getCode())
                            || "2".equals(message.getCode())) {
                        toast(message.getMsg());
                    }
                }
                break;
            case 150009:
                if (message != null && message.getCode() != null
                        && !message.getCode().equals("-1")) {
                    if (message.getCode().equals("0")) {
                        String orderJson = message.getResult();
                        OrderList list = JSONUtil.json2Object(orderJson,
                                OrderList.class);
                        MemoryCacheUtil.cacheOrderList(list, 1);
                        Logger.i(TAG, "明日订单数为：========"
                                + list.getList().size() + "========");
                    } else if ("1".equals(message.getCode())
                            || "2".equals(message.getCode())) {
                        toast(message.getMsg());
                    }
                }
                break;
            case 130008:
                if (message != null && message.getCode() != null
                        && !message.getCode().equals("-1")) {
                    if (message.getCode().equals("0")) {
                        doTaskGetHomeData();
                    }
                }
                break;
            case 150020:
            case 150021:
                // One case serves both days, and isToday comes from the task id.
                boolean isToday = taskId == 150020;
                if (message != null && message.getCode() != null
                        && !message.getCode().equals("-1")) {
                    if (message.getCode().equals("0")) {
                        String orderTabJson = message.getResult();
                        mOrderListTop = JSONUtil.json2Object(orderTabJson,
                                OrderListTab.class);
                        Intent i = new Intent(getContext(),
                                UiOrdersandDishes.class);
                        // Without tab data, the order screen opens with the plain extras. With tab
                        // data it opens assigned to a page.
                        if (null == mOrderListTop) {
                            i.putExtra("istoday", isToday);
                            i.putExtra("ismyorder", false);
                            i.putExtra("isneedcookdish", false);
                            startActivity(i);
                        } else {
                            Bundle b = new Bundle();
                            b.putBoolean("isassign", true);
                            // The page starts at "00" or "10". A non-zero "other" changes it to
                            // "05" or "15", and a non-zero "distr" changes it back. For example, a
                            // today tab with other "3" and distr "0" gives "05"; with distr "2" it
                            // gives "00".
                            String pagenum = isToday ? "00" : "10";
                            if (!TextUtils.isEmpty(mOrderListTop.getOther())
                                    && !"0".equals(mOrderListTop.getOther())) {
                                pagenum = isToday ? "05" : "15";
                            }
                            if (!TextUtils.isEmpty(mOrderListTop.getDistr())
                                    && !"0".equals(mOrderListTop.getDistr())) {
                                pagenum = isToday ? "00" : "10";
                            }
                            b.putString("pagenum", pagenum);
                            i.putExtras(b);
                            startActivity(i);
                        }
                        hideLoadBar();
                    } else if (message.getCode().equals("201")) {
                        hideLoadBar();
                        UiUtil.showFailedStateDialog(getContext(),
                                message.getMsg()).show();
                    }
                } else {
                    hideLoadBar();
                }
                break;
            case 130010:
                if (message != null && message.getCode() != null
                        && !message.getCode().equals("-1")
                        && message.getCode().equals("0")) {
                    String shareJson = message.getResult();
                    // Type 2 shares are stored with cacheKShareData.
                    ShareData kitchenShareData = JSONUtil.json2Object(shareJson,
                            ShareData.class);
                    SPCacheUtil.cacheKShareData(kitchenShareData);
                }
                break;
            case 130011:
                if (message != null && message.getCode() != null
                        && !message.getCode().equals("-1")
                        && message.getCode().equals("0")) {
                    String kstoryShareJson = message.getResult();
                    ShareData kstoryShareData = JSONUtil.json2Object(
                            kstoryShareJson, ShareData.class);
                    // Type 1 shares are stored with cacheKSShareData.
                    SPCacheUtil.cacheKSShareData(kstoryShareData);
                }
                break;

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Each time the window gains focus, the no-network tip is shown or hidden again.
            checkNetwork();
            if (!hasNetWork) {
                mNetTipLL.setVisibility(View.VISIBLE);
                return;
            } else {
                mNetTipLL.setVisibility(View.GONE);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        HJClickAgent.onEvent(getContext(), "LoadHome");
        // Every resume requests the order caches, the notice and the full home data again.
        cacheOrderList();
        doTaskGetNotific();
        doTaskGetHomeData();
        JPushOrderReceiver.newordernum = 0;
        JPushOrderReceiver.newsysnofifnum = 0;

        // Resets the static page indexes of the order screens, so they open on page 1 when reached
        // from here.
        UiOrderList.currentitem = 1;
        UiOrdersandDishes.currentpage = 1;
        // The same receiver is registered once for each action. The single unregisterReceiver call
        // in onPause removes all six registrations.
        registerReceiver(mUiHomeReceiver, new IntentFilter(
                "com.talnorel.huijiachifan.NEW_ORDER_IN_HOME"));
        registerReceiver(mUiHomeReceiver, new IntentFilter(
                "com.talnorel.huijiachifan.KITCHEN_APPROVAL_HOME"));
        registerReceiver(mUiHomeReceiver, new IntentFilter(
                "com.talnorel.huijiachifan.NEW_SYS_NOTIF_HOME"));
        registerReceiver(mUiHomeReceiver, new IntentFilter(
                "com.talnorel.huijiachifan.NEW_ORDER_NOTIF_HOME"));
        registerReceiver(mUiHomeReceiver, new IntentFilter(
                "com.talnorel.huijiachifan.NEW_USERCOMMENT_HOME"));
        registerReceiver(mUiHomeReceiver, new IntentFilter(
                "com.talnorel.huijiachifan.NEW_AWARD_HOME"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stores isHomeFirstIn as false, then releases the service binding and the print handler
        // registered in initJPush and initPrint.
        SharedPreferencesUtil.keepHomePreferenceBoolean("isHomeFirstIn", false);
        if (mInfoServiceConn != null) {
            unbindService(mInfoServiceConn);
        }
        if (null != mPrintHandler)
            WorkService.delHandler(mPrintHandler);
        mPrintHandler = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        JPushOrderReceiver.newordernum = 0;
        JPushOrderReceiver.newsysnofifnum = 0;
        super.onPause();
        // Unregistered after super.onPause, pairing with the registrations in onResume.
        unregisterReceiver(mUiHomeReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sends the user to the launcher. Every other key goes to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An ACTION_UP within 500 ms of the previous one is swallowed. Because the timestamp is
        // updated either way, steady fast taps keep being dropped: with ups at 0, 300 and 700 ms,
        // both the second and the third are swallowed, since 300 < 500 and 400 < 500.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mCurrentTime = new Date().getTime();
            if (mCurrentTime - mLastTime < 500) {
                mLastTime = new Date().getTime();
                return true;
            } else {
                mLastTime = new Date().getTime();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
