/*
 * Keeps screen tracking alive: registers one PhoneUnlockedReceiver for the screen and date
 * broadcasts, which can't be declared in a manifest, and asks AlarmReceiver to restart it
 * repeatedly. When destroyed it tells ServiceDestroyReceiver, which starts it again.
 */
package com.wordpress.melnenor.addictometer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class PhoneCheckService extends Service {

    private static final long ALARM_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    // One receiver object pairs each SCREEN_OFF with the SCREEN_ON it saw.
    private final PhoneUnlockedReceiver phoneUnlockedReceiver = new PhoneUnlockedReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        registerReceiver(phoneUnlockedReceiver, filter);
        setRunning(true);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALARM_INTERVAL,
                ALARM_INTERVAL, alarmIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(phoneUnlockedReceiver);
        setRunning(false);
        sendBroadcast(new Intent(this, ServiceDestroyReceiver.class));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Query.getMaxScreenOnTimeStamp reads this flag.
    private void setRunning(boolean running) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(getString(R.string.phone_check_service_running_key), running)
                .apply();
    }

    public static Intent start(Context context) {
        return new Intent(context, PhoneCheckService.class);
    }
}
