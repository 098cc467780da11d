/*
 * Launches MainActivity through Robolectric and checks what a first launch records and starts, the
 * drawer header name, the durations that MainFragment and its DetailFragment show, and where the
 * home screen's views lead. Sessions seeds usage rows before launch and counts recorded events
 * afterwards.
 */
package com.wordpress.melnenor.addictometer;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String header(MainActivity activity) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Reads the name from the drawer's first header view.
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.user_name_nav_header)).getText().toString();
    }

    @Test
    public void firstLaunchRecordsTheInstallOnceShowsTheHeaderAndStartsTracking() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = launch();
        assertEquals(app.getString(R.string.app_name), header(activity));
        // One install event after the first launch; the relaunch below must not add another.
        assertEquals(1, Sessions.count("ad_app_installed"));
        // The first service the launch starts is PhoneCheckService, which keeps screen tracking
        // running.
        assertEquals(PhoneCheckService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_username_key), "Asha").commit();
        assertEquals("Asha", header(launch()));
        assertEquals(1, Sessions.count("ad_app_installed"));
    }

    @Test
    public void homeShowsTodayAndAllTimeDurations() {
        // Today: 65 s + 3725 s = 3790 s is 01:03:10; with the 10 s session three days back the
        // total is 3800 s, 01:03:20.
        Sessions.add(Sessions.at(0, 0, 10), 65_000);
        Sessions.add(Sessions.at(0, 0, 20), 3_725_000);
        Sessions.add(Sessions.at(3, 10, 0), 10_000);
        MainActivity activity = launch();
        assertEquals("01:03:10", text(activity, R.id.main_today_time_text_view));
        assertEquals("01:03:20", text(activity, R.id.detail_total_time));
        // 3800 s over three sessions is 1266.67 s, shown as 00:21:06 with the fraction dropped;
        // the longest, 3725 s, is 01:02:05.
        assertEquals("00:21:06", text(activity, R.id.detail_average_time));
        assertEquals("01:02:05", text(activity, R.id.detail_maximum_time));
        assertEquals("00:00:10", text(activity, R.id.detail_minimum_time));
    }

    @Test
    public void homeShowsZeroWithoutSessions() {
        MainActivity activity = launch();
        assertEquals("00:00:00", text(activity, R.id.main_today_time_text_view));
        assertEquals("00:00:00", text(activity, R.id.detail_total_time));
        // Without sessions the minimum shows zero too, not a leftover starting value.
        assertEquals("00:00:00", text(activity, R.id.detail_minimum_time));
    }

    @Test
    public void homeLeadsToTimelinePredictionAndProfile() {
        MainActivity activity = launch();
        assertEquals(activity.getString(R.string.main_profile_default),
                text(activity, R.id.main_profile_status_text_view));
        int[] views = {R.id.main_timeline_button, R.id.main_prediction_button, R.id.main_profile_status_text_view};
        Class<?>[] targets = {TimeLineActivity.class, PredictionActivity.class, ProfileActivity.class};
        // Takes the tracking service start off the queue before the clicks.
        shadowOf(activity).getNextStartedService();
        for (int i = 0; i < views.length; i++) {
            activity.findViewById(views[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
        }
        // After the three clicks no extra activity is left queued, so each click started exactly
        // one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
