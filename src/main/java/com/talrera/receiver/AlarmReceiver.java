/*
 * Posts one reminder notification each time its broadcast arrives, and a tap opens WelcomeActivity
 * in a new task and dismisses it. On Android 8.0 and later it first creates the channel that the
 * builder posts to. Every post uses the same fixed id, so a newer reminder replaces an unread
 * earlier one rather than stacking.
 */
package com.talrera.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talrera.module.main.WelcomeActivity;
import com.talrera.wawaji.mitv.R;

/**
 * Fires at the reminder times HomeOldActivity sets: a notification asking the user back, which
 * opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "reminder";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the system service nothing can be posted, so the broadcast is ignored.
        if (manager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every broadcast. Creating a channel whose id already exists leaves it in
            // place rather than adding a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, WelcomeActivity.class);
        // Required because the start comes from a receiver's context rather than from an activity.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE exists only from API 23. Newer Android versions reject pending intents
        // that do not declare their mutability.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("好久不见，娃娃们都在等你来抓哦")
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, flags))
                .build();
        // The fixed id replaces any earlier reminder still shown instead of adding another.
        manager.notify(NOTIFICATION_ID, notification);
    }
}
