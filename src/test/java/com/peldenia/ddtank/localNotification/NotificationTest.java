/*
 * Follows local notifications from the queue to the post. The helper's queued entries become
 * alarms. Firing an alarm's intent straight into ActionService shows whether a notification is
 * posted and which alarms remain.
 */
package com.peldenia.ddtank.localNotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalleza.hxsy.mi.R;
import com.peldenia.ddtank.GameTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends GameTest {
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Queues a one-shot (7) and a daily (8) notification, then does what onDestroy does. */
    private Intent closeGameWithNotifications() {
        // Delays of 60 s and 3600 s give alarm times 60,000 ms and 3,600,000 ms after now; the
        // second alarm repeats daily.
        LocalNotificationHelper.addLocalNotification(7, "体力已满", "快来战斗", 60, false, true);
        LocalNotificationHelper.addLocalNotification(8, "每日奖励", "领取奖励", 3600, true, false);
        LocalNotificationHelper.startLocalNotifications();
        // Saved as false, the state a closed game leaves.
        LocalNotificationHelper.setIsEnterForeground(false);
        // One alarm per queued entry, since the two ids differ.
        assertEquals(2, alarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getIntExtra("LocalNotificationId", 0) == 7) {
                return intent;
            }
        }
        throw new AssertionError("no alarm for notification 7");
    }

    private void fire(Intent intent) {
        // Calls onHandleIntent directly, so the service's work finishes before the assertions run.
        Robolectric.buildIntentService(ActionService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void closedGamePostsQueuedNotification() {
        fire(closeGameWithNotifications());

        Notification notification = notifications().getNotification(7);
        assertEquals("体力已满", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快来战斗", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        // Only the daily alarm is left, because firing cancelled the one-shot alarm for id 7.
        assertEquals(1, alarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms().get(0).interval);
    }

    @Test
    public void gameInForegroundPostsNothing() {
        Intent intent = closeGameWithNotifications();
        // With the flag true, the service posts nothing.
        LocalNotificationHelper.setIsEnterForeground(true);
        fire(intent);
        // Removing the key as well still leaves nothing posted.
        activity.getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
        fire(intent);
        assertTrue(notifications().getAllNotifications().isEmpty());
        // A skipped post cancels no alarm, so both alarms remain.
        assertEquals(2, alarms().size());
    }
}
