/*
 * Records how long the screen stays on, one on/off pair at a time, into SQLite tables that are
 * opened fresh for each broadcast. SCREEN_ON logs a start timestamp and starts
 * PhoneOverUseService. SCREEN_OFF stops that service, takes the latest logged start from
 * ad_on_screen_check and writes an on/off/duration row to ad_on_and_off_screen. DATE_CHANGED
 * splits the current session in two when this app is in the foreground. The in-memory check field
 * ties each SCREEN_OFF to the SCREEN_ON seen by the same receiver object.
 */
package com.wordpress.melnenor.addictometer;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.wordpress.melnenor.addictometer.data.AddictionDbHelper;

import java.util.List;

public class PhoneUnlockedReceiver extends BroadcastReceiver {
    /**
     * Tag for every log line written by this receiver.
     */
    private final static String LOG_TAG = PhoneUnlockedReceiver.class.getSimpleName();
    /**
     * Public and static, so it is shared by all receivers; it is overwritten on every SCREEN_OFF.
     */
    public static String message = "Ho, ho, ho";

    /**
     * The -999 and -99 starting values are never read as times: screenOnTs is always overwritten
     * before it is used, and screenOffTs is always set before it is stored.
     */
    private long screenOnTs = -999L;
    /**
     * Above zero only between a SCREEN_ON and the next SCREEN_OFF on this same object. SCREEN_OFF
     * reads this field, not the preference copy, to decide whether to store the pair.
     */
    private long screenOnTimeStampCheck = -999L;
    private long screenOffTs = -99L;
    /**
     * Saved here so that isAppIsRunning, which takes no arguments, can reach the system services.
     */
    private Context mContext;

    @Override
    @SuppressWarnings("ResourceType")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public void onReceive(Context context, Intent intent) {

        mContext = context;

        Log.v(LOG_TAG, "Triggered");

        SharedPreferences receiverPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor receiverPrefEditor = receiverPref.edit();
        AddictionDbHelper addictionDbHelper = new AddictionDbHelper(context);
        // A new helper and database are opened for every broadcast. Both are closed at the end of
        // this method, or before an early return.
        SQLiteDatabase addictionDb = addictionDbHelper.getWritableDatabase();

        /* checks if screen is on */
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // The start time goes to three places: this field, the shared preference used by
            // getScreenOnTimeStampCheck, and a row in ad_on_screen_check. SCREEN_OFF later reads
            // the table through max(ts).
            screenOnTs = System.currentTimeMillis();

            screenOnTimeStampCheck = System.currentTimeMillis();
            receiverPrefEditor.putLong(context.getString(R.string.pref_on_screen_ts_check_key), screenOnTimeStampCheck);
            receiverPrefEditor.apply();

            ContentValues onScreenCheckValues = new ContentValues();
            onScreenCheckValues.put("ts", screenOnTs);
            addictionDb.insert(
                    "ad_on_screen_check",
                    null,
                    onScreenCheckValues);
            Intent notifService = PhoneOverUseService.start(
                    context,
                    screenOnTs);
            context.startService(notifService);
        }

        // The service is stopped before anything is stored, so it does not keep running while the
        // screen is off.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            message = "Screen has been off";
            Intent notifService = new Intent(context, PhoneOverUseService.class);
            context.stopService(notifService);
            screenOffTs = System.currentTimeMillis();

            // An empty history table means this is the first SCREEN_OFF. The first row of
            // ad_app_installed becomes the start of the first session and is also seeded into
            // ad_on_screen_check. The early return skips the off-check insert and the flag reset.
            Cursor historyCursor = addictionDb.rawQuery("SELECT * FROM ad_on_and_off_screen ;", null);
            int historyCount = historyCursor.getCount();
            historyCursor.close();
            if (historyCount == 0) {

                Cursor cursor = addictionDb.rawQuery("SELECT * FROM ad_app_installed ;", null);
                cursor.moveToFirst();
                Long installedTS = cursor.getLong(cursor.getColumnIndex("ts"));
                databaseSetup(addictionDb, installedTS);
                storeData(addictionDb, installedTS, screenOffTs);
                cursor.close();
                addictionDb.close();
                addictionDbHelper.close();
                return;
            }

            // Every SCREEN_OFF after the first gets an off-check row, whether or not the session
            // is then stored.
            ContentValues offScreenCheckValues = new ContentValues();
            offScreenCheckValues.put("ts", screenOffTs);
            addictionDb.insert(
                    "ad_off_screen_check",
                    null,
                    offScreenCheckValues);

            // Takes the newest start, not a stored pairing. Starts at 1000 and 5000 followed by an
            // off at 9000 give a session from 5000 to 9000.
            String screenOnTsQuery = "SELECT max(ts) as screen_on FROM ad_on_screen_check;";
            Cursor screenOnTsCursor = addictionDb.rawQuery(screenOnTsQuery, null);

            if (!screenOnTsCursor.moveToFirst()) {
                screenOnTsCursor.close();
                addictionDb.close();
                addictionDbHelper.close();
                return;
            }

            int indexScreenOnTS = screenOnTsCursor.getColumnIndex("screen_on");
            screenOnTs = screenOnTsCursor.getLong(indexScreenOnTS);
            screenOnTsCursor.close();


            // The check is still -999 when this object saw no SCREEN_ON since its last reset, so
            // that off event is only logged.
            if (screenOnTimeStampCheck > 0) {
                storeData(addictionDb, screenOnTs, screenOffTs);
            } else {
                Log.d(LOG_TAG, "This data point is not stored");
            }

            // resetting ScreenOnTimeStampCheck to -999
            screenOnTimeStampCheck = -999L;
            receiverPrefEditor.putLong(context.getString(R.string.pref_on_screen_ts_check_key), screenOnTimeStampCheck);
            receiverPrefEditor.apply();
        }


        // The split is done only while this app's package owns the top task.
        if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
            Log.d(LOG_TAG, "Data has been changed");
            if (isAppIsRunning()) {
                // then record and break the screen ON data into two
                screenOffTs = System.currentTimeMillis();
                String screenOnTsQuery = "SELECT max(ts) as screen_on FROM ad_on_screen_check;";
                Cursor screenOnTsCursor = addictionDb.rawQuery(screenOnTsQuery, null);

                if (!screenOnTsCursor.moveToFirst()) {
                    screenOnTsCursor.close();
                    addictionDb.close();
                    addictionDbHelper.close();
                    return;
                }

                int indexScreenOnTS = screenOnTsCursor.getColumnIndex("screen_on");
                screenOnTs = screenOnTsCursor.getLong(indexScreenOnTS);
                screenOnTsCursor.close();

                // The part before the date change is saved now. Re-inserting the same instant as a
                // new start makes the next SCREEN_OFF measure only the part after it.
                storeData(addictionDb, screenOnTs, screenOffTs);

                //inserting time stamp to database
                ContentValues onScreenCheckValues = new ContentValues();
                onScreenCheckValues.put("ts", screenOffTs);
                addictionDb.insert(
                        "ad_on_screen_check",
                        null,
                        onScreenCheckValues);
            }
        }

        // close database
        addictionDb.close();
        addictionDbHelper.close();
    }

    /**
     * Compares the package of the top activity in the single most recent task with
     * MainActivity.myPackageName(). It needs mContext to be set, which onReceive does first.
     */
    private boolean isAppIsRunning() {
        ActivityManager activityManager = (ActivityManager) (mContext.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        // With no task of this app the list is empty, so the app is not on top.
        if (runningTaskInfoList.isEmpty()) {
            return false;
        }
        ComponentName componentName = runningTaskInfoList.get(0).topActivity;
        String currentRunningActivityName = componentName.getPackageName();
        String myPackageName = MainActivity.myPackageName();

        return currentRunningActivityName.equals(myPackageName);
    }

    /**
     * Inserts timeStamp as a screen-on row, so the next max(ts) lookup can find it as a start.
     */
    public void databaseSetup(SQLiteDatabase database, Long timeStamp) {
        ContentValues unlockDataValues = new ContentValues();
        unlockDataValues.put(
                "ts",
                timeStamp);
        database.insert(
                "ad_on_screen_check",
                null,
                unlockDataValues);
    }

    /**
     * ts_diff is the length in milliseconds. On at 1000 and off at 61000 store 60000.
     */
    public void storeData(SQLiteDatabase database, Long screenOnTS, Long screenOffTS) {
        ContentValues values = new ContentValues();
        values.put("on_ts", screenOnTS);
        values.put("off_ts", screenOffTS);
        values.put("ts_diff", screenOffTS - screenOnTS);

        database.insert("ad_on_and_off_screen", null, values);
        Log.v(LOG_TAG, "Data stored successfully");
    }

    // get the time stamp at which screen on was recorded in preferences
    public long getScreenOnTimeStampCheck(Context context) {
        // Returns -999 when the key has never been written. Otherwise it returns the last value
        // saved by SCREEN_ON or by the reset in SCREEN_OFF.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong(context.getString(R.string.pref_on_screen_ts_check_key), -999L);
    }

}
