/*
 * Runs a sign-in screen that takes a phone number plus an SMS code. onCreate schedules a daily
 * repeating broadcast alarm, wires the views and prefills the last saved number. The code button
 * checks the number, locks the number field, starts a 60-second countdown and requests a code; the
 * login button then checks both fields and posts them with a device string. Server replies come
 * back through onSuccess, keyed by task id: a parsed login caches the returned data, token and
 * push alias, then asks for the post-login page, whose action chooses the home screen or an
 * application web page. mHandler is shared with the timers so their messages can re-enable the
 * login button.
 */
package com.valvivik.hjcfk.home.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.f2f.core.OyePush;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.base.HttpCallback;
import com.valvivik.hjcfk.home.api.HomeApi;
import com.valvivik.hjcfk.home.model.ApplyCook;
import com.valvivik.hjcfk.home.model.HomeData;
import com.valvivik.hjcfk.home.model.OnePage;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.receiver.RefreshAlarmReceiver;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.AuthcodeCount;
import com.valvivik.hjcfk.util.DeviceHelper;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.PhoneNumInputWatcher;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    /**
     * Period of the repeating alarm in initAlarm: 24*60*60*1000 = 86,400,000 ms, one day, which
     * still fits in an int.
     */
    private static final int INTERVAL = 24 * 60 * 60 * 1000;// 24h；

    private ImageView mLoginBgIV;
    private EditText mPhonenumET;
    private EditText mAuthcodeET;
    private Button mAuthcodeBtn;
    private TextView mUserTermsTV;
    private Button mLoginBtn;
    private Button mApplayCookBtn;

    /**
     * Digits only, with display spaces stripped; set by validityCheckPhonenum and by onResume from
     * an intent extra, and read by the code, login and success paths.
     */
    private String mPhonenum;
    /**
     * Raw code text saved by validityCheckAuthcode for the login request.
     */
    private String mAuthcode;

    // 用户保存上一次填写了phonenum 与mPhonenum对比
    private String mTempPhonenum;

    private Handler mHandler;
    private TextWatcher mPhoneNumWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SPCacheUtil.cacheVersionCode();
        // Created before init, so the handler exists before any click can hand it to a timer; it
        // is bound to the main thread that runs onCreate.
        mHandler = new InnerHandler(LoginActivity.this);

        initAlarm();

        init();
    }

    private void init() {
        mLoginBgIV = (ImageView) findViewById(R.id.iv_login_bg);
        mPhonenumET = (EditText) findViewById(R.id.et_phonenum);
        mAuthcodeET = (EditText) findViewById(R.id.et_authcode);
        mAuthcodeBtn = (Button) findViewById(R.id.btn_authcode);
        mLoginBtn = (Button) findViewById(R.id.btn_login);
        mUserTermsTV = (TextView) findViewById(R.id.tv_useterms);
        mApplayCookBtn = (Button) findViewById(R.id.btn_applycook);
        // 清除缓存
        SPCacheUtil.cleanSPCache();

        // The header image takes 40% of the usable height; for example, a 1920 screen with no
        // navigation bar and a 60 status bar gives (1920-0-60)*0.4 = 744 px, and the cast drops
        // any fraction.
        int loginBgIVHeight = (int) ((C.SCREEN_HEIGHT - C.NAVIGATION_BAR_HEIGHT - C.STATUS_BAR_HEIGHT) * 0.4);
        ViewGroup.LayoutParams lp = mLoginBgIV.getLayoutParams();
        lp.height = loginBgIVHeight;
        mLoginBgIV.setLayoutParams(lp);

        // 设置用户协议的内容
        String html = "注册即视为同意回家吃饭App的" + "<u><font color='#ea4d45'>用户使用协议</font></u>";
        // Html.fromHtml renders the underlined, coloured span, but the whole text view is the
        // click target, and onClick opens the terms page from it.
        mUserTermsTV.setText(Html.fromHtml(html));

        UiUtil.setButtonFocusChanged(mLoginBtn);

        // Kept in a field so onDestroy removes this same watcher instance.
        mPhoneNumWatcher = new PhoneNumInputWatcher(mPhonenumET);
        mPhonenumET.addTextChangedListener(mPhoneNumWatcher);
        mAuthcodeBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mUserTermsTV.setOnClickListener(this);
        mApplayCookBtn.setOnClickListener(this);

        // 取出上次登录的phonenum
        String phonenum = SharedPreferencesUtil.getString("phonenum");
        // A saved number longer than 10 characters is shown in 3-4-4 form: "13812345678" becomes
        // "138 12345678" after the first insert, then "138 1234 5678", since index 8 counts the
        // space just added. A null or shorter value leaves the field empty.
        if (phonenum != null && phonenum.length() > 10) {
            StringBuilder sb = new StringBuilder(phonenum);
            sb.insert(3, " ");
            sb.insert(8, " ");
            mPhonenumET.setText(sb.toString());
        } else {
            mPhonenumET.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        // The activity is the click listener for the four views registered in init, and the view
        // id picks the action.
        switch (v.getId()) {
            case R.id.btn_authcode:// 获取验证码
                doTaskGetAuthCode();
                break;
            case R.id.btn_login:// 登陆
                doTaskLogin();
                break;
            case R.id.tv_useterms:// 使用协议
                WebViewVO webViewVO = WebViewVO.getLoadUrlVO("使用协议", "http://m.app.example/Public/BAgreement");
                NavigateManager.startWebView(this, webViewVO);
                break;
            case R.id.btn_applycook:// 申请当家厨
                doTaskApplyCook();
                break;
            default:
                break;
        }
    }


    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        // Also closes this activity's own progress dialog, which the show calls in the task
        // methods open.
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    /**
     * 对输入的手机号验证
     */
    protected boolean validityCheckPhonenum() {
        boolean valid = false;
        // Spaces are removed before the length test, so the display form "138 1234 5678" counts as
        // 11 digits. The checks run in order (empty, shorter than 11, then TextUtil.isMobile), and
        // the first one that fails shows a toast and leaves the method returning false.
        mPhonenum = mPhonenumET.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(mPhonenumET.getText())) {
            toast("请输入手机号");
        } else if (mPhonenum.length() < 11) {
            toast("手机号错误");
        } else if (!TextUtil.isMobile(mPhonenum)) {
            toast("手机号错误");
        } else
            valid = true;

        return valid;
    }

    /**
     * 对输入的验证码验证
     */
    private boolean validityCheckAuthcode() {
        boolean valid = false;
        // The code is not trimmed; fewer than 4 characters is rejected, and anything longer is
        // accepted as typed.
        mAuthcode = mAuthcodeET.getText().toString();
        if (TextUtils.isEmpty(mAuthcode)) {
            toast("请输入验证码");
        } else if (mAuthcode.length() < 4) {
            toast("验证码不全");
        } else
            valid = true;
        return valid;
    }

    /**
     * 停止输入 为了当authcode没好之前，用户不能随意更改手机号
     */
    private void closeEdit() {
        // Only the number field is disabled here; this method does not turn it back on, and
        // AuthcodeCount is handed the field.
        mPhonenumET.setEnabled(false);
    }

    /**
     * 在给定的时间执行刷新广播
     */
    private void initAlarm() {
        // 设置定时启动的intent
        Intent intent = new Intent(LoginActivity.this, RefreshAlarmReceiver.class);
        // Uses request code 1 with FLAG_CANCEL_CURRENT, so each onCreate cancels any earlier
        // matching pending intent and schedules this fresh one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // 设置在什么时间开始执行,在23:59:10的时间开始执行
        Calendar calendar = Calendar.getInstance();
        // Targets today at 23:59:10.000 local time. If that moment has already passed, for example
        // when the screen opens at 23:59:30, AlarmManager treats the past trigger as due and fires
        // at once, then every INTERVAL after that.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 10);
        calendar.set(Calendar.MILLISECOND, 0);

        // ELAPSED_REALTIME:表示闹钟在手机睡眠状态下不可用，该状态下闹钟使用相对时间（相对于系统启动开始），状态值为3；
        // ELAPSED_REALTIME_WAKEUP：表示闹钟在睡眠状态下会唤醒系统并执行提示功能，该状态下闹钟也使用相对时间，状态值为2；
        // RTC:表示闹钟在睡眠状态下不可用，该状态下闹钟使用绝对时间，即当前系统时间，状态值为1；
        // RTC_WAKEUP:表示闹钟在睡眠状态下会唤醒系统并执行提示功能，该状态下闹钟使用绝对时间，状态值为0；

        // 指定起始时间和间隔时间，闹钟按照间隔时间循环，且在需要时可以唤醒手机
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                INTERVAL, pendingIntent);
    }

    /**
     * 跳转到首页
     */
    private void gotoHome() {
        // The flag is set before navigation, and the activity then finishes so Back does not
        // return to the sign-in screen.
        SPCacheUtil.updateFinishOnePage(true);
        NavigateManager.startV3Home(LoginActivity.this);

        doFinish();
    }

    /**
     * 点击获取验证码执行
     */
    private void doTaskGetAuthCode() {
        // Network is checked first, so without it no validation, field lock or countdown happens.
        if (!NetUtil.hasNetWork()) {
            toast("网络错误");
            return;
        }
        if (validityCheckPhonenum()) {
            // 关闭输入手机号
            closeEdit();
            // Remembers which number the code was requested for; doTaskLogin compares against it
            // to detect an edited number.
            mTempPhonenum = mPhonenumET.getText().toString().replaceAll(" ", "");
            // Login button re-enabling is driven through mHandler; InnerHandler re-enables it when
            // UiUtil.MSG_ENABLE_VIEW arrives.
            UiUtil.enableByTimer(mLoginBtn, mHandler, 2);

            // The countdown lasts 60000 ms and ticks every 1000 ms, 60 ticks in all; it receives
            // both fields, the code button and the shared handler.
            AuthcodeCount myCount = new AuthcodeCount(mAuthcodeBtn, mPhonenumET, mAuthcodeET, mHandler, 60000, 1000);
            myCount.start();
            HashMap<String, String> urlParams = new HashMap<String, String>(1);
            urlParams.put("phone", mPhonenum.replaceAll(" ", ""));
            HomeApi.getAuthCode(urlParams, this);
        }
    }

    /**
     * 点击登录时执行
     */
    private void doTaskLogin() {
        if (validityCheckPhonenum()) {
            // If a code was requested for a different number (for example, requested for
            // 13812345678 and the field is then edited to 13900000000), the code field is cleared
            // and no request is sent. If no code was ever requested, mTempPhonenum is null and
            // login goes straight to the code check.
            if (mTempPhonenum != null && !mTempPhonenum.replaceAll(" ", "").equals(mPhonenum.replaceAll(" ", ""))) {
                // 清除验证码
                mAuthcodeET.setText("");
            } else if (validityCheckAuthcode()) {
                String phonenum = mPhonenum.replaceAll(" ", "");

                // Stored before the request is sent, whatever the outcome.
                SharedPreferencesUtil.setPreference("latest_loginphone_num", phonenum);

                HashMap<String, String> urlParams = new HashMap<String, String>();
                urlParams.put("phone", phonenum);
                urlParams.put("verification_code", mAuthcode);
                // "dif" carries the value of DeviceHelper.EncodeString().
                urlParams.put("dif", DeviceHelper.EncodeString());
                showProgressDialog(false);
                UiUtil.enableByTimer(mLoginBtn, mHandler, 3);
                // Logs only the parameter names, not their values.
                Logger.i(TAG, urlParams.keySet().toString());
                HomeApi.login(urlParams, this);
            }
        }

    }

    /**
     * 查询登录后的跳转页面
     */
    private void doTaskLoginOnePage() {
        showProgressDialog(false);
        HomeApi.getOnePage(this);
    }

    /**
     * 点击申请当家厨
     */
    private void doTaskApplyCook() {
        showProgressDialog(false);
        HomeApi.getApplyCook(this);
    }

    @Override
    protected void onSuccess(int id, BaseMessage baseMessage) {
        switch (id) {
            case HomeApi.task.hlogin:// 登录
                Logger.w(TAG, "login response received");
                UiManager.hideProgressDialog(mMyProgressDialog);
                String data = baseMessage.getResult();
                String phonenum = mPhonenumET.getText().toString().replaceAll(" ", "");
                // Keeps the formatted field text, spaces included, unlike "latest_loginphone_num",
                // which holds stripped digits.
                SharedPreferencesUtil.setPreference("previous_loginphone_num", mPhonenumET.getText().toString());
                HomeData uis = JSONUtil.json2Object(data, HomeData.class);
                // If parsing returns null, nothing is cached and no navigation follows; the dialog
                // is already hidden, so the user stays on this screen.
                if (uis != null) {
                    SPCacheUtil.cacheVersionCode();// 缓存版本号
                    SPCacheUtil.cacheHomeData(uis);
                    HJClickAgent.setToken(uis.getKtoken());
                    BaseAuth.ktoken = uis.getKtoken();
                    // isApproval is false only when is_check equals "0"; any other value counts as
                    // approved.
                    BaseAuth.isApproval = !uis.getIs_check().equals("0");
                    SharedPreferencesUtil.setKToken(BaseAuth.ktoken);
                    Logger.i(TAG, "home data cached");

                    // 记录登录状态
                    BaseAuth.setLogin(true);

                    // Both token reads are Base64-decoded. The part before the first "_" becomes
                    // the push alias, and the part after it is split on "#", with its second piece
                    // stored as the kitchen id; a decoded "A_B#C" would give alias "A" and kitchen
                    // id "C".
                    String mobilePhone = AppUtil.base64Decode(BaseAuth.getKtoken()).split("_")[0];
                    String kitchenId = AppUtil.base64Decode(uis.getKtoken()).split("_")[1].split("#")[1];
                    SharedPreferencesUtil.setJPushAlias(mobilePhone);
                    SharedPreferencesUtil.setKitchenId(kitchenId);

                    // 极光推送设置
                    final String alias = mobilePhone;
                    // The alias is bound through OyePush only when JPush reports response code 0;
                    // other codes are ignored.
                    JPushInterface.setAlias(getApplicationContext(), alias, new TagAliasCallback() {
                        @Override
                        public void gotResult(int responseCode, String resultAlias, Set<String> tags) {
                            if (responseCode == 0) {
                                Logger.e(TAG, "JPush 设置别名成功 -- " + alias);
                                OyePush.bindthree("jpushAlias", alias);
                            }
                        }
                    });

                    // 注册imsdk服务
                    AppUtil.registKF5SDK(this);

                    // Registers with the stripped number read from the field at response time.
                    OyePush.Register(phonenum);

                    // The page query is chained here, so it runs only after a login reply that
                    // parsed successfully.
                    doTaskLoginOnePage();

                    // 上送设备号
                    doTaskPostDeviceid();

                }

                break;
            case HomeApi.task.hgetOnePage:// 每次登录都要查询onepage地址。根据用户申请信息跳转
                Logger.w(TAG, baseMessage.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                String data1 = baseMessage.getResult();
                OnePage op = JSONUtil.json2Object(data1, OnePage.class);
                if (op != null) {
                    // Action "2" and any value other than "1" lead home; "1" opens the returned
                    // application URL. A null parse does nothing beyond hiding the dialog.
                    if ("2".equals(op.getAction())) {
                        gotoHome();
                    } else if ("1".equals(op.getAction())) {
                        WebViewVO webViewVO1 = WebViewVO.getLoadUrlVO("厨房申请", op.getUrl());
                        NavigateManager.startWebView(LoginActivity.this, webViewVO1);

                        // 这里finish 防止 webview回退操作时回到登录页。
                        doFinish();
                    } else {
                        gotoHome();
                    }
                }
                break;
            case HomeApi.task.hgetApplyCook:// 申请当家厨地址
                UiManager.hideProgressDialog(mMyProgressDialog);
                String data2 = baseMessage.getResult();
                // A null parse opens nothing; the dialog is still hidden first.
                ApplyCook ac = JSONUtil.json2Object(data2, ApplyCook.class);
                if (ac != null) {
                    WebViewVO webViewVO2 = WebViewVO.getLoadUrlVO("我要当家厨", ac.getTobe_kitchen_url());
                    NavigateManager.startWebView(LoginActivity.this, webViewVO2);
                }
                break;
        }
    }

    @Override
    protected void onServerError(int id) {
        // A login server error clears the login flag and re-enables the button; a page-query error
        // falls back to HomeActivity and finishes. Other task ids are ignored.
        switch (id) {
            case HomeApi.task.hlogin:
                BaseAuth.setLogin(false);
                mLoginBtn.setEnabled(true);
                break;
            case HomeApi.task.hgetOnePage:
                forward(HomeActivity.class);
                break;
        }
    }

    /*
     * 当网络超时的时候，自动进入本地控制
     */
    @Override
    public void onError(int id, Exception e) {
        super.onError(id, e);
        // Only timeouts set the app-wide flag and store LOCAL_CONTROL as true; other exceptions
        // get just the base handling.
        if (e instanceof SocketTimeoutException) {
            BaseApp.getInstance().isFirstResponseTimeout = true;
            SharedPreferencesUtil.setPreference("LOCAL_CONTROL", true);
        }
    }

    /**
     * Starts the target, then finishes this screen so Back skips it.
     */
    private void forward(Class<?> target) {
        Intent intent = new Intent(LoginActivity.this, target);
        startActivity(intent);
        doFinish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isNetWorkOK(NetUtil.hasNetWork());
        Intent intent = getIntent();
        // Because getIntent returns the launching intent, a "phonenum" extra is reapplied on every
        // resume, unformatted, replacing the field text and mPhonenum.
        String oldPhonenum = intent.getStringExtra("phonenum");
        if (!TextUtils.isEmpty(oldPhonenum)) {
            mPhonenum = intent.getStringExtra("phonenum");
            mPhonenumET.setText(mPhonenum);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher added in init.
        mPhonenumET.removeTextChangedListener(mPhoneNumWatcher);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        isNetWorkOK(NetUtil.hasNetWork());
        // Gaining window focus re-enables the login button whatever state its timers are in.
        if (hasFocus) {
            mLoginBtn.setEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isAdded = false;
        // Back exits the whole app through BaseApp.exit and reports the key as unhandled; other
        // keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseApp.getInstance().exit();
            isAdded = false;
        } else {
            isAdded = super.onKeyDown(keyCode, event);
        }
        return isAdded;
    }

    /**
     * 上传阿里推送设备号
     */
    private void doTaskPostDeviceid() {
        // The upload runs only when there is network, a stored ktoken, a stored device id and a
        // non-empty kitchen phone; otherwise it is skipped without any message.
        String tokenId = SharedPreferencesUtil.getString("ali_deviceId");
        boolean isall = false;
        if ((!TextUtils.isEmpty(SharedPreferencesUtil.getString("ktoken")))) {
            isall = true;
        }

        String phone = SPCacheUtil.getKitchenPhone().replaceAll(" ", "");
        if (NetUtil.hasNetWork() && isall && !TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(phone)) {
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("phone", phone);
            paramMap.put("pushDeviceId", tokenId);

            com.valvivik.hjcfk.v3.home.api.HomeApi.postAliPushDeviceId(paramMap, new HttpCallback<BaseMessage>() {
                @Override
                public void onLoading(int apiId, float progress) {

                }

                @Override
                public void onResponse(int apiId, BaseMessage baseMessage) {
                    // Logs only when the reply id matches dataCollection and carries a message;
                    // the other callbacks do nothing.
                    if (apiId == com.valvivik.hjcfk.v3.home.api.HomeApi.task.dataCollection && baseMessage != null && baseMessage.getMsg() != null) {
                        Logger.e(TAG, "==phshDeviceId==" + baseMessage.toString());
                    }
                }

                @Override
                public void onError(int apiId, Exception e) {

                }

                @Override
                public void onNoNetwork() {

                }

            });
        }
    }

    /*
     * 收到消息后重新启用登录按钮
     */
    private static class InnerHandler extends Handler {
        /**
         * A weak reference lets a finished activity be collected while timer messages are still
         * queued.
         */
        private final WeakReference<LoginActivity> mActivityRef;

        public InnerHandler(LoginActivity activity) {
            mActivityRef = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = mActivityRef.get();
            // Once the activity is gone, the message goes to the base handler and no view is
            // touched.
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case UiUtil.MSG_ENABLE_VIEW:
                    activity.mLoginBtn.setEnabled(true);
                    break;
            }
        }
    }


}
