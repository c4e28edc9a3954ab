/*
 * Fires the broadcast that AlarmReceiver handles through a PendingIntent and lets the main looper
 * run the receiver. It then reads the notification the receiver posted from the shadow
 * NotificationManager, checking its text and the activity that a tap on it starts.
 */
package com.talrera.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talrera.StandInRunner;
import com.talrera.module.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class AlarmReceiverTest {

    @Test
    public void theReminderAlarmNotifiesAndOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The alarm HomeOldActivity sets, going off.
        PendingIntent.getBroadcast(app, 0, new Intent(app, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).send();
        // The receiver runs on the main looper, so until the looper is idled nothing has been
        // posted, and get(0) below would fail on an empty list.
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("好久不见，娃娃们都在等你来抓哦", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // contentIntent is a PendingIntent, and its shadow hands back the wrapped Intent, whose
        // component names the screen a tap opens.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());
    }
}
