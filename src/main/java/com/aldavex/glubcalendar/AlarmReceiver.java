/*
 * Turns each received broadcast into a status-bar notification whose tap opens MainActivity; no
 * state is kept between broadcasts.
 */
package com.aldavex.glubcalendar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Any exception is swallowed, so a failure ends the broadcast with no notification posted.
		try
		{
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			String collapsedState = context.getString(R.string.notification_title);

			Notification notification = new Notification(R.drawable.ic_notify_glub4_38black, collapsedState, System.currentTimeMillis());

			String expandedTitle = context.getString(R.string.notification_expanded_title);
			String expandedText = context.getString(R.string.notification_expanded_text);
			Intent notificationIntent = new Intent(context, MainActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

			notification.setLatestEventInfo(context, expandedTitle, expandedText, contentIntent);
			// The fixed id 1 makes each broadcast replace the notification already shown instead
			// of adding a second one.
			notificationManager.notify(1, notification);
		}
		catch (Exception e)
		{
		}
	}

}
