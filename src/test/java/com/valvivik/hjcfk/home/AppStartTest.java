/*
 * Checks the work the app does at process start and its daily refresh alarm. setUp builds the stub
 * run and then clears preferences and static state left by earlier tests. One test checks that a
 * signed-in cook's phone, push device id and token are posted at start. Another checks that
 * opening the login screen schedules a daily wake-up alarm at 23:59:10. The receiver is also
 * called directly at a local hour other than 23 and at 23:30, and the test expects no toast and no
 * started activity.
 */
package com.valvivik.hjcfk.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.receiver.RefreshAlarmReceiver;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

/** The app process starts (push device id); the midnight refresh alarm. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Runs before each test sets its own preferences, so values from an earlier test in the
        // class are gone.
        FreshApp.start();
    }

    @After
    public void tearDown() throws Exception {
        run.server.shutdown();
    }

    @Test
    public void appStartPostsTheAlibabaPushDeviceIdOfALoggedInCook() throws Exception {
        // The start-up post, checked after the settle, carries these values.
        SharedPreferencesUtil.setKToken("token");
        SharedPreferencesUtil.setPreference("previous_loginphone_num", "138 0013 8000");
        AppRun.settle(1000);
        String deviceId = SharedPreferencesUtil.getString("ali_deviceId");
        assertEquals(32, deviceId.length());
        // The stored phone "138 0013 8000" is sent without spaces as "13800138000".
        assertEquals("13800138000", run.server.last("Kitchen/dataCollection").params.get("phone"));
        assertEquals(deviceId, run.server.last("Kitchen/dataCollection").params.get("pushDeviceId"));
        assertEquals("token", run.server.last("Kitchen/dataCollection").params.get("ktoken"));
    }

    @Test
    public void midnightRefreshIsScheduledDailyAndIgnoredAtOtherHours() throws Exception {
        AppRun.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm refresh = null;
        // The last alarm whose saved intent targets the receiver wins. If none matches, refresh
        // stays null and the next line fails.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(RefreshAlarmReceiver.class.getName())) {
                refresh = alarm;
            }
        }
        assertEquals(AlarmManager.RTC_WAKEUP, refresh.type);
        // The repeat interval is 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
        assertEquals(24 * 60 * 60 * 1000L, refresh.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(refresh.triggerAtTime);
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, at.get(Calendar.MINUTE));
        assertEquals(10, at.get(Calendar.SECOND));

        // the alarm fires right away when 23:59:10 has passed today: at any hour but 23 it changes nothing
        TimeZone zone = TimeZone.getDefault();
        try {
            // Reads the current GMT hour h, then sets the zone to GMT+(12−h), so local time is 12
            // o'clock. For example, h = 5 gives "GMT+7", and h = 23 gives "GMT-11"; %+d always
            // writes the sign.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hour)));
            assertFalse(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23);
            // The receiver is called directly with the alarm's saved intent. The settle gives any
            // delayed work time to show a toast or start an activity.
            new RefreshAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(refresh.operation).getSavedIntent());
            AppRun.settle(12000);
        } finally {
            // Restoring the zone in finally keeps later tests on the default zone even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refreshAlarmReceivedAtHalfPastElevenChangesNothing() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            Calendar now = Calendar.getInstance();
            // Minutes to add to GMT to reach 23:30, wrapped into 0 to 1439. For example, 10:15 GMT
            // gives (1410 − 615 + 1440) % 1440 = 795, which is "GMT+13:15".
            int offset = (23 * 60 + 30 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE) + 24 * 60) % (24 * 60);
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
            assertEquals(23, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            // A plain intent aimed at the receiver is enough, since no alarm is scheduled in this
            // test.
            new RefreshAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(RuntimeEnvironment.getApplication(), RefreshAlarmReceiver.class));
            AppRun.settle(12000);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
