package com.common.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {
	
	@SuppressWarnings("deprecation")
	public static void showNotification(Context context,String title,String content,PendingIntent pendinget,int smallIcon,int id){
		android.support.v4.app.NotificationCompat.BigTextStyle builder = new NotificationCompat.BigTextStyle();
		android.app.NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder2 = new NotificationCompat.Builder(context);
		builder2.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(pendinget)
				.setTicker(content)
				.setWhen(System.currentTimeMillis())
				.setPriority(0)
				.setAutoCancel(true)
				.setOngoing(false)
				.setDefaults(-1)
				.setSmallIcon(smallIcon);
		
		Notification build ;

        build = builder2.build();
        // Assigning rather than OR-ing replaces every flag the builder set, leaving only
        // auto-cancel, so a tap removes the notification.
        build.flags = Notification.FLAG_AUTO_CANCEL;
		// Posting again with the same id replaces the earlier notification instead of adding a
		// second one.
		manager.notify(id, build);
	}
	
	
	
}
