/*
 * Runs while the screen is on: started on SCREEN_ON with that instant, it notifies the user once
 * the screen has been on for the usage limit set in the settings. Stopping it on SCREEN_OFF
 * cancels the pending notice.
 */
package com.wordpress.melnenor.addictometer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class PhoneOverUseService extends Service {

    private static final String EXTRA_SCREEN_ON_TS = "screen_on_ts";
    private final Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacksAndMessages(null);
        long screenOnTs = intent.getLongExtra(EXTRA_SCREEN_ON_TS, System.currentTimeMillis());
        final int limitMinutes = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.pref_usage_limit_key), getString(R.string.pref_usage_limit_default)));
        long delay = screenOnTs + limitMinutes * 60000L - System.currentTimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AlarmReceiver().notifyUser(PhoneOverUseService.this,
                        "Your screen has been on for " + limitMinutes + " minutes. Time for a break!");
            }
        }, delay);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static Intent start(Context context, long screenOnTs) {
        return new Intent(context, PhoneOverUseService.class).putExtra(EXTRA_SCREEN_ON_TS, screenOnTs);
    }
}
