package com.valvivik.hjcfk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.home.EmbeddedTabs;
import com.valvivik.hjcfk.other.activity.SplashActivity;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.welcome.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2: start the app and route. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        EmbeddedTabs.allow();
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    private Activity start() throws Exception {
        AppRun.launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        return AppRun.next();
    }

    @Test
    public void freshInstallShowsTheWelcomeGuide() throws Exception {
        Activity next = start();
        assertTrue(next instanceof WelcomeActivity);
    }

    @Test
    public void loggedInCookChecksTheVersionAndGoesHome() throws Exception {
        SharedPreferencesUtil.setKToken("token");
        SharedPreferencesUtil.setPreference("isNew", false);
        SPCacheUtil.updateFinishOnePage(true);
        run.server.reply("Public/checkInfo", "{\"code\":\"0\",\"msg\":\"\",\"result\":\"\"}");
        Activity next = start();
        assertTrue(String.valueOf(next), next instanceof HomeV3Activity);
        assertNotNull(run.server.last("Public/checkInfo"));
        assertEquals("kitchen", run.server.last("Public/checkInfo").params.get("type"));
        assertEquals("token", run.server.last("Public/checkInfo").params.get("ktoken"));
    }
}
