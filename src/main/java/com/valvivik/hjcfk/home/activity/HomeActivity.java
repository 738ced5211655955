/*
 * Drives the home screen of a kitchen operator app. It shows order, dish and income counts from
 * HomeData, uses the approval code to decide whether the open/close toggle or an approval-state
 * label is shown, chains the onboarding guide dialogs, runs a per-minute busy-time countdown, and
 * forwards shared text or images to the WorkService print thread. onCreate renders cached
 * HomeData, starts the print service and handles a launching share intent. onResume sends the
 * network requests, whose replies arrive in onSuccess, onServerError or onNoData keyed by task id,
 * and registers UiHomeReceiver, which turns local broadcasts into InnerHandler messages run on the
 * main thread.
 */
package com.valvivik.hjcfk.home.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.f2f.core.OyePush;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.dish.activity.ManagerDishActivity;
import com.valvivik.hjcfk.home.adapter.HomeGVAdapter;
import com.valvivik.hjcfk.home.api.HomeApi;
import com.valvivik.hjcfk.home.model.BusyTime;
import com.valvivik.hjcfk.home.model.BusyTimeList;
import com.valvivik.hjcfk.home.model.Discover;
import com.valvivik.hjcfk.home.model.HomeData;
import com.valvivik.hjcfk.home.model.HomeGVItem;
import com.valvivik.hjcfk.home.model.Notice;
import com.valvivik.hjcfk.home.model.OpenTutorial;
import com.valvivik.hjcfk.income.activity.MineBillListActivity;
import com.valvivik.hjcfk.kitchen.activity.ManagerKitchenActivity;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.order.activity.NeedCookDishActivity;
import com.valvivik.hjcfk.order.activity.OrderListActivity;
import com.valvivik.hjcfk.order.activity.OrdersandDishesActivity;
import com.valvivik.hjcfk.order.activity.TurnoverActivity;
import com.valvivik.hjcfk.order.api.OrderApi;
import com.valvivik.hjcfk.order.model.OrderList;
import com.valvivik.hjcfk.order.model.OrderListTab;
import com.valvivik.hjcfk.order.model.ShareData;
import com.valvivik.hjcfk.other.model.PushMessage;
import com.valvivik.hjcfk.receiver.HJPushOrderReceiver;
import com.valvivik.hjcfk.service.WorkService;
import com.valvivik.hjcfk.util.CrashHandler;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.MaskManager;
import com.valvivik.hjcfk.util.MemoryCacheUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.dialog.MyFullScreenDialog;
import com.valvivik.hjcfk.view.dialog.MyHomePopupDialog;
import com.valvivik.hjcfk.view.dialog.NewUserGuideDialog;
import com.valvivik.hjcfk.view.dialog.SetBusytimeDialog;
import com.lvrenyang.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends BaseActivity implements NewUserGuideDialog.OnNewUserGuideClickListener, SetBusytimeDialog.SetBusytimeDelegate {
    private static final float APP_PAGE_SIZE = 6.0F;
    /**
     * Message codes for InnerHandler. UiHomeReceiver maps each broadcast action to one of the
     * first six, BUSY_TIME_COUNT_DOWN triggers each countdown tick, and ENABLE_OPENKITCHEN_RB is
     * passed to UiUtil.stopViewByTimer together with mHandler.
     */
    private static final int NEW_ORDER_IN = 111111;
    private static final int KITCHEN_APPROVAL = 111112;
    private static final int NEW_NOTIFICATION = 111113;
    private static final int NEW_USERCOMMENT = 111114;
    private static final int NEW_AWARD = 111115;
    private static final int ORDER_PUSH = 111116;//订单推送
    private static final int ENABLE_OPENKITCHEN_RB = 111117;
    private static final int BUSY_TIME_COUNT_DOWN = 111118;
    private TextView mNoticeTipTV;
    private TextView mNewGongGaoTV;
    private TextView mComplaintTV;
    private TextView mApprovalStateTV;
    private ProgressBar mLoadingPB;
    private ImageView mTodayOrderTipIV;
    private ImageView mTomorrowOrderTipIV;
    private RadioButton mOpenKitchenRB;
    private LinearLayout mDistriIntimeLL;
    private GridView mHomeGV;
    private TextView mBusytimeBubbleTV;
    private LinearLayout mNeedCookDishLL;
    private TextView mNeedCookDishTV;
    private LinearLayout mTodayOrderLL;
    private TextView mTodayOrderTV;
    private LinearLayout mTomorrowOrderLL;
    private TextView mTomorrowOrderTV;
    private LinearLayout mTodayIncomeLL;
    private TextView mTodayIncomeTV;
    private TextView mSetBusytimeTV;
    private TextView mDistriStatisticsPercentTV;
    private TextView mDistriStatisticeTipTV;
    private MyFullScreenDialog mMyFullScreenDialog;
    private MyHomePopupDialog mMyHomePopupDialog;

    private HomeGVAdapter mHomeGVAdapter;

    private List<HomeGVItem> mHomeGVDataList;
    private List<HomeData.ExtendItem> mExtendItemList;

    private HomeData mHomeData;
    private OpenTutorial openTutorial;

    /**
     * Local view of whether the kitchen is open. It starts true and is overwritten from is_open
     * ("1" means open) whenever approved data is applied. It is forced to false for the
     * non-approved codes in fillData and kitchenApproval, and it is inverted only after a
     * successful hopenKitchen reply. doTaskOpenKitchen reads it to choose the is_open value it
     * requests.
     */
    private boolean isOpening = true;
    /**
     * These flags mirror SharedPreferences booleans of the same names, and showNewTag reloads them
     * before each use, so these starting values are overwritten before anything is drawn.
     */
    private boolean hasnew_notification = false;
    private boolean hasnew_needcookdish = true;
    private boolean hasnew_todayorder = true;
    private boolean hasnew_tomorroworder = true;
    /**
     * Static, so it outlives a recreated activity in the same process, and the push registration
     * in onSuccess runs only once per process.
     */
    static boolean isFirstRequest = false;
    /**
     * InnerHandler bound to the main thread in onCreate. Broadcasts, the countdown runnable and
     * the toggle timer all post to it.
     */
    private Handler mHandler;
    private SetBusytimeDialog mSetBusytimeDialog;
    private NewUserGuideDialog mNewUserGuide;
    private BusyTime mBusyTime;
    private Notice mNotice;
    /**
     * Posted with a 60 s delay by sendBusytimeCountDownMsg. It sends BUSY_TIME_COUNT_DOWN, and the
     * handler posts it again while time remains, which forms the per-minute loop.
     */
    private Runnable mBusyTimeRunnable;//繁忙时间倒计时
    private UiHomeReceiver mUiHomeReceiver;
    private Dialog mPushHintDialog;
    /**
     * Static counter that initView and onDestroy reset to 0 and each onResume increments.
     * showNewTag opens the new-user tutorial or the ad popup only while it is below 2, so these
     * appear only around the first resume of a fresh activity.
     */
    private static int mOnResumeTimes = 0;
    /**
     * Analytics event ids addressed by position. Indexes 0, 2, 3, 4 and 5 are passed to
     * HJClickAgent.onEvent for the toggle, need-cook dishes, today's orders, tomorrow's orders and
     * turnover.
     */
    private String[] mumengeventid = {"home2_openbtn_eid",//首页开关按钮粗发事件
            "home2_notificationbtn_eid",//首页消息按钮触发事件
            "home2_needcookdish_eid",//首页待出餐按钮点击事件
            "home2_todayorder_eid",//首页今日菜品按钮点击事件
            "home2_tomorroworder_eid",//首页明日菜品按钮点击事件
            "home2_todayturnover_eid"//首页今日营收按钮点击事件
    };
    /**
     * Static print-status handler. initPrint registers it with WorkService and onDestroy removes
     * it and clears the field.
     */
    private static Handler mPrintHandler = null;
    /**
     * Header info for the order list tab from the last today/tomorrow tab reply; onSuccess uses it
     * to choose the start page of OrdersandDishesActivity.
     */
    private OrderListTab mOrderListTop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views must exist before initListener attaches click handlers. initPrint runs near
        // the end because handleIntent may call finish() for a share intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // 新版本标示
        SharedPreferencesUtil.setPreference("isNewVersion", false);

        // Created first so that every later step and the busy-time runnable have a handler to post
        // to.
        mHandler = new InnerHandler(this);

        initCrashHandler();
        initShareData();
        initView();
        initListener();
        initPrint();
        initData();
    }

    private void initCrashHandler() {
        // Registers this activity with the CrashHandler singleton.
        CrashHandler.getInstance().init(this);
    }

    private void initPrint() {
        // Weakly holds the activity, so a registration that WorkService keeps does not pin a
        // destroyed screen.
        mPrintHandler = new MHandler(this);
        WorkService.addHandler(mPrintHandler);

        // The service is started only when no worker thread exists, so a running worker and its
        // printer connection are reused.
        if (WorkService.workThread == null) {
            Intent intent = new Intent(this, WorkService.class);
            startService(intent);
        }

        // handle intent
        handleIntent(getIntent());
    }

    /**
     * 初始化分享数据
     */
    private void initShareData() {
        // Type 1 requests the story share info and type 2 the kitchen share info. onSuccess caches
        // each reply through SPCacheUtil.
        doTaskGetShareData(1);//微分享
        doTaskGetShareData(2);//微厨房
    }

    private void initView() {
        // Reset so that a freshly created home screen may show the tutorial or ad popup again on
        // its first resumes.
        mOnResumeTimes = 0;
        mUiHomeReceiver = new UiHomeReceiver(this);
        /**将新订单记录数和系统信息记录数清零**/
        HJPushOrderReceiver.newordernum = 0;
        HJPushOrderReceiver.newsysnofifnum = 0;
        // The development-mode label is always hidden.
        TextView devTV = (TextView) findViewById(R.id.tv_developmode);
        devTV.setVisibility(View.GONE);
        mNoticeTipTV = (TextView) findViewById(R.id.tv_noticetip);
        mNewGongGaoTV = (TextView) findViewById(R.id.tv_homenewgonggaobubble);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mComplaintTV = (TextView) findViewById(R.id.tv_complaint);
        mApprovalStateTV = (TextView) findViewById(R.id.tv_approvalstate);
        mLoadingPB = (ProgressBar) findViewById(R.id.pb_loading);
        mOpenKitchenRB = (RadioButton) findViewById(R.id.rb_openkitchen);
        mSetBusytimeTV = (TextView) findViewById(R.id.tv_setbusytime);
        mBusytimeBubbleTV = (TextView) findViewById(R.id.tv_busytimebubble);
        mNeedCookDishLL = (LinearLayout) findViewById(R.id.ll_needcookdish);
        mNeedCookDishTV = (TextView) findViewById(R.id.tv_needcookdish);
        mTodayOrderLL = (LinearLayout) findViewById(R.id.rl_todayorder);
        mTodayOrderTV = (TextView) findViewById(R.id.tv_todayorder);
        mTodayOrderTipIV = (ImageView) findViewById(R.id.iv_todayorderintip);
        mTomorrowOrderLL = (LinearLayout) findViewById(R.id.ll_tomorroworder);
        mTomorrowOrderTipIV = (ImageView) findViewById(R.id.iv_tomorroworderintip);
        mTomorrowOrderTV = (TextView) findViewById(R.id.tv_tomorroworder);
        mTodayIncomeLL = (LinearLayout) findViewById(R.id.ll_todayincome);
        mTodayIncomeTV = (TextView) findViewById(R.id.tv_todayincome);
        mDistriIntimeLL = (LinearLayout) findViewById(R.id.ll_distriintime);
        mDistriStatisticsPercentTV = (TextView) findViewById(R.id.tv_distristatisticepercent);
        mDistriStatisticeTipTV = (TextView) findViewById(R.id.tv_distristatisticetip);
        mHomeGV = (GridView) findViewById(R.id.vp_homegv);
        // Created eagerly. showSetBusytimeDialog creates it again if the field is null.
        mSetBusytimeDialog = new SetBusytimeDialog(this);
        // HomeData cached by fillData on an earlier run draws the screen immediately. When nothing
        // is cached, this whole block is skipped and the screen stays at its layout defaults until
        // the hgetHomeData reply from onResume arrives.
        mHomeData = SPCacheUtil.getHomeData();
        if (mHomeData != null) {
            // Only the string "1" counts as open; null or any other value means closed.
            isOpening = "1".equals(mHomeData.getIs_open()) ? true : false;
            // Cleared first so that only the approved code "1" below can set it to true.
            BaseAuth.isApproval = false;

            // Approval codes, as the drawables show: "0" asks the cook to apply, "2" rejected, "3"
            // under review, "1" approved. For each non-approved code the label is shown and the
            // toggle is made INVISIBLE, so its layout space is kept. Code "0" also requests the
            // tutorial and opens the open-kitchen guide. Any other value leaves both views as
            // inflated.
            if ("0".equals(mHomeData.getIs_check())) {
                mApprovalStateTV.setVisibility(View.VISIBLE);
                mApprovalStateTV.setBackgroundResource(R.drawable.xml_openkitchencause_btn);
                mOpenKitchenRB.setVisibility(View.INVISIBLE);
                doTaskOpenTutorial();
                showOpenKitchenGuide();
            } else if ("2".equals(mHomeData.getIs_check())) {
                mApprovalStateTV.setVisibility(View.VISIBLE);
                mApprovalStateTV.setBackgroundResource(R.drawable.xml_approvalrejected_btn);
                mOpenKitchenRB.setVisibility(View.INVISIBLE);
            } else if ("3".equals(mHomeData.getIs_check())) {
                mApprovalStateTV.setVisibility(View.VISIBLE);
                mApprovalStateTV.setBackgroundResource(R.drawable.xml_approvaling_btn);
                mOpenKitchenRB.setVisibility(View.INVISIBLE);
            } else if ("1".equals(mHomeData.getIs_check())) {
                mApprovalStateTV.setVisibility(View.GONE);
                mOpenKitchenRB.setVisibility(View.VISIBLE);
                mOpenKitchenRB.setChecked(isOpening);
                BaseAuth.isApproval = true;
            }
            // A null field or the literal string "null" is shown as "0"; for example dish_num
            // "null" gives "0" and "7" gives "7". Income falls back to "0.00" behind the ¥ sign.
            mNeedCookDishTV.setText((mHomeData.getDish_num() == null || mHomeData.getDish_num().equals("null")) ? "0" : mHomeData.getDish_num());
            mTodayOrderTV.setText((mHomeData.getToday_order_num() == null || mHomeData.getToday_order_num().equals("null")) ? "0" : mHomeData.getToday_order_num());
            mTomorrowOrderTV.setText((mHomeData.getTomorrow_order_num() == null || mHomeData.getTomorrow_order_num().equals("null")) ? "0" : mHomeData.getTomorrow_order_num());
            mTodayIncomeTV.setText("¥" + ((mHomeData.getToday_income() == null || mHomeData.getToday_income().equals("null")) ? "0.00" : mHomeData.getToday_income()));
            // Runs here, inside the non-null check, because showNewTag reads mHomeData.
            showNewTag();
            initHomeGV();
            /**每次回到首页时，检验网络状态**/
            if (!NetUtil.hasNetWork()) {
                mMyNoNetLL.setVisibility(View.VISIBLE);
            } else {
                mMyNoNetLL.setVisibility(View.GONE);
            }
            doTaskGetNotific();
            // Defaults to true, so the first run shows the new-version explanation. The flag is
            // then stored as false, so it shows once for as long as the preference is kept.
            boolean isNewUser = SharedPreferencesUtil.getBoolean("homeactivity_isnewuser", true);
            if (isNewUser) {
                showNewVersionExplain();
                SharedPreferencesUtil.setPreference("homeactivity_isnewuser", false);
            }
        }
    }

    /**
     * 初始化快捷菜单
     */
    private void initHomeGV() {
        // Start with the built-in default items. updateHomeGV replaces them with the server's
        // extend_list once home data arrives.
        mHomeGVDataList = HomeGVItem.getDefaultHomeGVItems();
        mHomeGVAdapter = new HomeGVAdapter(this, mHomeGVDataList);
        mHomeGV.setAdapter(mHomeGVAdapter);
    }

    private void initListener() {
        mNoticeTipTV.setOnClickListener(this);
        mComplaintTV.setOnClickListener(this);
        mApprovalStateTV.setOnClickListener(this);
        mOpenKitchenRB.setOnClickListener(this);
        mTodayOrderLL.setOnClickListener(this);
        mTomorrowOrderLL.setOnClickListener(this);
        mTodayIncomeLL.setOnClickListener(this);
        mDistriIntimeLL.setOnClickListener(this);
        mNeedCookDishLL.setOnClickListener(this);
        mSetBusytimeTV.setOnClickListener(this);
        mOpenKitchenRB.setOnClickListener(this);
        mHomeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // updateHomeGV can clear and rebuild the list, so a position past its current size
                // is ignored rather than read.
                if (mHomeGVDataList != null && position < mHomeGVDataList.size()) {
                    HomeGVItem item = mHomeGVDataList.get(position);

                    // Web items open the built-in web view titled with the item title; all others
                    // supply their own Intent.
                    if (item.isJumptoWeb()) {
                        NavigateManager.startWebView(HomeActivity.this, WebViewVO.getLoadUrlVO(item.getTitle(), item.getJumpUrl()));
                    } else {
                        Intent intent = item.getJumpIntent(HomeActivity.this);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initData() {
        // An empty BusyTime, so that checkBusyTime and the countdown tick have an object to ask
        // before any busy time is chosen.
        mBusyTime = new BusyTime();
        mBusyTimeRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable only signals; all view updates happen in the handler on the main
                // thread.
                if (mBusyTime != null) {
                    mHandler.sendEmptyMessage(BUSY_TIME_COUNT_DOWN);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_approvalstate:
                // The approval label is made visible only after HomeData has been loaded, so
                // mHomeData is set when it is clicked. Code "0" reopens the apply guide, "2" the
                // rejection dialog and "3" the under-review dialog.
                if ("0".equals(mHomeData.getIs_check())) {
                    showNewUserGuide();
                } else if ("2".equals(mHomeData.getIs_check())) {
                    showKitchenApprovalRejected();
                } else if ("3".equals(mHomeData.getIs_check())) {
                    HJClickAgent.onEvent(getContext(), "clickHomeApproving");
                    showKitchenApprovaling();
                }
                break;
            case R.id.rb_openkitchen:
                // Sends the open/close request. Minute -1 is the same value getSelectTime stores
                // when busy time is cleared.
                openKitchen();
                if (mBusyTime != null) {
                    mBusyTime.setMinute(-1);
                }
                break;
            case R.id.tv_complaint:
                HJClickAgent.onEvent(getContext(), "Home_NoticeList");
                if (mHomeData != null && mHomeData.getNotice_info() != null) {
                    // Stores the notice's tips_num in preferences, then opens the notice URL in a
                    // web view titled with the label's current text. Nothing happens until notice
                    // info has loaded.
                    SharedPreferencesUtil.setPreference("tips_num", mHomeData.getNotice_info().getTips_num());

                    WebViewVO noticeWebViewVO = WebViewVO.getLoadUrlVO(mComplaintTV.getText().toString(), mHomeData.getNotice_info().getUrl());
                    NavigateManager.startWebView(this, noticeWebViewVO);
                }
                break;
            case R.id.tv_setbusytime:
                // Only fetches the choices. The dialog opens from the hgetBusyTimeList reply in
                // onSuccess.
                doTaskGetBusyTimeList();
                break;
            case R.id.tv_noticetip:
                // A notice with a URL opens it. Without one the click retries the notice fetch,
                // which shows the banner when the reply has a URL.
                if (mNotice != null && !TextUtils.isEmpty(mNotice.getUrl())) {
                    HJClickAgent.onEvent(getContext(), "MainPage_Ad");
                    WebViewVO noticeTipWebViewVO = WebViewVO.getLoadUrlVO("公告", mNotice.getUrl());
                    NavigateManager.startWebView(this, noticeTipWebViewVO);
                } else {
                    doTaskGetNotific();
                }
                break;
            case R.id.ll_needcookdish:
                HJClickAgent.onEvent(getContext(), mumengeventid[2]);
                // Clears the new-dish flag and copies the latest count into the "previous"
                // preference, then persists the flag before opening today's need-cook list.
                hasnew_needcookdish = false;
                SharedPreferencesUtil.setPreference("previous_needcookdish_num",
                        SharedPreferencesUtil.getInt("latest_needcookdish_num"));
                SharedPreferencesUtil.setPreference("hasnew_needcookdish", hasnew_needcookdish);
                Intent cookDishIntent = new Intent(getContext(), NeedCookDishActivity.class);
                cookDishIntent.putExtra("istoday", true);
                startActivity(cookDishIntent);
                break;
            case R.id.rl_todayorder:
                // Without network the click only toasts. Otherwise the loader stays visible until
                // the tab reply opens the order screen in onSuccess, or until onNoData hides it.
                if (!NetUtil.hasNetWork()) {
                    UiUtil.toast("网络异常");
                    return;
                }
                showLoadBar();
                HJClickAgent.onEvent(getContext(), mumengeventid[3]);
                doTaskGetOrderListTab("1");
                break;
            case R.id.ll_tomorroworder:
                if (!NetUtil.hasNetWork()) {
                    UiUtil.toast("网络异常");
                    return;
                }
                showLoadBar();
                HJClickAgent.onEvent(getContext(), mumengeventid[4]);
                doTaskGetOrderListTab("2");
                break;
            case R.id.ll_todayincome:
                // Opens TurnoverActivity with isTurnover true.
                HJClickAgent.onEvent(getContext(), mumengeventid[5]); //今日营收
                Intent turnoverIntent = new Intent(this, TurnoverActivity.class);
                turnoverIntent.putExtra("isTurnover", true);
                startActivity(turnoverIntent);
                break;
            case R.id.ll_distriintime:
                // Opens the on-time delivery statistics page from the URL in the current HomeData.
                WebViewVO intimeDistriWebViewVO = WebViewVO.getLoadUrlVO("及时点配送", mHomeData.getDistriStatisticsUrl());
                NavigateManager.startWebView(this, intimeDistriWebViewVO);
                break;
            case R.id.tv_servicecall:
                HJClickAgent.onEvent(getContext(), "clickHomeServiceCall");
                NavigateManager.startDial(this, "4000000000");
                break;
        }
    }

    @Override
    public void showLoadBar() {
        mLoadingPB.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadBar() {
        // Skipped while finishing so views are not touched during teardown. It also hides the
        // no-network tip and the progress dialog shown by showProgressDialog.
        if (!isFinishing()) {
            if (mLoadingPB != null) {
                mLoadingPB.setVisibility(View.GONE);
            }
            if (mMyNoNetLL != null) {
                mMyNoNetLL.setVisibility(View.GONE);
            }
            UiManager.hideProgressDialog(mMyProgressDialog);
        }
    }

    @Override
    public void getSelectTime(int minute) {
        if (minute == 0) {
            mBusyTime.setMinute(-1);
            if ("重置".equals(mSetBusytimeTV.getText().toString())) {
                doTaskSetBusyTime(0);
            }
            removeBusytimeMsg();
            resetBusytimeTV();
        } else {
            if (mBusyTime == null) {
                mBusyTime = new BusyTime();
            }
            mBusyTime.setStartTime(System.currentTimeMillis());
            mBusyTime.setMinute(minute);
            mHandler.sendEmptyMessage(BUSY_TIME_COUNT_DOWN);
            doTaskSetBusyTime(minute);
        }
    }

    //开通新厨教学引导弹窗
    private void showOpenKitchenGuide() {
        // Opened only when no full-screen dialog is showing. Its button dismisses the mask and
        // continues to the new-user guide.
        if (mMyFullScreenDialog == null || !mMyFullScreenDialog.isShowing()) {
            mMyFullScreenDialog = MaskManager.showOpenKitchenGuide(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MaskManager.hideDialog();
                    showNewUserGuide();
                }
            });
        }
    }

    //新奖励到账提示
    private void showNewRewardGuide() {
        // Waits until neither the ad popup nor a full-screen dialog is showing. Before showing, it
        // clears hasnew_award and copies latest_award_id into previous_award_id. Its button opens
        // the bill list with type "5".
        if ((mMyHomePopupDialog == null || !mMyHomePopupDialog.isShowing())
                && (mMyFullScreenDialog == null || !mMyFullScreenDialog.isShowing())) {
            SharedPreferencesUtil.setPreference("hasnew_award", false);
            SharedPreferencesUtil.setPreference("previous_award_id",
                                                SharedPreferencesUtil.getLong("latest_award_id"));
            mMyFullScreenDialog = MaskManager.showNewRewardGuide(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent rewardIntent = new Intent(HomeActivity.this, MineBillListActivity.class);
                    rewardIntent.putExtra("type", "5");
                    startActivity(rewardIntent);
                    MaskManager.hideDialog();
                }
            });
        }
    }

    //新厨师教学引导弹窗
    private void showNewUserTutorial() {
        // Shown at most once: the preference is set true right after the dialog opens. Its button
        // opens the learning guide only when pop_data is present; otherwise the mask stays.
        boolean isShowedNewUserTutorial = SharedPreferencesUtil.getBoolean("isShowedNewUserTutorial");
        if (!isShowedNewUserTutorial
                && (mMyHomePopupDialog == null || !mMyHomePopupDialog.isShowing())
                && (mMyFullScreenDialog == null || !mMyFullScreenDialog.isShowing())) {
            mMyFullScreenDialog = MaskManager.showNewUserTutorial(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mHomeData != null && mHomeData.getPop_data() != null) {
                        WebViewVO webViewVO = WebViewVO.getLoadUrlVO("新晋家厨学习指南",
                                mHomeData.getPop_data().getFirst_url());
                        NavigateManager.startWebView(HomeActivity.this,
                                webViewVO);
                        MaskManager.hideDialog();
                    }
                }
            });
            SharedPreferencesUtil.setPreference("isShowedNewUserTutorial", true);
        }
    }

    //编辑基本信息引导弹窗
    private void showEditKitchenInfoGuide() {
        // Two buttons: the first opens ManagerKitchenActivity and closes the mask, and the second
        // closes it and returns to the new-user guide.
        if (mMyFullScreenDialog == null || !mMyFullScreenDialog.isShowing()) {
            mMyFullScreenDialog = MaskManager.showEditKitchenInfoGuide(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ManagerKitchenActivity.class);
                    startActivity(intent);
                    MaskManager.hideDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaskManager.hideDialog();
                    showNewUserGuide();
                }
            });
        }
    }

    //菜品录入引导弹窗
    private void showAddDishGuide() {
        // Same pattern as the edit-info guide, but the first button opens ManagerDishActivity.
        if (mMyFullScreenDialog == null || !mMyFullScreenDialog.isShowing()) {
            mMyFullScreenDialog = MaskManager.showAddDishGuide(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ManagerDishActivity.class);
                    startActivity(intent);
                    MaskManager.hideDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaskManager.hideDialog();
                    showNewUserGuide();
                }
            });
        }
    }

    //申请开通提示框
    private void showNewUserGuide() {
        // When the tutorial has not loaded yet, this only requests it. The hopenTutorial reply
        // just stores openTutorial, so the guide appears on the next call.
        if (openTutorial == null) {
            doTaskOpenTutorial();
        } else {
            // Passes this as listener, so the guide's buttons call onGoCompleteClick, onGoAddClick
            // or onApprovalClick.
            if (mNewUserGuide == null || !mNewUserGuide.isShowing()) {
                HJClickAgent.onEvent(getContext(), "LoadOpenKitchenCause");
                mNewUserGuide = new NewUserGuideDialog(getContext(), this, openTutorial);
                mNewUserGuide.show();
            }
        }
    }

    //审核中提示框
    private void showKitchenApprovaling() {
        // The under-review dialog has no button callback from this class.
        if (mMyFullScreenDialog == null || !mMyFullScreenDialog.isShowing()) {
            mMyFullScreenDialog = MaskManager.showKitchenApprovaling(this);
        }
    }

    //审核未通过提示框
    private void showKitchenApprovalRejected() {
        if (mMyFullScreenDialog == null || !mMyFullScreenDialog.isShowing()) {
            // The button dials the service number shown in this class.
            mMyFullScreenDialog = MaskManager.showKitchenApprovalRejected(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigateManager.startDial(getContext(), "4000000000");
                }
            });
        }
    }

    //新版本说明
    private void showNewVersionExplain() {
        if (mMyFullScreenDialog == null || !mMyFullScreenDialog.isShowing()) {
            // Opened only when no full-screen dialog is already showing.
            mMyFullScreenDialog = MaskManager.showHomeNewVersionExplain(this);
        }
    }

    private void showHomePopupDialog() {
        // Requires a non-empty HomeData URL and no other dialog. The image and link come from
        // pop_data.
        if (mHomeData != null && !TextUtils.isEmpty(mHomeData.getUrl())
                && (mMyFullScreenDialog == null || !mMyFullScreenDialog.isShowing())
                && (mMyHomePopupDialog == null || !mMyHomePopupDialog.isShowing())) {
            mMyHomePopupDialog = new MyHomePopupDialog(getContext(),
                    mHomeData.getPop_data().getAd_image(), mHomeData.getPop_data().getAd_url());
            // Set to an empty title.
            mMyHomePopupDialog.setTitle("");
            mMyHomePopupDialog.show();
        }
    }

    //设置忙时提示框
    private void showSetBusytimeDialog(BusyTimeList busyTimeList) {
        // A null or empty list opens nothing. The title follows the label: the idle "繁忙定时" label
        // means a new busy period is being set, and any other text means a reset. The time array
        // and this delegate are set before show.
        if (busyTimeList != null && !busyTimeList.isEmpty()
                && (mSetBusytimeDialog == null || !mSetBusytimeDialog.isShowing())) {
            if (mSetBusytimeDialog == null) {
                mSetBusytimeDialog = new SetBusytimeDialog(this);
            }
            if ("繁忙定时".equals(mSetBusytimeTV.getText().toString())) {
                HJClickAgent.onEvent(getContext(), "set_busytime");
                mSetBusytimeDialog.setTitle("设置此后一段时间为「繁忙」");
            } else {
                HJClickAgent.onEvent(getContext(), "reset_busytime");
                mSetBusytimeDialog.setTitle("重置时间段");
            }
            int[] timeArr = busyTimeList.getBusyTimeArray();
            mSetBusytimeDialog.setData(timeArr);
            mSetBusytimeDialog.setDelegate(this);
            mSetBusytimeDialog.show();
        }
    }

    /**
     * 繁忙时间倒计时，每分钟一次
     */
    private void sendBusytimeCountDownMsg() {
        // 60000 ms, so the bubble's minute count changes once a minute.
        mHandler.postDelayed(mBusyTimeRunnable, 60000);
    }

    /**
     * 移除繁忙时间倒计时
     */
    private void removeBusytimeMsg() {
        // Removes both an immediate tick message and a delayed runnable; removing only one could
        // leave a tick that redraws the bubble after clearing or destruction.
        mHandler.removeMessages(BUSY_TIME_COUNT_DOWN);
        mHandler.removeCallbacks(mBusyTimeRunnable);
    }

    private void resetBusytimeTV() {
        // The label text doubles as state: getSelectTime and checkBusyTime compare it with "重置" to
        // tell whether a countdown is running.
        mSetBusytimeTV.setText("繁忙定时");
        mBusytimeBubbleTV.setVisibility(View.GONE);
    }

    private void cacheOrderList() {
        // Prefetches today's (date_type 1) and tomorrow's (2) orders. onSuccess caches them in
        // MemoryCacheUtil slots 0 and 1.
        doTaskGetOrderList(1);
        doTaskGetOrderList(2);
    }

    private void openKitchen() {
        // Disabled so repeated taps cannot send a second request before the reply; the
        // hopenKitchen success and server-error branches enable it again.
        mOpenKitchenRB.setEnabled(false);
        doTaskOpenKitchen();
        HJClickAgent.onEvent(getContext(), mumengeventid[0]);
    }

    private void goHome() {
        // Sends the user to the launcher instead of finishing, so the back key leaves this screen
        // alive.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private void fillData() {
        // Called only from the hgetHomeData reply with non-null data. It caches the data so the
        // next onCreate can draw from it right away.
        showNoticeBubble();
        updateHomeGV();
        SPCacheUtil.cacheHomeData(mHomeData);
        mNeedCookDishTV.setText(mHomeData.getDish_num());
        mTodayOrderTV.setText(mHomeData.getToday_order_num());
        mTomorrowOrderTV.setText(mHomeData.getTomorrow_order_num());
        mTodayIncomeTV.setText("¥" + mHomeData.getToday_income());
        String distriStatisticePercent = mHomeData.getDistriStatisticePercent();
        mDistriStatisticsPercentTV.setText(distriStatisticePercent);
        // The placeholder "暂无" (none yet) is drawn grey at 14sp and a real percentage red at 16sp.
        mDistriStatisticsPercentTV.setTextColor("暂无".equals(distriStatisticePercent) ? C.Color.T_LGREY
                : C.Color.BASE_RED);
        mDistriStatisticsPercentTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, "暂无".equals(distriStatisticePercent) ? 14F : 16F);
        String distriStatisticsTipStr = mHomeData.getDistriStatisticeTip();
        // The tip line collapses when the server sends no tip.
        mDistriStatisticeTipTV.setVisibility(TextUtils.isEmpty(distriStatisticsTipStr) ? View.GONE : View.VISIBLE);
        mDistriStatisticeTipTV.setText(distriStatisticsTipStr);
        showNewTag();
        // Same approval codes as initView, parsed to int; non-approved states also force isOpening
        // false. A code outside 0-3 leaves the views and isOpening unchanged.
        switch (TextUtil.getIntFromString(mHomeData.getIs_check())) {
            case 0:
                doTaskOpenTutorial();
                mApprovalStateTV.setVisibility(View.VISIBLE);
                mApprovalStateTV.setBackgroundResource(R.drawable.xml_openkitchencause_btn);
                mOpenKitchenRB.setVisibility(View.INVISIBLE);
                isOpening = false;
                break;
            case 1:
                BaseAuth.isApproval = true;
                mApprovalStateTV.setVisibility(View.GONE);
                mOpenKitchenRB.setVisibility(View.VISIBLE);
                isOpening = "1".equals(mHomeData.getIs_open()) ? true : false;
                mOpenKitchenRB.setChecked(isOpening);
                break;
            case 2:
                mApprovalStateTV.setVisibility(View.VISIBLE);
                mApprovalStateTV.setBackgroundResource(R.drawable.xml_approvalrejected_btn);
                mOpenKitchenRB.setVisibility(View.INVISIBLE);
                isOpening = false;
                break;
            case 3:
                mApprovalStateTV.setVisibility(View.VISIBLE);
                mApprovalStateTV.setBackgroundResource(R.drawable.xml_approvaling_btn);
                mOpenKitchenRB.setVisibility(View.INVISIBLE);
                isOpening = false;
                break;
        }
    }

    private void showNoticeBubble() {
        // Without notice info the new-notice bubble is always hidden; otherwise HomeData decides.
        if (mHomeData.getNotice_info() == null) {
            mNewGongGaoTV.setVisibility(View.GONE);
        } else {
            mNewGongGaoTV.setVisibility(mHomeData.isShowNewNoticeBubble() ? View.VISIBLE : View.GONE);
        }
    }

    private void updateHomeGV() {
        // A null extend_list keeps the current items. Otherwise the list is cleared in place, so
        // an existing adapter keeps its reference and only needs notifyDataSetChanged. Positions
        // 3-5 get item type 1 and all others type 0; with 8 items, indices 3, 4 and 5 are type 1
        // and 0-2, 6 and 7 are type 0.
        if (mHomeData.getExtend_list() != null) {
            mExtendItemList = mHomeData.getExtend_list();
            int size = mExtendItemList.size();
            if (mHomeGVDataList == null) {
                mHomeGVDataList = new ArrayList<>(size);
            } else {
                mHomeGVDataList.clear();
            }
            for (int i = 0; i < size; i++) {
                HomeGVItem item = new HomeGVItem(mExtendItemList.get(i));
                if (i > 2 && i < 6) {
                    item.setItemType(1);
                } else {
                    item.setItemType(0);
                }
                mHomeGVDataList.add(item);
            }
            if (mHomeGVAdapter == null) {
                mHomeGVAdapter = new HomeGVAdapter(this, mHomeGVDataList);
                mHomeGV.setAdapter(mHomeGVAdapter);
            } else {
                mHomeGVAdapter.notifyDataSetChanged();
            }
        }
    }

    private void newOrderIn(PushMessage pushMsg) {
        // Any non-null new-order push refreshes all home data; the push's own fields are not used.
        if (pushMsg != null) {
            doTaskGetHomeData();
        }
    }

    private void kitchenApproval(int code, boolean ispush) {
        // Applies an approval code from a push. With ispush true, codes 1 and 2 also toast. Code 1
        // re-enables the toggle and takes its state from the cached HomeData's is_open, since the
        // push carries only the code.
        switch (code) {
            case 0:
                doTaskOpenTutorial();
                mApprovalStateTV.setVisibility(View.VISIBLE);
                mApprovalStateTV.setBackgroundResource(R.drawable.xml_openkitchencause_btn);
                mOpenKitchenRB.setVisibility(View.INVISIBLE);
                isOpening = false;
                break;
            case 1:
                if (ispush) {
                    toast("厨房审核通过了，可以开始接单了！");
                }
                mApprovalStateTV.setVisibility(View.GONE);
                mOpenKitchenRB.setVisibility(View.VISIBLE);
                isOpening = "1".equals(mHomeData.getIs_open()) ? true : false;
                mOpenKitchenRB.setEnabled(true);
                mOpenKitchenRB.setChecked(isOpening);
                BaseAuth.isApproval = true;
                break;
            case 2:
                if (ispush) {
                    toast("厨房审核未通过，请根据短信提示修改后重新提交审核请求！");
                }
                mApprovalStateTV.setVisibility(View.VISIBLE);
                mApprovalStateTV.setBackgroundResource(R.drawable.xml_approvalrejected_btn);
                mOpenKitchenRB.setVisibility(View.INVISIBLE);
                isOpening = false;
                break;
            case 3:
                mApprovalStateTV.setVisibility(View.VISIBLE);
                mApprovalStateTV.setBackgroundResource(R.drawable.xml_approvaling_btn);
                mOpenKitchenRB.setVisibility(View.INVISIBLE);
                isOpening = false;
                break;
        }
    }

    private void showNewTag() {
        // Reloaded from preferences each time, so flags set by the receiver or cleared by clicks
        // elsewhere show up; only the today and tomorrow dots are drawn here.
        hasnew_notification = SharedPreferencesUtil.getBoolean("hasnew_notification");
        hasnew_needcookdish = SharedPreferencesUtil.getBoolean("hasnew_needcookdish");
        hasnew_todayorder = SharedPreferencesUtil.getBoolean("hasnew_todayorder");
        hasnew_tomorroworder = SharedPreferencesUtil.getBoolean("hasnew_tomorroworder");
        mTodayOrderTipIV.setVisibility(hasnew_todayorder ? View.VISIBLE : View.GONE);
        mTomorrowOrderTipIV.setVisibility(hasnew_tomorroworder ? View.VISIBLE : View.GONE);

        // The tutorial has priority over the ad popup, and both are limited to the first two
        // resumes. initView calls this before the first resume with the counter at 0, and fillData
        // after each refresh.
        if (mHomeData.isNewUser() && mOnResumeTimes < 2) {
            showNewUserTutorial();
        } else if (mHomeData.hasAD() && mOnResumeTimes < 2) {
            showHomePopupDialog();
        }
    }

    @Override
    public void onGoCompleteClick() {
        // Each guide button closes the guide before opening its follow-up so two dialogs are not
        // stacked.
        if (mNewUserGuide != null && mNewUserGuide.isShowing()) {
            mNewUserGuide.dismiss();
        }
        showEditKitchenInfoGuide();
    }

    @Override
    public void onGoAddClick() {
        if (mNewUserGuide != null && mNewUserGuide.isShowing()) {
            mNewUserGuide.dismiss();
        }
        showAddDishGuide();
    }

    @Override
    public void onApprovalClick() {
        // The kaskforApproval reply triggers a home-data refresh, which brings the new approval
        // code.
        doTaskAskforApproval();
        if (mNewUserGuide != null && mNewUserGuide.isShowing()) {
            mNewUserGuide.dismiss();
        }
    }

    private void showNotice(Notice notice) {
        // Kept so that clicking the banner opens this notice's URL.
        mNotice = notice;
        mNoticeTipTV.setVisibility(View.VISIBLE);
        mNoticeTipTV.setText(notice.getContent());
    }

    private void checkBusyTime() {
        // When the label already shows "重置", a tick loop is already running, so another one is not
        // started. Otherwise, if BusyTime still counts down (for example after returning to the
        // screen), one tick redraws the bubble and restarts the loop.
        if (!"重置".equals(mSetBusytimeTV.getText().toString())) {
            if (mBusyTime == null) {
                mBusyTime = new BusyTime();
            }
            if (mBusyTime.isCountDown()) {
                mHandler.sendEmptyMessage(BUSY_TIME_COUNT_DOWN);
            }
        }
    }

    /**
     * Holds the activity weakly so queued or delayed messages do not keep a destroyed activity
     * alive. Created in onCreate, it runs on the main thread.
     */
    private static class InnerHandler extends Handler {
        private final WeakReference<HomeActivity> mActivityRef;

        public InnerHandler(HomeActivity activity) {
            mActivityRef = new WeakReference<HomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeActivity activity = mActivityRef.get();
            // Once the activity has been collected, the message is handed to the base Handler and
            // ignored.
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }

            switch (msg.what) {
                case NEW_ORDER_IN:
                    activity.newOrderIn((PushMessage) msg.obj);
                    break;
                case KITCHEN_APPROVAL:
                    activity.kitchenApproval(msg.arg1, true);
                    break;
                case NEW_NOTIFICATION:
                    // New notifications need no screen change here.
                    break;
                case NEW_USERCOMMENT:
                    // Only persisted; this screen draws no comment or award badge from these
                    // flags.
                    SharedPreferencesUtil.setPreference("hasnew_usercomment", true);
                    break;
                case NEW_AWARD:
                    SharedPreferencesUtil.setPreference("hasnew_award", true);
                    break;
                case ORDER_PUSH:
                    // One push dialog at a time: a push that arrives while one is showing is
                    // dropped.
                    if (activity.mPushHintDialog != null && activity.mPushHintDialog.isShowing()) {
                        return;
                    }
                    PushMessage pushMessage = (PushMessage) msg.obj;
                    if (pushMessage != null && pushMessage.getContent() != null) {
                        activity.mPushHintDialog = UiUtil.showPushHintDialog(activity.getContext(),
                                pushMessage.getContent(),
                                pushMessage.getData(), null);
                        if (activity.mPushHintDialog != null) {
                            activity.mPushHintDialog.show();
                        }
                    }
                    break;
                case BUSY_TIME_COUNT_DOWN:
                    if (activity.mSetBusytimeTV != null && activity.mBusytimeBubbleTV != null) {
                        // Each tick asks BusyTime for the minutes left. While it is above 0, the
                        // label switches to "重置", the bubble shows the count, and the next tick is
                        // posted for a minute later. At 0 or below, pending ticks are removed and
                        // the idle label comes back.
                        int remainingTime = activity.mBusyTime.getRemainingTime();
                        if (remainingTime > 0) {
                            activity.mSetBusytimeTV.setText("重置");
                            activity.mBusytimeBubbleTV.setVisibility(View.VISIBLE);
                            activity.mBusytimeBubbleTV.setText("还有" + activity.mBusyTime.getRemainingTime() + "分钟「繁忙」时间");
                            activity.sendBusytimeCountDownMsg();
                        } else {
                            activity.removeBusytimeMsg();
                            activity.resetBusytimeTV();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts act only while the screen
     * is in front. Each action becomes one InnerHandler message.
     */
    private static class UiHomeReceiver extends BroadcastReceiver {
        private WeakReference<HomeActivity> mActivityRef;

        public UiHomeReceiver(HomeActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            HomeActivity activity = mActivityRef.get();
            if (activity != null) {
                Message msg = activity.mHandler.obtainMessage();
                PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("PushMessage");
                String action = intent.getAction();
                if (action.equals("com.valvivik.hjcfz.NEW_ORDER_IN_HOME")) {
                    // The flag is persisted before the refresh so that showNewTag, run by
                    // fillData, draws today's new-order dot.
                    activity.hasnew_todayorder = true;
                    SharedPreferencesUtil.setPreference("hasnew_todayorder", activity.hasnew_todayorder);
                    msg.what = NEW_ORDER_IN;
                    msg.obj = pushMessage;
                    activity.mHandler.sendMessage(msg);
                } else if (action.equals("com.valvivik.hjcfz.KITCHEN_APPROVAL_HOME")) {
                    msg.what = KITCHEN_APPROVAL;
                    // An approval push carries its code in the data string; the parsed int travels
                    // in arg1 to kitchenApproval.
                    String pushData = pushMessage.getData();
                    msg.arg1 = TextUtil.getIntFromString(pushData);
                    activity.mHandler.sendMessage(msg);
                } else if (action.equals("com.valvivik.hjcfz.NEW_SYS_NOTIF_HOME")
                        || action.equals("com.valvivik.hjcfz.NEW_ORDER_NOTIF_HOME")) {
                    msg.what = NEW_NOTIFICATION;
                    activity.mHandler.sendMessage(msg);
                } else if (action.equals("com.valvivik.hjcfz.NEW_USERCOMMENT_HOME")) {
                    msg.what = NEW_USERCOMMENT;
                    activity.mHandler.sendMessage(msg);
                } else if (action.equals("com.valvivik.hjcfz.NEW_AWARD_HOME")) {
                    msg.what = NEW_AWARD;
                    activity.mHandler.sendMessage(msg);
                } else if (action.equals("com.valvivik.hjcfz.ORDER_PUSH_IN_HOME")) {
                    msg.what = ORDER_PUSH;
                    msg.obj = pushMessage;
                    activity.mHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Only reacts to the all-threads-ready message, logging it and appending a line to the dump
     * file; every other message is ignored.
     */
    static class MHandler extends Handler {
        WeakReference<HomeActivity> mActivity;

        MHandler(HomeActivity activity) {
            mActivity = new WeakReference<HomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WorkService.MSG_ALLTHREAD_READY: // all print threads ready
                    Logger.v("MHandler", "MSG_ALLTHREAD_READY");
                    FileUtils.AddToFile("MHandler MSG_ALLTHREAD_READY\r\n", FileUtils.sdcard_dump_txt);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleIntent(Intent intent) {

        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        }
    }

    private void handleSendText(Intent intent) {
        // The text is read from the EXTRA_STREAM Uri rather than EXTRA_TEXT. Without a Uri nothing
        // happens and the activity stays open.
        Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri != null) {
            String path = uri.getPath();
            // Paths inside this app's own data directory are refused, and the activity finishes
            // without printing.
            if (isInAppDataDir(path)) {
                finish();
                return;
            }

            // A read that fails or finds no stream ends the share without printing.
            String strText = readSharedText(uri, path);
            if (strText == null) {
                finish();
                return;
            }
            if (WorkService.workThread != null && WorkService.workThread.isConnected()) {
                // A fixed seven-byte command sequence is written before the text, only while the
                // printer thread reports a connection.
                byte[] bs = new byte[]{0x1b, 0x40,
                        0x1c, 0x26,
                        0x1b, 0x39, 0x01};
                Bundle data = new Bundle();
                data.putByteArray("bytespara1", bs);
                data.putInt("intpara1", 0);
                data.putInt("intpara2", bs.length);
                WorkService.workThread.handleCmd(WorkService.CMD_WRITE, data);
            }

            if (WorkService.workThread != null && WorkService.workThread.isConnected()) {
                Bundle data = new Bundle();
                // getBytes uses the platform default charset.
                byte[] bs = strText.getBytes();
                data.putByteArray("bytespara1", bs);
                data.putInt("intpara1", 0);
                data.putInt("intpara2", bs.length);
                data.putInt("intpara3", 256);
                WorkService.workThread.handleCmd(WorkService.CMD_WRITE_TEXT, data);
            } else {
                // Without a connected printer the user is told so, and the activity still
                // finishes.
                Toast.makeText(HomeActivity.this, "Please connect printer", Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    private void handleSendImage(Intent intent) {
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            BitmapFactory.Options opt = null;
            // Resolved through MediaStore. A null path passes isInAppDataDir, decodeFile then
            // returns null, and the activity simply finishes.
            String path = getRealPathFromURI(imageUri);
            if (isInAppDataDir(path)) {
                finish();
                return;
            }
            opt = new BitmapFactory.Options();
            // The bounds-only pass reads the dimensions without allocating pixels, so the sample
            // size can be set before the real decode. A 3000-px-wide image gives 3000 / 1200 = 2
            // and decodes at about 1500 px; 1200 px or less keeps the default size.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opt);
            opt.inJustDecodeBounds = false;
            final int WIDTH = 1200;
            if (opt.outWidth > WIDTH) {
                opt.inSampleSize = opt.outWidth / WIDTH;
            }
            Bitmap mBitmap = BitmapFactory.decodeFile(path, opt);
            if (mBitmap != null) {
                if (WorkService.workThread != null && WorkService.workThread.isConnected()) {
                    Bundle data = new Bundle();
                    // The decoded bitmap and the two ints 384 and 0 are passed to the print
                    // command.
                    data.putParcelable("parce1", mBitmap);
                    data.putInt("intpara1", 384);
                    data.putInt("intpara2", 0);
                    WorkService.workThread.handleCmd(WorkService.CMD_PRINT_PICTURE, data);
                } else {
                    Toast.makeText(this, "Please connect printer", Toast.LENGTH_SHORT).show();
                }
            }
            finish();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Matching either the
     * directory itself or its path plus a separator keeps a sibling such as ".../app10" from
     * matching ".../app1". A null path counts as outside; an IOException counts as inside, so the
     * caller finishes without printing.
     */
    private boolean isInAppDataDir(String path) {
        if (path == null) {
            return false;
        }
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String canonical = new File(path).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private String readSharedText(Uri uri, String path) {
        // Non-content Uris are read straight from their path. Content Uris are streamed through
        // the ContentResolver in 4 KB chunks and decoded with the default charset. A null stream,
        // an IOException or a SecurityException gives null, and the stream is always closed.
        if (!"content".equals(uri.getScheme())) {
            return FileUtils.ReadToString(path);
        }
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString();
        } catch (IOException e) {
            return null;
        } catch (SecurityException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. Returns null when
     * there is no cursor, no DATA column or no row.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // loadInBackground is called directly, so the query runs on the calling thread.
        CursorLoader loader = new CursorLoader(this, contentUri,
                proj, null, null, null);

        Cursor cursor = loader.loadInBackground();
        // Without a cursor there is no path, and the image share ends without printing.
        if (cursor == null) {
            return null;
        }
        try {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index < 0 || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /**
     * Without network, the RadioButton's own check toggle is undone by setting it back to
     * isOpening, and the tip is shown. Otherwise the request asks for the opposite of the current
     * state: "0" while open, "1" while closed. The button is disabled and the timer helper is
     * given 15 and ENABLE_OPENKITCHEN_RB.
     */
    protected void doTaskOpenKitchen() {
        if (!NetUtil.hasNetWork()) {
            mLoadingPB.setVisibility(View.GONE);
            mOpenKitchenRB.setChecked(isOpening);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        } else {
            mMyNoNetLL.setVisibility(View.GONE);
            HashMap<String, String> urlParams = new HashMap<>(1);
            urlParams.put("is_open", isOpening ? "0" : "1");
            HomeApi.openKitchen(urlParams, this);
            mOpenKitchenRB.setEnabled(false);
            UiUtil.stopViewByTimer(mOpenKitchenRB, mHandler, 15, ENABLE_OPENKITCHEN_RB);
        }
    }

    private void doTaskOpenTutorial() {
        HomeApi.openTutorial(this);
        // The progress dialog is hidden right after sending, without waiting for the reply.
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    private void doTaskDiscover() {
        HomeApi.discover(this);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    private void doTaskGetBusyTimeList() {
        // A progress dialog is shown while the busy-time choices load.
        showProgressDialog(false);
        HomeApi.getBusyTimeList(this);
    }

    private void doTaskGetNotific() {
        HomeApi.getNotific(this);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    private void doTaskAskforApproval() {
        showProgressDialog(false);
        KitchenApi.askforApproval(this);
    }

    /**
     * Type 2 requests kitchen share info and any other value requests story share info; the type
     * is also sent as a parameter.
     */
    private void doTaskGetShareData(int type) {//1:微分享;2:微厨房
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("type", type + "");
        if (type == 2) {
            KitchenApi.getKitchenShareInfo(false, urlParams, this);
        } else {
            KitchenApi.getKStoryShareInfo(false, urlParams, this);
        }
        UiManager.hideProgressDialog(mMyProgressDialog);
        Logger.i(TAG, urlParams.toString());
    }

    private void doTaskGetOrderList(int i) {
        HashMap<String, String> urlParams = new HashMap<>();
        // Asks for status 0 with is_all 1. date_type 1 selects today's request and any other value
        // tomorrow's.
        urlParams.put("status", "0");
        urlParams.put("date_type", i + "");
        urlParams.put("is_all", "1");

        if (i == 1) {
            OrderApi.getTodayOrder(false, urlParams, this);
        } else {
            OrderApi.getTomorrowOrder(false, urlParams, this);
        }
        UiManager.hideProgressDialog(mMyProgressDialog);
        Logger.i(TAG, urlParams.toString());
    }

    private void doTaskGetHomeData() {
        // Without network the loader is hidden and the tip shown; otherwise the loader stays up
        // until hgetHomeData succeeds and fillData runs.
        if (!NetUtil.hasNetWork()) {
            mLoadingPB.setVisibility(View.GONE);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        } else {
            mMyNoNetLL.setVisibility(View.GONE);
            showLoadBar();
            HashMap<String, String> paramMap = new HashMap<>(1);
            paramMap.put("page_key", "homepage");
            HomeApi.getHomeData(paramMap, this);
        }
    }

    private void doTaskGetOrderListTab(String dateType) {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        // dateType "1" requests today's tab header and anything else tomorrow's; new and type are
        // always "1".
        urlParams.put("new", "1");
        urlParams.put("type", "1");
        urlParams.put("date_type", dateType);
        //新版订单列表顶部信息
        if ("1".equals(dateType)) {
            OrderApi.getTodayOrderListTab(urlParams, this);
        } else {
            OrderApi.getTomorrowOrderListTab(urlParams, this);
        }
        UiManager.hideProgressDialog(mMyProgressDialog);
        Logger.i(TAG, urlParams.toString());
    }

    private void doTaskSetBusyTime(int minute) {
        HashMap<String, String> urlParams = new HashMap<>();
        // period is in minutes; 0 is sent when a running busy period is cleared.
        urlParams.put("period", minute + "");
        showProgressDialog(false);
        HomeApi.setBusyTime(urlParams, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        // The first successful reply of any task in this process registers push delivery under the
        // saved login phone with its spaces removed, so "123 456" becomes "123456".
        if (this != null && !isFinishing()) {
            if (!isFirstRequest) {
                isFirstRequest = true;
                /**用户登录推送绑定**/
                Logger.e(TAG, "push loggin " + SharedPreferencesUtil.getString("previous_loginphone_num").replaceAll(" ", ""));
                OyePush.Register(SharedPreferencesUtil.getString("previous_loginphone_num").replaceAll(" ", ""));
            }
            switch (taskId) {
                case HomeApi.task.hdiscover:
                    String discoverJson = message.getResult();
                    Discover discover = JSONUtil.json2Object(discoverJson, Discover.class);
                    // The discover page opens only when the reply parses and has a URL.
                    if (discover != null && !TextUtils.isEmpty(discover.getUrl())) {
                        WebViewVO discoverWebViewVO = WebViewVO.getLoadUrlVO("发现", discover.getUrl());
                        NavigateManager.startWebView(this, discoverWebViewVO);
                    }
                    break;
                // The open/close kitchen reply: the local isOpening flag is flipped only
                // after the server confirms, and the radio button is re-enabled and synced to it.
                case HomeApi.task.hopenKitchen:
                    mOpenKitchenRB.setEnabled(true);
                    isOpening = !isOpening;
                    mOpenKitchenRB.setChecked(isOpening);
                    if (isOpening) {
                        toast("开店成功");
                    } else {
                        toast("关店成功");
                    }
                    break;
                case HomeApi.task.hopenTutorial:
                    String tutorialJson = message.getResult();
                    // Only stored; showNewUserGuide and the approval label read it on their next
                    // call.
                    openTutorial = JSONUtil.json2Object(tutorialJson, OpenTutorial.class);
                    break;
                case HomeApi.task.hgetNotific:
                    String noticeJson = message.getResult();
                    Notice notice = JSONUtil.json2Object(noticeJson, Notice.class);
                    // A notice without a URL hides the banner.
                    if (notice != null && !TextUtils.isEmpty(notice.getUrl())) {
                        showNotice(notice);
                    } else {
                        mNoticeTipTV.setVisibility(View.GONE);
                    }
                    break;
                case KitchenApi.task.kaskforApproval:
                    // Refreshes home data so the new approval code reaches fillData.
                    doTaskGetHomeData();
                    break;
                case HomeApi.task.hgetHomeData:
                    Logger.w(TAG, "hgetHomeData" + message.toString());
                    String homeDataJson = message.getResult();
                    // The field is replaced by the parsed reply. Only a non-null result is drawn,
                    // cached and ends the loading state.
                    mHomeData = JSONUtil.json2Object(homeDataJson, HomeData.class);
                    if (mHomeData != null) {
                        fillData();
                        Logger.i(TAG, homeDataJson);
                        hideLoadBar();
                    }
                    break;
                case KitchenApi.task.kgetKitchenShareInfo:
                    String kitchenShareJson = message.getResult();
                    ShareData kitchenShareData = JSONUtil.json2Object(kitchenShareJson, ShareData.class);
                    if (kitchenShareData != null) {
                        SPCacheUtil.cacheKShareData(kitchenShareData);
                    }
                    break;
                case KitchenApi.task.kgetKStoryShareInfo:
                    String kstoryShareJson = message.getResult();
                    ShareData kstoryShareData = JSONUtil.json2Object(kstoryShareJson, ShareData.class);
                    if (kstoryShareData != null) {
                        SPCacheUtil.cacheKSShareData(kstoryShareData);
                    }
                    break;
                case OrderApi.task.ogetTodayOrder:
                    String orderListJson = message.getResult();
                    OrderList todayOrderList = JSONUtil.json2Object(orderListJson, OrderList.class);
                    if (todayOrderList != null) {
                        // Slot 0 holds today's orders and slot 1 tomorrow's, matching the
                        // date_type sent by cacheOrderList.
                        MemoryCacheUtil.cacheOrderList(todayOrderList, 0);
                        Logger.i(TAG, "今日订单数为：========" + (todayOrderList.getList()).size() + "========");
                    }
                    break;
                case OrderApi.task.ogetTomorrowOrder:
                    String tomorrowOrderJson = message.getResult();
                    OrderList tomorrowOrderList = JSONUtil.json2Object(tomorrowOrderJson, OrderList.class);
                    if (tomorrowOrderList != null) {
                        MemoryCacheUtil.cacheOrderList(tomorrowOrderList, 1);
                        Logger.i(TAG, "明日订单数为：========" + (tomorrowOrderList.getList()).size() + "========");
                    }
                    break;
                case HomeApi.task.hsetBusyTime:
                    // The server's own message is shown as the result of setting busy time.
                    toast(message.getMsg());
                    break;
                case HomeApi.task.hgetBusyTimeList:
                    String busyTimeJson = message.getResult();
                    BusyTimeList busyTimeList = JSONUtil.json2Object(busyTimeJson, BusyTimeList.class);
                    // A null parse reaches showSetBusytimeDialog, which then opens nothing.
                    showSetBusytimeDialog(busyTimeList);
                    break;
                case OrderApi.task.ogetTodOrderListTab:
                case OrderApi.task.ogetTomOrderListTab:
                    // Both tab replies share this branch; the task id tells today from tomorrow.
                    boolean isToday = (taskId == OrderApi.task.ogetTodOrderListTab) ? true : false;
                    String orderListTabJson = message.getResult();
                    mOrderListTop = JSONUtil.json2Object(orderListTabJson, OrderListTab.class);
                    Intent ordersIntent = new Intent(getContext(), OrdersandDishesActivity.class);
                    // Without tab info, the order screen opens with only the day flag.
                    if (mOrderListTop == null) {
                        ordersIntent.putExtra("istoday", isToday);
                        ordersIntent.putExtra("ismyorder", false);
                        ordersIntent.putExtra("isneedcookdish", false);
                        startActivity(ordersIntent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isassign", true);
                        // Start page: "00" for today and "10" for tomorrow by default. A
                        // non-empty, non-"0" other count moves it to "05" or "15", and a
                        // non-empty, non-"0" distr count moves it back to "00" or "10". For
                        // example, today with other "2" and distr "0" gives "05"; other "2" and
                        // distr "1" gives "00".
                        String pagenum = "";
                        if (isToday) {
                            pagenum = "00";
                        } else {
                            pagenum = "10";
                        }
                        if (!TextUtils.isEmpty(mOrderListTop.getOther()) && !"0".equals(mOrderListTop.getOther())) {
                            if (isToday) {
                                pagenum = "05";
                            } else {
                                pagenum = "15";
                            }
                        }
                        if (!TextUtils.isEmpty(mOrderListTop.getDistr())
                                && !"0".equals(mOrderListTop.getDistr())) {
                            if (isToday) {
                                pagenum = "00";
                            } else {
                                pagenum = "10";
                            }
                        }
                        bundle.putString("pagenum", pagenum);
                        ordersIntent.putExtras(bundle);
                        startActivity(ordersIntent);
                    }
                    hideLoadBar();
                    break;
            }
        }
    }

    @Override
    protected void onServerError(int taskId) {
        switch (taskId) {
            case HomeApi.task.hgetHomeData:
                // A server error on home data calls BaseAuth.setLogin(true).
                BaseAuth.setLogin(true);
                break;
            case HomeApi.task.hopenKitchen:
                // isOpening was not flipped, so the toggle is enabled again and shows the last
                // confirmed state.
                mOpenKitchenRB.setEnabled(true);
                mOpenKitchenRB.setChecked(isOpening);
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            // An empty tab reply still has to hide the loader shown by the order click, or it
            // would stay on screen.
            case OrderApi.task.ogetTodOrderListTab:
            case OrderApi.task.ogetTomOrderListTab:
                hideLoadBar();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Gaining focus without network shows the tip and returns before calling the superclass.
        if (hasFocus) {
            if (!NetUtil.hasNetWork()) {
                mMyNoNetLL.setVisibility(View.VISIBLE);
                return;
            } else {
                mMyNoNetLL.setVisibility(View.GONE);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        // Each return to the screen redraws any running countdown, prefetches both order lists and
        // refreshes the notice and home data before counting the resume.
        HJClickAgent.onEvent(getContext(), "LoadHome");
        checkBusyTime();
        cacheOrderList();
        doTaskGetNotific();
        doTaskGetHomeData();
        mOnResumeTimes += 1;
        /**将新订单记录数和系统信息记录数清零**/
        HJPushOrderReceiver.newordernum = 0;
        HJPushOrderReceiver.newsysnofifnum = 0;
        /**将订单界面状态值清零**/
        OrderListActivity.currentitem = 1;
        OrdersandDishesActivity.currentpage = 1;
        // The same receiver is registered once per action; the single unregisterReceiver in
        // onPause removes all seven registrations.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiHomeReceiver, new IntentFilter("com.valvivik.hjcfz.NEW_ORDER_IN_HOME"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiHomeReceiver, new IntentFilter("com.valvivik.hjcfz.KITCHEN_APPROVAL_HOME"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiHomeReceiver, new IntentFilter("com.valvivik.hjcfz.NEW_SYS_NOTIF_HOME"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiHomeReceiver, new IntentFilter("com.valvivik.hjcfz.NEW_ORDER_NOTIF_HOME"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiHomeReceiver, new IntentFilter("com.valvivik.hjcfz.NEW_USERCOMMENT_HOME"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiHomeReceiver, new IntentFilter("com.valvivik.hjcfz.NEW_AWARD_HOME"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiHomeReceiver, new IntentFilter("com.valvivik.hjcfz.ORDER_PUSH_IN_HOME"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        /**将新订单记录数和系统信息记录数清零**/
        HJPushOrderReceiver.newordernum = 0;
        // Counters are cleared on leaving as well as entering, so they count only pushes received
        // while another screen is in front.
        HJPushOrderReceiver.newsysnofifnum = 0;
        super.onPause();
        // Stops broadcast handling while the screen is not in front.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUiHomeReceiver);
    }

    @Override
    protected void onDestroy() {
        // Removes pending countdown ticks so the runnable does not outlive the activity. It then
        // resets the resume counter and the isHomeFirstIn preference.
        removeBusytimeMsg();
        mOnResumeTimes = 0;
        SharedPreferencesUtil.setPreference("isHomeFirstIn", false);

        // Detaches the print handler from WorkService and clears the static field.
        if (mPrintHandler != null) {
            WorkService.delHandler(mPrintHandler);
        }
        mPrintHandler = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        //对此形式的intent添加到当前intent
        setIntent(intent);
        // handle intent
        handleIntent(intent);
        /**将新订单记录数和系统信息记录数清零**/
        HJPushOrderReceiver.newordernum = 0;
        HJPushOrderReceiver.newsysnofifnum = 0;
        super.onNewIntent(intent);
        // A restart extra finishes this screen and relaunches the same intent, with transition
        // animations turned off.
        boolean restart = intent.getBooleanExtra("restart", false);
        if (restart) {
            Intent rintent = getIntent();
            overridePendingTransition(0, 0);
            rintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(rintent);
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A guide is shown only when isshowmask is true and showmask is a non-empty digit
            // string. Values 0-5 map to the open-kitchen, apply, edit-info, add-dish, under-review
            // and rejected dialogs; for example "3" opens the add-dish guide, and "12" matches no
            // case.
            boolean isshwomask = bundle.getBoolean("isshowmask");
            if (isshwomask && !TextUtils.isEmpty(bundle.getString("showmask")) && TextUtils.isDigitsOnly(bundle.getString("showmask"))) {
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
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean recent = false;
        // Back goes to the launcher and returns false, so the activity is not finished; all other
        // keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
            recent = false;
        } else {
            recent = super.onKeyDown(keyCode,
                    event);
        }

        return (recent);
    }
}
