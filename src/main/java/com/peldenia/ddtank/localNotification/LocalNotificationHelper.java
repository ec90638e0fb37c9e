/*
 * Builds ActionService intents for the notifications the game requests and holds them in a static
 * queue with their delays. It then turns the whole queue into AlarmManager alarms in one pass.
 * setCurrentActivity must run first, since every other method reaches the app context through
 * mActivity. Adding to the queue and draining it both lock mQueue, so a pass never sees a
 * half-added entry. The drain empties the queue, so a second pass sets nothing twice.
 */
package com.peldenia.ddtank.localNotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Queues the notifications the game asks for and, when the game closes, sets an alarm for each
 * that starts ActionService.
 */
public class LocalNotificationHelper {
    private static Activity mActivity;
    /** Each queued intent for ActionService, with its delay in seconds. */
    private static final Map<Intent, Integer> mQueue = new LinkedHashMap<Intent, Integer>();

    public static void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Read by ActionService, which posts nothing while the game is in the foreground. commit
     * writes at once, as onDestroy ends the process right after.
     */
    public static void setIsEnterForeground(boolean isEnterForeground) {
        mActivity.getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putBoolean("isEnterForeground", isEnterForeground).commit();
    }

    public static void addLocalNotification(int id, String title, String message, int delaySeconds,
                                            boolean repeat, boolean playSound) {
        Intent intent = new Intent(mActivity.getApplicationContext(), ActionService.class);
        intent.putExtra("LocalNotificationId", id);
        intent.putExtra("LocalNotificationTitle", title);
        intent.putExtra("LocalNotificationMessage", message);
        intent.putExtra("LocalNotificationRepeat", repeat);
        intent.putExtra("LocalNotificationPlaySound", playSound);
        synchronized (mQueue) {
            mQueue.put(intent, delaySeconds);
        }
    }

    /**
     * The pending intent has the notification id as request code, as ActionService's cancel of a
     * one-shot alarm does. A repeating one fires daily after its delay.
     */
    public static void startLocalNotifications() {
        Context context = mActivity.getApplicationContext();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        synchronized (mQueue) {
            for (Map.Entry<Intent, Integer> entry : mQueue.entrySet()) {
                Intent intent = entry.getKey();
                // 1000L makes the product a long: a delay of 3,000,000 s gives 3,000,000,000 ms,
                // past int range, which an int multiply would wrap. A delay of 60 gives now plus
                // 60,000 ms.
                long at = System.currentTimeMillis() + entry.getValue() * 1000L;
                // Extras take no part in PendingIntent matching, so two queued entries with the
                // same id share one PendingIntent. FLAG_UPDATE_CURRENT gives it the later extras,
                // and the later alarm replaces the earlier one.
                PendingIntent pi = PendingIntent.getService(context,
                        intent.getIntExtra("LocalNotificationId", 0), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                if (intent.getBooleanExtra("LocalNotificationRepeat", false)) {
                    am.setRepeating(AlarmManager.RTC_WAKEUP, at, AlarmManager.INTERVAL_DAY, pi);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, at, pi);
                }
            }
            mQueue.clear();
        }
    }
}
