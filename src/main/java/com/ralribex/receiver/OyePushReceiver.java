/*
 * Turns push broadcasts into system notifications. onReceive compares the intent action with the
 * two OyePush action constants, reads the matching text extra, and posts an auto-cancelling
 * notification that uses that text as both ticker and body. Both branches post with id 0, so a new
 * push replaces whatever notification this receiver showed before. Intents with any other action
 * are ignored.
 */
package com.ralribex.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.ralribex.core.OyePush;

public class OyePushReceiver extends BroadcastReceiver {
	private NotificationManager mNotificationManager;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The manager is looked up on every broadcast, so the field never outlives a single
			// onReceive call.
			mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			Bundle bundle = intent.getExtras();
			if (OyePush.ACTION_NOTIFY.equals(intent.getAction())) {
				String notify = bundle.getString(OyePush.NOTIFY);
				// DEFAULT_ALL asks the system to apply its default sound, vibration and lights,
				// and setAutoCancel removes the notification once it is tapped.
				Notification notification = new NotificationCompat.Builder(context)
							.setSmallIcon(context.getApplicationInfo().icon)
							.setTicker(notify)
							.setContentInfo("NOTIFY")
							.setContentTitle("回家吃饭")
							.setContentText(notify)
							.setAutoCancel(true)
							.setDefaults(Notification.DEFAULT_ALL)
							.build();
				// The fixed id 0 is shared with the message branch below, so the two kinds
				// overwrite each other.
				mNotificationManager.notify(0, notification);
			} else if (OyePush.ACTION_MESSAGE.equals(intent.getAction())) {
				String message = bundle.getString(OyePush.MESSAGE);      
				Notification notification = new NotificationCompat.Builder(context)
											.setSmallIcon(context.getApplicationInfo().icon)
											.setTicker(message)
											.setContentInfo("MESSAGE")
											.setContentTitle("回家吃饭")
											.setContentText(message)
											.setAutoCancel(true)
											.setDefaults(Notification.DEFAULT_ALL)
											.build();
				mNotificationManager.notify(0, notification);
			}
		}
}
