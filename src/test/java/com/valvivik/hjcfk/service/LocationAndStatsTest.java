/*
 * Robolectric tests for a one-shot location service and for the analytics agent's event uploads.
 * The location comes from the "amap.location" system property, given as "latitude,longitude".
 * Location tests start the service, poll until it has stopped itself and then read the cached fix
 * from SharedPreferencesUtil. Analytics tests reset the agent's static fields by reflection, open
 * a screen and wait for "Statistics/SendEvent" requests on the AppRun server. They then
 * Base64-decode and gunzip each payload into CSV text. setUp builds a fresh AppRun and stores a
 * token; tearDown clears the property and shuts the server down.
 */
package com.valvivik.hjcfk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.util.statistics.HJEventLogBean;
import com.valvivik.hjcfk.v3.mine.activity.MineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import server.KitchenServer;

/** One location fix at home start (InitLocationService, DIYLocationManager), usage analytics (HJClickAgent). */
@RunWith(RobolectricTestRunner.class)
public class LocationAndStatsTest {
    /**
     * Per-test harness: its server is shut down in tearDown, and uploads() reads the requests it
     * received.
     */
    private AppRun run;
    private Application app;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setKToken("token");
    }

    @After
    public void tearDown() throws Exception {
        // System properties last for the whole JVM, so a fix set by one test would otherwise reach
        // later tests.
        System.clearProperty("amap.location");
        run.server.shutdown();
    }

    @Test
    public void homeStartTakesOneFixAndCachesIt() throws Exception {
        // The cache keeps the two halves in different orders: "latitude" gets 31.2304, while
        // "my_location" gets "121.4737,31.2304", longitude first.
        System.setProperty("amap.location", "31.2304,121.4737");
        // HomeV3Activity.initData starts it so (the home screen's tab host does not run under Robolectric)
        InitLocationService.startAction(app);
        // Under Robolectric, startAction only records the start intent; the service is then built
        // from that same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InitLocationService.class.getName(), started.getComponent().getClassName());

        // startCommand(0, 1) passes flags 0 and startId 1.
        ServiceController<InitLocationService> c = Robolectric.buildService(InitLocationService.class, started).create().startCommand(0, 1);
        // Settles in 100 ms rounds, up to 30 of them (about 3 s), until the service stops itself;
        // the assertion below fails if it never does.
        for (int i = 0; i < 30 && !shadowOf(c.get()).isStoppedBySelf(); i++) {
            AppRun.settle(100);
        }
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        assertEquals("31.2304", SharedPreferencesUtil.getString("latitude"));
        assertEquals("121.4737,31.2304", SharedPreferencesUtil.getString("my_location"));
    }

    @Test
    public void theFixIsCachedThoughTheServiceIsDestroyedOnceItStopsItself() throws Exception {
        System.setProperty("amap.location", "31.2304,121.4737");
        // This test builds the service without an intent, unlike the one above.
        ServiceController<InitLocationService> c = Robolectric.buildService(InitLocationService.class).create().startCommand(0, 1);
        // the system destroys a service as soon as it stopped itself; the fix comes later
        for (int i = 0; i < 10 && !shadowOf(c.get()).isStoppedBySelf(); i++) {
            // Waits at most 10 × 100 ms with plain sleeps before deciding whether to destroy.
            Thread.sleep(100);
        }
        if (shadowOf(c.get()).isStoppedBySelf()) {
            // Destroyed only once it has stopped itself, as the system would; the fix must still
            // be cached afterwards.
            c.destroy();
        }
        // If the service already stopped itself, this loop ends at once, and only the settle below
        // gives the late fix time to be written.
        for (int i = 0; i < 30 && !shadowOf(c.get()).isStoppedBySelf(); i++) {
            AppRun.settle(100);
        }
        AppRun.settle(100);
        assertEquals("31.2304", SharedPreferencesUtil.getString("latitude"));
    }

    /** The analytics agent's state as a fresh process has it (the JVM keeps it from earlier tests). */
    private void freshAnalytics() throws Exception {
        // Names and values are paired by index: appContext gets the test application, and both
        // timestamps get 0.
        String[] names = {"appContext", "lastCommitTs", "lastErrorTs"};
        Object[] values = {app, 0L, 0L};
        for (int i = 0; i < names.length; i++) {
            // set(null, …) targets static fields; a renamed field makes getDeclaredField throw and
            // fails the test.
            Field f = HJClickAgent.class.getDeclaredField(names[i]);
            f.setAccessible(true);
            f.set(null, values[i]);
        }
    }

    /**
     * Returns the n-th upload (1-based) as text. It polls up to 50 × 100 ms for at least n
     * uploads, checks zip=1, and decodes the data parameter.
     */
    private String uploaded(int n) throws Exception {
        for (int i = 0; i < 50 && uploads().size() < n; i++) {
            Thread.sleep(100);
        }
        List<KitchenServer.Request> all = uploads();
        assertTrue("uploads: " + all.size(), all.size() >= n);
        KitchenServer.Request r = all.get(n - 1);
        assertEquals("1", r.params.get("zip"));
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(r.params.get("data"), Base64.DEFAULT)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, so the loop stops on any value not above 0.
        for (int k; (k = in.read(buf)) > 0; ) {
            out.write(buf, 0, k);
        }
        return out.toString("UTF-8");
    }

    /**
     * Keeps only SendEvent requests, in the order the server received them.
     */
    private List<KitchenServer.Request> uploads() {
        List<KitchenServer.Request> out = new java.util.ArrayList<>();
        for (KitchenServer.Request r : run.server.requests()) {
            if (r.path.equals("Statistics/SendEvent")) {
                out.add(r);
            }
        }
        return out;
    }

    @Test
    public void eventsAreLoggedAndUploadedToTheApiServer() throws Exception {
        freshAnalytics();
        ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class, new Intent(app, MineActivity.class)).setup();
        AppRun.settle(500);
        String first = uploaded(1);
        // The first upload must begin with the columns "1,MineActivity,".
        assertTrue(first, first.startsWith("1,MineActivity,"));
        // the upload ends (its lock is released) after the server answered
        Field lock = HJClickAgent.class.getDeclaredField("_lock_file");
        lock.setAccessible(true);
        // Reads the flag from the singleton, polling up to 5 s while it is true.
        for (int i = 0; i < 50 && lock.getBoolean(HJClickAgent.getInstance()); i++) {
            Thread.sleep(100);
        }

        c.get().findViewById(R.id.jumper).performClick();
        // The pause must add a line with "2,MineActivity," to the second upload, next to the
        // click's "0,editKitchenCookInfo," line.
        c.pause();
        String second = uploaded(2);
        assertTrue(second, second.contains("0,editKitchenCookInfo,"));
        assertTrue(second, second.contains("2,MineActivity,"));
    }

    @Test
    public void aClickWithTwoParametersKeepsItsColumns() throws Exception {
        // LinkedHashMap keeps insertion order, so dish and from are written in a fixed order.
        Map<String, String> param = new LinkedHashMap<>();
        param.put("dish", "12");
        param.put("from", "list");
        String line = HJEventLogBean.getClickEvent("wifi", "DishClick", param).toString();
        // the columns as a CSV reader splits them: at the commas outside double quotes
        String[] columns = line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
        // Both parameters together must still give 18 columns, with the network argument at index
        // 9.
        assertEquals(line, 18, columns.length);
        assertEquals("wifi", columns[9]);
    }
}
