/*
 * Runs the login screen for a phone number and an SMS verification code. The user first requests a
 * code through /Passport/sendVerificationCode, then logs in through /Passport/kitchenLogin, and
 * after that /Kitchen/onepage decides where to go next. Each request is sent with doTaskAsync
 * under a numeric task id, and its result comes back in onTaskComplete, which switches on that
 * same id. validityCheckPhonenum fills mPhonenum, and both request paths read that field, so the
 * check must run first. mTempPhonenum remembers the number the code was sent to, and extras
 * carries the parsed login data on to UiHome.
 */
package com.talnorel.huijiachifan.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.Authcode;
import com.talnorel.huijiachifan.model.HomeData;
import com.talnorel.huijiachifan.model.OnePage;
import com.talnorel.huijiachifan.receiver.RefreshAlarmReceiver;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.AuthcodeCount;
import com.talnorel.huijiachifan.util.DeviceHelper;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.PhoneNumInputWatcher;
import com.talnorel.huijiachifan.util.SPCacheUtil;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;
import com.ralribex.core.OyePush;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

public class UiLogin extends BaseUi {

    private static final String TAG = "UiLogin";
    /**
     * MyNoNetTip 网络断开提示
     */
    private MyNoNetTip mNetTipLL;
    /**
     * EditText 手机号码输入框
     */
    private EditText mPhonenumET;
    /**
     * EditText 手机验证码
     */
    private EditText mAuthcodeET;
    /**
     * Button 获取验证码
     */
    private Button mAuthcodeBtn;
    /**
     * Button 登录
     */
    private Button mLoginBtn;
    /**
     * String 手机号
     */
    private String mPhonenum;
    /**
     * String 临时存放验证码请求后手机号
     */
    private String mTempPhonenum;
    /**
     * Filled by validityCheckAuthcode and sent as verification_code; it holds the raw field text.
     */
    private String mAuthcode;
    /**
     * Last saved login number, read only when a login succeeds; it may contain the formatting
     * spaces.
     */
    private String prephonenum;
    private SharedPreferences settings;
    /**
     * Created empty in init and gets "homedata" after a successful login; only the onepage action
     * "2" branch passes it on to UiHome.
     */
    private Bundle extras;
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000, which still fits in an int.
     */
    private static final int INTERVAL = 24 * 60 * 60 * 1000;
    private TextWatcher mPhoneNumWatcher;
    private Button mUserTermsTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_login);
        // The handler is installed before init and before any request, because the request paths
        // and timers post to mHandler.
        setHandler(new InnerHandler(this));
        SPCacheUtil.cacheVersionCode();
        // Runs on every onCreate; the alarm is rebuilt each time rather than set up once.
        initAlarm();
        init();
    }

    /**
     * 登出,清空数据
     */
    private void clearCache() {
        // Drops the session in three places: the SP cache, the BaseAuth flags and the public
        // preferences, so no stored token outlives this screen.
        SPCacheUtil.cleanSPCache();
        BaseAuth.setLogin(false);
        SharedPreferencesUtil.keepPublicPreference("ktoken", "");
        SharedPreferencesUtil.keepPublicPreference("login", false);
        BaseAuth.ktoken = "";
    }

    /**
     * 页面初始化
     */
    private void init() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
        mMyTitleLayout.setTitle("登录");
        mMyTitleLayout.setEditBtnVisible(false);
        mMyTitleLayout.setBackBtnVisible(false);
        mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
        mPhonenumET = (EditText) findViewById(R.id.aci_phonenum_et);
        mAuthcodeET = (EditText) findViewById(R.id.aci_authcode_et);
        mAuthcodeBtn = (Button) findViewById(R.id.aci_authcode_btn);
        mLoginBtn = (Button) findViewById(R.id.aci_login_btn);
        mUserTermsTV = (Button) findViewById(R.id.aci_useterms_tv);
        String html = "注册即视为同意回家吃饭App的<u><font color='#F27243'>用户使用协议</font></u>";
        mUserTermsTV.setText(Html.fromHtml(html));

        extras = new Bundle();
        UiUtil.setButtonFocusChanged(mLoginBtn);
        mPhoneNumWatcher = new PhoneNumInputWatcher(mPhonenumET);
        mPhonenumET.addTextChangedListener(mPhoneNumWatcher);
        mAuthcodeBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mUserTermsTV.setOnClickListener(this);
        settings = getSharedPreferences("setting", 0);
        String phonenum = SharedPreferencesUtil.getPreference("phonenum");
        // A saved number of 11 or more characters is shown as 3-4-4. For "13812345678", inserting
        // at 3 gives "138 12345678", and inserting at 8 (which counts the first space) gives "138
        // 1234 5678". Anything shorter leaves the field empty.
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
        switch (v.getId()) {
            case R.id.aci_authcode_btn:
                doTaskGetAuthCode();
                break;
            case R.id.aci_login_btn:
                doTaskLogin();
                break;
            case R.id.aci_useterms_tv:
                Intent it;
                it = new Intent(this, UiWebView.class);
                it.putExtra("title", "使用协议");
                it.putExtra("url", "http://m.kitchen-app.example/Public/BAgreement");
                startActivity(it);
                break;
            default:
                break;
        }

    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mNetTipLL.setVisibility(View.GONE);
        // Besides the base load bar, this also hides the no-network tip and any progress dialog
        // this screen opened.
        UiManager.hideProgressDialog(mMyProgressDialog);
    }


    @Override
    protected void hideNoNetLL(boolean hasNetWork) {
        // mNetTipLL stays null until init runs, so the check lets this be called before the views
        // are bound.
        if (mNetTipLL != null) {
            mNetTipLL.setVisibility(hasNetWork ? View.GONE : View.VISIBLE);
        }

    }


    /**
     * 手机号码格验证
     */
    protected boolean validityCheckPhonenum() {
        boolean status = false;
        // Removes the spaces the number watcher inserts. The empty test reads the raw text, so a
        // field of only spaces passes it, becomes "" here, and fails the length check with
        // "手机号错误".
        mPhonenum = mPhonenumET.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(mPhonenumET.getText())) {
            toast("请输入手机号");
        } else if (mPhonenum.length() < 11) {
            toast("手机号错误");
        } else if (!TextUtil.isMobile(mPhonenum)) {
            toast("手机号错误");
        } else {
            status = true;
        }
        return status;
    }


    /**
     * 验证码格式验证
     */
    private boolean validityCheckAuthcode() {
        boolean status = false;
        mAuthcode = mAuthcodeET.getText().toString();
        // Requires at least 4 characters and sets no upper limit; the content is not checked here.
        if (TextUtils.isEmpty(mAuthcode)) {
            toast("请输入验证码");
        } else if (mAuthcode.length() < 4) {
            toast("验证码不全");
        } else {
            status = true;
        }
        return status;
    }

    @Override
    protected void isNetWorkOK(boolean ok) {
        if (ok) {
            mNetTipLL.setVisibility(View.GONE);
        } else {
            // On a lost connection the spinner is closed so it does not hide the no-network tip.
            UiManager.hideProgressDialog(mMyProgressDialog);
            mNetTipLL.setVisibility(View.VISIBLE);
        }
    }

    private void closeEdit() {
        // Locks the number once a code has been requested, so the code stays tied to the number it
        // was sent to. Nothing in this class turns the field back on.
        mPhonenumET.setEnabled(false);
    }

    protected void loginRecord() {
        // Writes to a separate "LOGIN" file, not the public preferences that clearCache resets;
        // commit writes synchronously.
        SharedPreferences settings = getSharedPreferences("LOGIN", MODE_PRIVATE);
        SharedPreferences.Editor spf = settings.edit();
        spf.putBoolean("login", true);
        spf.commit();
    }

    /**
     * 每天 23:59:10 定时发送刷新广播
     */
    private void initAlarm() {

        AlarmManager mAlarmManager;
        PendingIntent mPendingIntent;
        Intent mBootIntent = new Intent(this, RefreshAlarmReceiver.class);
        // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and
        // builds a new one on each call.
        mPendingIntent = PendingIntent.getBroadcast(this, 1, mBootIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar mCalendar = Calendar.getInstance();
        // Sets the trigger to today's 23:59:10.000 in local time. If that moment has already
        // passed, AlarmManager fires the first broadcast at once and then repeats daily.
        mCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mCalendar.set(Calendar.MINUTE, 59);
        mCalendar.set(Calendar.SECOND, 10);
        mCalendar.set(Calendar.MILLISECOND, 0);
        // RTC_WAKEUP uses wall-clock time and wakes the device, firing once every INTERVAL.
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), INTERVAL, mPendingIntent);
    }

    private void doTaskGetAuthCode() {
        checkNetwork();
        // hasNetWork is read right after checkNetwork; when it is false the request is dropped
        // without a toast here.
        if (!hasNetWork) {
            return;
        }
        if (!validityCheckPhonenum()) {
            return;
        } else {
            closeEdit();
            // Remembered so doTaskLogin can detect that the number was changed after the code was
            // sent.
            mTempPhonenum = mPhonenumET.getText().toString().replaceAll(" ", "");
            try {
                UiUtil.enableByTimer(mLoginBtn, mHandler, 2);
                //倒计时获取验证码
                AuthcodeCount mCount = new AuthcodeCount(mAuthcodeBtn, mPhonenumET,
                        mAuthcodeET, mHandler, 1000 * 60, 1000);
                mCount.start();
                HashMap<String, String> paramsMap = AppUtil.getPublicUrlParams();
                // mPhonenum is already free of spaces after validityCheckPhonenum, so this
                // replaceAll changes nothing.
                paramsMap.put("phone", mPhonenum.replaceAll(" ", ""));
                doTaskAsync(110001, "/Passport/sendVerificationCode", paramsMap);

            } catch (Exception e) {
                // InnerHandler's switch has no 401 case, so any handling of this comes from
                // BaseHandler.handleMessage, which InnerHandler calls first.
                mHandler.sendEmptyMessage(401);
                Logger.w(TAG, e.getMessage());
            }
        }
    }

    private void doTaskLogin() {

        checkNetwork();
        if (!hasNetWork) {
            return;
        }
        if (!validityCheckPhonenum()) {
            return;
        } else if ((mTempPhonenum != null) && !mTempPhonenum.replaceAll(" ", "").equals(mPhonenum.replaceAll(" ", ""))) {
            mAuthcodeET.setText("");
            return;
        }
        String phonenum = mPhonenum.replaceAll(" ", "");
        // Saved before the code is validated, so it is stored even when the code check then fails.
        SharedPreferencesUtil.keepPreference("latest_loginphone_num", phonenum);
        if (!validityCheckAuthcode()) {
            return;
        }

        try {
            HashMap<String, String> paramsMap = AppUtil.getPublicUrlParams();
            paramsMap.put("phone", phonenum);
            paramsMap.put("verification_code", mAuthcode);
            paramsMap.put("dif", DeviceHelper.EncodeString());
            // Closes any earlier dialog before opening a new one, so mMyProgressDialog refers to a
            // single dialog.
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyProgressDialog = UiManager.showProgressDialog(getContext(), "");
            if (mMyProgressDialog != null)
                mMyProgressDialog.show();
            UiUtil.enableByTimer(mLoginBtn, mHandler, 3);
            doTaskAsync(110002, "/Passport/kitchenLogin", paramsMap);
        } catch (Exception e) {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mHandler.sendEmptyMessage(401);
            Logger.w(TAG, e.getMessage());
        }

    }

    /**
     * 查询厨房所需信息
     */
    private void doTaskGetOnePage() {
        checkNetwork();
        if (!hasNetWork) {
            return;
        }
        HashMap<String, String> paramsMap = AppUtil.getPublicUrlParams();
        // Uses the token that the successful login stored in BaseAuth.
        paramsMap.put("ktoken", BaseAuth.getKtoken());
        UiManager.hideProgressDialog(mMyProgressDialog);
        mMyProgressDialog = UiManager.showProgressDialog(getContext(), "");
        if (mMyProgressDialog != null)
            mMyProgressDialog.show();
        try {
            doTaskAsync(110003, "/Kitchen/onepage", paramsMap);
        } catch (Exception e) {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mHandler.sendEmptyMessage(401);
            Logger.w(TAG, e.getMessage());
        }
    }

    @Override
    public void onTaskComplete(int taskId, BaseMessage message) {
        super.onTaskComplete(taskId, message);
        // A "201" code from any task shows the failed-state dialog and skips the per-task
        // handling.
        if ((message != null) && "201".equals(message.getCode())) {
            UiUtil.showFailedStateDialog(getContext()).show();
        } else {
            switch (taskId) {
                case 110001:
                    try {
                        // Only in develop mode is the returned code parsed and filled in
                        // automatically; otherwise the result of a code request is ignored.
                        if (BaseApp.isDevelopMode) {
                            // 测试用,自动显示验证码
                            toast(message.toString());
                            String jString = message.getResult();

                            Authcode msg = JSONUtil.json2Object(jString, Authcode.class);
                            mAuthcodeET.setText(msg.getScalar());

                        }

                    } catch (Exception e) {
                        toast(e.getMessage());
                    }
                    break;
                case 110002:
                    try {
                        Logger.w(TAG, "code=" + message.getCode());
                        UiManager.hideProgressDialog(mMyProgressDialog);
                        // Code "0" is success; "1" and "2" are handled further down, and any other
                        // code does nothing.
                        if (message.getCode().equals("0")) {
                            String jsonString = message.getResult();
                            String phonenum = mPhonenumET.getText().toString().replaceAll(" ", "");
                            prephonenum = SharedPreferencesUtil.getPreference("previous_loginphone_num");
                            // Both numbers are compared without spaces. "138 1234 5678" against a
                            // saved "13812345678" counts as the same user and keeps the caches. A
                            // different number, or no saved number at all (equals(null) is false),
                            // wipes every local store.
                            if (phonenum != null && !phonenum.equals(prephonenum == null ? null : prephonenum.replaceAll(" ", ""))) {
                                // 清空本地缓存
                                AppUtil.cleanCustomCache(mSDRoot);
                                AppUtil.cleanExternalCache(getContext());
                                AppUtil.cleanFiles(getContext());
                                AppUtil.cleanInternalCache(getContext());
                                AppUtil.cleanSharedPreference(BaseApp.getContext());
                                SPCacheUtil.cleanSPCache();
                            }
                            // This stores the raw field text, spaces included; the comparison
                            // above removes the spaces from both numbers.
                            SharedPreferencesUtil.keepPublicPreference("previous_loginphone_num",
                                    mPhonenumET.getText().toString());
                            // Parsed after the wipe, and the number above is stored after
                            // cleanSharedPreference, so both survive the clearing.
                            HomeData homeData = JSONUtil.json2Object(jsonString, HomeData.class);
                            // 存缓存
                            SPCacheUtil.cacheVersionCode();
                            SPCacheUtil.cacheHomeData(homeData);
                            HJClickAgent.setToken(homeData.getKtoken());
                            BaseAuth.ktoken = homeData.getKtoken();
                            // Approval is true for any is_check value other than "0".
                            BaseAuth.isApproval = !homeData.getIs_check().equals("0");
                            SharedPreferencesUtil.keepPublicPreference("ktoken", BaseAuth.ktoken);
                            Logger.i(TAG, "login success");
                            BaseAuth.setLogin(true);
                            extras.putSerializable("homedata", homeData);

                            /*
                             * 设置别名
                             */

                            // 根据ktoken生成唯一别名
                            String alias = AppUtil.base64Decode(BaseAuth.getKtoken()).split("_")[0];

                            JPushInterface.setAlias(getApplicationContext(), alias, new TagAliasCallback() {

                                @Override
                                public void gotResult(int status, String alias, Set<String> tags) {
                                    // Only a zero status is logged; failures are ignored and the
                                    // login goes on.
                                    if (status == 0) {
                                        Logger.i(TAG, "设置别名成功！");
                                    }

                                }
                            });
                            OyePush.Register(phonenum);

                            // Runs only after the token has been stored, because the onepage
                            // request sends it.
                            doTaskGetOnePage();


                        } else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
                            // On codes "1" and "2" the login is refused: the button is turned back
                            // on and the server's message is shown.
                            BaseAuth.setLogin(false);
                            mLoginBtn.setEnabled(true);
                            toast(message.getMsg());

                        }
                    } catch (Exception e) {
                        if (e != null) {
                            toast(e.getMessage());
                        } else {
                            toast("出现异常了");
                        }
                    }
                    break;
                case 110003:
                    try {
                        Logger.w(TAG, message.toString());
                        UiManager.hideProgressDialog(mMyProgressDialog);
                        if (message.getCode().equals("0")) {
                            String jString = message.getResult();
                            OnePage onePage = JSONUtil.json2Object(jString, OnePage.class);

                            // Action "2" opens UiHome with the login data. Action "1" opens the
                            // web page from the response and leaves this screen in place. Any
                            // other value opens UiHome without extras.
                            if ("2".equals(onePage.getAction())) {
                                forward(UiHome.class, extras);
                            } else if ("1".equals(onePage.getAction())) {
                                Intent it = new Intent(this, UiWebView.class);
                                it.putExtra("title", "厨房申请");
                                it.putExtra("url", onePage.getUrl());
                                startActivity(it);
                            } else {
                                //如果没有返回
                                forward(UiHome.class);
                            }

                        } else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
                            forward(UiHome.class);

                        } else if (message.getCode().equals("201")) {
                            forward(UiHome.class);
                        }
                    } catch (Exception e) {
                        if (e != null) {
                            toast(e.getMessage());
                        } else {
                            toast("出现异常了");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onNetworkError(int taskId) {
        super.onNetworkError(taskId);
        UiManager.hideProgressDialog(mMyProgressDialog);
        // Message 404 makes InnerHandler show the same toast again and recheck the network.
        mHandler.sendEmptyMessage(404);
        toast("网络错误");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Network state is read again on each resume, because it may have changed while the screen
        // was away.
        hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT ? true : false;
        isNetWorkOK(hasNetWork);
        Intent i = getIntent();
        // A phone number passed in the Intent replaces the field text; mPhonenum is set raw and
        // validated again later.
        if (!TextUtils.isEmpty(i.getStringExtra("phonenum"))) {
            mPhonenum = i.getStringExtra("phonenum");
            mPhonenumET.setText(mPhonenum);
        }
        // Runs on every resume, including the return from the web view opened by onepage action
        // "1", so that return logs the user out again.
        clearCache();//清空缓存

        JPushInterface.onResume(getContext());
        debugMemory("onResume");
    }


    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(getContext());
        debugMemory("onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPhonenumET.removeTextChangedListener(mPhoneNumWatcher);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT ? true : false;
        isNetWorkOK(hasNetWork);
        if (hasFocus) {
            // Regaining focus turns the login button back on, for example after a dialog closes.
            mLoginBtn.setEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 退出当前流程
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back exits the whole app through BaseApp and returns false, so the key event is not
            // marked as handled.
            BaseApp.getInstance().exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Handler 更新UI
     *
     */
    private class InnerHandler extends BaseHandler {

        public InnerHandler(IBase base) {
            super(base);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 404:
                    // Unlike 1001, a 404 also starts a new network check.
                    UiManager.hideProgressDialog(mMyProgressDialog);
                    toast("网络错误");
                    checkNetwork();
                    break;
                case 1001:
                    UiManager.hideProgressDialog(mMyProgressDialog);
                    toast("网络错误");
                    break;
                case 333333:
                    // 333333 is this handler's only path for turning the login button back on.
                    mLoginBtn.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    }
}
