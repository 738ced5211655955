/*
 * Base screen that other activities extend to share lifecycle wiring, touch and key filtering,
 * loading indicators and handling of network responses. onCreate keeps the screen on and adds the
 * activity to the application's activity list. Each setContentView variant then binds views and
 * registers the instance on the default EventBus, and onDestroy undoes both and removes the
 * activity from the list. Responses arrive through onResponse, which routes them by message code
 * to overridable hooks such as onSuccess, onNoData and onServerError. finish() may open the home
 * screen when this is the last tracked page.
 */
package com.valvivik.hjcfk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.f2f.core.OyePush;
import com.valvivik.hjcfk.home.activity.HomeActivity;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.other.activity.SplashActivity;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.MaskManager;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.mine.activity.MineActivity;
import com.valvivik.hjcfk.v3.notice.activity.NoticeListActivity;
import com.valvivik.hjcfk.v3.order.activity.OrderListActivity;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.MyProgressDialog;
import com.valvivik.hjcfk.welcome.activity.WelcomeActivity;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.Date;

import org.simple.eventbus.EventBus;

/**
 * 基础Activity
 */
public class BaseActivity extends AutoLayoutActivity implements View.OnClickListener, HttpCallback<BaseMessage> {

    /**
     * Built from the runtime subclass, so page statistics and log lines are keyed by the concrete
     * screen name rather than by BaseActivity.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Never assigned in this class, so a subclass must set it; otherwise showLoadBar and
     * hideLoadBar do nothing.
     */
    protected MyTitleLayout mMyTitleLayout;
    protected Activity mActivity;
    /**
     * Also left for subclasses to assign; while it is null, hideNoNetLL, isNetWorkOK and
     * checkNetWork skip the visibility change.
     */
    protected MyNoNetTip mMyNoNetLL;
    protected MyProgressDialog mMyProgressDialog;

    /**
     * Timestamps in milliseconds for the 500 ms ACTION_UP throttle in dispatchTouchEvent.
     * mLastTime is updated even when an event is blocked.
     */
    private long mCurrentTime = 0;
    private long mLastTime = 0;

    /**
     * Set by injectViews, and null if setContentView never ran, which is why onDestroy checks it
     * before unbinding.
     */
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Paired with delActivity in onDestroy; activityCount, which finish() relies on, is only
        // accurate while each activity goes through both.
        BaseApp.getInstance().addActivity(this);
        mActivity = this;
        UiUtil.hideSoftInput(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding has to follow super.setContentView so ButterKnife finds the views of the layout
        // that was just installed. All three overloads route here.
        injectViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectViews();
    }

    private void injectViews(){
        unbinder = ButterKnife.bind(this);
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 唤醒推送 proxy
        OyePush.wakeup();
        // The page start and end calls use the same TAG as onPause, so each visible period is
        // reported once for this screen.
        HJClickAgent.onPageStart(TAG);
        HJClickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HJClickAgent.onPageEnd(TAG);
        HJClickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is hidden through UiManager directly because hideProgressDialog() skips its
        // work when isFinishing() is true, which is the usual state during destroy.
        MaskManager.destory(this);
        UiManager.hideProgressDialog(mMyProgressDialog);
        BaseApp.getInstance().delActivity(mActivity);
        // 反注册EventBus
        EventBus.getDefault().unregister(this);

        // 解绑Activity
        if(null != unbinder){
            unbinder.unbind();
        }
    }


    /**
     * 限制快速点击：500ms内重复的抬起事件被拦截
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!needPreventSpeedClick()) {
            return super.dispatchTouchEvent(event);
        }
        // Example: an up at t=1000 passes because mLastTime is 0, and mLastTime becomes 1000. An
        // up at 1300 is 300 ms later and is consumed, with mLastTime becoming 1300. An up at 1700
        // is also consumed, and one at 2300 passes. Steady rapid tapping therefore keeps blocking
        // until a pause of 500 ms.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mCurrentTime = (new Date()).getTime();
            if (mCurrentTime - mLastTime < 500) {
                mLastTime = (new Date()).getTime();
                return true;
            }
            mLastTime = (new Date()).getTime();
        }
        // Actions other than ACTION_UP, including ACTION_DOWN, are always dispatched. Only the
        // finishing up of a rapid tap is swallowed.
        return super.dispatchTouchEvent(event);
    }

    protected void toast(String msg) {
        UiUtil.toast(msg);
    }

    protected Context getContext() {
        return this;
    }

    public void showLoadBar() {
        if (null != mMyTitleLayout) {
            mMyTitleLayout.showLoadingBar(true);
        }
    }

    public void hideLoadBar() {
        if (!isFinishing() && null != mMyTitleLayout) {
            mMyTitleLayout.showLoadingBar(false);
        }
    }

    protected void showProgressDialog(boolean showCancel) {
        // An existing hidden dialog is simply shown again. If the dialog is null or already
        // showing, it is hidden and replaced by a new one built with the given cancel option.
        if (null != mMyProgressDialog && !mMyProgressDialog.isShowing()) {
            mMyProgressDialog.show();
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", showCancel);
            if (null != mMyProgressDialog) {
                mMyProgressDialog.show();
            }
        }
    }

    protected void hideProgressDialog() {
        // Avoids touching the dialog once the activity is finishing.
        if (!isFinishing()) {
            UiManager.hideProgressDialog(mMyProgressDialog);
        }
    }

    public void hideNoNetLL(boolean isNetWork) {
        if (null != mMyNoNetLL) {
            // true hides the no-network tip and false shows it; isNetWorkOK performs the same
            // mapping.
            mMyNoNetLL.setVisibility(isNetWork ? View.GONE : View.VISIBLE);
        }
    }

    public void hideTitle(boolean isShow) {
    }

    protected void isNetWorkOK(boolean isNetWork) {
        if (null != mMyNoNetLL) {
            mMyNoNetLL.setVisibility(isNetWork ? View.GONE : View.VISIBLE);
        }
    }

    protected boolean checkNetWork() {
        // Returns the live network state and also syncs the no-network tip, so callers can both
        // gate a request and update the UI with one call.
        boolean isNetWork = NetUtil.hasNetWork();
        if (null != mMyNoNetLL) {
            mMyNoNetLL.setVisibility(isNetWork ? View.GONE : View.VISIBLE);
        }
        return isNetWork;
    }

    public void doFinish() {
        finish();
    }

    @Override
    public void finish() {
        Logger.e(TAG, "finish()");
        super.finish();

        // These top-level screens never trigger the redirect to home below.
        if (this instanceof OrderListActivity
                || this instanceof MineActivity
                || this instanceof NoticeListActivity
                || this instanceof SplashActivity
                || this instanceof LoginActivity
                || this instanceof WelcomeActivity
                || this instanceof HomeActivity
        ) {
            return;
        }
        // 只剩最后一个页面时，返回首页
        if (BaseApp.getInstance().activityCount() <= 1 && SPCacheUtil.isFinishOnePage()) {
            NavigateManager.startV3Home(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 屏幕touch事件，按下时收起软键盘
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A subclass that returns false from needPreventSpeedClick also loses the keyboard hiding
        // on touch-down below.
        if (!needPreventSpeedClick()) {
            return super.onTouchEvent(event);
        }
        // 获取事件类型
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Logger.i(TAG, "down");
                // The focused view and its window token are both checked so the keyboard is only
                // hidden while a focused view is attached to a window.
                if (mActivity.getCurrentFocus() != null) {
                    if (mActivity.getCurrentFocus().getWindowToken() != null) {
                        // 常用收起软键盘方式
                        UiUtil.hideSoftInput(getContext());
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 是否限制快速点击
     *
     * @return
     */
    protected boolean needPreventSpeedClick() {
        // Default for every screen. Overriding it to return false turns off both the tap throttle
        // and the hide-keyboard-on-touch behaviour.
        return true;
    }

    /**
     * 限制输入回车
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter and D-pad centre key events are consumed before they reach any focused view, so no
        // field in these screens ever receives a newline. The toast appears for each such event
        // dispatched.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                toast("不可以输入回车！");
                return true;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }



    /**
     * 网络请求进度
     *
     * @param taskId
     * @param progress
     */
    @Override
    public void onLoading(int taskId, float progress) {
    }

    /**
     * Override to return false to keep the loading indicators visible after a response.
     */
    protected boolean isAutoHideLoading() {
        return true;
    }

    @Override
    public void onResponse(int taskId, BaseMessage baseMessage) {
        // Responses that arrive while the activity is finishing are dropped entirely, with no hook
        // called.
        if (!isFinishing()) {
            if (isAutoHideLoading()) {
                hideProgressDialog();
                hideLoadBar();
            }

            if (null != baseMessage && null != baseMessage.getCode()) {
                // Code "201" clears the saved login and shows a dialog, skipping every other hook.
                if ("201".equals(baseMessage.getCode())) {
                    AppUtil.cleanLoginInfo();
                    // 登录失效，弹框提示
                    UiUtil.showFailedStateDialog(this)
                            .show();
                    return;
                } else if ("1".equals(baseMessage.getCode())
                        || "2".equals(baseMessage.getCode())) {
                    onServerError(taskId);
                    if (baseMessage.isShowToast()) {
                        UiUtil.toast(baseMessage.getMsg());
                    }
                    return;
                } else if ("-1".equals(baseMessage.getCode())) {
                    // Code "-1" always calls onNoData(taskId). The two-argument overload is called
                    // as well only when the result text is non-empty.
                    onNoData(taskId);
                    // result 不为空
                    if (!TextUtils.isEmpty(baseMessage.getResult())) {
                        onNoData(taskId, baseMessage);
                    }
                    return;
                } else {
                    // Any other non-null code, including unknown ones, is treated as success.
                    onSuccess(taskId, baseMessage);
                }
            } else {
                // A null message or a message with a null code is handled as no data.
                onNoData(taskId);
            }
        }
    }

    protected void onSuccess(int taskId, BaseMessage baseMessage) {

    }

    /**
     * 网络请求异常
     *
     * @param taskId
     * @param error
     */
    @Override
    public void onError(int taskId, Exception error) {
        // By default the failure hooks only clear the loading indicators; subclasses override them
        // to react further.
        hideProgressDialog();
        hideLoadBar();
    }

    @Override
    public void onNoNetwork() {
        hideProgressDialog();
        hideLoadBar();
    }

    protected void onServerError(int taskId) {
        hideProgressDialog();
        hideLoadBar();
    }

    protected void onNoData(int taskId) {
        hideProgressDialog();
        hideLoadBar();
    }

    protected void onNoData(int taskId, BaseMessage baseMessage) {
        hideProgressDialog();
        hideLoadBar();
    }

}
