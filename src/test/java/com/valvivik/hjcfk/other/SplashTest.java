/*
 * Drives SplashActivity under Robolectric and checks where it routes: to the welcome pager on a
 * fresh install, and to home, login or the kitchen application page for a stored token. The tests
 * that need a login seed it through loggedIn or direct preference calls. They set what the test
 * server answers for Public/checkInfo, and sometimes Kitchen/onepage, then launch the splash. Each
 * then reads the activity it started through AppRun.next, or inspects the latest AlertDialog and
 * the intents it fired. Every test gets a new AppRun and a FreshApp.start call, and the server is
 * shut down afterwards.
 */
package com.valvivik.hjcfk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.home.FreshApp;
import com.valvivik.hjcfk.other.activity.SplashActivity;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;
import com.valvivik.hjcfk.welcome.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Start the app and route. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // A new AppRun per test gives each test its own server and recorded requests.
        run = new AppRun();
        FreshApp.start();
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    private Activity start() throws Exception {
        // Launches the splash and returns the activity it started next, not the splash itself, so
        // callers assert on the routing result.
        AppRun.launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        return AppRun.next();
    }

    @Test
    public void freshInstallShowsTheWelcomeGuideOnceThenLogin() throws Exception {
        Activity next = start();
        assertTrue(next instanceof WelcomeActivity);
        View go = next.findViewById(R.id.btn_start);
        // The start button is hidden until the pager reaches the page at index 2, which is the
        // third page.
        assertEquals(View.GONE, go.getVisibility());
        ((ViewPager) next.findViewById(R.id.vp_welcome)).setCurrentItem(2);
        assertEquals(View.VISIBLE, go.getVisibility());
        // Clicking start goes back through a second splash, and that one lands on login, not the
        // welcome guide, so the guide shows only once.
        go.performClick();
        assertTrue(AppRun.next() instanceof SplashActivity);
        assertTrue(AppRun.next() instanceof LoginActivity);
    }

    @Test
    public void loggedInCookChecksTheVersionAndGoesHome() throws Exception {
        loggedIn();
        // A checkInfo code of "0" with an empty result is the reply under which the splash
        // continues straight to home.
        run.server.reply("Public/checkInfo", "{\"code\":\"0\",\"msg\":\"\",\"result\":\"\"}");
        Activity next = start();
        assertTrue(String.valueOf(next), next instanceof HomeV3Activity);
        assertNotNull(run.server.last("Public/checkInfo"));
        // The version check must identify the client as "kitchen" and carry the stored token as
        // ktoken.
        assertEquals("kitchen", run.server.last("Public/checkInfo").params.get("type"));
        assertEquals("token", run.server.last("Public/checkInfo").params.get("ktoken"));
    }

    /**
     * Stores a token, clears isNew and marks the one-page step finished. Tests that skip that last
     * flag set a Kitchen/onepage reply, and the final test shows that reply steering the route.
     */
    private void loggedIn() {
        SharedPreferencesUtil.setKToken("token");
        SharedPreferencesUtil.setPreference("isNew", false);
        SPCacheUtil.updateFinishOnePage(true);
    }

    /**
     * Update payload reused as the result of the update-coded checkInfo replies; only its url is
     * asserted, as the data of the download intent.
     */
    private static final String UPDATE = "{\"version\":\"3.1.0\",\"url\":\"http://dl.app.example/k.apk\",\"description\":\"\"}";

    @Test
    public void optionalUpdateMayBeSkippedOrDownloaded() throws Exception {
        loggedIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Under code "3" the splash shows a dialog and starts nothing until the user picks a
        // button.
        run.server.reply("Public/checkInfo", "{\"code\":\"3\",\"msg\":\"\",\"result\":" + UPDATE + "}");
        Activity splash = AppRun.launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the button handler runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://dl.app.example/k.apk", download.getDataString());

        // The second half relaunches the splash with the same reply and takes the negative button,
        // which continues to home instead of downloading.
        run.server.reply("Public/checkInfo", "{\"code\":\"3\",\"msg\":\"\",\"result\":" + UPDATE + "}");
        AppRun.launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppRun.next() instanceof HomeV3Activity);
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndItsOtherButtonLeadsToLogin() throws Exception {
        loggedIn();
        run.server.reply("Public/checkInfo", "{\"code\":\"100\",\"msg\":\"\",\"result\":" + UPDATE + "}");
        AppRun.launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Under code "100" the dialog cannot be cancelled, so back or an outside touch cannot
        // bypass it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Unlike the optional dialog, the negative button here leads to login rather than home.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppRun.next() instanceof LoginActivity);
    }

    @Test
    public void forcedUpdateHoldsACookWhoseOnePageStepIsUnfinished() throws Exception {
        SharedPreferencesUtil.setKToken("token");
        SharedPreferencesUtil.setPreference("isNew", false);
        run.server.reply("Public/checkInfo", "{\"code\":\"100\",\"msg\":\"\",\"result\":" + UPDATE + "}");
        // Without the finished-one-page flag and with onepage action "2", the forced-update dialog
        // stays up and no activity is started.
        run.server.replyResult("Kitchen/onepage", "{\"action\":\"2\",\"url\":\"\"}");
        AppRun.launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cookWithAnUnfinishedApplicationIsSentToTheApplicationPage() throws Exception {
        SharedPreferencesUtil.setKToken("token");
        SharedPreferencesUtil.setPreference("isNew", false);
        run.server.reply("Public/checkInfo", "{\"code\":\"0\",\"msg\":\"\",\"result\":\"\"}");
        // With code "0" and onepage action "1", the splash opens WebViewActivity for the given url
        // instead of home.
        run.server.replyResult("Kitchen/onepage", "{\"action\":\"1\",\"url\":\"http://m.app.example/apply\"}");
        Activity web = start();
        assertTrue(String.valueOf(web), web instanceof WebViewActivity);
        assertTrue(AppRun.texts(web.getWindow().getDecorView()).contains("厨房申请"));
        // The onepage request must carry the same stored token as the version check.
        assertEquals("token", run.server.last("Kitchen/onepage").params.get("ktoken"));
    }
}
