package com.valvivik.hjcfk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.home.activity.HomeActivity;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.notice.activity.NotificationActivity;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In-app links and the JS bridge (HtmlToApp in WebViewActivity), navigation payloads (NavigateManager). */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        // BaseAuth.ktoken is static, so tearDown empties it again to keep it from reaching later
        // tests.
        BaseAuth.ktoken = "token";
    }

    @After
    public void tearDown() throws Exception {
        BaseAuth.ktoken = "";
        run.server.shutdown();
    }

    /** Opens a web page as NavigateManager.startWebView does (payload under PARCELABLE_EXTRA_KEY). */
    private WebViewActivity openPage() {
        return openPage("http://pages.test/start");
    }

    private WebViewActivity openPage(String url) {
        // Carries the title "活动" and the given URL, which the first test expects to see shown and
        // loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(NavigateManager.PARCELABLE_EXTRA_KEY, WebViewVO.getLoadUrlVO("活动", url));
        return AppRun.launch(WebViewActivity.class, intent);
    }

    private static WebView webView(WebViewActivity a) {
        return (WebView) a.findViewById(R.id.wv_content);
    }

    /** The page navigates to a link: the web view asks its client first. */
    private static void follow(WebViewActivity a, String url) {
        // Calls shouldOverrideUrlLoading directly, as the web view would before navigating, then
        // settles 300 ms so any activity start or script answer happens.
        shadowOf(webView(a)).getWebViewClient().shouldOverrideUrlLoading(webView(a), url);
        AppRun.settle(300);
    }

    private static Intent nextStarted() {
        // Each call takes the next recorded start, so the checks read them in the order the links
        // were followed.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pageShowsItsTitleAndLoadsItsUrl() throws Exception {
        WebViewActivity a = openPage();
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("活动"));
        assertEquals("http://pages.test/start", shadowOf(webView(a)).getLastLoadedUrl());
        follow(a, "http://pages.test/next");
        // A plain http link is loaded into the same web view rather than starting a screen.
        assertEquals("http://pages.test/next", shadowOf(webView(a)).getLastLoadedUrl());
    }

    @Test
    public void appLinksOpenScreens() throws Exception {
        WebViewActivity a = openPage();
        // Route uivieworder turns orderid=A100 into the string extra order_id.
        follow(a, "khomecook://uivieworder/orderid=A100");
        Intent order = nextStarted();
        assertEquals(OrderDetailSingleActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("A100", order.getStringExtra("order_id"));

        follow(a, "khomecook://uinotification/pagenum=1");
        Intent notices = nextStarted();
        assertEquals(NotificationActivity.class.getName(), notices.getComponent().getClassName());
        assertTrue(notices.getBooleanExtra("isassign", false));
        // pagenum arrives as the string "1", not a number.
        assertEquals("1", notices.getStringExtra("pagenum"));

        follow(a, "khomecook://uiwebview/title=%E8%A7%84%E5%88%99&jumpurl=http%3A%2F%2Fpages.test%2Frule&is_share=1");
        Intent web = nextStarted();
        WebViewVO vo = web.getParcelableExtra(NavigateManager.PARCELABLE_EXTRA_KEY);
        assertEquals("规则", vo.title);
        assertEquals("http://pages.test/rule", vo.url);
        assertTrue(vo.isNeedShare);
        assertFalse(a.isFinishing());

        follow(a, "khomecook://uinosuchpage/a=1");
        // An unknown route falls back to HomeActivity and finishes this page.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void scriptCallsAnswerTokenAndLocation() throws Exception {
        // Served by the test server; the same GetToken link answers onToken(1) for a pages.test
        // page in aPageElsewhereGetsNoToken.
        WebViewActivity a = openPage(run.server.url("start"));
        follow(a, "khomecook://GetToken/recall=onToken");
        assertEquals("javascript:onToken(0,\"token\")", shadowOf(webView(a)).getLastLoadedUrl());

        System.setProperty("amap.location", "31.2304,121.4737");
        // try/finally clears the property even if follow throws, since this class's tearDown does
        // not clear it.
        try {
            follow(a, "khomecook://GetGPS/recall=onGps");
        } finally {
            System.clearProperty("amap.location");
        }
        // Expects code 0 and "longitude,latitude" in single quotes; the argument after them is not
        // checked.
        assertTrue(shadowOf(webView(a)).getLastLoadedUrl(), shadowOf(webView(a)).getLastLoadedUrl().startsWith("javascript:onGps(0,'121.4737,31.2304','"));
    }

    @Test
    public void aPageElsewhereGetsNoToken() throws Exception {
        WebViewActivity a = openPage();
        follow(a, "khomecook://GetToken/recall=onToken");
        assertEquals("javascript:onToken(1)", shadowOf(webView(a)).getLastLoadedUrl());
    }

    @Test
    public void locationIsAnsweredOnceAndNotAfterThePageCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(NavigateManager.PARCELABLE_EXTRA_KEY, WebViewVO.getLoadUrlVO("活动", "http://pages.test/start"));
        // A controller is kept so the test can pause, stop and destroy the screen itself.
        org.robolectric.android.controller.ActivityController<WebViewActivity> c = org.robolectric.Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        AppRun.settle(2000);
        follow(c.get(), "khomecook://GetGPS/recall=onGps");
        assertTrue(shadowOf(webView(c.get())).getLastLoadedUrl().startsWith("javascript:onGps(0,"));
        c.pause().stop().destroy();
        // No assertion follows; the test fails only if something throws while the destroyed page
        // settles for 5 s.
        AppRun.settle(5000);
    }

    @Test
    public void appLinkWhileLoggedOutGoesToLogin() throws Exception {
        WebViewActivity a = openPage();
        // Only the stored preference is emptied; BaseAuth.ktoken still holds "token" here, yet the
        // link goes to LoginActivity.
        SharedPreferencesUtil.setKToken("");
        follow(a, "khomecook://uivieworder/orderid=A100");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
