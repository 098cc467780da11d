/*
 * Checks the timeline and prediction screens against sessions written straight into the database
 * through Sessions.add. Each test opens a fresh MainActivity and builds the target screen from the
 * intent its button records. The timeline tests cover today's list and its maximum row, the empty
 * case and a rebuilt view. The prediction test covers weekday bars, the time-of-day pie, daily
 * totals with their maximum, three recent usage pies, the settings menu, and the database closing
 * when the fragment is removed.
 */
package com.wordpress.melnenor.addictometer;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TimelineAndPredictionTest {

    /** Opens the screen that the home screen's button {@code buttonId} starts. */
    private static <T extends Activity> T openFromHome(Class<T> screen, int buttonId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(buttonId).performClick();
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static String slot(long on, long duration) {
        // 12-hour clock with AM/PM in the default zone and locale, for the start and the end
        // (start plus duration).
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        return sdf.format(new Date(on)) + " - " + sdf.format(new Date(on + duration));
    }

    @Test
    public void timelineListsTodaysSessionsNewestFirstWithTheLongestOnTop() {
        long midnight = Sessions.at(0, 0, 0);
        // A quarter and half of the way from midnight to now, so both sessions fall today, before
        // now, with early ahead of late.
        long early = midnight + (System.currentTimeMillis() - midnight) / 4;
        long late = midnight + (System.currentTimeMillis() - midnight) / 2;
        // 3,723,000 ms is 1 h 2 min 3 s, and 65,000 ms is 1 min 5 s.
        Sessions.add(early, 3_723_000);
        Sessions.add(late, 65_000);
        // Yesterday's 2.5 h session is longer but is left out of both the list and the maximum
        // row.
        Sessions.add(Sessions.at(1, 9, 0), 9_000_000);
        TimeLineActivity activity = openFromHome(TimeLineActivity.class, R.id.main_timeline_button);

        RecyclerView list = activity.findViewById(R.id.timeline_recycler_view);
        // Only today's two sessions appear, newest first.
        assertEquals(2, list.getChildCount());
        View newest = list.getChildAt(0);
        assertEquals(slot(late, 65_000), text(newest, R.id.timeslot_timeline_list_text_view));
        // The hours field is hidden when a session is under an hour.
        assertEquals(View.GONE, newest.findViewById(R.id.hours_timeline_list_text_view).getVisibility());
        assertEquals("1", text(newest, R.id.minutes_timeline_list_text_view));
        assertEquals("5", text(newest, R.id.seconds_timeline_list_text_view));
        View oldest = list.getChildAt(1);
        assertEquals(slot(early, 3_723_000), text(oldest, R.id.timeslot_timeline_list_text_view));
        assertEquals("1", text(oldest, R.id.hours_timeline_list_text_view));
        assertEquals("2", text(oldest, R.id.minutes_timeline_list_text_view));
        assertEquals("3", text(oldest, R.id.seconds_timeline_list_text_view));

        View max = activity.findViewById(R.id.maximum_list_item_timeline);
        // The separate maximum row shows the longest of today's sessions with a " (Maximum)"
        // suffix.
        assertEquals(slot(early, 3_723_000) + " (Maximum)", text(max, R.id.timeslot_timeline_list_text_view));
        assertEquals(View.VISIBLE, max.findViewById(R.id.hours_timeline_list_text_view).getVisibility());
        assertEquals("3", text(max, R.id.seconds_timeline_list_text_view));
    }

    @Test
    public void timelineWithoutSessionsSaysSo() {
        TimeLineActivity activity = openFromHome(TimeLineActivity.class, R.id.main_timeline_button);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.timeline_recycler_view)).getChildCount());
        View max = activity.findViewById(R.id.maximum_list_item_timeline);
        // With no sessions, the maximum row shows placeholders.
        assertEquals("Data not populated", text(max, R.id.timeslot_timeline_list_text_view));
        assertEquals(" -- ", text(max, R.id.minutes_timeline_list_text_view));

        // The view dropped and rebuilt, as the back stack does, reads the database again.
        Fragment timeline = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_timeline);
        // Detaching and attaching the fragment destroys and recreates its view, which must fill
        // the placeholders again.
        activity.getSupportFragmentManager().beginTransaction().detach(timeline).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(timeline).commitNow();
        assertEquals("Data not populated", text(timeline.getView().findViewById(R.id.maximum_list_item_timeline),
                R.id.timeslot_timeline_list_text_view));
    }

    private static int weekday(int daysAgo) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Sessions.at(daysAgo, 12, 0));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7; minus one gives the bar index 0 to 6. Noon of
        // that day is used.
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }

    @Test
    public void predictionShowsWeekdaysTimesOfDayDailyTotalsAndRecentPies() {
        // Three days ago at 9:00 for 2 h, and yesterday at 21:00 for 1 h.
        Sessions.add(Sessions.at(3, 9, 0), 7_200_000);
        Sessions.add(Sessions.at(1, 21, 0), 3_600_000);
        PredictionActivity activity = openFromHome(PredictionActivity.class, R.id.main_prediction_button);

        IBarDataSet bars = ((BarChart) activity.findViewById(R.id.prediction_bar_chart)).getData().getDataSetByIndex(0);
        assertEquals(7, bars.getEntryCount());
        for (int day = 0; day < 7; day++) {
            // Bars are in hours: 2 on the weekday three days back, 1 on yesterday's weekday, 0
            // elsewhere.
            float expected = day == weekday(3) ? 2f : day == weekday(1) ? 1f : 0f;
            assertEquals(expected, bars.getEntryForIndex(day).getY(), 1e-4);
        }

        PieDataSet slices = ((PieChart) activity.findViewById(R.id.prediction_diurnal_pie_chart)).getData().getDataSetByIndex(0);
        // Only time-of-day slices with usage appear: 2 h in the morning and 1 h at night.
        assertEquals(2, slices.getEntryCount());
        assertEquals("Morning (4AM to 12PM)", slices.getEntryForIndex(0).getLabel());
        assertEquals(2f, slices.getEntryForIndex(0).getValue(), 1e-4);
        assertEquals("Night (8PM to 12AM)", slices.getEntryForIndex(1).getLabel());
        assertEquals(1f, slices.getEntryForIndex(1).getValue(), 1e-4);

        LineChart line = activity.findViewById(R.id.line_chart);
        ILineDataSet days = line.getData().getDataSetByIndex(0);
        // One point per day with data, oldest first: 2 h, then 1 h.
        assertEquals(2, days.getEntryCount());
        assertEquals(2f, days.getEntryForIndex(0).getY(), 1e-4);
        assertEquals(1f, days.getEntryForIndex(1).getY(), 1e-4);
        ILineDataSet max = line.getData().getDataSetByIndex(1);
        // The second set marks the maximum, which is day index 0 with 2 h.
        assertEquals(0f, max.getEntryForIndex(0).getX(), 0f);
        assertEquals(2f, max.getEntryForIndex(0).getY(), 1e-4);

        RecyclerView pies = activity.findViewById(R.id.line_chart_recycler_view);
        assertEquals(3, pies.getChildCount());
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            View item = pies.getLayoutManager().findViewByPosition(i);
            names[i] = text(item, R.id.trend_side_description_list_text_view);
            PieDataSet pie = ((PieChart) item.findViewById(R.id.pie_chart)).getData().getDataSetByIndex(0);
            float[] expected = {0, 0, 1};
            // Pie totals are 60 minutes for this hour, hours so far today (current hour plus one)
            // and 24 for yesterday; the free slice is the total minus usage, e.g. 24 − 1 = 23 for
            // yesterday.
            float[] total = {60, Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1, 24};
            assertEquals(expected[i], pie.getEntryForIndex(0).getValue(), 1e-4);
            assertEquals(total[i] - expected[i], pie.getEntryForIndex(1).getValue(), 1e-4);
        }
        assertEquals("This Hour,Today,Yesterday", String.join(",", names));

        shadowOf(activity).clickMenuItem(R.id.settings);
        // The activity's settings menu item starts SettingsActivity.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PredictionFragment prediction = (PredictionFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.prediction_fragment_container);
        activity.getSupportFragmentManager().beginTransaction().remove(prediction).commitNow();
        // Removing the fragment closes the database it holds.
        assertFalse(prediction.addictionDb.isOpen());
    }
}
