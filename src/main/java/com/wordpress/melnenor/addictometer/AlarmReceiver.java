/*
 * Reacts to an alarm broadcast by starting PhoneCheckService. It also offers notifyUser, which
 * posts a usage-limit notification that opens GraphActivity when tapped. The receiver keeps no
 * state between broadcasts except the fixed notification id.
 */
package com.wordpress.melnenor.addictometer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = AlarmReceiver.class.getSimpleName();
    /**
     * Fixed id passed to notify, so each new usage notification replaces the one already shown
     * instead of stacking beside it.
     */
    int notifId=7;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "Alarm is working");
        // All work is handed to the service through the intent built by PhoneCheckService.start;
        // the receiver does nothing else with the broadcast.
        context.startService(PhoneCheckService.start(context));
    }
    public void notifyUser(Context context, String notifMsg)
    {
        PendingIntent notificationIntent;
        notificationIntent = PendingIntent.getActivity(context,0,new Intent(context,GraphActivity.class),0);
        // BigTextStyle shows the whole message when the notification is expanded, and auto-cancel
        // removes it once it is tapped.
        NotificationCompat.Builder  notificationBuilder = new NotificationCompat.Builder(context)
                .setContentTitle("Usage limit exceeded")
                .setContentText(notifMsg)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(notifMsg))
                .setTicker("Alert usage overtime")
                .setSmallIcon(R.drawable.ic_notif_small_icon)
                .setColor(context.getResources().getColor(R.color.colorFirst))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);
        notificationBuilder.setContentIntent(notificationIntent);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notifId, notificationBuilder.build());
    }
}
