/*
 * Drives GraphActivity the way a user does: opened from MainActivity's analysis drawer item, paged
 * with its ViewPager, and moved to a day through its date menu and DatePickerDialog. Sessions are
 * seeded through the Sessions helper before launch, then each test reads a page's chart data,
 * explanation rows and title. The tall screen qualifier leaves room for every explanation row to
 * be laid out, since explanations reads only laid-out children.
 */
package com.wordpress.melnenor.addictometer;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GraphActivityTest {

    /**
     * Follows the real drawer path and builds GraphActivity from the intent MainActivity started,
     * so the screen gets the same intent a user launch would.
     */
    private static GraphActivity openFromDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_analysis));
        return Robolectric.buildActivity(GraphActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static View page(GraphActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.graph_view_pager);
        // Jumps without animation, then idles the main looper so the pager has created and
        // attached the page fragment before it is looked up by tag.
        pager.setCurrentItem(position, false);
        shadowOf(activity.getMainLooper()).idle();
        Fragment f = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return f.getView();
    }

    /** Picks the day {@code daysAgo} in the date picker of the page shown. */
    private static void pickDay(GraphActivity activity, int daysAgo) {
        // The first idle lets the menu click show the dialog, so getLatestDialog returns it.
        shadowOf(activity).clickMenuItem(R.id.graph_date);
        shadowOf(activity.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add with a negative count crosses month and year borders, so two days back from
        // the 1st lands near the end of the previous month.
        day.add(Calendar.DATE, -daysAgo);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button fires the dialog's date-set listener with the updated day; the
        // second idle lets the page finish reacting before the test reads it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    private static String[] explanations(View page, int recyclerId) {
        RecyclerView list = page.findViewById(recyclerId);
        // getChildCount counts only rows the RecyclerView has laid out, not every adapter item.
        String[] texts = new String[list.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) list.getChildAt(i).findViewById(R.id.explanation_list_text_view)).getText().toString();
        }
        return texts;
    }

    private static String title(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String dateTitle(int daysAgo) {
        // Noon of the day formatted as "MMM dd, yyyy" in English, the title a page shows for a
        // picked past day.
        return new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(Sessions.at(daysAgo, 12, 0));
    }

    @Test
    public void pickedDayFillsTheTrendAndHotSpotPages() {
        // Three sessions two days back, at 9:10 for 1 min, 9:40 for 2 min and 14:05 for 30 s; the
        // one yesterday must stay off the picked day's graphs.
        Sessions.add(Sessions.at(2, 9, 10), 60_000);
        Sessions.add(Sessions.at(2, 9, 40), 120_000);
        Sessions.add(Sessions.at(2, 14, 5), 30_000);
        Sessions.add(Sessions.at(1, 9, 0), 5_000);
        GraphActivity activity = openFromDrawer();

        pickDay(activity, 2);
        View trend = page(activity, 0);
        assertEquals(3, ((LineChart) trend.findViewById(R.id.line_chart)).getData().getDataSetByIndex(0).getEntryCount());
        // Traced from the seeded sessions: total 60+120+30 = 210 s is "3 min 30 sec", average 70 s
        // is "1 min 10 sec", longest 120 s is "2 min 0 sec", shortest is "30 sec".
        assertEquals(Arrays.asList("3 min 30 sec", "1 min 10 sec", "2 min 0 sec", "30 sec"),
                Arrays.asList(explanations(trend, R.id.line_chart_recycler_view)));
        assertEquals(dateTitle(2), title(trend, R.id.line_chart_title_text_view));

        View hotSpot = page(activity, 1);
        // The hot-spot page needs its own pick; choosing a day on the trend page does not move it.
        pickDay(activity, 2);
        IBarDataSet bars = ((BarChart) hotSpot.findViewById(R.id.bar_chart)).getData().getDataSetByIndex(0);
        // One bar per hour from 0 to 23; the two 9 o'clock sessions fill bar 9 and the 14:05 one
        // fills bar 14, all other bars stay zero.
        assertEquals(24, bars.getEntryCount());
        float[] expected = new float[24];
        expected[9] = 2;
        expected[14] = 1;
        for (int hour = 0; hour < 24; hour++) {
            assertEquals(expected[hour], bars.getEntryForIndex(hour).getY(), 0f);
        }
        // The last row lists the stretches with no sessions around the busy hours 9 and 14.
        assertEquals(Arrays.asList("3 times you checked your phone",
                "1 times you check your phone every hour",
                "2 times between 9 AM to 10 AM",
                "1 time(s) between 2 PM to 3 PM",
                "You managed to stay away from phone from 12 AM to 9 AM, 10 AM to 2 PM, 3 PM to 11 PM; keep it up !"),
                Arrays.asList(explanations(hotSpot, R.id.bar_chart_recycler_view)));
        assertEquals(dateTitle(2), title(hotSpot, R.id.bar_chart_title_text_view));
    }

    @Test
    public void dayWithoutSessionsShowsNoData() {
        // Only yesterday has a session, so the day picked four days back is empty on both pages.
        Sessions.add(Sessions.at(1, 9, 0), 5_000);
        GraphActivity activity = openFromDrawer();
        View hotSpot = page(activity, 1);
        pickDay(activity, 4);
        // The hot-spot page shows a single "No data available" row, while the trend page below
        // shows it in each of its four rows.
        assertEquals("No data available", explanations(hotSpot, R.id.bar_chart_recycler_view)[0]);
        View trend = page(activity, 0);
        pickDay(activity, 4);
        assertEquals(Arrays.asList("No data available", "No data available", "No data available", "No data available"),
                Arrays.asList(explanations(trend, R.id.line_chart_recycler_view)));
    }

    @Test
    public void todaysPagesOpenOnTodaysSessions() {
        // Two 1 ms sessions at a quarter and a half of the time since midnight, so both fall today
        // and before now whatever hour the test runs.
        long midnight = Sessions.at(0, 0, 0);
        long sinceMidnight = System.currentTimeMillis() - midnight;
        Sessions.add(midnight + sinceMidnight / 4, 1);
        Sessions.add(midnight + sinceMidnight / 2, 1);
        Sessions.add(Sessions.at(1, 9, 0), 5_000);
        GraphActivity activity = openFromDrawer();
        View trend = page(activity, 0);
        // The trend page opens on today with no pick, and yesterday's session is left out.
        assertEquals(2, ((LineChart) trend.findViewById(R.id.line_chart)).getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(activity.getString(R.string.graph_usage_trend), title(trend, R.id.line_chart_title_text_view));
        pickDay(activity, 0);
        // Unlike a past day, picking today keeps the generic usage-trend title rather than a dated
        // one.
        assertEquals(activity.getString(R.string.graph_usage_trend), title(trend, R.id.line_chart_title_text_view));
        // The hot-spot page counts the same two sessions from today.
        assertEquals("2 times you checked your phone", explanations(page(activity, 1), R.id.bar_chart_recycler_view)[0]);

        // A page whose view is dropped and rebuilt, as the pager and the back stack do.
        Fragment trendPage = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.graph_view_pager + ":0");
        activity.getSupportFragmentManager().beginTransaction().detach(trendPage).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(trendPage).commitNow();
        // The rebuilt view must show the same two entries, so the fragment refills its chart when
        // its view is created again.
        assertEquals(2, ((LineChart) trendPage.getView().findViewById(R.id.line_chart)).getData().getDataSetByIndex(0).getEntryCount());
    }
}
