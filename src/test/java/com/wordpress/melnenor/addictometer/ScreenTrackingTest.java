/*
 * Drives the app's screen tracking under Robolectric and checks what it stores and posts. Setup
 * opens MainActivity and runs PhoneCheckService from the intent the activity started. Each test
 * then sends system broadcasts through broadcast(), which delivers them, builds
 * PhoneOverUseService whenever the app starts it and destroys it when a stop is recorded. Results
 * are read back as database rows via Sessions, as posted notifications, or as restarted services.
 * The application, its shadow and both service controllers are fields, rebuilt before every test.
 */
package com.wordpress.melnenor.addictometer;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenTrackingTest {
    private Application app;
    private ShadowApplication shadowApp;
    private ServiceController<PhoneCheckService> checkService;
    /**
     * Stays null until a broadcast leads the app to start a service, then holds the latest one
     * built from that start.
     */
    private ServiceController<PhoneOverUseService> overUseService;

    @Before
    public void startFromMainActivity() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app's own recorded start intent is passed on, so the service sees the same extras;
        // startCommand(0, 1) means no flags and start id 1.
        checkService = Robolectric.buildService(PhoneCheckService.class,
                shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
    }

    private void broadcast(String action) {
        try {
            // Besides the reason given, the pause keeps consecutive events from sharing a
            // millisecond, which checks such as second[0] > first[1] and positive durations rely
            // on.
            Thread.sleep(5); // the receiver stamps events with the wall clock, in milliseconds
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        app.sendBroadcast(new Intent(action));
        // Runs the queued receivers before any started or stopped service is looked at.
        shadowOf(app.getMainLooper()).idle();
        // Only one start is consumed per broadcast, and whatever was started is built as
        // PhoneOverUseService.
        Intent started = shadowApp.getNextStartedService();
        if (started != null) {
            overUseService = Robolectric.buildService(PhoneOverUseService.class, started).create().startCommand(0, 1);
        }
        // The stop record is consumed even when no over-use service exists, so a stale stop cannot
        // destroy a later one.
        if (shadowApp.getNextStoppedService() != null && overUseService != null) {
            overUseService.destroy();
        }
    }

    private Notification[] notifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification posted so far, in the order the shadow keeps them.
        return shadowOf(nm).getAllNotifications().toArray(new Notification[0]);
    }

    @Test
    public void screenOffStoresTheSessionSinceTheLastScreenOn() {
        // The running service sets this flag in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(app.getString(R.string.phone_check_service_running_key), false));
        broadcast(Intent.ACTION_SCREEN_OFF);
        // With no screen-on seen yet, the first session starts at the app's install timestamp.
        long[] first = Sessions.rows().get(0);
        assertEquals(Sessions.longs("SELECT ts FROM ad_app_installed")[0], first[0]);
        assertEquals(first[1] - first[0], first[2]);

        broadcast(Intent.ACTION_SCREEN_ON);
        broadcast(Intent.ACTION_SCREEN_OFF);
        long[] second = Sessions.rows().get(1);
        // A session after a screen-on starts at the latest on-screen check; the third column
        // always equals off minus on.
        assertEquals(Sessions.longs("SELECT MAX(ts) FROM ad_on_screen_check")[0], second[0]);
        assertTrue(second[0] > first[1]);
        assertEquals(second[1] - second[0], second[2]);

        broadcast(Intent.ACTION_SCREEN_OFF);
        // A second screen-off with no screen-on between adds no row.
        assertEquals(2, Sessions.rows().size());
    }

    @Test
    public void dateChangeSplitsTheSessionWhileTheAppIsOnTop() {
        broadcast(Intent.ACTION_DATE_CHANGED); // no task of this app: nothing to split
        assertEquals(0, Sessions.rows().size());
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        // Makes the ActivityManager report MainActivity as the top task, which the date-change
        // receiver looks for.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_ON);
        broadcast(Intent.ACTION_DATE_CHANGED);
        broadcast(Intent.ACTION_SCREEN_OFF);
        List<long[]> rows = Sessions.rows();
        // One row from the first screen-off, then the screen-on session cut in two at the date
        // change.
        assertEquals(3, rows.size());
        // The first half ends at exactly the instant the second half begins.
        assertEquals(rows.get(1)[1], rows.get(2)[0]);
        assertTrue(rows.get(1)[2] > 0 && rows.get(2)[2] > 0);
    }

    @Test
    public void overUseNoticeComesOnlyPastTheLimit() {
        // The limit is stored as a string, as a list preference stores it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_usage_limit_key), "1").commit();
        broadcast(Intent.ACTION_SCREEN_ON);
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(30));
        broadcast(Intent.ACTION_SCREEN_OFF);
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // A 30 s session under a limit of "1" posts nothing, even after two more idle minutes with
        // the screen off.
        assertEquals(0, notifications().length);

        broadcast(Intent.ACTION_SCREEN_ON);
        // Advancing the looper clock runs delayed checks; 61 s passes the one-minute limit within
        // a single session.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Notification[] posted = notifications();
        assertEquals(1, posted.length);
        assertEquals("Usage limit exceeded", shadowOf(posted[0]).getContentTitle().toString());
        // Tapping the notice opens GraphActivity.
        assertEquals(GraphActivity.class.getName(),
                shadowOf(posted[0].contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void receiversRestartTheService() {
        checkService.destroy();
        // Destroying the service clears its running flag, using true as the default so a missing
        // key fails.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(app.getString(R.string.phone_check_service_running_key), true));
        // Lets the restart that the destroy path posts reach the started-services queue.
        shadowOf(app.getMainLooper()).idle();
        assertEquals(PhoneCheckService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(PhoneCheckService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        // The alarm broadcast started the service exactly once.
        assertNull(shadowApp.getNextStartedService());
    }
}
