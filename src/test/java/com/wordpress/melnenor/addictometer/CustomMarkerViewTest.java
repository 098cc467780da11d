/*
 * Checks the text CustomMarkerView writes into its tvContent view for one chart entry. Hot-spot
 * cases use the hour labels from GraphData with the "nos" unit; trend cases use two time labels
 * with minute and hour units, so the y value is turned into a duration.
 */
package com.wordpress.melnenor.addictometer;

import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomMarkerViewTest {

    /**
     * A fresh marker per call, refreshed with an Entry at (x, y) and a null highlight, so earlier
     * calls leave no state behind.
     */
    private static String marker(String[] labels, String unit, float x, float y) {
        CustomMarkerView marker = new CustomMarkerView(RuntimeEnvironment.getApplication(), R.layout.marker, labels, unit);
        marker.refreshContent(new Entry(x, y), null);
        return ((TextView) marker.findViewById(R.id.tvContent)).getText().toString();
    }

    @Test
    public void hotSpotMarkersNameTheHourRangeAndCount() {
        String[] hours = new GraphData().getXAxisLabelsForHotSpotGraph();
        assertEquals("(12AM to 1AM, 1 time)", marker(hours, "nos", 0, 1));
        assertEquals("(12PM to 1PM, 3 times)", marker(hours, "nos", 12, 3));
        assertEquals("(3PM to 4PM, 2 times)", marker(hours, "nos", 15, 2));
        assertEquals("(11AM to 12PM, 2 times)", marker(hours, "nos", 11, 2));
        assertEquals("(11PM to 12AM, 2 times)", marker(hours, "nos", 23, 2));
        assertEquals("", marker(hours, "nos", 9, 0));
        assertEquals("(- -, 2 times)", marker(hours, "nos", 30, 2));
    }

    @Test
    public void trendMarkersShowDurations() {
        String[] times = {"09:10", "21:45"};
        assertEquals("(09:10, 2 hr 5 min 30 sec)", marker(times, "min", 0, 125.5f));
        assertEquals("(21:45, 45 sec)", marker(times, "min", 1, 0.75f));
        assertEquals("(09:10, 1 hr 30 min)", marker(times, "hour", 0, 1.5f));
        assertEquals("(21:45, 30 min)", marker(times, "hour", 1, 0.5f));
    }
}
