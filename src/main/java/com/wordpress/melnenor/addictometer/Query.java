/*
 * Reads screen-session rows from SQLite tables (mainly ad_on_and_off_screen, whose rows hold
 * on_ts, off_ts and ts_diff in milliseconds) and turns them into numbers, cursors and display
 * strings for charts. Most methods build a local-midnight boundary with Calendar and splice it
 * into the SQL text as an epoch-millisecond value compared against on_ts. The hotspot and
 * single-day analyses take a timestamp and pick a window from it: a timestamp at exactly midnight
 * means the whole day, any other means midnight up to that instant. The static NO_DATA string is
 * shared by all instances and methods, both as a display message and as the sentinel that
 * getFormattedString returns. Cursors returned by the static query methods stay open and belong to
 * the caller to close.
 */
package com.wordpress.melnenor.addictometer;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class Query {

    /**
     * Returned by getInstalledTimeStamp when ad_app_installed has no row, so callers get a
     * negative timestamp rather than null.
     */
    private static Long GARBAGE_VALUE_LONG = -999L;
    private static int GARBAGE_VALUE_INT = -9;
    /**
     * Not final: HotSpotBarGraphAnalysis sets it for the day it analyses, and the text then stays
     * for later calls until the next analysis, including the getFormattedString sentinel check.
     */
    private static String NO_DATA = "Lock & Unlock device to capture data";

    /**
     * Takes ts from whichever row the unordered query returns first, so it is only meaningful
     * while the table holds a single install record.
     */
    public Long getInstalledTimeStamp(SQLiteDatabase database) {
        Cursor tsInstalled = database.query("ad_app_installed", new String[] {"ts"}, null,
                null, null, null, null);
        Long timeStamp;

        if ( tsInstalled.moveToFirst() ) {
            timeStamp = tsInstalled.getLong(tsInstalled.getColumnIndex("ts"));
            tsInstalled.close();
        }
        else {
            tsInstalled.close();
            timeStamp = GARBAGE_VALUE_LONG;
        }
        return timeStamp;
    }

    /**
     * When the preference is true, or absent, since the default is true, this reads the newest
     * check timestamp and falls back to the install timestamp. When the preference is false it
     * returns the current time. MAX over an empty table still yields one row, so the zero test
     * below, not moveToFirst, is what detects the no-data case when the NULL reads as 0.
     */
    public Long getMaxScreenOnTimeStamp(Context context, SQLiteDatabase database) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Long timeStamp;

        if (pref.getBoolean(context.getString(R.string.phone_check_service_running_key), true)){
            String screenOnTsQuery = "SELECT max(ts) as screen_on FROM ad_on_screen_check;";

            Cursor screenOnTsCursor = database.rawQuery(screenOnTsQuery, null);

            if (screenOnTsCursor.moveToFirst()) {
                timeStamp = screenOnTsCursor.getLong(screenOnTsCursor.getColumnIndex("screen_on"));
                screenOnTsCursor.close();

                if (timeStamp == 0)
                    timeStamp = getInstalledTimeStamp(database);
            } else
                timeStamp = getInstalledTimeStamp(database);
        }
        else {
            timeStamp = System.currentTimeMillis();
        }

        return timeStamp;
    }

    // PIECHART
    public int getGrossDuration(SQLiteDatabase database, int numberOfDaysToAnalyse) {
        //Generate Time
        Calendar cal = Calendar.getInstance();
        //clear hours, minutes, seconds and millis
        GregorianCalendar gcal = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Today's midnight minus (n-1) whole days: n=1 keeps only today, n=7 starts at midnight
        // six days ago. The 1000L makes the final multiply long, so the millisecond value does not
        // wrap.
        long lowerLimitInTimeRange = gcal.getTimeInMillis() - (numberOfDaysToAnalyse-1) * 86400 * 1000L;

        // Sums session lengths in milliseconds for sessions starting strictly after the bound. For
        // example, sessions of 30000 and 45000 give 75000. getInt keeps the value as an int.
        String GROSS_DURATION = "SELECT SUM(ts_diff) as total_dur FROM ad_on_and_off_screen WHERE on_ts > " + lowerLimitInTimeRange;
        Cursor cursorTotal = database.rawQuery(GROSS_DURATION, null);
        int totalDuration = 0;
        if ( cursorTotal.moveToFirst() ) {
            totalDuration = cursorTotal.getInt(cursorTotal.getColumnIndex("total_dur"));
        }
        cursorTotal.close();
        return totalDuration;
    }

    /**
     * Same window as getGrossDuration, but counts the sessions, i.e. rows with a non-null ts_diff,
     * instead of summing their lengths.
     */
    int getTimesChecked(SQLiteDatabase database, int numberOfDays) {

        //Generate Time
        Calendar cal = Calendar.getInstance();
        //clear hours, minutes, seconds and millis
        GregorianCalendar gcal = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        long lowerLimitInTimeRange = gcal.getTimeInMillis() - (numberOfDays-1) * 86400 * 1000L;

        String TIMES_CHECKED = "SELECT COUNT(ts_diff) as chk_num" + " FROM ad_on_and_off_screen WHERE on_ts > " + lowerLimitInTimeRange;
        Cursor cursorTotal  = database.rawQuery(TIMES_CHECKED, null);
        int timesChecked = 0;
        if ( cursorTotal.moveToFirst() ) {
            timesChecked = cursorTotal.getInt(cursorTotal.getColumnIndex("chk_num"));
        }
        cursorTotal.close();
        return timesChecked;
    }

    //HOTSPOT
    public ArrayList<String> HotSpotBarGraphAnalysis(SQLiteDatabase database, long givenTimeStamp) {
        // Fills exactly five strings in a fixed order: total checks, average checks per hour,
        // busiest hour, quietest non-empty hour, then the ranges of hours with no checks. Callers
        // can rely on that position.
        ArrayList<String> output = new ArrayList<String>();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(givenTimeStamp);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar cal_temp = Calendar.getInstance();

        cal_temp.setTimeInMillis(givenTimeStamp);
        // The sum is zero only when hour, minute and second are all zero, so it detects a
        // timestamp at exact midnight, milliseconds aside. That case is read as "show that whole
        // day".
        int initial_hr_check = cal_temp.get(Calendar.HOUR_OF_DAY) + cal_temp.get(Calendar.MINUTE) + cal_temp.get(Calendar.SECOND);

        long lowerLimitInTimeRange, upperLimitInTimeRange;
        if ( initial_hr_check == 0 ) {
            lowerLimitInTimeRange = cal.getTimeInMillis();
            cal.add(Calendar.DATE, 1);
            // Stepping back one second keeps the end on the same date, so the hour cut-off in
            // temp5 becomes 23 rather than the next day's 00, which would drop every hour after
            // midnight.
            cal.add(Calendar.SECOND, -1);
            upperLimitInTimeRange = cal.getTimeInMillis();
        } else {
            lowerLimitInTimeRange = cal.getTimeInMillis();
            upperLimitInTimeRange = cal_temp.getTimeInMillis();
        }

        System.out.println("Hotspot:"+ lowerLimitInTimeRange +" "+upperLimitInTimeRange);

        // For any day other than today, the empty-result message changes; today sets it back.
        // Because NO_DATA is static the choice persists for later calls.
        if ( !isDaySame(givenTimeStamp, System.currentTimeMillis()) )
            NO_DATA = "No data available";
        else
            NO_DATA = "Lock & Unlock device to capture data";

        String subStrUnion = "",subStrWhen = "";
        int i;
        // Builds the rows '01'..'23'; with the '00' row in temp3 this gives all 24 zero-padded
        // labels, matching strftime('%H') so the left join can pair them with counted hours.
        for(i=1; i<24; i++) {
            if(i<10)
                subStrUnion= subStrUnion + " union select '0"+i+"' as time ";
            else
                subStrUnion= subStrUnion + " union select '"+i+"' as time ";
        }
        // Maps each label to the 12-hour text that getHourFromString parses back: '00' to '12 AM',
        // '09' to '9 AM', '12' to '12 PM', '15' to '3 PM'.
        for(i=0; i<24; i++){
            if(i<12) {
                if(i==0)
                    subStrWhen = subStrWhen + " when a.time = '0" + i + "' then '12 AM' ";
                else if(i<10)
                    subStrWhen = subStrWhen + " when a.time = '0" + i + "' then '" + i + " AM' ";
                else
                    subStrWhen = subStrWhen + " when a.time = '" + i + "' then '" + i + " AM' ";
            } else if( i<24 ){
                if(i==12)
                    subStrWhen = subStrWhen+ " when a.time = '" + i + "' then '12 PM' ";
                else
                    subStrWhen = subStrWhen+ " when a.time = '" + i + "' then '" + (i-12) + " PM' ";
            }
        }

        // The CTE chain works as follows. temp selects sessions in the window in local time. temp1
        // takes their hour, and temp2 counts sessions per hour. temp4 left-joins all 24 hours, so
        // empty hours get a NULL count. temp5 relabels the hours and drops those after the window
        // end's local hour. temp6 to temp10 are the five summaries. In SQLite, the bare time
        // column beside MAX or MIN comes from the row holding that extreme.
        String BASE_QUERY_HOTSPOT_ANALYSIS = "with temp as (" +
                "SELECT en ,time( on_ts/1000, 'unixepoch', 'localtime') as uhour from ad_on_and_off_screen" +
                " where on_ts  between '" + lowerLimitInTimeRange + "' and '" + upperLimitInTimeRange + "'), temp1 as " +
                "(select strftime('%H', uhour) uhour, en from temp), " +
                "temp2 as (select uhour,count (uhour) as usage from temp1 group by uhour )," +
                "  temp3 as ( select '00' as time "+subStrUnion+" ), " +
                "temp4 as (select a.time,   b.usage from temp3 a left join temp2 b on a.time = b.uhour), " +
                " temp5 as ( select case " +
                subStrWhen+
                " end as time, a.usage as counter from temp4 a where a.time <= (select strftime('%H', '" + (upperLimitInTimeRange / 1000) + "', 'unixepoch', 'localtime'))), " +
                " temp6 as (select SUM(counter) as result from temp5 ), " +
                " temp7 as(select AVG(counter) as result from temp5)," +
                "  temp8 as (select  MAX(counter) as result, time as t from temp5), " +
                " temp9 as (select MIN(counter) as result, time as t from temp5), " +
                " temp10 as (select time as t from temp5 where counter is NULL) ";

        // 1- TOTAL FREQUENCY
        // 2- AVERAGE FREQUENCY
        // 3- MAX FREQUENCY TIME SPOT
        // 4- MIN FREQUENCY TIME SPOT
        // 5- DISTRACTION FREE TIME SPOT

        for (i = 1; i <= 5; i++) {
            // i = 1..5 maps to temp6..temp10, which is why the outputs come in the fixed order
            // listed above.
            String GENERATED_QUERY = BASE_QUERY_HOTSPOT_ANALYSIS + " SELECT * FROM temp" + (5 + i) + ";";
            Cursor cursor = database.rawQuery(GENERATED_QUERY, null);
            System.out.println(GENERATED_QUERY);

            if (i == 1) {
                if (cursor.moveToFirst()) {
                    // SUM over all-NULL counters is NULL, which reads as 0 here and gives the
                    // no-data message.
                    int result = cursor.getInt(cursor.getColumnIndex("result"));
                    if (result == 0)
                        output.add(NO_DATA);
                    else {
                        output.add(result + " times you checked your phone");
                    }
                } else {
                    output.add("Error in getting data.");
                }


            } else if (i == 2) {
                if (cursor.moveToFirst()) {
                    // AVG is a real number, but getInt truncates it, so an average of 2.7 checks
                    // per hour is shown as 2.
                    int result = cursor.getInt(cursor.getColumnIndex("result"));
                    if (result == 0)
                        output.add(NO_DATA);
                    else {
                        output.add(result + " times you check your phone every hour");
                    }
                } else {
                    output.add("Error in getting data.");
                }

            }
            else if (i == 3) {
                if (cursor.moveToFirst()) {
                    int result = cursor.getInt(cursor.getColumnIndex("result"));
                    String timeSpot = cursor.getString(cursor.getColumnIndex("t"));
                    // Turns the label into a one-hour range. For example, '3 PM' gives base 15 and
                    // '3 PM to 4 PM'. For '11 PM', base+1 is 24, which getTimeStringFromHour
                    // renders as '12 AM'.
                    int base = getHourFromString(timeSpot);
                    timeSpot = getTimeStringFromHour(base) + " to " + getTimeStringFromHour(base + 1);

                    if (result == 0)
                        output.add(NO_DATA);
                    else {
                        output.add(result + " times between " + timeSpot);
                    }
                    } else {
                        output.add("Error in getting data.");
                    }
            }
            else if(i ==4){
                // MIN skips the NULL counters, so the quietest hour is chosen only among hours
                // with at least one check.
                if (cursor.moveToFirst()) {
                    int result = cursor.getInt(cursor.getColumnIndex("result"));
                    String timeSpot = cursor.getString(cursor.getColumnIndex("t"));
                    int base = getHourFromString(timeSpot);
                    timeSpot = getTimeStringFromHour(base) + " to " + getTimeStringFromHour(base + 1);

                    if (result == 0)
                        output.add(NO_DATA);
                    else {
                        output.add(result + " time(s) between " + timeSpot);
                    }
                } else {
                    output.add("Error in getting data.");
                }
            }
            else if (i == 5) {

                ArrayList<String> distractionFree = new ArrayList<>();
                // cal is reset to the window end so its hour can act as the cut-off for the hours
                // collected below.
                cal.setTimeInMillis(upperLimitInTimeRange);
                if (cursor.moveToFirst()) {

                    cursor.moveToFirst();
                    int hour = getHourFromString(cursor.getString(cursor.getColumnIndex("t")));
                    System.out.println("Hour of day: "+ cal.get(Calendar.HOUR_OF_DAY));
                    // Only hours strictly before the end hour count, since the end hour is still
                    // in progress. For a whole-day window the end is 23:59:59, so hour 23 is left
                    // out.
                    if(hour< cal.get(Calendar.HOUR_OF_DAY)) {
                        distractionFree.add(String.valueOf(hour));
                        System.out.println("Hour added: "+hour);
                    }
                    // getFormattedString merges consecutive values into runs, so the hours are
                    // expected in ascending order as they come from the cursor.
                    while (cursor.moveToNext()) {
                        hour = getHourFromString(cursor.getString(cursor.getColumnIndex("t")));
                        if(hour< cal.get(Calendar.HOUR_OF_DAY)) {
                            distractionFree.add(String.valueOf(hour));
                            System.out.println("Hour added: "+hour);
                        }
                    }
                    // An empty list makes getFormattedString return NO_DATA, which this comparison
                    // turns into its own message.
                    if( getFormattedString(distractionFree).equals(NO_DATA))
                        output.add("Data yet to be populated");
                    else {
                        output.add("You managed to stay away from phone from " + getFormattedString(distractionFree) + "; keep it up !");
                    }
                } else {
                    // No hour of the window is without checks, so the list is empty, as above.
                    output.add("Data yet to be populated");
                }
            }

            cursor.close();
        }
        return output;
    }

    /**
     * Parses the 'h AM' or 'h PM' labels from temp5 into 0..23. For example, '12 AM' gives 0, '12
     * PM' stays 12, and '3 PM' gives 15.
     */
    private int getHourFromString(String time) {
        int hour = Integer.parseInt(time.split(" ")[0]);
        if (time.split(" ")[1].equals("AM")) {
            if (hour == 12) hour = 0;
        } else {
            if (hour == 12) hour = 12;
            else hour = hour + 12;
        }
        return hour;
    }

    /**
     * Accepts 0..24 so that a range can end at midnight. Both 0 and 24 print as '12 AM', so hour
     * 23 plus one reads '11 PM to 12 AM'.
     */
    public static String getTimeStringFromHour(int hour) {
        if (hour < 0 || hour > 24) return "Invalid time";
        else if (hour == 0 || hour == 24) return "12 AM"; // 0 & 24 are treated as 12 AM
        else if (hour < 12) return hour + " AM";
        else if (hour == 12) return "12 PM";
        else return (hour - 12) + " PM";
    }

    private static int getInt(String value) {
        return Integer.parseInt(value);
    }
    /**
     * Compresses a list of hours into ranges. temp collects start/end pairs: the first value, an
     * end and next start at each gap, and the last value. For ["2","3","4","7"] this gives
     * [2,4,7,7], printed as '2 AM to 5 AM, 7 AM to 8 AM'. A single ["5"] gives '5 AM to 6 AM'. An
     * empty list throws on get(0) and returns NO_DATA.
     */
    private static String getFormattedString(ArrayList<String> input){
        String output="";
        ArrayList<String> temp = new ArrayList<>();
        try{
            temp.add(input.get(0));
            int pos = 0;
            while (pos<input.size()-1){
                if((getInt(input.get(pos))+1)==getInt(input.get(pos+1))){
                    //This means consecutive
                    pos = pos+1;
                } else {
                    temp.add(input.get(pos));
                    temp.add(input.get(pos+1));
                    pos = pos+1;
                }
            }
            temp.add(input.get(pos));

            // temp always has an even size, so stepping by two reads whole pairs. Each range ends
            // one hour after its last hour.
            for( int newPos = 0; newPos<temp.size();newPos=newPos+2){
                if( getInt(temp.get(newPos)) == getInt(temp.get(newPos+1))){
                    output = output+ getTimeStringFromHour(getInt(temp.get(newPos))) + " to "+ getTimeStringFromHour(getInt(temp.get(newPos))+1);
                }else{
                    output = output+ getTimeStringFromHour(getInt(temp.get(newPos))) + " to "+ getTimeStringFromHour((getInt(temp.get(newPos+1)))+1);
                }
                if(newPos<temp.size()-2){
                    output = output+ ", ";
                }
            }
        }
        catch (IndexOutOfBoundsException e){
            output = NO_DATA;
        }
        return output;
    }

    // TIMELINE
    public static Cursor getTimeLineCursor(SQLiteDatabase database) {
        //Generate Time
        Calendar cal = Calendar.getInstance();
        //clear hours, minutes, seconds and millis
        GregorianCalendar gcal = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Today's local midnight. The cursor holds every session that started after it.
        long lowerLimitInTimeRange = gcal.getTimeInMillis();
        return database.query("ad_on_and_off_screen", new String[]{"on_ts", "off_ts", "ts_diff"}, "on_ts > " + lowerLimitInTimeRange, null,
                null, null, null);
    }

    /**
     * Works in two passes: it first finds the longest session length since midnight, then fetches
     * the rows with that exact length. Tied sessions all come back. With no sessions the maximum
     * reads as 0.
     */
    static Cursor getMaxTimeLineCursor(SQLiteDatabase database) {

        //Generate Time
        Calendar cal = Calendar.getInstance();
        //clear hours, minutes, seconds and millis
        GregorianCalendar gcal = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        long lowerLimitInTimeRange = gcal.getTimeInMillis();
        String maxValueQuery = "SELECT MAX(ts_diff) as maxOutput" +
                " FROM ad_on_and_off_screen WHERE on_ts" +
                " >= " + lowerLimitInTimeRange + ";";
        Cursor maxValue = database.rawQuery(maxValueQuery, null);
        int maxValueTimeDiff = 0;
        if ( maxValue.moveToFirst() ) {
            maxValueTimeDiff = maxValue.getInt(maxValue.getColumnIndex("maxOutput"));
        }
        maxValue.close();

        return database.query("ad_on_and_off_screen", new String[]{"on_ts",
                        "off_ts", "ts_diff"},
                "on_ts > " + lowerLimitInTimeRange + " and " +
                        "ts_diff = " + maxValueTimeDiff, null,
                null, null, null);

    }

    /**
     * Returns every ad_user_profile row unfiltered. The caller closes the cursor.
     */
    public static Cursor getUserProfileData(SQLiteDatabase database){
        return database.rawQuery("SELECT * FROM ad_user_profile ;", null);
    }

    // 3 DAY TRENDS
    public static float[] getUsageTrendDataForPieChart(SQLiteDatabase database) {
        //Generate Time
        Calendar cal = Calendar.getInstance();
        //clear hours, minutes, seconds and millis
        GregorianCalendar gCalMidNightToday = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Start of the current clock hour, with minutes and seconds cleared.
        GregorianCalendar gCalThisHourStart = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY),0, 0);
        Long currentTimeStamp = System.currentTimeMillis();
        Long thisHourStartTimeStamp = gCalThisHourStart.getTimeInMillis();
        Long midNightTodayTimeStamp = gCalMidNightToday.getTimeInMillis();
        // Yesterday's midnight is taken as exactly 24 hours before today's.
        Long midNightYesterdayTimeStamp = midNightTodayTimeStamp - (24*60*60*1000);
        // The current hour is measured in minutes, while today and yesterday are measured in
        // hours, matching the 60 and 24 totals used in the returned array.
        String queryThisHour = "SELECT SUM(ts_diff)/1000.0/60.0 as thisHour" +
                " from ad_on_and_off_screen WHERE on_ts >= " + thisHourStartTimeStamp +
                " AND on_ts <= " + currentTimeStamp + ";";
        String queryToday =  "SELECT SUM(ts_diff)/1000.0/60.0/60.0 as today" +
                " from ad_on_and_off_screen WHERE on_ts >= " + midNightTodayTimeStamp +
                " AND on_ts <= " + currentTimeStamp + ";";
        String queryYesterday =  "SELECT SUM(ts_diff)/1000.0/60.0/60.0 as yesterday" +
                " from ad_on_and_off_screen WHERE on_ts >= " + midNightYesterdayTimeStamp +
                " AND on_ts <= " + midNightTodayTimeStamp + ";";
        Cursor curThisHour = database.rawQuery(queryThisHour, null);
        Cursor curToday = database.rawQuery(queryToday, null);
        Cursor curYesterday = database.rawQuery(queryYesterday, null);

        float thisHour, today, yesterday;
        if ( curThisHour.moveToFirst() )
            thisHour = curThisHour.getFloat(curThisHour.getColumnIndex("thisHour"));
        else
            thisHour = 0;

        if ( curToday.moveToFirst() )
            today = curToday.getFloat(curToday.getColumnIndex("today"));
        else
            today = 0;

        if ( curYesterday.moveToFirst() )
            yesterday = curYesterday.getFloat(curYesterday.getColumnIndex("yesterday"));
        else
            yesterday = 0;

        SimpleDateFormat sdfThisHour = new SimpleDateFormat("HH");

        // Three used/unused pairs: [thisHour, today, yesterday, then 60 minus minutes this hour,
        // elapsed hours minus today, 24 minus yesterday]. For example, at 14:20 with 1.5 hours
        // used today, the fifth value is 14+1-1.5 = 13.5.
        return  new float[]{
                thisHour,
                today,
                yesterday,
                60 - thisHour,
                Integer.parseInt(sdfThisHour.format(new Date(currentTimeStamp))) + 1 - today,
                24 - yesterday};
    }

    // SINGLE DAY TREND
    public ArrayList<String> SingleDayTrendGraphAnalysis(SQLiteDatabase database, long givenTimeStamp) {
        // Returns four strings in order: total, average, longest and most recent session for the
        // chosen day, each formatted by getStringFromSecondsToHMSFormat.
        ArrayList<String> output = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(givenTimeStamp);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar cal_temp = Calendar.getInstance();

        cal_temp.setTimeInMillis(givenTimeStamp);

        int initial_hr_check = cal_temp.get(Calendar.HOUR_OF_DAY) + cal_temp.get(Calendar.MINUTE) + cal_temp.get(Calendar.SECOND);

        Long lowerLimitTimeStamp, upperLimitTimeStamp;
        // For a midnight input the upper bound is the next midnight itself. BETWEEN includes both
        // ends, unlike the one-second trim in the hotspot query.
        if ( initial_hr_check == 0 ) {
            lowerLimitTimeStamp = cal.getTimeInMillis();
            cal.add(Calendar.DATE, 1);
            upperLimitTimeStamp = cal.getTimeInMillis();
        } else {
            lowerLimitTimeStamp = cal.getTimeInMillis();
            upperLimitTimeStamp = cal_temp.getTimeInMillis();
        }

        System.out.println("SingleDay:"+ lowerLimitTimeStamp +" "+upperLimitTimeStamp);

        String totalForTheDay = "SELECT SUM(ts_diff)/1000.0 as total " + "FROM ad_on_and_off_screen" +
                " WHERE on_ts BETWEEN " + lowerLimitTimeStamp + " AND " + upperLimitTimeStamp + ";";

        String averageForTheDay = "SELECT AVG(ts_diff)/1000.0 as average " + "FROM ad_on_and_off_screen" +
                " WHERE on_ts BETWEEN " + lowerLimitTimeStamp + " AND " + upperLimitTimeStamp + ";";

        String maximumForTheDay = "SELECT MAX(ts_diff)/1000.0 as maximum " + "FROM ad_on_and_off_screen" +
                " WHERE on_ts BETWEEN " + lowerLimitTimeStamp + " AND " + upperLimitTimeStamp + ";";

        // Finds the session with the latest start in the window and returns its length in seconds.
        String lastSessionDuration =
                "SELECT ts_diff/1000.0 as last" +
                        " FROM ad_on_and_off_screen" +
                        " WHERE on_ts = (" + "SELECT MAX(on_ts)" + " FROM ad_on_and_off_screen" +
                        " WHERE on_ts BETWEEN " + lowerLimitTimeStamp + " AND " + upperLimitTimeStamp +
                        ");";

        Cursor curTotal = database.rawQuery(totalForTheDay, null);       //Total Time
        Cursor curAvg = database.rawQuery(averageForTheDay, null);       //Average Time
        Cursor curMax = database.rawQuery(maximumForTheDay, null);       //Maximum Time
        Cursor curLast = database.rawQuery(lastSessionDuration, null); //Last Session Time
        String[] temp;

        // The aggregate queries always return one row, so it is curLast that goes empty when the
        // window has no session. In that case all four values fall back to NO_DATA.
        if (curTotal.moveToFirst() && curAvg.moveToFirst() && curMax.moveToFirst() && curLast.moveToFirst() ) {
            temp = new String[] {
                    getStringFromSecondsToHMSFormat(curTotal.getFloat(curTotal.getColumnIndex("total"))),
                    getStringFromSecondsToHMSFormat(curAvg.getFloat(curAvg.getColumnIndex("average"))),
                    getStringFromSecondsToHMSFormat(curMax.getFloat(curMax.getColumnIndex("maximum"))),
                    getStringFromSecondsToHMSFormat(curLast.getFloat(curLast.getColumnIndex("last")))
            };
        }
        else {
            temp = new String[] { NO_DATA, NO_DATA, NO_DATA, NO_DATA };
        }
        for (String item:temp) { output.add(item); }
        curTotal.close();
        curAvg.close();
        curMax.close();
        curLast.close();
        return output;
    }

    /**
     * Breaks whole seconds into parts. For example, 3725.4 gives seconds 3725, minutes 62, hours
     * 1, remaining minutes 2, remaining seconds 5, printed as '1 hr 2 min 5 sec'. 125 gives '2 min
     * 5 sec', and 45 gives '45 sec'.
     */
    private String getStringFromSecondsToHMSFormat(Float timeValue){
        int seconds = (int) (timeValue/1.0);
        int minutes = (int) (timeValue/60.0);
        int hours = (int) (minutes/60.0);
        int remainingMinutes = minutes-(hours*60);
        int remainingSeconds = seconds-(hours*60*60)-(remainingMinutes*60);
        String returnValue;
        String hourSuffix = " hr ", minuteSuffix = " min ",secondSuffix = " sec";
        if (minutes==0){
            returnValue = remainingSeconds + secondSuffix;
        } else if (minutes < 60 ){
            returnValue = minutes + minuteSuffix + remainingSeconds + secondSuffix;
        } else {
            returnValue = hours + hourSuffix + remainingMinutes + minuteSuffix + remainingSeconds + secondSuffix;
        }
        return returnValue;
    }

    // DAY COMPARISON
    static Cursor getDayWiseUsage(SQLiteDatabase database) {
        // Each row's ts_diff is cut to whole seconds and then summed per local date. Dates are
        // grouped by weekday with %w, where '0' is Sunday, and averaged, then turned into hours.
        // For example, two Mondays with 3600 and 7200 seconds give '1' with 1.5 hours.
        String query = "with temp as (select strftime('%Y-%m-%d', on_ts/1000, 'unixepoch', 'localtime') as "+
                "dates, sum(ts_diff/1000) as diff from "+
                "ad_on_and_off_screen group by dates)\n"+
                "select strftime('%w', dates)\n"+
                "as days, avg(diff)/3600.0 as hours from temp group by days;";
        return database.rawQuery(query, null);
    }

    // DIURNAL COMPARISON
    static Cursor getDiurnalUsage(SQLiteDatabase database){
        // Buckets local start hours into five periods. The digit prefix makes the labels sort in
        // day order. Each bucket is summed per date and then averaged over only the dates that
        // used it, so idle dates do not lower the average. The string ranges work because %H is
        // always two digits.
        String QUERY = "WITH temp AS (" +
                "select case when strftime('%H',datetime(on_ts/1000, 'unixepoch', 'localtime')) between '04' and '11' then '1Morning "+
                "(4AM to 12PM)' when strftime('%H',datetime(on_ts/1000, 'unixepoch', 'localtime'))  between '12' and '15' then '2Afternoon "+
                "(12PM to 4PM)' when strftime('%H',datetime(on_ts/1000, 'unixepoch', 'localtime'))  between '16' and '19' then '3Evening "+
                "(4PM to 8PM)' when strftime('%H',datetime(on_ts/1000, 'unixepoch', 'localtime'))  between '20' and '23' then '4Night "+
                "(8PM to 12AM)' when strftime('%H',datetime(on_ts/1000, 'unixepoch', 'localtime'))  = '00' or strftime('%H',datetime(on_ts/1000,"+
                " 'unixepoch', 'localtime')) between '01' and '03' then '5Late Night (12AM to 4AM)' end as pie, sum((ts_diff)/(1000.0*3600.0))"+
                " as total_usage , strftime('%Y-%m-%d',datetime(on_ts/1000, 'unixepoch', 'localtime')) as date from "+
                "ad_on_and_off_screen group by 1, 3 order by 1 desc) "+
                "select pie, printf(\"%.2f\", avg(total_usage)) as avg_usage from temp group by pie";
        return database.rawQuery(QUERY, null);
    }

    /**
     * Asks for the last hour, but with INTERVAL_DAILY, so the system returns whole daily buckets
     * that overlap that hour rather than exactly one hour of data.
     */
    public static List<UsageStats> getUsageStatsList(Context context){
        UsageStatsManager usm = getUsageStatsManager(context);
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.HOUR, -1);
        long startTime = calendar.getTimeInMillis();
        return usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
    }

    private static UsageStatsManager getUsageStatsManager(Context context){
        // 'usagestats' is the value of Context.USAGE_STATS_SERVICE.
        return (UsageStatsManager) context.getSystemService("usagestats");
    }

    /**
     * Compares year, month and day of month in the default time zone, so two instants on the same
     * local date match whatever their times.
     */
    private boolean isDaySame(long firstDate, long secondDate){
        Calendar calFirst = Calendar.getInstance();
        Calendar calSecond = Calendar.getInstance();
        calFirst.setTimeInMillis(firstDate);
        calSecond.setTimeInMillis(secondDate);
        boolean year = calFirst.get(Calendar.YEAR)==calSecond.get(Calendar.YEAR);
        boolean month = calFirst.get(Calendar.MONTH)==calSecond.get(Calendar.MONTH);
        boolean day = calFirst.get(Calendar.DAY_OF_MONTH)==calSecond.get(Calendar.DAY_OF_MONTH);

        return year && month && day;
    }

    static Cursor getExportCSVCursor (SQLiteDatabase database, int duration) {
        //Generate Time
        Calendar cal = Calendar.getInstance();
        // The upper bound is now, taken before the calendar is moved back to midnight.
        long upperLimitTimeStamp = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // Calendar arithmetic moves back whole local days. Duration 0 exports only today so far,
        // and 7 starts at midnight seven days ago.
        cal.add(Calendar.DATE, duration*-1);
        long lowerLimitTimeStamp = cal.getTimeInMillis();

        // Start and end are rendered as local date-time text and the length in minutes. For
        // example, a ts_diff of 90000 becomes 1.5.
        String export_query = "select " +
                " strftime('%Y-%m-%d %H:%M:%S', on_ts/1000, 'unixepoch','localtime') " +
                "as screen_on," +
                " strftime('%Y-%m-%d %H:%M:%S', off_ts/1000, 'unixepoch','localtime') " +
                "as screen_off," +
                " ts_diff /(1000*60.0) " +
                "as use_duration" +
                " from ad_on_and_off_screen" +
                " WHERE on_ts BETWEEN " + lowerLimitTimeStamp + " AND " + upperLimitTimeStamp
                + ";";
        return database.rawQuery(export_query, null);
    }
}
