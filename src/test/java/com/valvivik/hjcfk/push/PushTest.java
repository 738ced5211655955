/*
 * Exercises push handling under Robolectric. Messages enter through PushService.onMessage or as
 * broadcasts, and the tests check the notifications posted, their tap intents, local broadcasts,
 * volume and vibration, plus how the service is started, kept alive, bound and put in the
 * foreground. setUp stores one token in both SharedPreferencesUtil and BaseAuth.ktoken, zeroes the
 * receiver's static counters, and points PushService's endpoint host at the test server; tearDown
 * undoes these static changes. onTop fakes the running-task list so the code sees a chosen
 * activity on top, and the tests show that this decides between notifying, broadcasting and
 * dropping. After each push the main looper is idled so posted work finishes before any assertion.
 */
package com.valvivik.hjcfk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.provider.Settings;
import com.f2f.helper.PreferHelper;
import com.f2f.service.IF2FService;
import com.valvivik.hjcfk.other.activity.SplashActivity;
import com.valvivik.hjcfk.v3.home.activity.MiPushActivity;
import com.valvivik.hjcfk.v3.mine.activity.TestActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;

import com.f2f.core.OyePush;
import com.f2f.service.PushService;
import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.receiver.HJPushOrderReceiver;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.v3.mine.activity.MineActivity;
import com.valvivik.hjcfk.v3.notice.activity.NoticeListActivity;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.v3.order.activity.OrderListActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Receive a push and react, Xiaomi notification click, OyePush keep-alive. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private AppRun run;
    private Application app;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setKToken("token");
        // The same token goes into the preference and into BaseAuth.ktoken so both views of the
        // login agree.
        BaseAuth.ktoken = "token";
        // These counters are static and outlive a test; the order test expects a count of 2 after
        // two pushes, which holds only if counting starts at 0.
        HJPushOrderReceiver.newordernum = 0;
        HJPushOrderReceiver.newsysnofifnum = 0;
        // Reflection rewrites the static endpoint-host field (hence the null target), so the
        // service fetches its endpoint list from the test server's "config" path.
        Field f = PushService.class.getDeclaredField("PUSH_ENDPOINT_HOST");
        f.setAccessible(true);
        f.set(null, run.server.url("config"));
    }

    @After
    public void tearDown() throws Exception {
        BaseAuth.ktoken = "";
        HJPushOrderReceiver.newordernum = 0;
        HJPushOrderReceiver.newsysnofifnum = 0;
        run.server.shutdown();
    }

    private PushService startService() {
        // Creates the service and delivers one start command with flags 0 and start id 1, then
        // idles the looper so work posted by onCreate and onStartCommand finishes.
        PushService svc = Robolectric.buildService(PushService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return svc;
    }

    private void onTop(Class<? extends Activity> cls) {
        // Installs a single running task whose top and base activity is cls, so foreground checks
        // in the code under test see cls on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, cls);
        task.baseActivity = task.topActivity;
        task.numActivities = 1;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String text(Notification n, String key) {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    private static Intent tapTarget(Notification n) {
        // Reads the intent held by the notification's PendingIntent, i.e. where a tap would go.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /**
     * Registers a local receiver for the given actions and returns a live list that fills as
     * broadcasts arrive. Call it before the push, or earlier broadcasts are missed.
     */
    private List<String> localBroadcasts(String... actions) {
        final List<String> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String a : actions) {
            filter.addAction(a);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, filter);
        return got;
    }

    private void push(PushService svc, String json) {
        // Feeds the raw JSON straight to the service's message handler, then idles the looper so
        // notifications and broadcasts posted from it are recorded.
        svc.onMessage(json, 1L);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newOrderRingsVibratesAndNotifiesWithTheCount() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starts the music stream at volume 1 so the raise made by the new-order alert is visible.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        onTop(MineActivity.class);
        PushService svc = startService();
        push(svc, "{\"type\":\"1\",\"content\":\"新订单\",\"data\":\"A100\"}");

        // Notifications are looked up by id; here a type-1 order is posted under id 1, types 6 and
        // 15 below use ids 6 and 15, and a type-17 bulletin also uses id 1.
        Notification n = notifications().getNotification(1);
        assertEquals("你有新的订单来了", text(n, Notification.EXTRA_TITLE));
        assertEquals("点击处理新订单", text(n, Notification.EXTRA_TEXT));
        Intent tap = tapTarget(n);
        assertEquals(HomeV3Activity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Notification", tap.getStringExtra("from"));
        // Expected volume is 80% of the stream maximum, truncated to int: a maximum of 15 gives 15
        // * 0.8 = 12.0, so 12.
        assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.8F), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The alert must vibrate for 100 ms.
        assertEquals(100L, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        push(svc, "{\"type\":\"1\",\"content\":\"新订单\",\"data\":\"A101\"}");
        // A second order before any is handled replaces the text with the pending count, here 2
        // after two pushes from a zeroed counter.
        assertEquals("目前未处理的新订单数目为：2", text(notifications().getNotification(1), Notification.EXTRA_TEXT));
    }

    @Test
    public void aSecondNoticeKeepsThePendingOrderNotification() throws Exception {
        onTop(MineActivity.class);
        PushService svc = startService();
        push(svc, "{\"type\":\"1\",\"content\":\"新订单\",\"data\":\"A100\"}");
        push(svc, "{\"type\":\"6\",\"content\":\"系统升级\"}");
        push(svc, "{\"type\":\"6\",\"content\":\"又一条\"}");
        // The pending-order notification keeps its text after notices arrive, and a second notice
        // changes notification 6 to a different text from the first notice's.
        assertEquals("点击处理新订单", text(notifications().getNotification(1), Notification.EXTRA_TEXT));
        assertEquals("有未读通知", text(notifications().getNotification(6), Notification.EXTRA_TEXT));
    }

    @Test
    public void pushWithNoRunningTaskIsStillNotified() throws Exception {
        // An empty task list means no activity is on top; the order is still notified rather than
        // dropped.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        push(startService(), "{\"type\":\"1\",\"content\":\"新订单\",\"data\":\"A100\"}");
        assertEquals("点击处理新订单", text(notifications().getNotification(1), Notification.EXTRA_TEXT));
    }

    @Test
    public void newOrderGoesToTheOrderScreenOnTopInsteadOfANotification() throws Exception {
        List<String> got = localBroadcasts("com.valvivik.hjcfz.NEW_ORDER_IN_HOME");
        onTop(OrderListActivity.class);
        push(startService(), "{\"type\":\"1\",\"content\":\"新订单\",\"data\":\"A100\"}");
        assertEquals(Collections.singletonList("com.valvivik.hjcfz.NEW_ORDER_IN_HOME"), got);
        // With OrderListActivity on top, the order becomes a local broadcast and no notification
        // is posted.
        assertNull(notifications().getNotification(1));
    }

    @Test
    public void messageTypesPostTheirNotificationsOrRefreshTheOpenList() throws Exception {
        onTop(MineActivity.class);
        PushService svc = startService();
        push(svc, "{\"type\":\"6\",\"content\":\"系统升级\"}");
        Notification sys = notifications().getNotification(6);
        assertEquals("有新通知来了", text(sys, Notification.EXTRA_TEXT));
        assertEquals(NoticeListActivity.class.getName(), tapTarget(sys).getComponent().getClassName());

        push(svc, "{\"type\":\"15\",\"content\":\"订单A100暂无配送员接单\",\"data\":\"A100\"}");
        Notification noCourier = notifications().getNotification(15);
        assertEquals("暂无配送员接单", text(noCourier, Notification.EXTRA_TITLE));
        assertEquals(OrderDetailSingleActivity.class.getName(), tapTarget(noCourier).getComponent().getClassName());
        // A type-15 notification opens the order detail with the push's data as order_id.
        assertEquals("A100", tapTarget(noCourier).getStringExtra("order_id"));

        push(svc, "{\"type\":\"17\",\"content\":\"端午放假安排\",\"data\":\"http://pages.test/holiday\"}");
        // The type-17 bulletin is read from id 1 and opens WebViewActivity with the push's data as
        // url.
        Intent bulletin = tapTarget(notifications().getNotification(1));
        assertEquals(WebViewActivity.class.getName(), bulletin.getComponent().getClassName());
        assertEquals("http://pages.test/holiday", bulletin.getStringExtra("url"));

        List<String> got = localBroadcasts("com.valvivik.hjcfz.NEW_SYS_NOTIF_NOTIFI");
        // sCurrentTab is static, so it is set to 1 only around this push and reset before the
        // assertion, which keeps it from leaking even if the assertion fails.
        NoticeListActivity.sCurrentTab = 1;
        onTop(NoticeListActivity.class);
        push(svc, "{\"type\":\"6\",\"content\":\"又一条\"}");
        NoticeListActivity.sCurrentTab = 0;
        // With the notice list open on tab 1, a notice only triggers a refresh broadcast.
        assertEquals(Collections.singletonList("com.valvivik.hjcfz.NEW_SYS_NOTIF_NOTIFI"), got);
    }

    @Test
    public void pushIsDroppedOnLoginOrForeignKeyAndTapsGoToLoginWhenLoggedOut() throws Exception {
        onTop(LoginActivity.class);
        PushService svc = startService();
        // With LoginActivity on top the push is dropped: no notification is posted.
        push(svc, "{\"type\":\"1\",\"content\":\"新订单\"}");
        assertNull(notifications().getNotification(1));

        onTop(MineActivity.class);
        // A broadcast whose appkey is "other" is ignored, so no notification appears.
        app.sendBroadcast(new Intent(OyePush.ACTION_MESSAGE).putExtra(OyePush.MESSAGE, "{\"type\":\"1\"}").putExtra(OyePush.APPKEY, "other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications().getNotification(1));

        // Both stores are set again so the preference and BaseAuth.ktoken stay in step; with this
        // token the tap target becomes LoginActivity.
        SharedPreferencesUtil.setKToken("88888888888888888888888888888888");
        BaseAuth.ktoken = "88888888888888888888888888888888";
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "{\"type\":\"6\",\"content\":\"x\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), tapTarget(notifications().getNotification(6)).getComponent().getClassName());
    }

    @Test
    public void pushMessageIsBroadcastToThisAppOnly() throws Exception {
        onTop(MineActivity.class);
        push(startService(), "{\"type\":\"6\",\"content\":\"系统升级\"}");
        Intent sent = null;
        // Keeps the last broadcast with OyePush.ACTION_MESSAGE; if none was sent, sent stays null
        // and the test fails with a NullPointerException instead of an assertion.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (OyePush.ACTION_MESSAGE.equals(i.getAction())) sent = i;
        }
        // The package set on the intent limits delivery to receivers in this app.
        assertEquals(app.getPackageName(), sent.getPackage());
    }

    @Test
    public void plainNotifyAndAlibabaMessagesAreShown() throws Exception {
        onTop(MineActivity.class);
        // A plain notify is posted under id 0 and opens the notice list.
        startService().onNotify("今晚系统维护", 2L);
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = notifications().getNotification(0);
        assertEquals("今晚系统维护", text(n, Notification.EXTRA_TEXT));
        assertEquals(NoticeListActivity.class.getName(), tapTarget(n).getComponent().getClassName());

        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.MESSAGE").putExtra("content", "{\"type\":\"15\",\"content\":\"无人接单\",\"data\":\"B7\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast's content is parsed like a type-15 push, so its data "B7" reaches the
        // order_id extra.
        assertEquals("B7", tapTarget(notifications().getNotification(15)).getStringExtra("order_id"));
    }

    /** The program's start in a fresh process: BaseApp.onCreate runs OyePush.Init once (the JVM keeps OyePush's state from earlier tests). */
    private void freshPushInit() throws Exception {
        // Clearing the static flag lets Init run again here, so its service start and alarm show
        // up in this test's shadow records.
        Field f = OyePush.class.getDeclaredField("bInitialized");
        f.setAccessible(true);
        f.set(null, false);
        OyePush.Init(app);
    }

    private static void assertPushStart(Intent started, String from) {
        // The from extra tells the start paths apart: "OyeStart" for init and screens, "alarm" for
        // the repeating alarm, "TrickStart" for the restart after destroy.
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        assertEquals("hjcfk", started.getStringExtra("appkey"));
        assertEquals(from, started.getStringExtra("from"));
    }

    @Test
    public void xiaomiNotificationTapOpensTheSplash() throws Exception {
        Activity a = Robolectric.buildActivity(MiPushActivity.class,
                new Intent(app, MiPushActivity.class).putExtra("title", "新订单").putExtra("content", "你有新的订单")).setup().get();
        // A tap on this notification activity starts the splash, and the activity finishes itself.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pushServiceIsStartedWokenOnEveryScreenAndRestartedWhenDestroyed() throws Exception {
        freshPushInit();
        assertPushStart(shadowOf(app).getNextStartedService(), "OyeStart");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The keep-alive alarm repeats every 15 * 60 * 1000 = 900000 ms, i.e. 15 minutes, and
        // wakes the device (RTC_WAKEUP).
        assertEquals(15 * 60 * 1000L, alarm.getIntervalMs());
        assertPushStart(shadowOf(alarm.operation).getSavedIntent(), "alarm");

        // Opening a screen starts the push service again.
        AppRun.launch(TestActivity.class, new Intent(app, TestActivity.class));
        assertPushStart(shadowOf(app).getNextStartedService(), "OyeStart");

        // Earlier starts are cleared so the next check sees only the one caused by destroying the
        // service.
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(PushService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertPushStart(shadowOf(app).getNextStartedService(), "TrickStart");
    }

    @Test
    public void serviceLoadsEndpointsRegistersAndRunsInTheForeground() throws Exception {
        // Two endpoints separated by a newline; they must be stored verbatim.
        run.server.reply("config", "127.0.0.1:24501\n127.0.0.2:24501");
        // Setting the policy to the default first makes the service's switch to
        // WIFI_SLEEP_POLICY_NEVER observable.
        Settings.System.putInt(app.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        PushService svc = startService();
        assertEquals(Settings.System.WIFI_SLEEP_POLICY_NEVER, Settings.System.getInt(app.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY));
        // The endpoint file is filled asynchronously; this waits up to 50 × 100 ms = 5 s and stops
        // as soon as the value is non-empty.
        for (int i = 0; i < 50 && PreferHelper.readString(app, PushService.PUSH_FILE, "endpoints").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(run.server.last("config") != null);
        assertEquals("127.0.0.1:24501\n127.0.0.2:24501", PreferHelper.readString(app, PushService.PUSH_FILE, "endpoints"));

        // The binder comes from onBind in the same process, so asInterface yields a direct handle
        // to the AIDL methods.
        IF2FService binder = IF2FService.Stub.asInterface(svc.onBind(new Intent(app, PushService.class)));
        binder.register("13800000000");
        assertEquals("13800000000", binder.getRegisterPhone());
        // Registering stores the phone number as uid in the push preference file as well as
        // returning it.
        assertEquals("13800000000", PreferHelper.readString(app, PushService.PUSH_FILE, "uid"));

        binder.setForegroundService();
        assertTrue(binder.isForeground());
        Notification ongoing = shadowOf(svc).getLastForegroundNotification();
        // The ongoing foreground notification's tap fires the OyePush.NOTIFY_TOUCH action.
        assertEquals(OyePush.NOTIFY_TOUCH, shadowOf(ongoing.contentIntent).getSavedIntent().getAction());
        binder.setBackgroundService();
        assertTrue(!binder.isForeground());
    }
}
