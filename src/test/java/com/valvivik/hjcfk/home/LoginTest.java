/*
 * Tests the login page: phone formatting, requesting an SMS code and its countdown, checks done
 * before anything is sent, a code kept for a different phone, a refused login, where a successful
 * login leads, and the apply-to-cook page. Each test launches a fresh login page after resetting
 * the app state, with server replies queued beforehand. The login reply's ktoken is TOKEN, from
 * which the stored kitchen id 88 is read. Pages opened afterwards are checked through AppRun.next
 * or the started intents, and web pages through their title text and the URL last loaded in their
 * WebView.
 */
package com.valvivik.hjcfk.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.home.activity.HomeActivity;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and SMS code, apply to become a cook, bind the device for push. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** The token the server hands out: base64 of "phone_time#kitchenId". */
    static final String TOKEN = Base64.encodeToString("13800138000_1478750400#88".getBytes(), Base64.NO_WRAP);

    /**
     * Gives access to the server whose queued replies and recorded requests each test reads; its
     * server is shut down after every test.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        FreshApp.start();
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    private LoginActivity login() {
        return AppRun.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /**
     * Setting text this way runs the field's text watchers, which is how the phone number gets
     * grouped into 3-4-4 with spaces.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void phoneAndSmsCodeLogInAndOpenHome() throws Exception {
        LoginActivity a = login();
        type(a, R.id.et_phonenum, "13800138000");
        assertEquals("138 0013 8000", ((EditText) a.findViewById(R.id.et_phonenum)).getText().toString());
        a.findViewById(R.id.btn_authcode).performClick();
        AppRun.settle(2000);
        // The phone number is sent as 11 bare digits, without the spaces shown in the field.
        assertEquals("13800138000", run.server.last("Passport/sendVerificationCode").params.get("phone"));
        assertFalse(a.findViewById(R.id.et_phonenum).isEnabled());
        // The phone field is locked during the countdown. The pattern accepts any value from 50 to
        // 59 seconds, so the exact tick after a 2 s settle does not matter.
        assertTrue(((TextView) a.findViewById(R.id.btn_authcode)).getText().toString().matches("验证码5\\d秒"));

        run.server.replyResult("Passport/kitchenLogin", "{\"ktoken\":\"" + TOKEN + "\",\"is_check\":\"1\"}");
        run.server.replyResult("Kitchen/onepage", "{\"action\":\"2\",\"url\":\"\"}");
        type(a, R.id.et_authcode, "6688");
        a.findViewById(R.id.btn_login).performClick();
        AppRun.settle(1000);
        assertEquals("13800138000", run.server.last("Passport/kitchenLogin").params.get("phone"));
        assertEquals("6688", run.server.last("Passport/kitchenLogin").params.get("verification_code"));
        assertFalse(run.server.last("Passport/kitchenLogin").params.get("dif").isEmpty());
        // A successful login stores the token, passes it to Kitchen/onepage, takes the kitchen id
        // 88 from after the # in the token, and sets approval from is_check "1".
        assertEquals(TOKEN, SharedPreferencesUtil.getKToken());
        assertEquals(TOKEN, run.server.last("Kitchen/onepage").params.get("ktoken"));
        assertEquals("88", SharedPreferencesUtil.getKitchenId());
        assertTrue(BaseAuth.isApproval);
        // push binding: the JPush alias is the phone, the Alibaba device id goes to the server with it
        assertEquals("13800138000", SharedPreferencesUtil.getJPushAlias());
        assertEquals("13800138000", run.server.last("Kitchen/dataCollection").params.get("phone"));
        assertEquals(SharedPreferencesUtil.getString("ali_deviceId"), run.server.last("Kitchen/dataCollection").params.get("pushDeviceId"));
        // onepage action "2" leads to the V3 home, and the login page finishes.
        Activity next = AppRun.next();
        assertTrue(String.valueOf(next), next instanceof HomeV3Activity);
        assertTrue(a.isFinishing());
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeAnythingIsSent() throws Exception {
        LoginActivity a = login();
        a.findViewById(R.id.btn_authcode).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phonenum, "1380013");
        a.findViewById(R.id.btn_authcode).performClick();
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phonenum, "12800138000");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phonenum, "13800138000");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_authcode, "66");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码不全", ShadowToast.getTextOfLatestToast());
        AppRun.settle(500);
        assertTrue(run.server.requests().stream().noneMatch(r -> r.path.startsWith("Passport/")));
    }

    @Test
    public void aCodeForAnotherPhoneIsClearedInsteadOfSent() throws Exception {
        LoginActivity a = login();
        type(a, R.id.et_phonenum, "13800138000");
        a.findViewById(R.id.btn_authcode).performClick();
        // After 61 s the countdown has ended, so the phone can be edited again and the button
        // shows its original text.
        AppRun.settle(61000);
        assertTrue(a.findViewById(R.id.et_phonenum).isEnabled());
        assertEquals("获取验证码", ((TextView) a.findViewById(R.id.btn_authcode)).getText().toString());
        type(a, R.id.et_phonenum, "13900139000");
        type(a, R.id.et_authcode, "6688");
        // Logging in with a phone other than the one the code was sent to clears the code field
        // and sends no login request.
        a.findViewById(R.id.btn_login).performClick();
        AppRun.settle(500);
        assertEquals("", ((EditText) a.findViewById(R.id.et_authcode)).getText().toString());
        assertNull(run.server.last("Passport/kitchenLogin"));
    }

    @Test
    public void refusedLoginStaysWithoutToken() throws Exception {
        // A reply with code "1" shows its msg as a toast and leaves the token empty. The login
        // button is usable again, onepage is never asked, and no page opens.
        run.server.reply("Passport/kitchenLogin", "{\"code\":\"1\",\"msg\":\"验证码错误\",\"result\":\"\"}");
        LoginActivity a = login();
        type(a, R.id.et_phonenum, "13800138000");
        type(a, R.id.et_authcode, "6688");
        a.findViewById(R.id.btn_login).performClick();
        AppRun.settle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferencesUtil.getKToken());
        assertTrue(a.findViewById(R.id.btn_login).isEnabled());
        assertNull(run.server.last("Kitchen/onepage"));
        assertNull(AppRun.next());
    }

    @Test
    public void onePageSendsAnApplyingCookToTheApplicationPageAndAFailureToTheOldHome() throws Exception {
        run.server.replyResult("Passport/kitchenLogin", "{\"ktoken\":\"" + TOKEN + "\",\"is_check\":\"0\"}");
        run.server.replyResult("Kitchen/onepage", "{\"action\":\"1\",\"url\":\"http://m.app.example/apply\"}");
        logIn(login());
        Activity web = AppRun.next();
        assertTrue(String.valueOf(web), web instanceof WebViewActivity);
        assertTrue(AppRun.texts(web.getWindow().getDecorView()).contains("厨房申请"));
        assertEquals("http://m.app.example/apply", shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());

        run.server.reply("Kitchen/onepage", "{\"code\":\"2\",\"msg\":\"\",\"result\":\"\"}");
        // A second login page is launched in the same test, and the onepage reply queued just
        // before it is the one it receives.
        logIn(login());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void applyToCookOpensTheApplicationPage() throws Exception {
        run.server.replyResult("Public/tobeKitchen", "{\"tobe_kitchen_url\":\"http://m.app.example/tobe\"}");
        LoginActivity a = login();
        a.findViewById(R.id.btn_applycook).performClick();
        AppRun.settle(1000);
        assertTrue(run.server.last("Public/tobeKitchen") != null);
        Activity web = AppRun.next();
        assertTrue(String.valueOf(web), web instanceof WebViewActivity);
        assertTrue(AppRun.texts(web.getWindow().getDecorView()).contains("我要当家厨"));
        assertEquals("http://m.app.example/tobe", shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /**
     * Fills a valid phone and code, clicks login, and settles so the login and onepage replies are
     * handled before the caller checks where it went.
     */
    private static void logIn(LoginActivity a) {
        type(a, R.id.et_phonenum, "13800138000");
        type(a, R.id.et_authcode, "6688");
        a.findViewById(R.id.btn_login).performClick();
        AppRun.settle(1000);
    }

    /**
     * Returns the first WebView found depth-first under v, or null if there is none. Unlike shown,
     * it does not look at visibility.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
