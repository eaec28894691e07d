/*
 * Posts one system notification built with NotificationCompat under a caller-chosen id, so a later
 * call with the same id replaces the earlier one. It is a single static method and keeps no state.
 */
package com.common.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {
	
	@SuppressWarnings("deprecation")
	public static void showNotification(Context context,String title,String content,PendingIntent pendingIntent,int smallIcon,int id){
		android.app.NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(pendingIntent)
				.setTicker(content)
				.setWhen(System.currentTimeMillis())
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setAutoCancel(true)
				.setOngoing(false)
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(smallIcon);
		
        Notification notification = builder.build();
        // Plain assignment replaces every flag the builder set with auto-cancel alone, so the
        // notification is cleared when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
		manager.notify(id, notification);
	}
	
	
	
}
