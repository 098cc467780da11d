/*
 * Restarts the background service whenever this receiver gets a broadcast: onReceive logs that the
 * service was killed and starts it again with the intent built by PhoneCheckService.start.
 */
package com.wordpress.melnenor.addictometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ServiceDestroyReceiver extends BroadcastReceiver {

    final String LOG_TAG = ServiceDestroyReceiver.class.getSimpleName();

    /*
     * Here the service is restarted after being killed
     * */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(LOG_TAG, "Service was killed by onDestroy()");
        context.startService(PhoneCheckService.start(context));
    }
}
