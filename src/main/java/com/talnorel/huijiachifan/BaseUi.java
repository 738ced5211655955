/*
 * Base Activity for every screen: it registers itself with the application's activity list, logs
 * each lifecycle step with memory use, reports page start and end to the statistics agent, and
 * listens for a network-state broadcast only while resumed. Background work goes through the
 * shared BaseTaskPool. Most doTaskAsync variants show the title-bar loading bar, then queue a
 * BaseTask whose callbacks call sendMessage. sendMessage posts what=0 on completion or what=1 on
 * error to mHandler, with the task id, data and response type in a Bundle. A subclass must call
 * setHandler before results can reach it.
 */
package com.talnorel.huijiachifan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import cn.jpush.android.api.JPushInterface;

import com.talnorel.huijiachifan.model.HttpResType;
import com.talnorel.huijiachifan.ui.custom.MyProgressDialog;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppCache;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SDUtil;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.io.File;
import java.util.HashMap;

/**
 * 所有Activity 的基类
 */
public class BaseUi extends Activity implements IBase, View.OnClickListener {
    /**
     * Simple name of the concrete subclass, used both as the log tag and as the page name given to
     * the statistics agent.
     */
    protected String TAG = getClass().getSimpleName();
    protected Activity mActivity;
    protected MyProgressDialog mMyProgressDialog;
    protected MyTitleLayout mMyTitleLayout;
    /**
     * Receives every task result; stays null until setHandler, and onDestroy nulls it so callbacks
     * arriving later are dropped by sendMessage.
     */
    protected BaseHandler mHandler = null;
    protected BaseReceiver mBaseReceiver;

    protected String mSDRoot;

    protected BaseApp app;
    protected BaseTaskPool taskPool;
    protected WifiManager mWifiManager;
    protected WifiInfo mWifiInfo = null;
    //wifi 连接强度
    protected int mWifiLevel = -100;

    /**
     * True while the loading bar has been requested, so hideLoadBar acts only once per
     * showLoadBar.
     */
    protected boolean showLoadBar = false;
    protected boolean hasNetWork;

    /**
     * Gates debugMemory; while true, each lifecycle callback logs used memory.
     */
    protected boolean showDebugMsg = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Paired with delActivity in onDestroy, which removes the same instance through mActivity.
        BaseApp.getInstance().addActivity(this);
        mSDRoot = SDUtil.getSDPath();
        mBaseReceiver = new BaseReceiver();
        //隐藏键盘
        UiUtil.hideSoftInput(this);
        debugMemory("onCreate");

        // The cast requires the manifest's application class to be BaseApp or a subclass;
        // otherwise a ClassCastException is thrown.
        app = (BaseApp) getApplicationContext();
        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        taskPool = BaseTaskPool.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.w(getClass().getSimpleName(), "onResume");
        HJClickAgent.onPageStart(TAG);
        HJClickAgent.onResume(this);
        debugMemory("onResume");
        // Registered here and unregistered in onPause, so network notices reach only the screen in
        // the foreground; the action string must match the check in BaseReceiver.
        registerReceiver(mBaseReceiver, new IntentFilter("com.talnorel.huijiachifan.NET_WORK_STATE"));

    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.w(getClass().getSimpleName(), "onPause");
        HJClickAgent.onPageEnd(TAG);
        HJClickAgent.onPause(this);
        debugMemory("onPause");
        // unregisterReceiver throws if the receiver is not registered; the exception is logged
        // instead of ending the activity.
        try {
            unregisterReceiver(mBaseReceiver);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.w(getClass().getSimpleName(), "onStart");
        debugMemory("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.w(getClass().getSimpleName(), "onStop");
        debugMemory("onStop");
    }

    @Override
    protected void onDestroy() {
        Logger.w(getClass().getSimpleName(), "onDestroy");
        // Cleared before the activity is removed and destroyed, so later task callbacks find no
        // handler and post nothing.
        mHandler = null;
        BaseApp.getInstance().delActivity(mActivity);
        super.onDestroy();

    }

    @Override
    public void toast(String msg) {
        UiUtil.toast(msg);
    }

    public void overlay(Class<?> classObj) {
        // Starts the target on top of this screen, which stays in the back stack; forward instead
        // finishes this screen.
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setClass(this, classObj);
        startActivity(myIntent);

    }

    public void overlay(Class<?> classObj, Bundle params) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setClass(this, classObj);
        myIntent.putExtras(params);
        startActivity(myIntent);

    }

    public void forward(Class<?> classObj) {
        Intent myIntent = new Intent();
        myIntent.setClass(this, classObj);
        // With CLEAR_TOP, if the target is already in the task, the activities above it are
        // removed; this screen then finishes itself.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        this.finish();
    }

    public void forward(Class<?> classObj, Bundle params) {
        Intent myIntent = new Intent();
        myIntent.setClass(this, classObj);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtras(params);
        startActivity(myIntent);
        this.finish();
    }

    public Context getContext() {
        return this;
    }

    public BaseHandler getHandler() {
        return mHandler;
    }

    public void setHandler(BaseHandler handler) {
        this.mHandler = handler;
    }

    public LayoutInflater getLayout() {
        return (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    public View getLayout(int layoutId) {
        // Inflated with a null root, so the layout's root layout_* attributes are not applied and
        // the view is not attached anywhere.
        return getLayout().inflate(layoutId, null);
    }

    public View getLayout(int layoutId, int itemId) {
        // Inflates a new copy of the whole layout on each call and returns only the child with
        // itemId, or null if there is none.
        return getLayout(layoutId).findViewById(itemId);
    }

    public BaseTaskPool getTaskPool() {
        return taskPool;
    }

    @Override
    public void showLoadBar() {
        // The flag is set even without a title layout, so a later hideLoadBar still resets it.
        showLoadBar = true;
        if(mMyTitleLayout != null){
            mMyTitleLayout.showLoadingBar(showLoadBar);
        }

    }

    @Override
    public void hideLoadBar() {
        // Skips the title-layout call when the bar was never shown or is already hidden.
        if (showLoadBar) {
            showLoadBar = false;
            if(mMyTitleLayout != null) {
                mMyTitleLayout.showLoadingBar(showLoadBar);
            }
        }
    }

    /**
     * Hook for subclasses; BaseReceiver passes true when the network comes back and false when it
     * is lost.
     */
    protected void hideNoNetLL(boolean networkstate) {
    }
    /** 根据URL预加载图片 */
    public void loadImage(final String url) {
        // Queued with task id 0 and no delay; after the image is fetched into the cache, what=5 is
        // posted without data, so the subclass handler must treat code 5 as image ready.
        taskPool.addTask(0, new BaseTask() {

            @Override
            public void onComplete() {
                AppCache.getCachedImage(BaseUi.this.getContext(), url);
                BaseUi.this.sendMessage(5);
            }
        }, 0);
    }

    private void stopJPush() {

        // Calls stopPush only if the push service is not already stopped.
        if (!JPushInterface.isPushStopped(this)) {
            Logger.i(TAG, "停止推送服务");
            JPushInterface.stopPush(getApplicationContext());
        }
    }

    protected void checkNetwork() {
        // Any network type other than NONET_INT counts as connected; the result goes to the
        // isNetWorkOK hook.
        hasNetWork = (HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT);
        isNetWorkOK(hasNetWork);
    }
    /**
     * 当网络连接正常 或者 网络中断 的情况
     *
     * @param hasNetWork
     */
    protected void isNetWorkOK(boolean hasNetWork) {
    }

    /**
     * 刷新页面的基类方法
     */
    protected void refresh() {
        // Runs the same check as checkNetwork, so subclasses that override refresh without calling
        // super lose the hook call.
        hasNetWork = (HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT);
        isNetWorkOK(hasNetWork);
    }

    protected void goSetNetwork() {
        // Opens the system Wi-Fi settings screen on top of this activity.
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(wifiSettingsIntent);
    }

    public void doFinish() {
        this.finish();

    }

    /**
     * Every sendMessage overload does nothing while mHandler is null; the Bundle keys "task",
     * "data" and "hrtype" are what handlers read back.
     */
    public void sendMessage(int code) {
        if (mHandler != null) {
            Message m = new Message();
            m.what = code;
            mHandler.sendMessage(m);
        }
    }

    public void sendMessage(int code, String t) {
        if (mHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("data", t);

            Message m = new Message();
            m.what = code;
            m.setData(bundle);
            mHandler.sendMessage(m);
        }
    }

    public void sendMessage(int code, int taskid, String data) {
        if (mHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("task", taskid);
            bundle.putString("data", data);

            Message m = new Message();
            m.what = code;
            m.setData(bundle);
            mHandler.sendMessage(m);
        }
    }

    /**
     * 发送消息
     *
     * @param code
     * @param taskid
     * @param data
     * @param type
     */
    public void sendMessage(int code, int taskid, String data, HttpResType type) {
        if (mHandler != null) {
            Bundle bundle = new Bundle();
            // type must be non-null, since getValue is called on it directly.
            bundle.putInt("hrtype", type.getValue());
            bundle.putInt("task", taskid);
            bundle.putString("data", data);

            Message m = new Message();
            m.what = code;
            m.setData(bundle);
            mHandler.sendMessage(m);
        }
    }

    // 完成时发送 what = 0，出错时发送 what = 1
    public void doTaskAsync(int taskid, int delayMillis) {
        // Unlike the other variants, this one does not show the loading bar; getId() supplies the
        // task id, for example completion of task 7 posts what=0, task=7, data=null.
        taskPool.addTask(taskid, new BaseTask() {

            @Override
            public void onComplete() {
                BaseUi.this.sendMessage(0, getId(), null);
            }

            @Override
            public void onError(String msg) {
                BaseUi.this.sendMessage(1, getId(), msg);
            }
        }, delayMillis);
    }

    /**
     * The caller's BaseTask handles its own callbacks; this only shows the loading bar and queues
     * it.
     */
    public void doTaskAsync(int taskid, BaseTask baseTask, int delayMillis) {
        showLoadBar();
        taskPool.addTask(taskid, baseTask, delayMillis);
    }

    public void doTaskAsync(int taskid, String acahekey, int acachetime, String request, HashMap<String, String> paramsMap) {
        showLoadBar();
        // The cache key and cache time go to the pool along with the request; a success posts the
        // response and its HttpResType.
        taskPool.addTask(taskid, acahekey, acachetime, new BaseTask() {
            @Override
            public void onComplete(String response, HttpResType type) {
                BaseUi.this.sendMessage(0, getId(), response, type);
                Logger.i(BaseUi.this.TAG, "==========OK==========");
            }

            @Override
            public void onError(String msg) {
                BaseUi.this.sendMessage(1, getId(), msg);
            }
        }, request, paramsMap);
    }

    public void doTaskAsync(int taskid, String acahekey, String request, HashMap<String, String> paramsMap) {
        // Forwards with a cache time of -1.
        doTaskAsync(taskid, acahekey, -1, request, paramsMap);

    }

    public void doTaskAsync(int taskid, String request) {
        showLoadBar();
        // Queued with no delay.
        taskPool.addTask(taskid, request, new BaseTask() {

            @Override
            public void onComplete(String response, HttpResType type) {
                BaseUi.this.sendMessage(0, getId(), response, type);
            }

            @Override
            public void onError(String msg) {
                BaseUi.this.sendMessage(1, getId(), msg);
            }
        }, 0);
    }

    public void doTaskAsync(int taskid, String request, int delayMillis) {
        showLoadBar();
        taskPool.addTask(taskid, request, new BaseTask() {

            @Override
            public void onComplete(String response, HttpResType type) {
                BaseUi.this.sendMessage(0, getId(), response, type);
            }

            @Override
            public void onError(String msg) {
                BaseUi.this.sendMessage(1, getId(), msg);
            }
        }, delayMillis);
    }

    public void doTaskAsync(int taskid, String request, HashMap<String, String> paramsMap) {
        showLoadBar();
        taskPool.addTask(taskid, request, paramsMap, new BaseTask() {

            @Override
            public void onComplete(String response, HttpResType type) {
                BaseUi.this.sendMessage(0, getId(), response, type);
            }

            @Override
            public void onError(String msg) {
                BaseUi.this.sendMessage(1, getId(), msg);
            }
        }, 0);
    }

    /** 提交表单，文件异步方式 */
    public void doTaskAsync(int taskid, String request, HashMap<String, String> paramsMap, HashMap<String, File> filesMap) {
        showLoadBar();
        // The single-argument onComplete is used for multipart uploads, so success messages carry
        // no "hrtype" key and handlers must not rely on it.
        taskPool.addTask(taskid, request, paramsMap, filesMap, new BaseTask() {

            @Override
            public void onComplete(String response) {
                BaseUi.this.sendMessage(0, getId(), response);
            }

            @Override
            public void onError(String msg) {
                BaseUi.this.sendMessage(1, getId(), msg);

            }
        }, 0);
    }


    /**
     * 默认实现方法
     */
    @Override
    public void onTaskComplete(int taskid, BaseMessage callback) {

    }
    /**
     * 默认实现方法
     */
    @Override
    public void onTaskComplete(int taskid) {

    }
    /**
     * 默认实现方法
     */
    @Override
    public void onNetworkError(int taskid) {
        // Default reaction shows a generic network-error toast; subclasses override for their own
        // handling.
        toast("网络错误");
    }
    /**
     * 默认实现方法
     */
    @Override
    public void onNetworkError(int taskid, String msg) {
        // A null or empty message falls back to the generic text.
        if (TextUtils.isEmpty(msg)) {
            toast("网络错误");
        } else {
            toast(msg);
        }
    }

    public void debugMemory(String tag) {
        if (showDebugMsg) {
            Logger.w(getClass().getSimpleName(), tag + ":" + AppUtil.getUsedMemory());
        }
    }

    /**
     * Reads the boolean extra "networkstate", default false: false is handled as the connection
     * being back, true as lost.
     */
    private class BaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            boolean networkstate = intent.getBooleanExtra("networkstate", false);
            if (action.equals("com.talnorel.huijiachifan.NET_WORK_STATE")) {
                if (!networkstate) {
                    //当网络恢复的时候执行
                    hideNoNetLL(true);
                    toast("网络连接正常");
                } else {
                    // On loss, any loading bar still shown is hidden before the no-network view is
                    // shown.
                    hideLoadBar();
                    hideNoNetLL(false);
                    toast("网络连接异常");
                }
            }
        }
    }
    /**
     * SimpleAdapter binder: it returns true only after binding a Bitmap into an ImageView, and
     * SimpleAdapter falls back to its default binding when it returns false.
     */
    public class BitmapViewBinder implements SimpleAdapter.ViewBinder{

        public boolean setViewValue(View view, Object data, String textRepresentation) {
            boolean bind = false;
            if(view instanceof ImageView & data instanceof Bitmap){//如果view是ImageView 而databean是Bitmap
                ImageView iv = (ImageView)view;
                Bitmap bm = (Bitmap)data;
                iv.setImageBitmap(bm);
                bind = true;
            }
            return bind;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On touch down, the soft keyboard is hidden if a focused view exists and has a window
        // token.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.i(TAG, "down");
                if (mActivity.getCurrentFocus() != null)
                    if (mActivity.getCurrentFocus().getWindowToken() != null) {
                        UiUtil.hideSoftInput(getContext());
                    }

                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consume = false;
        //拦截回车键
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                toast("不可以输入回车！");
                consume = true;
                break;
            default:
                consume = super.dispatchKeyEvent(event);
        }
        return consume;
    }
    public void destoryCache(View view) {
        // The cast requires the background to be a BitmapDrawable or null; any other drawable type
        // throws ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) view.getBackground();
        // The background is detached before the bitmap is recycled, so the view has nothing left
        // to draw from it.
        view.setBackgroundResource(0);
        if (bd != null) {
            // Clearing the callback stops the drawable from holding a reference to the view.
            bd.setCallback(null);
            if (bd.getBitmap() != null && !bd.getBitmap().isRecycled())
                bd.getBitmap().recycle();
        }
    }

    public void destoryCache(ImageView view) {
        BitmapDrawable bd = (BitmapDrawable) view.getBackground();
        // The same cast rule applies to the foreground image; both drawables are captured before
        // setting resource 0 clears them from the view.
        BitmapDrawable bd2 = (BitmapDrawable) view.getDrawable();
        view.setBackgroundResource(0);
        view.setImageResource(0);
        if (bd != null) {
            bd.setCallback(null);
            if (bd.getBitmap() != null && !bd.getBitmap().isRecycled())
                bd.getBitmap().recycle();
        }

        if (bd2 != null) {
            bd2.setCallback(null);
            if (bd2.getBitmap() != null && !bd2.getBitmap().isRecycled())
                bd2.getBitmap().recycle();
        }
    }
    public void releaseImageViewResouce(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            // The instanceof check skips non-bitmap drawables, and a null view is a no-op; the
            // drawable is left set on the view.
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

}
