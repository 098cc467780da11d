package com.wordpress.melnenor.addictometer;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wordpress.melnenor.addictometer.data.AddictionDbHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Reads and writes the app's database as the tests need it. */
final class Sessions {
    private Sessions() {
    }

    private static SQLiteDatabase db() {
        return new AddictionDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** Stores one screen session as PhoneUnlockedReceiver.storeData does. */
    static void add(long onTs, long durationMillis) {
        ContentValues values = new ContentValues();
        values.put("on_ts", onTs);
        values.put("off_ts", onTs + durationMillis);
        values.put("ts_diff", durationMillis);
        db().insert("ad_on_and_off_screen", null, values);
    }

    /** Local time {@code daysAgo} days before today at the given hour and minute. */
    static long at(int daysAgo, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -daysAgo);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    static int count(String table) {
        return (int) longs("SELECT COUNT(*) FROM " + table)[0];
    }

    /** The first column of each row that {@code sql} gives. */
    static long[] longs(String sql) {
        Cursor c = db().rawQuery(sql, null);
        long[] result = new long[c.getCount()];
        for (int i = 0; c.moveToNext(); i++) {
            result[i] = c.getLong(0);
        }
        c.close();
        return result;
    }

    /** Each stored session as {on_ts, off_ts, ts_diff}, oldest first. */
    static List<long[]> rows() {
        Cursor c = db().rawQuery("SELECT on_ts, off_ts, ts_diff FROM ad_on_and_off_screen ORDER BY on_ts", null);
        List<long[]> result = new ArrayList<>();
        while (c.moveToNext()) {
            result.add(new long[]{c.getLong(0), c.getLong(1), c.getLong(2)});
        }
        c.close();
        return result;
    }
}
