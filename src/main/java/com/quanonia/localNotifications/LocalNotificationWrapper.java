/*
 * Schedules local notifications as one-shot AlarmManager broadcasts of ACTION_NAME, each under its
 * own request code. Schedule packs the title, body and icon into the extras that
 * LocalNotificationReceiver reads. ClearAll cancels every request code handed out so far and
 * restarts the count at zero.
 */
package com.quanonia.localNotifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.util.AppConfig;
import com.velraria.application.MainActivity;
import com.velraria.application.NativeBridge;

import java.util.Calendar;
import java.util.GregorianCalendar;

class LocalNotificationWrapper 
{
	public static final String ACTION_NAME = AppConfig.packageName+ ".action.LOCAL_NOTIFICATION";
	/**
	 * Number of milliseconds per second.
	 */
	private static final long INTERVAL_SEC = 1000L;
	/**
	 * The next request code to use, which equals the number of alarms scheduled since the last
	 * ClearAll.
	 */
	private static int sRequestCode = 0;
	
	public final static void ClearAll()
	{
		Intent i = new Intent(ACTION_NAME);
		
		AlarmManager am = (AlarmManager) NativeBridge.mOwnerActivity.getSystemService(Context.ALARM_SERVICE);
		// Each scheduled alarm has its own request code, from 0 up
		for (int requestCode = 0; requestCode < sRequestCode; requestCode++)
			am.cancel(PendingIntent.getBroadcast(NativeBridge.mOwnerActivity.getApplicationContext(), requestCode, i, 0));
		sRequestCode = 0;
	}
	
	public final static void Schedule(String sNotificationTitle, String sNotificationMessage, long seconds)
	{
		
		Intent i = new Intent(ACTION_NAME);
		
		Bundle extras = new Bundle();
		
		extras.putString("local_push_title",sNotificationTitle);
		extras.putString("local_push_body",sNotificationMessage);
		extras.putInt("local_push_icon", MainActivity.GetNotificationIcon());

		i.putExtras(extras);

		Calendar calendar = new GregorianCalendar();
		    
		int zoneDiff = calendar.get(Calendar.ZONE_OFFSET);
		int dstOff = calendar.get(Calendar.DST_OFFSET);
		// Converts seconds to milliseconds and subtracts the zone and daylight offsets. For
		// example, 10000 s with a +3600000 ms zone and no DST gives 10000000 − 3600000 = 6400000
		// ms.
		long time = (seconds * INTERVAL_SEC) - (dstOff + zoneDiff);

		// The post-increment gives each alarm a distinct PendingIntent, so a new one never
		// replaces an earlier one.
		PendingIntent pi = PendingIntent.getBroadcast(NativeBridge.mOwnerActivity.getApplicationContext(), sRequestCode++, i, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager) NativeBridge.mOwnerActivity.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC, time, pi);
	}
}
