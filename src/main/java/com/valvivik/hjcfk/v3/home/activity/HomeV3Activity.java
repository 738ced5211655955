/*
 * Hosts three tab screens as embedded activities in one window, switched by a bottom radio group,
 * and drives the shared title bar: business status, a busy-time countdown, first-run guide tips
 * and a kitchen-card overlay. Requests go out through the HomeApi and SettingApi helpers with this
 * activity as the callback. onResponse routes each reply by its code to onSuccess, onServerError
 * or onNoData, which then branch on the task id. A failed status change rolls the title back to
 * the status saved before the request. One handler paces both the busy-time countdown and the
 * repeating new-order poll, and EventBus events show or hide the kitchen-card overlay.
 */
package com.valvivik.hjcfk.v3.home.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.HttpCallback;
import com.valvivik.hjcfk.home.model.BusyTime;
import com.valvivik.hjcfk.receiver.RefreshAlarmReceiver;
import com.valvivik.hjcfk.service.InitLocationService;
import com.valvivik.hjcfk.setting.api.SettingApi;
import com.valvivik.hjcfk.setting.model.UpdateInfo;
import com.valvivik.hjcfk.util.AnimatorUtil;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.home.api.HomeApi;
import com.valvivik.hjcfk.v3.home.dialog.HomePopupDialog;
import com.valvivik.hjcfk.v3.home.dialog.HomeV3MorePpw;
import com.valvivik.hjcfk.v3.home.model.HomeInfo;
import com.valvivik.hjcfk.v3.home.model.PopupList;
import com.valvivik.hjcfk.v3.home.model.PushInfo;
import com.valvivik.hjcfk.v3.home.model.TipInfo;
import com.valvivik.hjcfk.v3.home.util.HomePopupManager;
import com.valvivik.hjcfk.v3.home.view.HomeTitle;
import com.valvivik.hjcfk.v3.mine.activity.MineActivity;
import com.valvivik.hjcfk.v3.operate.activity.OperateActivity;
import com.valvivik.hjcfk.v3.order.activity.OrderListActivity;
import com.valvivik.hjcfk.v3.order.util.PermissionsChecker;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.dialog.DialogView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.ImageCameraWrapper;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述：厨房订单界面，首页
 */

public class HomeV3Activity extends ActivityGroup implements HttpCallback<BaseMessage>, HomeTitle.HomeTitleDelegate, DialogView.DialogInterface {

    private static final String				    TAG						            = "HomeV3Activity";

    // 忙碌时间倒计时
    private static final int					BUSY_TIME_COUNT_DOWN	            = 111118;
    // 首页引导步骤
    private static final String				    KEY_V3_HOME_GUIDE_STEP		        = "v3HomeGuideStep";

    /**
     * Request code handed to the camera builder in addPhoto; the result callback receives it back
     * but does not branch on it.
     */
    public static final int 					REQUEST_CODE_UPDATE_PIC 	        = 1;

    /**
     * Ids under which launchActivity registers each embedded tab activity with the local activity
     * manager; the order tab id is also used to fetch that activity for popups and to decide when
     * the notification extra is added.
     */
    private static final String				    TAG_TAB1				    		= "OrderList";
    private static final String					TAG_TAB2				    		= "Operate";
    private static final String					TAG_TAB3				    		= "Mine";
    private static final int					INTERVAL 							= (24 * 60 * 60 * 1000);
    /**
     * 当前选中的Tab.
     */
    public static int 						    CURRENT_TAB 						= 0;
    public static boolean 						sIsNeedRefresh 					    = false;

    private RadioGroup 						    mTabRG						        = null;
    private FrameLayout 					    mFrameLayout	    				    = null;
    private LinearLayout 					    mContentLL							= null;
    private MyNoNetTip 						    mMyNoNetLL							= null;
    private HomeTitle 						    mHomeV3Title						= null;
    private TextView 						    mStatusPopupTipTV				    = null;
    private TextView 						    mMorePopupTipTV						= null;
    private TextView 						    mMinePopupTipTV						= null;
    /**
     * InnerHandler created in initData; it carries both the busy-time countdown messages and the
     * new-order poll runnable.
     */
    private Handler 						    mHandler						    = null; 
    /**
     * Created once and reused, so removeBusytimeMsg can cancel the pending one-minute tick by
     * reference.
     */
    private Runnable 						    mBusyTimeRunnable					= null;
    /**
     * Last order-page popup; checked so that a new popup list does not open a second dialog over
     * one still showing.
     */
    private HomePopupDialog					    mHomePopupDialog					= null;
    /**
     * Shared with mHomeInfo through setBusyTime after each home-info load; its minute is -1
     * whenever no busy period is active.
     */
    private BusyTime 						    mBusyTime							= null;
    /**
     * Last parsed home info, null until the first successful load; it supplies the new-notice
     * mark, the title status and the busy-time text.
     */
    private HomeInfo 						    mHomeInfo							= null;
    private HomeV3MorePpw 					    mHomeV3MorePpw						= null;

    /**
     * Status before the latest change request; resetStatus restores it when that request fails.
     */
    private int 							    mPreStatus;
    /**
     * Starts at -1 until home info or a status change sets it; the value 1 marks a pending
     * busy-time request, so the change-status success branch starts the countdown instead of
     * clearing it.
     */
    private int 							    mCurrentStatus                      = -1;

    //标识引导提示是否正在显示
    private boolean 						    mIsStatusPopupTipShow;
    private boolean 						    mIsMorePopupTipShow;
    private boolean 						    mIsMinePopupTipShow;

    /**
     * Built once by initPushOrderTip; each run re-requests the new-order tip and reschedules
     * itself, and onDestroy removes it.
     */
    private Runnable                            pushRunnable;

    private boolean                             isShowUpdateDialog;

    /**
     * Holds "Notification" from onNewIntent until the next order-tab launch copies it into the
     * intent extra and clears it.
     */
    private String                              newIntentFrom = "";

    /**
     * is_force from the last kitchen-card tip: passed to DialogView, and 0 makes a photo result or
     * cancel also hide the overlay and sends clsType 1 to the clock-in screen.
     */
    private int                                 showBackFlag;
    /**
     * flag from the last kitchen-card tip; 1 means the overlay is pending, so switching back to
     * the order tab adds it again, while the success event and cancelDialog set it to 0.
     */
    private int                                 showFlag;

    private PermissionsChecker                  mPermissionsChecker;         // 权限检查对象
    /**
     * Overlay view placed in mFrameLayout; replaced with a new instance whenever a tip with flag 1
     * arrives.
     */
    private DialogView 							mTipDialog;

    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    /**
     * Latest new-order tip reply; its second field sets the poll delay and is read afresh on each
     * run of pushRunnable.
     */
    private PushInfo pushInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homev3);

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Lock");
        // Registration comes before any view work so the kitchen-card events can reach this
        // instance; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Views must be bound before initListener and initData, which use mTabRG, mContentLL and
        // the title.
        initView();
        initListener();
        initData();
    }

    /**
     * 初始化View.
     */
    private void initView() {
        mStatusPopupTipTV = (TextView) findViewById(R.id.tv_status_popuptip);
        mMorePopupTipTV = (TextView) findViewById(R.id.tv_more_popuptip);
        mMinePopupTipTV = (TextView) findViewById(R.id.tv_mine_popuptip);

        mHomeV3Title = (HomeTitle) findViewById(R.id.rl_title);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mContentLL = (LinearLayout) findViewById(R.id.ll_content);
        mTabRG = (RadioGroup) findViewById(R.id.rg_tab);
        mFrameLayout = (FrameLayout) findViewById(R.id.tip_frame);


        // Title callbacks for status, more, busy time and menu hide arrive at this activity
        // through the HomeTitle delegate interface.
        mHomeV3Title.setDelegate(this);
        resizeTabIcon();
    }

    /**
     * 重置底部Tab的图标的大小
     */
    private void resizeTabIcon() {
        RadioButton mTab1RB = (RadioButton) mTabRG.findViewById(R.id.rb_tab1);
        RadioButton mTab2RB = (RadioButton) mTabRG.findViewById(R.id.rb_tab2);
        RadioButton mTab3RB = (RadioButton) mTabRG.findViewById(R.id.rb_tab3);

        // Index 1 of getCompoundDrawables is the top drawable; each is bounded to a 24dp square
        // and set back as the top icon, which assumes every tab button declares a top drawable.
        Drawable[] tab1Drawables = mTab1RB.getCompoundDrawables();
        Drawable[] tab2Drawables = mTab2RB.getCompoundDrawables();
        Drawable[] tab3Drawables = mTab3RB.getCompoundDrawables();
        int drawableSize = DensityUtil.dp2px(24);
        tab1Drawables[1].setBounds(0, 0, drawableSize, drawableSize);
        tab2Drawables[1].setBounds(0, 0, drawableSize, drawableSize);
        tab3Drawables[1].setBounds(0, 0, drawableSize, drawableSize);
        mTab1RB.setCompoundDrawables(null, tab1Drawables[1], null, null);
        mTab2RB.setCompoundDrawables(null, tab2Drawables[1], null, null);
        mTab3RB.setCompoundDrawables(null, tab3Drawables[1], null, null);
    }

    /**
     * 初始化View的监听.
     */
    private void initListener() {
        // Checking a tab first retitles the bar, then swaps the embedded activity; onNewIntent
        // relies on this listener by checking the order tab from code.
        mTabRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeTitleType(checkedId);
                showAppointActivity(checkedId);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mPermissionsChecker = new PermissionsChecker(this);
        // The handler must exist before any request is sent, since replies schedule countdown and
        // poll work on it.
        mHandler = new InnerHandler(this);
        mBusyTime = new BusyTime();
        // The order tab is launched directly here instead of through the radio group listener.
        launchActivity(TAG_TAB1, OrderListActivity.class);
        // Home info, the new-order tip and the kitchen-card tip are fetched only when online; a
        // tab switch while online reloads home info.
        if (NetUtil.hasNetWork()) {
            doTaskGetHomeInfo();
            doTaskGetNewOrderTip();
            doTaskQueryKitchenCarTip();
        }
        initPlatformSDK();
        InitLocationService.startAction(this);
    }

    /**
     * 初始化sdk
     */
    private void initPlatformSDK() {
        MobclickAgent.enableEncrypt(true);
        //增加在线参数功能
        HJClickAgent.updateOnlineConfig(this);
        HJClickAgent.openActivityDurationTrack(false);
        //分享
        ShareSDK.initSDK(this);
        initAlarm();
    }

    /**
     * 每天23:59:10定时发送刷新广播
     */
    private void initAlarm() {
        Intent intent = new Intent(this, RefreshAlarmReceiver.class);
        // FLAG_CANCEL_CURRENT with the fixed request code 1 replaces the pending intent from any
        // earlier onCreate, so the alarm is registered afresh rather than stacked.
        PendingIntent pi = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        final int INTERVAL = 24 * 60 * 60 * 1000;// 24h
        // The calendar keeps today's date, so the first trigger is today at 23:59:10; if that time
        // has already passed, AlarmManager delivers the first alarm right away and then every 24
        // hours (86,400,000 ms).
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 10);
        calendar.set(Calendar.MILLISECOND, 0);

        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), INTERVAL, pi);
    }

    /**
     * 改变标题
     * @param checkedId
     */
    private void changeTitleType(int checkedId) {
        mHomeV3Title.changeTitleType(checkedId);
    }

    /**
     * 显示引导
     */
    private void showGuideTip(final int v3HomeGuideStep) {
        // Posting to the title view defers the animation until the view is attached and laid out;
        // the nested showGuideTip(2) call posts again.
        mHomeV3Title.post(new Runnable() {

            @Override
            public void run() {
                switch (v3HomeGuideStep) {
                    case 0:// 营业状态
                        if (!mIsStatusPopupTipShow) {
                            AnimatorUtil.rotateAnimRun(mStatusPopupTipTV);
                            mIsStatusPopupTipShow = true;
                        }

                        break;
                    case 1:// 更多
                        if (!mIsMorePopupTipShow) {
                            // The more tip is only shown on the order tab; on any other tab the
                            // guide goes straight to step 2.
                            if(CURRENT_TAB == 0) {
                                mIsMorePopupTipShow = true;
                                AnimatorUtil.rotateAnimRun(mMorePopupTipTV);
                            } else {
                                showGuideTip(2);
                            }
                        }
                        break;
                    case 2:// 我的
                        // Stored step 3 means the guide has ended, so the mine tip is not
                        // replayed; showing it also hides the more tip and clears its flag.
                        if (!mIsMinePopupTipShow && SharedPreferencesUtil.getInt(KEY_V3_HOME_GUIDE_STEP, 0) != 3) {
                            AnimatorUtil.rotateAnimRun(mMinePopupTipTV);
                            mIsMinePopupTipShow = true;
                            mMorePopupTipTV.setVisibility(View.GONE);
                            mIsMorePopupTipShow = false;
                        }
                        break;
                }
            }
        });
    }

    /**
     * 隐藏引导
     */
    private void hideGuideTip(int v3HomeGuideStep) {
        // Each case hides the tips of its step and the earlier ones and stores the next step, so
        // the guide resumes there after a restart: 0 stores 1, 1 stores 2 and at once shows step
        // 2, and 2 stores 3, which ends it.
        switch (v3HomeGuideStep) {
            case 0: // 营业状态
                mIsStatusPopupTipShow = false;
                mStatusPopupTipTV.setVisibility(View.GONE);

                SharedPreferencesUtil.setPreference(KEY_V3_HOME_GUIDE_STEP, 1);
                break;
            case 1:// 更多
                mIsStatusPopupTipShow = false;
                mIsMorePopupTipShow = false;
                mStatusPopupTipTV.setVisibility(View.GONE);
                mMorePopupTipTV.setVisibility(View.GONE);

                SharedPreferencesUtil.setPreference(KEY_V3_HOME_GUIDE_STEP, 2);
                showGuideTip(2);
                break;
            case 2:// 我的
                mIsStatusPopupTipShow = false;
                mIsMorePopupTipShow = false;
                mIsMinePopupTipShow = false;
                mStatusPopupTipTV.setVisibility(View.GONE);
                mMorePopupTipTV.setVisibility(View.GONE);
                mMinePopupTipTV.setVisibility(View.GONE);

                SharedPreferencesUtil.setPreference(KEY_V3_HOME_GUIDE_STEP, 3);
                break;
        }
    }

    /**
     * 选择显示的Activity
     *
     */
    private void showAppointActivity(int checkedId) {

        // Every tab switch refreshes the no-network tip and, when online, reloads home info.
        if (updateNoNetLayout()) {
            doTaskGetHomeInfo();
        }

        switch (checkedId) {
            case R.id.rb_tab1:
                CURRENT_TAB = 0;
                launchActivity(TAG_TAB1, OrderListActivity.class);
                // Built lazily from the last is_force value so the overlay can reappear when the
                // order tab returns while flag 1 is still set.
                if(mTipDialog == null) {
                    mTipDialog = new DialogView(this, showBackFlag);
                    mTipDialog.setInterface(this);
                }
                if(showFlag == 1) {
                    mFrameLayout.addView(mTipDialog);
                    mFrameLayout.setVisibility(View.VISIBLE);
                }
                mFrameLayout.setOnClickListener(null);
                break;
            case R.id.rb_tab2:
                // Leaving the order tab detaches the overlay but keeps showFlag, so returning to
                // the order tab adds it back.
                mFrameLayout.removeView(mTipDialog);
                mFrameLayout.setVisibility(View.GONE);
                CURRENT_TAB = 1;
                // Reaching another tab while the more tip is still up counts as finishing that
                // step.
                if (mIsMorePopupTipShow) {
                    hideGuideTip(1);
                }
                launchActivity(TAG_TAB2, OperateActivity.class);
                break;
            case R.id.rb_tab3:
                mFrameLayout.removeView(mTipDialog);
                mFrameLayout.setVisibility(View.GONE);
                CURRENT_TAB = 2;
                if (mIsMorePopupTipShow) {
                    hideGuideTip(1);
                }
                // Opening the mine tab completes the guide by storing step 3.
                hideGuideTip(2);
                launchActivity(TAG_TAB3, MineActivity.class);
                break;
        }
        mHomeV3Title.hideMenu();
    }

    /**
     * 跳转Activity容器
     *
     * @param activityClass
     */
    private void launchActivity(String id, Class<?> activityClass) {
        // The container is emptied first so only the newly started tab's decor view is shown.
        mContentLL.removeAllViews();

        Intent intent = new Intent(this, activityClass);

        // For the order tab, a pending notification origin goes out as the "from" extra and is
        // cleared so only one launch sees it.
        if(id == TAG_TAB1) {
            if("Notification".equals(newIntentFrom)) {
                intent.putExtra("from", "Notification");
                newIntentFrom = "";
            }
        }
        // Single top, so re-selecting a tab reuses the embedded activity rather than creating a
        // new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // startActivity returns the embedded activity's window, whose decor view becomes the
        // content of mContentLL.
        Window window = getLocalActivityManager().startActivity(id, intent);
        View view = window.getDecorView();
        mContentLL.addView(view);
    }

    /**
     * Tapping the status control while its tip is shown completes guide step 0 and stores step 1,
     * which onTitleMenuHide then shows.
     */
    @Override
    public void onStatusClick() {
        // 营业状态引导在显示则隐藏
        if (mIsStatusPopupTipShow) {
            hideGuideTip(0);
        }
    }

    /**
     * The popup window is created once and reused; each open finishes guide step 1 and refreshes
     * the new-notice mark from the last home info before showing it 10dp from the title anchor.
     */
    @Override
    public void onMoreClick() {
        HJClickAgent.onEvent(BaseApp.getContext(), "HomeMoreClick");
        if (mHomeV3MorePpw == null) {
            mHomeV3MorePpw = null;
            mHomeV3MorePpw = new HomeV3MorePpw(this);
        }
        // 隐藏"更多"引导
        hideGuideTip(1);

        if (mHomeInfo != null) {
            mHomeV3MorePpw.setHasNewNotice(mHomeInfo.hasNewNotice());
        }
        mHomeV3MorePpw.showPopupWindow(mHomeV3Title.getMorePpwAnchor(), DensityUtil.dp2px(10));
    }

    /**
     * The previous status is saved before the network check so resetStatus can roll back. Status 0
     * sends type 1 value 1, 5 sends type 1 value 0, 7 sends type 3 value 1, and 6 only closes the
     * title menu; any other value sends nothing.
     */
    @Override
    public void onStatusChange(int status) {
        mPreStatus = mCurrentStatus;
        String type, value;
        if (!NetUtil.hasNetWork()) {
            UiUtil.toast("网络错误");
            return;
        }
        
        // Set before the reply arrives; success shows it in the title, while an error, server
        // error or -1 reply restores mPreStatus.
        mCurrentStatus = status;
        
        switch (status) {
            case 0:
                type = "1";
                value = "1";
                doTaskChangeStatus(type, value);
                break;
            case 5:
                type = "1";
                value = "0";
                doTaskChangeStatus(type, value);
                break;
            case 6:
                mHomeV3Title.hideMenu();
                break;
            case 7:
                HJClickAgent.onEvent(BaseApp.getContext(), "KitchenFree");
                type = "3";
                value = "1";
                doTaskChangeStatus(type, value);
                break;
        }
    }

    /**
     * Zero cancels the busy period locally without any request. For example, minute 30 sends type
     * 2 value 30, and because mCurrentStatus is forced to 1 the success branch stamps the start
     * time and starts the countdown.
     */
    @Override
    public void onSetBusyTime(int minute) {
        String type, value;
        if (minute == 0) {
            mBusyTime.setMinute(-1);
            removeBusytimeMsg();
            resetBusytime();
        } else {
            HJClickAgent.onEvent(BaseApp.getContext(), "KitchenBusy", "" + minute);
            if (mBusyTime == null) {
                mBusyTime = new BusyTime();
            }

            mCurrentStatus = 1;// 必须是1，这样才会更新忙碌时间
            mBusyTime.setMinute(minute);

            type = "2";
            value = "" + minute;

            doTaskChangeStatus(type, value);
        }
    }

    /**
     * Step 1 is stored by hideGuideTip(0) after a status tap, so closing the title menu shows the
     * more tip next; other steps are left to onResume.
     */
    @Override
    public void onTitleMenuHide() {
        int guideStep = SharedPreferencesUtil.getInt(KEY_V3_HOME_GUIDE_STEP);
        if (guideStep == 1) {// 首次登录引导 - 显示
            showGuideTip(guideStep);
        }
    }

    // *****************************************************
    // *****************************************************

    /**
     * 更新无网视图
     *
     * @return boolean - true 有网, false 无网
     */
    public boolean updateNoNetLayout() {
        boolean hasNetWork = NetUtil.hasNetWork();
        hideNoNetWorkLayout(hasNetWork);
        return hasNetWork;
    }

    /**
     * 隐藏无网TIP.
     *
     * @param hasNetWork true 有网, false 无网
     */
    public void hideNoNetWorkLayout(boolean hasNetWork) {
        // mMyNoNetLL is null before initView, so an early call only skips the visibility change.
        if (mMyNoNetLL != null) {
            mMyNoNetLL.setVisibility(hasNetWork ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 填充数据
     *
     */
    private void fillData() {
        // Requires a non-null mHomeInfo; onSuccess checks that before calling.
        BaseAuth.isApproval = mHomeInfo.isApproval();
        // isShowUpdateDialog keeps later home-info loads from requesting the version check again
        // once a dialog has been shown.
        if (mHomeInfo.hasNewVersion() && !isShowUpdateDialog) {// 存在有新版本
            doTaskCheckNewVersion();
        }

        mHomeV3Title.updateTitle(mHomeInfo);

        // Both statuses take the server's title status, so a later rollback returns to this value.
        mCurrentStatus = mPreStatus = mHomeInfo.getTitleStatus();

        // Statuses 9 and 5 cancel any running busy countdown.
        if(mCurrentStatus == 9 || mCurrentStatus == 5) {
            removeBusytimeMsg();
        }
    }

    /**
     * 显示等待菊花
     *
     */
    private void showLoadBar() {
        mHomeV3Title.showLoadBar();
    }

    /**
     * 隐藏等待菊花
     */
    private void hideLoadBar() {
        mHomeV3Title.hideLoadBar();
    }

    /**
     * 检测忙碌时间
     */
    private void checkBusyTime() {
        // Called on resume; while the busy time still counts down, the next tick is scheduled 3
        // seconds later so the title catches up after the activity was in the background.
        if (mBusyTime == null) {
            mBusyTime = new BusyTime();
        }

        if (mBusyTime.isCountDown()) {// 倒计时
            mHandler.sendEmptyMessageDelayed(BUSY_TIME_COUNT_DOWN, 3000);
        }
    }

    /**
     * 更新忙碌时间
     */
    private void updateBusytimeCount() {
        // An empty HomeInfo is created when none has loaded yet, because the status text comes
        // from its getStatusStr; the title is set to status 1 during the countdown.
        if (mHomeInfo == null) {
            mHomeInfo = new HomeInfo();
        }
        mHomeV3Title.updateKitchenStatus(1);
        mHomeV3Title.updateBusyTime(mHomeInfo.getStatusStr(mBusyTime), mBusyTime);
    }

    /**
     * 发送忙碌时间
     */
    private void sendBusytimeCountDownMsg() {
        if (mBusyTimeRunnable == null) {
            mBusyTimeRunnable = new Runnable() {

                @Override
                public void run() {
                    if (mBusyTime != null)
                        mHandler.sendEmptyMessage(BUSY_TIME_COUNT_DOWN);
                }
            };
        }

        // Each tick schedules the runnable one minute (60,000 ms) later, and the runnable sends
        // the next countdown message, which keeps the loop going.
        mHandler.postDelayed(mBusyTimeRunnable, 1 * 60 * 1000);
    }

    /**
     * 清除忙碌时间
     */
    private void removeBusytimeMsg() {
        // mHomeInfo is null until a 3102 response parses or updateBusytimeCount creates it; the
        // status update from home info is skipped until then.
        mBusyTime.setMinute(-1);
        if (mHomeInfo != null) {
            mHomeInfo.setBusy_time(-1);
            mHomeV3Title.updateKitchenStatus(mHomeInfo.getTitleStatus());
        }
        mHomeV3Title.removeBusyTime();
        
        // Dropping both the queued countdown message and the pending one-minute runnable stops the
        // countdown loop.
        mHandler.removeMessages(BUSY_TIME_COUNT_DOWN);
        mHandler.removeCallbacks(mBusyTimeRunnable);
    }

    /**
     * 重置忙碌时间
     */
    private void resetBusytime() {
        mBusyTime.setMinute(-1);
    }

    /**
     * 重置状态 营业状态改变失败的时候，更改状态
     */
    private void resetStatus() {
        // Every failure path of the change-status task uses this to put the title back to the
        // status before the request.
        mCurrentStatus = mPreStatus;
        mHomeV3Title.updateKitchenStatus(mCurrentStatus);
    }

    // *****************************************************
    // *****************************************************
    private void doTaskGetPopupList() {
        HashMap<String, String> paramMap = new HashMap<>();
        // Popups are requested for the order page; the reply is only shown while that tab is
        // current.
        paramMap.put("display_page", "order");
        HomeApi.getPopupList(paramMap, this);
    }
    
    private void doTaskGetPushSwitch() {
        HashMap<String, String> paramMap = new HashMap<>();
        HomeApi.getPushSwitch(paramMap, this);
    }
    
    private void doTasksetPushType(String switchTag) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("switch", switchTag);
        HomeApi.setPushType(paramMap, this);
    }

    /**
     * 加载首页
     */
    private void doTaskGetHomeInfo() {
        HomeApi.getHomeInfo(this);
    }

    /**
     *
     * 改变营业状态
     * @param type
     * @param value
     */
    private void doTaskChangeStatus(String type, String value) {
        // The loading indicator is hidden again by whichever callback handles the reply.
        showLoadBar();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", type);
        paramMap.put("value", value);
        HomeApi.changeStatus(paramMap, this);
    }

    private void doTaskCheckNewVersion() {

        HashMap<String, String> urlParams = new HashMap<>(4);
        urlParams.put("type", "kitchen");
        urlParams.put("_version", AppUtil.getVersionName());
        urlParams.put("_platform", "android");
        urlParams.put("overall_update", "1");

        SettingApi.checkNewVersion(urlParams, this);
    }

    private void doTaskGetNewOrderTip(){
        showLoadBar();
        HashMap<String, String> paramMap = new HashMap<>();
        HomeApi.getNewOrderTip(paramMap,this);
    }

    /**
     * 执行厨房牌绑定的信息获取
     */
    private void doTaskQueryKitchenCarTip() {
        HashMap<String, String> params = new HashMap<>();
        // The reply decides between showing the kitchen-card overlay and requesting the popup
        // list.
        params.put("order_request", "0");
        HomeApi.queryKitchenCardRecordTip(params, this);
    }

    @Override
    public void onLoading(int taskId, float progress) {

    }

    /**
     * Replies are ignored once the activity is finishing. A null message or code counts as no
     * data; code 201 shows the failed-state dialog, 1 and 2 are server errors, -1 is no data, and
     * any other code, including 100 and 4 from the version check, goes to onSuccess.
     */
    @Override
    public void onResponse(int taskId, BaseMessage baseMessage) {
        if (!isFinishing()) {
            hideLoadBar();

            if (baseMessage == null || baseMessage.getCode() == null) {
                onNoData(taskId);
            } else {
                if ("201".equals(baseMessage.getCode())) {
                    UiUtil.showFailedStateDialog(this).show();
                } else if ("1".equals(baseMessage.getCode()) || "2".equals(baseMessage.getCode())) {// 服务器异常
                    onServerError(taskId);
                    if (baseMessage.isShowToast()) {
                        UiUtil.toast(baseMessage.getMsg());
                    }
                } else if ("-1".equals(baseMessage.getCode())) {// 无数据
                    // A -1 reply with a non-empty result also calls the two-argument onNoData; for
                    // a status change both run resetStatus, which leaves the same state.
                    onNoData(taskId);
                    if (!TextUtils.isEmpty(baseMessage.getResult())) {
                        onNoData(taskId, baseMessage);
                    }
                } else {
                    onSuccess(taskId, baseMessage);
                }
            }
        }
    }

    @Override
    public void onError(int taskId, Exception error) {
        // Transport errors only roll back a status change; other tasks just hide the loading bar.
        hideLoadBar();
        switch (taskId) {
            // 修改营业状态
            case HomeApi.task.hchangeStatus:
                resetStatus();
                break;
            default:
                break;

        }
    }

    @Override
    public void onNoNetwork() {
        hideLoadBar();
    }

    /**
     * 网络请求成功调用(子类重写)
     *
     */
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            // 获取首页信息
            case HomeApi.task.hgetHomeInfo:
                String homeInfoResult = baseMessage.getResult();
                Logger.e(TAG, homeInfoResult);
                mHomeInfo = JSONUtil.json2Object(homeInfoResult, HomeInfo.class);
                if (mHomeInfo != null) {
                    mHomeInfo.init();
                    // HomeInfo shares this activity's BusyTime, so its status text follows the
                    // local countdown.
                    mHomeInfo.setBusyTime(mBusyTime);
                    fillData();
                }
                break;
            // 修改营业状态
            case HomeApi.task.hchangeStatus:
                UiUtil.toast(baseMessage.getMsg());
                hideLoadBar();

                if (mCurrentStatus == 1) {// 设置忙碌时间,不做状态更改,更新时间
                    // 更改前端现实忙碌的时间,必须是当前时间
                    mBusyTime.setStartTime(System.currentTimeMillis());
                    mHandler.sendEmptyMessage(BUSY_TIME_COUNT_DOWN);// 开始忙碌时间
                } else {
                    // Any other status ends a busy period, clearing the countdown before the title
                    // shows the new status.
                    removeBusytimeMsg();
                    resetBusytime();
                    mHomeV3Title.updateKitchenStatus(mCurrentStatus);
                }

                break;
            // 弹窗
            case HomeApi.task.hgetPopupList:
                String popupResult = baseMessage.getResult();
                Logger.e(TAG, popupResult);

                final PopupList popupList = JSONUtil.json2Object(popupResult, PopupList.class);
                // A popup is shown only on the order tab and only when neither the app-wide dialog
                // nor an earlier popup is on screen, with the embedded order activity as its
                // context.
                if (popupList != null && CURRENT_TAB == 0 && (AppUtil.sDialog == null || !AppUtil.sDialog.isShowing()) && (mHomePopupDialog == null || !mHomePopupDialog.isShowing())) {
                    final Activity activity = getLocalActivityManager().getActivity(TAG_TAB1);
                    if (activity != null && activity instanceof BaseActivity) {
                        Logger.e(TAG, "Order Popup");
                        if (mHandler != null) {
                            // Posting defers the dialog to a later turn of the main loop; without
                            // a handler it is shown at once.
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    mHomePopupDialog = HomePopupManager.showPopup(activity, popupList);
                                }
                            });
                        } else {
                            mHomePopupDialog = HomePopupManager.showPopup(activity, popupList);
                        }
                    }
                }
                break;
            // 新订单提醒
            case HomeApi.task.getNewOrderTip:
                // Each reply replaces pushInfo, so the poll delay can change between runs; the
                // ring plays only when tip is true.
                pushInfo = JSONUtil.json2Object(baseMessage.getResult(), PushInfo.class);
                if(pushInfo != null) {
                    if(pushInfo.tip) {
                        UiUtil.playPushRingAcceptTip(this);
                    }
                    // Only the first call starts the poll; later calls find pushRunnable already
                    // set.
                    initPushOrderTip();
                }

                final String logText = "executed at " + new Date().toString();
                Log.d("LongRunningService", logText);

                break;
            // 厨房牌提示
            case HomeApi.task.kitchenCardRecordTip:
                // flag 1 shows the kitchen-card overlay and skips popups; any other flag, or a
                // reply that does not parse, falls back to the popup list.
                TipInfo tip = JSONUtil.json2Object(baseMessage.getResult(),TipInfo.class);
                if(tip != null) {
                    showFlag = tip.flag;
                    showBackFlag = tip.is_force;
                    if(tip.flag == 1) {
                        mTipDialog = new DialogView(this, tip.is_force);
                        mTipDialog.setInterface(this);

                        mFrameLayout.addView(mTipDialog);
                        mFrameLayout.setOnClickListener(null);
                        mFrameLayout.setVisibility(View.VISIBLE);
                    } else {
                        doTaskGetPopupList();
                    }
                }else {
                    doTaskGetPopupList();
                }
                break;
            case SettingApi.task.scheckNewVersion:// 检测新版本
                String updateResult = baseMessage.getResult();
                UpdateInfo updateInfo;
                // For the version check the business code itself selects the dialog: 100 shows a
                // normal update, 4 shows the forced variant (second argument true), and any other
                // code shows nothing.
                int code = TextUtil.getIntFromString(baseMessage.getCode());
                switch (code) {
                    case 100:// 存在有新版本
                        updateInfo = JSONUtil.json2Object(updateResult, UpdateInfo.class);
                        if (updateInfo != null) {
                            isShowUpdateDialog = HomePopupManager.showUpdateDialog(this, false, updateInfo);
                        }
                        break;
                    case 4:
                        updateInfo = JSONUtil.json2Object(updateResult, UpdateInfo.class);
                        if (updateInfo != null) {
                            isShowUpdateDialog = HomePopupManager.showUpdateDialog(this, true, updateInfo);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 服务器异常调用
     *
     */
    protected void onServerError(int taskId) {
        // Codes 1 and 2 only roll back a status change here; any toast is shown by onResponse.
        hideLoadBar();
        switch (taskId) {
            // 修改营业状态
            case HomeApi.task.hchangeStatus:
                resetStatus();
                break;
            default:

                break;
        }
    }

    /**
     * 返回值-1调用(子类重写)
     *
     */
    protected void onNoData(int taskId) {
        hideLoadBar();
        switch (taskId) {
            // 修改营业状态
            case HomeApi.task.hchangeStatus:
                resetStatus();
                break;
            default:
                break;
        }
    }

    /**
     * 返回值 -1 调用(子类重写) - 包含自己的异常.
     *
     */
    protected void onNoData(int taskId, BaseMessage baseMessage) {
        hideLoadBar();
        switch (taskId) {
            // 修改营业状态
            case HomeApi.task.hchangeStatus:
                resetStatus();
                break;
            default:
                break;
        }
    }


    /*
     * ******************************************************************
     * ******************************************************************
     */

    @Override
    protected void onResume() {
        super.onResume();

        sIsNeedRefresh = true;
        // 检测忙碌时间
        checkBusyTime();
        // 检测引导
        int v3HomeGuideStep = SharedPreferencesUtil.getInt(KEY_V3_HOME_GUIDE_STEP, 0);
        // Guide steps 0 to 2 are replayed on each resume until step 3 is stored, and the overlay
        // frame is hidden as well when no kitchen-card tip is pending.
        if (v3HomeGuideStep <= 2) {
            showGuideTip(v3HomeGuideStep);
            if(showFlag == 0) {
                mFrameLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        sIsNeedRefresh = false;
        // CURRENT_TAB is static, so it is reset for the next instance, and the poll runnable is
        // removed so it stops requesting after destroy.
        CURRENT_TAB = 0;
        mHandler.removeCallbacks(pushRunnable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A notification tap records its origin and checks the order tab, which fires the tab
        // listener and launches that tab with the "from" extra; if the order tab is already
        // checked no change event fires and the flag waits for the next order-tab launch.
        String from = intent.getStringExtra("from");
        Logger.e(TAG, "====onNewIntent==" + from);
        if(from != null && from.equals("Notification")) {
            newIntentFrom = "Notification";
            
            RadioButton mTab1RB = (RadioButton) mTabRG.findViewById(R.id.rb_tab1);
            mTab1RB.setChecked(true);
        }

    }

    /**
     * 自定义Handler类
     */
    private static class InnerHandler extends Handler {

        /**
         * A weak reference lets the activity be collected while countdown messages are still
         * queued; messages handled after that do nothing.
         */
        private final WeakReference<HomeV3Activity> mActivityRef;

        public InnerHandler(HomeV3Activity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeV3Activity activity = mActivityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case BUSY_TIME_COUNT_DOWN:
                        Logger.e(TAG, "BUSY_TIME_COUNT_DOWN");
                        // Above zero the title is refreshed and the next tick is scheduled a
                        // minute later; otherwise the busy state is cleared, which ends the loop.
                        int remainingTime = activity.mBusyTime.getRemainingTime();
                        if(remainingTime > 0){
                            activity.updateBusytimeCount();
                            activity.sendBusytimeCountDownMsg();
                        }else{
                            activity.removeBusytimeMsg();
                            activity.resetBusytime();
                        }
                        break;
                }
            }
        }
    }

    /**
     * For example, second 30 schedules the first poll 30,000 ms after the first reply, and each
     * run requests again and reschedules itself with the second value of the latest reply.
     */
    public void initPushOrderTip() {
        if (pushRunnable == null) {
            pushRunnable = new Runnable() {
                @Override
                public void run() {
                    doTaskGetNewOrderTip();
                    mHandler.postDelayed(pushRunnable,pushInfo.second*1000);
                    final String logText = "pushRunnable " + new Date().toString();
                    Log.d("LongRunningService", logText);
                }
            };
            mHandler.postDelayed(pushRunnable,pushInfo.second*1000);
        }
    }


    /**
     * Removes the overlay and clears showFlag so the order tab does not add it back.
     */
    @Subscriber(tag = "kitchenCardSuccess")
    public void kitchenCardSuccess(String message){
        if(mTipDialog != null) {
            mFrameLayout.removeView(mTipDialog);
            mFrameLayout.setVisibility(View.GONE);
            showFlag = 0;
        }
    }

    // 拍照上传
    @Override
    public void addPhoto() {
        Album.camera(this)                          // 相机功能。
                .image()                                          // 拍照图片功能。
                .requestCode(REQUEST_CODE_UPDATE_PIC)
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, @NonNull String result) {
                        // The captured image path goes to the clock-in screen as both imagepath
                        // and oriimgpath; clsType is 1 when is_force was 0 and 0 otherwise, and
                        // only that non-forced case also hides the overlay here.
                        Intent it = new Intent(HomeV3Activity.this, KitchenClockInActivity.class);
                        it.putExtra("imagepath",result);
                        it.putExtra("oriimgpath",result);
                        it.putExtra("clsType",showBackFlag==0?1:0);
                        startActivity(it);
                        if (showBackFlag == 0) {
                            if (mTipDialog != null) {
                                mFrameLayout.removeView(mTipDialog);
                            }
                            mFrameLayout.setVisibility(View.GONE);
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, @NonNull String result) {
                        // Below Android 6.0 permissions are granted at install, so every cancel
                        // there is treated as a user cancel.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // 只有已授予相机权限时才算用户主动取消
                            int re = ContextCompat.checkSelfPermission(HomeV3Activity.this, "android.permission.CAMERA");
                            if (re == PackageManager.PERMISSION_GRANTED) {
                                Toast.makeText(HomeV3Activity.this, "取消拍照", Toast.LENGTH_SHORT).show();
                                if (showBackFlag == 0) {
                                    if (mTipDialog != null) {
                                        mFrameLayout.removeView(mTipDialog);
                                    }
                                    mFrameLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            Toast.makeText(HomeV3Activity.this, "取消拍照", Toast.LENGTH_SHORT).show();
                            if (showBackFlag == 0) {
                                if (mTipDialog != null) {
                                    mFrameLayout.removeView(mTipDialog);
                                }
                                mFrameLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                })
                .start();
    }

    // 不拍照
    @Override
    public void cancelDialog() {
        // Hides the overlay and clears showFlag, so it stays hidden when the order tab is selected
        // again.
        if (mTipDialog != null) {
            mFrameLayout.removeView(mTipDialog);
            mFrameLayout.setVisibility(View.GONE);
            showFlag = 0;
        }
    }

    /**
     * Mirrors the kitchen-card tip reply: flag 1 builds and shows a new overlay, and any other
     * flag or a null tip hides the frame, but no popup list is requested here.
     */
    @Subscriber(tag = "showKitchenTipDialog")
    public void showKitchenTipDialog(TipInfo tip) {
        if (tip != null) {
            showFlag = tip.flag;
            showBackFlag = tip.is_force;
            if (tip.flag == 1) {
                mTipDialog = new DialogView(this, tip.is_force);
                mTipDialog.setInterface(this);

                mFrameLayout.addView(mTipDialog);
                mFrameLayout.setOnClickListener(null);
                mFrameLayout.setVisibility(View.VISIBLE);
            } else {
                mFrameLayout.setVisibility(View.GONE);
            }
        } else {
            mFrameLayout.setVisibility(View.GONE);
        }
    }
}
