/*
 * Handles GCM callbacks for the sender id in BuildConfig. Registration results update
 * PushManager's stored device id and are reported through nativeInitResult. An incoming message
 * briefly wakes the screen. It then goes straight to native code if the app's process is in the
 * foreground; otherwise it becomes a system notification whose tap opens MainActivity with the
 * payload for PushManager.onNewIntent.
 */
package com.quanonia.pushes;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.quanonia.application.PushManager;
import com.quanonia.krm_push.BuildConfig;
import com.quanonia.respawnables.R;
import com.google.android.gcm.GCMBaseIntentService;
import com.util.AppConfig;
import com.velraria.application.MainActivity;
import com.velraria.application.NativeBridge;

import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class PushNotificationReceiver extends GCMBaseIntentService {
	
	/**
	 * Incremented after each posted notification, so push notifications from the same service
	 * instance stack instead of replacing one another.
	 */
	private int notificationId = 0;
	
	public PushNotificationReceiver() {
		super(BuildConfig.PUSH_API_ID);
	}
	private void generateNotification(Context context, String message, String mapaJugado) {
		MainActivity.GetNotificationIcon();
		long when = System.currentTimeMillis();		
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, message, when);
		
		String title = context.getString(MainActivity.GetAppName());
		
		Intent notificationIntent = new Intent(context, MainActivity.class);
		
		//this is used to separate pending intents for multiple destinations into different categories
		notificationIntent.addCategory("com.quanonia.pushes");
		
		notificationIntent.putExtra("aJSONPayload", mapaJugado);

		// Request code 0 with FLAG_UPDATE_CURRENT means all push notifications share one
		// PendingIntent, so tapping any of them delivers the latest payload.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// recoverBuilder is a newer API call, which is why the NewApi lint check is suppressed on
		// the class.
		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title).setContentText(message).setContentIntent(intent).build();
		// These flags and defaults are set on the notification after build, before it is posted.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Play default notification sound
		notification.defaults |= Notification.DEFAULT_SOUND;
		
		// Vibrate if vibrate is enabled
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notificationManager.notify(notificationId, notification); 
		notificationId++;
	}
	@Override
	protected void onError(Context context, String idDeError) {
		if(AppConfig.debugLog)Log.e("karisma_java", "Error registring device on google cloud messaging (Push notifications): " + idDeError);
		
	}
 
	@Override
	protected void onMessage(Context context, Intent intent) 
	{
		//This will be executed when the push is received
		
		String sMessage         = intent.getStringExtra("message");
		String sInvitacionAPartida = intent.getStringExtra("aJSONPayload");
		
		Context cntxt =getApplicationContext();
		
		// Any earlier lock is released before the field is replaced, so it is not left held.
		if (PushWakeLock.wakeLock != null) { PushWakeLock.wakeLock.release(); }
		PushWakeLock.wakeLock = ((PowerManager) cntxt.getSystemService(
				Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE,
				"WakeLock");
		PushWakeLock.wakeLock.acquire();

		// The lock is released right after acquire. ACQUIRE_CAUSES_WAKEUP turns the screen on, and
		// ON_AFTER_RELEASE keeps it on briefly after release.
		if(PushWakeLock.wakeLock != null) { PushWakeLock.wakeLock.release(); }
		PushWakeLock.wakeLock = null;

		//Generate notification only if the application is closed
		boolean finded=false;
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);   
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		while(i.hasNext()){
		    ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
			// A process counts as the game only if it is in the foreground and its name equals
			// AppConfig.packageName exactly.
			if(info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				if(info.processName.compareTo(AppConfig.packageName)==0)
				{
					// game is running, receive native message
					
					finded=true;
					PushManager.nativeReceivePushNotification(sMessage, sInvitacionAPartida,MainActivity.mHasFocus);
				}
		    }

		}
		//generate notfication, show to user
		if(!finded)
		{
			// No foreground process matched, so the message and payload are shown as a system
			// notification instead.
			generateNotification(context,intent.getStringExtra("message"),intent.getStringExtra("aJSONPayload"));
		}
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId)
	{        
		// Completes the registration that PushManager.Init started without an id.
		NativeBridge.mOwnerActivity.pushManager.mPushNotificationDeviceId = registrationId;
		PushManager.nativeInitResult(true);
	}
	
	@Override
	protected void onUnregistered(Context context, String registrationId)
	{
		// Unregistration is reported to native code as a failed init.
		PushManager.nativeInitResult(false);
    
	}
}
