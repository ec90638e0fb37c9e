/*
 * Turns intents that carry LocalNotification* extras into status-bar notifications. IntentService
 * handles them one at a time on a worker thread. A notification is posted only when the
 * "isEnterForeground" flag in the "data" preferences is false, and tapping it opens MainActivity.
 * Non-repeating entries then cancel any alarm scheduled with an equal service PendingIntent.
 */
package com.peldenia.ddtank.localNotification;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.peldenia.ddtank.MainActivity;
import com.jalleza.hxsy.mi.R;

public class ActionService extends IntentService {


	/**
	 * Per-process counter used only in the log line.
	 */
	private static int num = 0;

	// 必须提供无参的构造器
	public ActionService() {
		super("ActionService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		SharedPreferences sp = getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
		// Defaults to true when the key is absent, so nothing is posted until the flag has been
		// stored as false.
		boolean mIsEnterForeground = sp.getBoolean("isEnterForeground", true);

		Log.e("ActionService", "Service New Message !" + (num++)+ "ActionService.mIsEnterForeground=" + mIsEnterForeground);
		if(null != intent && !mIsEnterForeground){
			

			int pushId = intent.getIntExtra("LocalNotificationId", 0);
			String title = intent.getStringExtra("LocalNotificationTitle");
			String message = intent.getStringExtra("LocalNotificationMessage");
			boolean isRepeat = intent.getBooleanExtra("LocalNotificationRepeat", false);
			boolean isPlaySound = intent.getBooleanExtra("LocalNotificationPlaySound", false);
			
			NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder = new Notification.Builder(getApplicationContext());
			
			builder.setSmallIcon(R.drawable.icon).setWhen(System.currentTimeMillis())
						.setTicker(message);
			

			// 点击通知打开MainActivity
			Intent notificationIntent = new Intent(this.getApplicationContext(), MainActivity.class);
			// pushId is both the request code here and the notification id, so each id gets its
			// own tap intent, and posting the same id again replaces the earlier notification.
			PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
			pushId,
			notificationIntent,
			0);

			if(isPlaySound) {

				builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
			}

			builder.setContentTitle(title).setContentText(message)
					.setContentIntent(contentIntent);


            Notification notifi = builder.build();

			mNotificationManager.notify(pushId, notifi);


			Log.e("ActionService", "++++++LocalNotificationId=" + pushId + ",LocalNotificationTitle" + title
					+ ",LocalNotificationMessage=" + message + ",LocalNotificationRepeat=" + isRepeat);

			if (!isRepeat) {
				Log.e("ActionService", "is not repeat notification id=" + pushId);
				// Rebuilds a service PendingIntent with the same request code and this intent, so
				// AlarmManager.cancel matches and removes the alarm that delivered it.
				PendingIntent pi = PendingIntent.getService(getApplicationContext(), pushId, intent, 0);
				AlarmManager aManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				aManager.cancel(pi);
			}
		}
	}



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

		Log.e("ActionService", "----------");
		// Delegating to super keeps IntentService queuing each intent for onHandleIntent; the log
		// only marks each start.
		return super.onStartCommand(intent, flags, startId);
	}


}
