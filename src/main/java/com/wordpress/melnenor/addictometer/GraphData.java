/*
 * Builds MPAndroidChart data sets and matching x-axis label arrays from rows of the
 * ad_on_and_off_screen table, read with raw SQLite queries that turn on_ts milliseconds into local
 * time. Most graphs come as a pair: a data method and a labels method that run queries with the
 * same filter. Entry i and label i line up only by row position. The average-daily pair shares the
 * static QUERY_AVERAGE_DAILY string, so its data method must run before its labels method. Pie
 * data sets come from a float array or from a caller's cursor, and their colors are read from
 * default shared preferences. Cursors opened here are closed here; the diurnal pie cursor belongs
 * to the caller.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Contains method to do processing for Data needed in Graphs.
 * Queries DB and return ArrayLists containing data needed for plotting
 * graphs.
 *
 */

public class GraphData {
    /**
     * Static, so one value is shared by every GraphData instance. It holds the last query built by
     * getDataForAverageUsageDateWiseLineGraph, and getXAxisLabelsForAverageDailyGraph reruns that
     * query so its labels match those entries; until that data method has run, the field is null.
     */
    public static String QUERY_AVERAGE_DAILY;

    /**
     * Counts the screen-ons per hour for the day of the given timestamp, from the start
     * of that day up to the timestamp (or the whole day if the timestamp is exactly midnight).
     *
     * @return dataset for BarDataSet
     */

    public ArrayList<IBarDataSet> getDataSetForHotSpotGraph(SQLiteDatabase database, long givenTimeStamp) {

        // Truncates a copy of the timestamp to local midnight of its day; this is always the lower
        // bound of the window.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(givenTimeStamp);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar cal_temp = Calendar.getInstance();
        cal_temp.setTimeInMillis(givenTimeStamp);

        // Each field is non-negative, so the sum is zero only at exactly 00:00:00; milliseconds
        // are not checked. For example, 14:30:05 gives 49, a non-zero value, so the window runs
        // from midnight up to 14:30:05.
        int initial_hr_check = cal_temp.get(Calendar.HOUR_OF_DAY) + cal_temp.get(Calendar.MINUTE) + cal_temp.get(Calendar.SECOND);
        long lowerLimit, upperLimit;

        // At exact midnight, the window becomes that midnight to the next midnight, one full day;
        // otherwise it ends at the given instant.
        if (initial_hr_check == 0) {
            lowerLimit = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_MONTH, 1);
            upperLimit = cal.getTimeInMillis();
        } else {
            lowerLimit = cal.getTimeInMillis();
            upperLimit = cal_temp.getTimeInMillis();
        }

        // hours 01 to 23; hour 00 is the first row of temp3
        String subStrUnion = "";
        int i;
        // Adds rows '01' to '23' to the '00' row written into the query, 24 hour keys in all. The
        // leading zero for 1 to 9 matches the two-digit output of strftime('%H'), which the join
        // needs; an unpadded '3' would never equal '03'.
        for (i = 1; i < 24; i++) {
            if (i < 10)
                subStrUnion = subStrUnion + " union select '0" + i + "' as time ";

            else
                subStrUnion = subStrUnion + " union select '" + i + "' as time ";


        }

        // temp takes screen-ons inside the window as local clock times, temp1 keeps their
        // two-digit hour, and temp2 counts rows per hour. temp3 lists all 24 hours, so the left
        // join returns every hour, with a null usage where nothing was counted.
        String QUERY_HOTSPOT =
                "with temp as (SELECT en ,time( on_ts/1000, 'unixepoch', 'localtime') as uhour from " +
                        "ad_on_and_off_screen where on_ts  between '" +
                        lowerLimit + "' and '" + upperLimit + "'), " +
                        "temp1 as (select strftime('%H', uhour) uhour, en from temp), " +
                        "temp2 as (select uhour,count (uhour) as usage from temp1 group by uhour ), " +
                        "temp3 as ( " +
                        "select '" + "00" + "' as time " +
                        subStrUnion +
                        " ) select a.time,  b.usage from temp3 a left join temp2 b on a.time = b.uhour;";

        Cursor cursorHotSpot = database.rawQuery(QUERY_HOTSPOT, null);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        // One bar per result row, with x set to the row index, so the chart gets 24 bars when all
        // hour rows come back.
        if (cursorHotSpot.moveToFirst()) {
            i = 0;
            do {

                String data = cursorHotSpot.getString(cursorHotSpot.getColumnIndex("usage"));

                // Hours with no screen-ons come out of the left join as null and are plotted as 0;
                // for example, no activity at 03 gives a bar of height 0 at that row's index.
                if (data == null) {
                    data = Integer.toString(0);
                }

                float val = Float.valueOf(data);
                yVals1.add(new BarEntry(i + 0f, val));

                i++;

            } while (cursorHotSpot.moveToNext());
        }

        cursorHotSpot.close();

        BarDataSet set1 = new BarDataSet(yVals1, "Number of times phone was checked");

        // setColors with two colors makes the bars alternate between them by index.
        int[] colors = new int[]{Color.rgb(102, 170, 178), Color.rgb(50, 142, 152)};

        set1.setColors(colors);

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(0f);
        data.setBarWidth(0.2f); //set custom bar width

        return dataSets;
    }

    public String[] getXAxisLabelsForHotSpotGraph() {
        // Builds 25 labels for 24 hourly bars, the last one closing the day. Index 0 gives "12
        // AM", 9 gives "9 AM", 12 gives "12 PM", 15 gives "3 PM", and 24 gives "12 AM" again.
        String[] format = new String[25];
        int i;
        for (i = 0; i <= 24; i++) {
            if (i < 12) {
                if (i == 0)
                    format[i] = "12 AM";
                else
                    format[i] = i + " AM";

            } else if (i < 24) {
                if (i == 12)
                    format[i] = "12 PM";
                else
                    format[i] = (i - 12) + " PM";
            } else {
                format[i] = "12 AM";
            }
        }
        return format;
    }

    /**
     * Get data for daily average usage, each entry represents # Hr. Usage
     *
     * @return line data sets for the usage and its maximum point
     */

    public ArrayList<ILineDataSet> getDataForAverageUsageDateWiseLineGraph(Context context, SQLiteDatabase database) {

        // The upper bound is whatever Query.getMaxScreenOnTimeStamp returns for this context and
        // database.
        long upperLimit = new Query().getMaxScreenOnTimeStamp(context, database);

        Calendar cal = Calendar.getInstance();
        // Building a GregorianCalendar from year, month and day alone gives today's local
        // midnight; going back one month sets the lower bound. Calendar.add clamps the day, so the
        // 31st becomes the last day of a shorter previous month.
        GregorianCalendar gCal = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        gCal.add(Calendar.MONTH, -1);
        long lowerLimit = gCal.getTimeInMillis(); // time in millis for one month ago

        // Groups the window's rows by local calendar day and sums ts_diff, converting milliseconds
        // to hours. For example, a day whose ts_diff values add up to 5,400,000 becomes 1.5. Rows
        // are ordered by date, so x index 0 is the earliest day.
        QUERY_AVERAGE_DAILY =
                "with temp as (SELECT en," +
                        "datetime(on_ts /1000, 'unixepoch', 'localtime') as udatetime," +
                        " ts_diff from ad_on_and_off_screen where " +
                        "on_ts between '" + lowerLimit + "' and '" + upperLimit + "'), " +
                        "temp1 as (select en, strftime('%Y-%m-%d', udatetime) udate, " +
                        "ts_diff from temp) " +
                        "select  udate, SUM(ts_diff)/(1000.0*3600.0)" +
                        " as uaverage  from temp1 group by 1 order by date(udate) ASC;";


        Cursor cursorAverageDaily = database.rawQuery(QUERY_AVERAGE_DAILY, null);

        ArrayList<Entry> entries = new ArrayList<>();
        // The max search starts at (0, 0) and uses a strict greater-than. When values tie, the
        // earliest day is kept, and if no value is above zero the marker stays at x 0 with value
        // 0.
        float maxIndex = 0f;
        float maxVal = 0f;

        if (cursorAverageDaily.moveToFirst()) {
            int i = 0;
            do {
                String data = cursorAverageDaily.getString(cursorAverageDaily.getColumnIndex("uaverage"));

                if (data == null) {
                    data = Integer.toString(0);
                }

                float val = Float.valueOf(data);
                entries.add(new Entry(i + 0f, val));
                if (val > maxVal) {
                    maxIndex = i;
                    maxVal = val;
                }
                i++;

            } while (cursorAverageDaily.moveToNext());
        }

        cursorAverageDaily.close();

        // A one-point data set marks the maximum. It draws its value and a circle, while the main
        // line hides its values and circles.
        ArrayList<Entry> entryForMaxData = new ArrayList<>();
        entryForMaxData.add(new Entry(maxIndex, maxVal));

        int[] colors = new int[]{Color.rgb(50, 142, 152)};

        LineDataSet set1 = new LineDataSet(entries, "Average Daily usage (Hourly)");
        set1.setColors(colors);
        set1.setDrawValues(false);
        set1.setDrawCircles(false);
        set1.setDrawFilled(true);
        set1.setFillColor(colors[0]);
        set1.setDrawHighlightIndicators(false);
        set1.setHighLightColor(Color.BLACK);

        LineDataSet setForMaxDataPoint = new LineDataSet(entryForMaxData, "Max Data Point");
        setForMaxDataPoint.setDrawValues(true);
        setForMaxDataPoint.setValueTextSize(10);
        setForMaxDataPoint.setColors(colors);
        setForMaxDataPoint.setDrawCircles(true);
        setForMaxDataPoint.setCircleRadius(3f);
        setForMaxDataPoint.setCircleColor(colors[0]);
        setForMaxDataPoint.setCircleColorHole(colors[0]);
        setForMaxDataPoint.setDrawFilled(true);
        setForMaxDataPoint.setFillColor(colors[0]);

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(set1);
        lineDataSets.add(setForMaxDataPoint);

        return lineDataSets;

    }


    public String[] getXAxisLabelsForAverageDailyGraph(SQLiteDatabase database) {

        // Reruns the shared query, so the row count and order match the entries built by the data
        // method, giving one label per day index.
        Cursor cursorAverageDaily = database.rawQuery(QUERY_AVERAGE_DAILY, null);

        int vals = cursorAverageDaily.getCount();
        String[] format = new String[vals];
        if (cursorAverageDaily.moveToFirst()) {
            int i = 0;
            do {
                String data = cursorAverageDaily.getString(cursorAverageDaily.getColumnIndex("udate"));

                if (data == null) {
                    data = "default";

                }

                if (!data.equals("dafault")) {

                    // udate has the form year-month-day, so parts 1 and 2 give a "month/day"
                    // label.
                    String[] data_parts = data.split("-");
                    format[i] = data_parts[1] + "/" + data_parts[2];

                } else {
                    format[i] = data;
                }

                i++;

            } while (cursorAverageDaily.moveToNext());
        }

        cursorAverageDaily.close();
        return format;
    }

    /**
     * Get data for screen unlock timestamp difference, The time difference between
     * two successive screen on is returned in minutes for TREND usage graph
     *
     * @return bar data sets
     */

    public ArrayList<IBarDataSet> getDataForUsageTrendBarGraph(SQLiteDatabase database) {

        long upperLimit = System.currentTimeMillis(); //time in millis for today

        // Today's local midnight is the lower bound. The query takes every row whose on_ts is
        // after it, with no upper bound.
        Calendar cal = Calendar.getInstance();
        GregorianCalendar gcal = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        long lowerLimit = gcal.getTimeInMillis();

        // Converts ts_diff from milliseconds to minutes; for example, 90,000 gives 1.5.
        String QUERY_USAGE_TREND =
                "select " +
                        "ts_diff/60000.0 as diff from ad_on_and_off_screen where " +
                        "on_ts > " + lowerLimit + ";";

        Cursor cursorUsageTrend = database.rawQuery(QUERY_USAGE_TREND, null);

        ArrayList<BarEntry> trends = new ArrayList<>();


        // One bar per row, with x set to the row index. Neither this query nor the labels query
        // sorts its rows, so bar i pairs with label i by row position only.
        if (cursorUsageTrend.moveToFirst()) {
            int i = 0;
            do {
                String data = cursorUsageTrend.getString(cursorUsageTrend.getColumnIndex("diff"));

                if (data == null) {
                    data = Integer.toString(0);
                }

                float val = Float.valueOf(data);

                trends.add(new BarEntry(i + 0f, val));

                i++;

            } while (cursorUsageTrend.moveToNext());
        }

        cursorUsageTrend.close();

        BarDataSet set1 = new BarDataSet(trends, "Trend of usage after unlock (in minutes)");


        int[] colors = new int[]{Color.rgb(102, 170, 178), Color.rgb(50, 142, 152)};

        set1.setColors(colors);

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(0f);
        data.setBarWidth(0.1f); //set custom bar width

        return dataSets;
    }

    public String[] getXAxisLabelsForTrendGraph(SQLiteDatabase database) {

        Calendar cal = Calendar.getInstance();
        GregorianCalendar gcal = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        long lowerLimit = gcal.getTimeInMillis();

        // Uses the same on_ts filter as getDataForUsageTrendBarGraph, so it returns one "HH:MM"
        // local time label per bar.
        String QUERY_USAGE_TREND = "select " +
                "strftime('%H:%M', on_ts/1000, 'unixepoch', 'localtime') as " +
                "timings from ad_on_and_off_screen where " +
                "on_ts > " + lowerLimit + ";";

        Cursor cursorUsageTrend = database.rawQuery(QUERY_USAGE_TREND, null);

        int vals = cursorUsageTrend.getCount();
        String[] format = new String[vals];
        if (cursorUsageTrend.moveToFirst()) {
            int i = 0;
            do {
                String data = cursorUsageTrend.getString(cursorUsageTrend.getColumnIndex("timings"));

                if (data == null) {
                    data = "default";

                }
                format[i] = data;

                i++;

            } while (cursorUsageTrend.moveToNext());
        }

        cursorUsageTrend.close();

        return format;

    }

    /**
     * Get data for screen on & off timestamp difference, in minutes, for the day of the
     * given timestamp, together with a data set marking the maximum point.
     *
     * @return line data sets
     */

    public ArrayList<ILineDataSet> getDataForTrendLineGraph(SQLiteDatabase database, long givenTimeStamp) {


        // Computes the same day window as the hot spot graph: midnight up to the given instant, or
        // the whole day when the instant is exactly midnight.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(givenTimeStamp);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar cal_temp = Calendar.getInstance();
        cal_temp.setTimeInMillis(givenTimeStamp);

        int initial_hr_check = cal_temp.get(Calendar.HOUR_OF_DAY) + cal_temp.get(Calendar.MINUTE) + cal_temp.get(Calendar.SECOND);
        long lowerLimit, upperLimit;

        if (initial_hr_check == 0) {
            lowerLimit = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_MONTH, 1);
            upperLimit = cal.getTimeInMillis();
        } else {
            lowerLimit = cal.getTimeInMillis();
            upperLimit = cal_temp.getTimeInMillis();

        }
        // Writes the computed window bounds to the debug log under the tag "TSs".
        Log.d("TSs", "Lower " + lowerLimit + " upper " + upperLimit);

        String QUERY_USAGE_TREND =
                "select " +
                        "ts_diff/60000.0 as diff from ad_on_and_off_screen where " +
                        "on_ts  between '" + lowerLimit + "' and '" + upperLimit + "';";

        Cursor cursorUsageTrend = database.rawQuery(QUERY_USAGE_TREND, null);

        ArrayList<Entry> trends = new ArrayList<>();
        float maxIndex = 0f;
        float maxVal = 0f;

        if (cursorUsageTrend.moveToFirst()) {
            int i = 0;
            do {
                String data = cursorUsageTrend.getString(cursorUsageTrend.getColumnIndex("diff"));

                if (data == null) {
                    data = Integer.toString(0);
                }

                float val = Float.valueOf(data);

                trends.add(new Entry(i + 0f, val));

                // Same rule as the average graph: strict greater-than from (0, 0), so the earliest
                // maximum wins and non-positive values never move the marker.
                if (val > maxVal) {
                    maxIndex = i;
                    maxVal = val;
                }

                i++;

            } while (cursorUsageTrend.moveToNext());
        } else {
            trends.add(new Entry(0f, 0f)); // placeholder entry when there is no data
        }

        cursorUsageTrend.close();

        // When there are no rows, the marker stays at (0, 0), the same spot as the placeholder
        // entry.
        ArrayList<Entry> entryForMaxData = new ArrayList<>();
        entryForMaxData.add(new Entry(maxIndex, maxVal));


        int[] colors = new int[]{Color.rgb(50, 142, 152)};

        LineDataSet set1 = new LineDataSet(trends, "Trend of usage after unlock (in minutes)");
        set1.setColors(colors);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setDrawFilled(true);
        set1.setFillColor(colors[0]);

        LineDataSet setForMaxDataPoint = new LineDataSet(entryForMaxData, "Max Data Point");
        setForMaxDataPoint.setDrawValues(true);
        setForMaxDataPoint.setValueTextSize(10);
        setForMaxDataPoint.setColors(colors);
        setForMaxDataPoint.setDrawCircles(true);
        setForMaxDataPoint.setCircleRadius(3f);
        setForMaxDataPoint.setCircleColor(colors[0]);
        setForMaxDataPoint.setCircleColorHole(colors[0]);
        setForMaxDataPoint.setDrawFilled(true);
        setForMaxDataPoint.setFillColor(colors[0]);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(setForMaxDataPoint);

        return dataSets;
    }

    /**
     * Repeats the window and the on_ts filter of getDataForTrendLineGraph, so label i belongs to
     * entry i.
     */
    public String[] getXAxisLabelsForTrendLineGraph(SQLiteDatabase database, long givenTimeStamp) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(givenTimeStamp);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar cal_temp = Calendar.getInstance();
        cal_temp.setTimeInMillis(givenTimeStamp);

        int initial_hr_check = cal_temp.get(Calendar.HOUR_OF_DAY) + cal_temp.get(Calendar.MINUTE) + cal_temp.get(Calendar.SECOND);
        long lowerLimit, upperLimit;

        if (initial_hr_check == 0) {
            lowerLimit = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_MONTH, 1);
            upperLimit = cal.getTimeInMillis();
        } else {
            lowerLimit = cal.getTimeInMillis();
            upperLimit = cal_temp.getTimeInMillis();
        }

        // time() returns local time as "HH:MM:SS"; the loop trims the seconds off each row.
        String QUERY_USAGE_TREND = "select " +
                "time( on_ts/1000, 'unixepoch', 'localtime') as " +
                "timings from ad_on_and_off_screen where " +
                "on_ts  between '" + lowerLimit + "' and '" + upperLimit + "';";

        Cursor cursorUsageTrend = database.rawQuery(QUERY_USAGE_TREND, null);

        int vals = cursorUsageTrend.getCount();
        String[] format = new String[vals];
        if (cursorUsageTrend.moveToFirst()) {
            int i = 0;
            do {
                String dataPoint = (cursorUsageTrend.getString(cursorUsageTrend.getColumnIndex("timings"))); //to get something like 23:47:12
                format[i] = dataPoint.substring(0, dataPoint.lastIndexOf(":")); //to get something like 23:47

                i++;

            } while (cursorUsageTrend.moveToNext());
        } else {
            // With no rows, it returns a single label for hour 0, matching the single placeholder
            // entry that getDataForTrendLineGraph adds in the same case.
            format = new String[]{Query.getTimeStringFromHour(0)};
        }

        cursorUsageTrend.close();
        return format;
    }


    /**
     *
     * Get PieDataSet filled with float data provided
     *
     * @return dataset for PieDataSet
     *
     */

    public PieDataSet getDataForPieChart(float[] values, Context context) {

        // Slice and text colors come from default shared preferences, with hex defaults.
        // ColorsActivity stores only strings that Color.parseColor accepts.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        String usage_color = pref.getString(context.getString(R.string.pref_key_usage_color_pie), "#CD245D");
        String free_color = pref.getString(context.getString(R.string.pref_key_free_color_pie), "#10A9AF");
        String text_color = pref.getString(context.getString(R.string.pref_key_text_color_pie), "#AED6F1");

        int[] colors = new int[]{Color.parseColor(usage_color),Color.parseColor(free_color)};

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // One slice per array value, in array order; with two colors set, the slices alternate
        // between them.
        for (float value : values)
            entries.add(new PieEntry(value));

        PieDataSet pieDataSet = new PieDataSet(entries, "our test data");
        pieDataSet.setColors(colors);
        pieDataSet.setValueTextSize(10f);
        pieDataSet.setValueTextColor(Color.parseColor(text_color));

        // The "#" pattern rounds to a whole number and then adds a percent sign, so 37.6 shows as
        // "38%". Zero or negative slices get an empty label, so empty slices show no text.
        class formatter implements IValueFormatter {
            DecimalFormat df = new DecimalFormat("#");

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return value > 0f ? df.format(value) + "%" : "";
            }
        }

        pieDataSet.setValueFormatter(new formatter());
        pieDataSet.setSliceSpace(0f);

        return pieDataSet;
    }

    /**
     * Runs rawQuery off the UI thread. It expects params[0] to be the SQLiteDatabase and params[1]
     * the SQL string, in that order, and the returned cursor must be closed by whoever receives
     * it.
     */
    private class QueryDatabaseTask extends AsyncTask<Object, Void, Cursor> {

        @Override
        protected Cursor doInBackground(Object... params) {

            SQLiteDatabase database = (SQLiteDatabase) params[0];
            String QUERY = (String) params[1];

            return database.rawQuery(QUERY, null);
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            super.onPostExecute(cursor);
        }

    }

    /**
     * getDailyPredictionDataForBarGraph builds bar data from the day-wise usage
     * returned by Query.getDayWiseUsage, one bar per day of the week
     *
     * @return dataset for BarDataSet
     */

    ArrayList<IBarDataSet> getDailyPredictionDataForBarGraph(SQLiteDatabase database) {

        // Reads the day-wise cursor from Query.getDayWiseUsage. Each row must have a "days" column
        // holding an integer index and an "hours" column.
        Cursor cursorDailyUsage = Query.getDayWiseUsage(database);
        // Seven slots, one per day index 0 to 6, each preset to "0" so days missing from the
        // cursor plot as zero.
        String[] dailyData = {"0", "0", "0", "0", "0", "0", "0"};
        ArrayList<BarEntry> dailyBarEntry = new ArrayList<>();

        // place each day's hours at its day index
        if (cursorDailyUsage.moveToFirst()) {
            do {
                String day = cursorDailyUsage.getString(cursorDailyUsage.getColumnIndex("days"));
                String data = cursorDailyUsage.getString(cursorDailyUsage.getColumnIndex("hours"));
                // The day value is used as the array index, so it must parse as an integer from 0
                // to 6. Anything else throws, and a later row for the same day overwrites an
                // earlier one.
                dailyData[Integer.parseInt(day)] = data;
            } while (cursorDailyUsage.moveToNext());
        }

        int i = 0;
        for (String str : dailyData) {

            // A null hours value read from the cursor is plotted as 0.
            if (str == null) {
                str = Integer.toString(0);
            }

            float val = Float.valueOf(str);
            dailyBarEntry.add(new BarEntry(i + 0f, val));
            i++;
        } cursorDailyUsage.close();

        BarDataSet dailyPredictionDataSet = new BarDataSet(dailyBarEntry, "Daily Average Usage");

        // Seven colors, applied one per bar in day-index order.
        int[] colors = new int[]{Color.rgb(204, 68, 68), Color.rgb(164, 211, 221), Color.rgb(111, 191, 173), Color.rgb(164, 211, 221), Color.rgb(111, 191, 173), Color.rgb(164, 211, 221), Color.rgb(204, 68, 68)};
        dailyPredictionDataSet.setColors(colors);

        // "#.00" always prints two decimals and drops a leading zero, so 2.5 shows as "2.50" and
        // 0.25 as ".25". Zero bars get no label.
        class formatter implements IValueFormatter {
            DecimalFormat df = new DecimalFormat("#.00");

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return value > 0f ? df.format(value) : "";
            }
        }

        dailyPredictionDataSet.setValueFormatter(new formatter());

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dailyPredictionDataSet);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setBarWidth(0.1f); //set custom bar width
        return dataSets;
    }

    String[] getXAxisLabelsForDailyPredictionBarGraph(SQLiteDatabase database) {

        // Makes its own call to Query.getDayWiseUsage. Labels follow cursor row order, so they
        // match the bars only when the cursor holds one row per day in index order.
        Cursor cursorDailyUsage = Query.getDayWiseUsage(database);
        ArrayList<String> days = new ArrayList<>();

        if (cursorDailyUsage.moveToFirst()) {
            do {
                String day = cursorDailyUsage.getString(cursorDailyUsage.getColumnIndex("days"));
                if (day == null) {
                    day = "--";

                }

                days.add(day);

            } while (cursorDailyUsage.moveToNext());
        }

        cursorDailyUsage.close();
        // Copies the list into an array with the same order and length as the cursor rows.
        String[] answer = new String[days.size()];
        for (int i = 0; i < days.size(); i++) {
            answer[i] = days.get(i);
        }
        return answer;
    }

    /**
     *
     * getDataForDiurnalPieChart returns a PieDataSet from provided Cursor,
     * using its "avg_usage" values and "pie" labels
     *
     * @return dataset for PieDataSet
     *
     */

    PieDataSet getDataForDiurnalPieChart(Cursor values, Context context) {

        // data and dataLabels are filled in step, so index j in one belongs to index j in the
        // other.
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> dataLabels = new ArrayList<String>();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        String usage_color = pref.getString(context.getString(R.string.pref_key_usage_color_pie), "#34495E");
        String free_color = pref.getString(context.getString(R.string.pref_key_free_color_pie), "#95A5A6");
        String text_color = pref.getString(context.getString(R.string.pref_key_text_color_pie), "#EEEEEE");

        // Five fixed slice colors that do not depend on preferences. Only the text color comes
        // from shared preferences here.
        String morning ="#F1A30F";
        String afternoon = "#D35400";
        String evening = "#27AE60";
        String night = "#7F8C8D";
        String latenight = "#34495E";
        int[] colors = new int[]{Color.parseColor(morning), Color.parseColor(afternoon),
                Color.parseColor(evening), Color.parseColor(night),
                Color.parseColor(latenight)};

        // Reads from the cursor's first row and leaves it after the last row; the cursor is not
        // closed here, so the caller still owns it.
        if (values.moveToFirst()) {

            do {
                //Add average usage in String to the list
                data.add(values.getString(values.getColumnIndex("avg_usage")));
                // Drops the first character of each "pie" value before using it as the slice
                // label.
                dataLabels.add(values.getString(values.getColumnIndex("pie")).substring(1));

            } while (values.moveToNext());


        }

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // Each slice takes its value from parsing the avg_usage string and its label from the
        // matching dataLabels entry.
        for (int j = 0; j < data.size(); j++)
            entries.add(new PieEntry(Float.parseFloat(data.get(j)), dataLabels.get(j)));

        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setColors(colors);
        pieDataSet.setValueTextSize(10f);
        pieDataSet.setValueTextColor(Color.parseColor(text_color));

        // Same percent formatter as the usage pie: values are rounded to whole numbers, and zero
        // or negative slices are left unlabelled.
        class formatter implements IValueFormatter {
            DecimalFormat df = new DecimalFormat("#");

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return value > 0f ? df.format(value) + "%" : "";
            }
        }

        pieDataSet.setValueFormatter(new formatter());
        pieDataSet.setSliceSpace(0f);

        return pieDataSet;
    }

}
