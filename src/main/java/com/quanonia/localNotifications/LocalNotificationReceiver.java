/*
 * Receives scheduled local-notification broadcasts whose extras carry a title, body and icon. If
 * the activity has focus, the title and body go straight to native code. Otherwise, a system
 * notification is posted, and tapping it reopens MainActivity with the same extras so
 * ProcessIntent can pass them to native code.
 */
package com.quanonia.localNotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.velraria.application.MainActivity;

public class LocalNotificationReceiver extends BroadcastReceiver {

	public static void ProcessIntent(Intent i)
	{
		Bundle b = i.getExtras();
		// An intent without extras is ignored, both here and in onReceive.
		if(b != null)
		{

			String sTitle = b.getString("local_push_title") ;
			String sBody = b.getString("local_push_body");
			nativeReceiveLocalNotification(sTitle, sBody);
			
		}
	}
	
	  //Native method handling the local notification
	public static final native void nativeReceiveLocalNotification(String sTitle, String sMessage);
	
	@Override
	public void onReceive(Context context, Intent i) 
	{
		Bundle b = i.getExtras();
		if(b != null)
		{

			String sTitle = b.getString("local_push_title") ;
			String sBody = b.getString("local_push_body");
			int iNotificationIconID = b.getInt("local_push_icon");

			if(MainActivity.mHasFocus)
			{
				nativeReceiveLocalNotification(sTitle, sBody);
			
			}
			else
			{
				Intent activityIntent = new Intent(context, MainActivity.class);
		 
				// SINGLE_TOP delivers the tap to a running MainActivity at the top of its task
				// instead of creating another instance.
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activityIntent.addCategory("com.quanonia.LocalNotification");
				activityIntent.putExtras(b);
				
				int iActivityID = 0;
				
				// Request code 0 with FLAG_UPDATE_CURRENT means every local notification shares
				// one PendingIntent, whose extras are replaced by the latest ones.
				PendingIntent resultPendingIntent = PendingIntent.getActivity(context,iActivityID,activityIntent,PendingIntent.FLAG_UPDATE_CURRENT);

				// Create the notification
				NotificationCompat.Builder mBuilder =
				        new NotificationCompat.Builder(context)
				        .setSmallIcon(iNotificationIconID)
				        .setContentTitle(sTitle)
				        .setContentText(sBody)
				        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				        .setAutoCancel(true)
				       .setContentIntent(resultPendingIntent);
				
				// Send the notification
				NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(	Context.NOTIFICATION_SERVICE);
				
				// The fixed id 0 makes each new local notification replace the previous one rather
				// than stack beside it.
				mNotifyMgr.notify(0, mBuilder.build());
			}
		}
		
		
	}
}
