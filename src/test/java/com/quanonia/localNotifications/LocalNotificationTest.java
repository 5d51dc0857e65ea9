/*
 * Robolectric tests of local notifications: LocalNotificationWrapper.Schedule sets one alarm per
 * call carrying title, body and icon, and ClearAll cancels them all. Each test sends the alarm's
 * pending intent by hand. With the game in front, the engine hears the notification and nothing is
 * posted. In the background a notification is posted instead, and its tap reopens MainActivity and
 * reaches the engine.
 */
package com.quanonia.localNotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quanonia.karisma.R;
import com.velraria.application.MainActivity;
import com.velraria.application.NativeBridge;
import com.velraria.application.TestGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest
{
	@After
	public void focusBack()
	{
		// MainActivity.mHasFocus is static and the background test clears it, so it is set back
		// for the next test.
		MainActivity.mHasFocus = true;
	}

	static ShadowAlarmManager alarms(Context context)
	{
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/** The host's part: the alarm goes off */
	static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception
	{
		// Sending the saved pending intent plays the alarm's part; queued work then runs.
		alarm.operation.send();
		TestGame.idle();
	}

	@Test
	public void scheduleSetsAnAlarmForEachNotificationAndClearAllCancelsThemAll() throws Exception
	{
		MainActivity activity = TestGame.start(TestGame.OBB);
		// A fixed time in seconds; the second notification comes 60 seconds later.
		long seconds = 1900000000L;
		LocalNotificationWrapper.Schedule("Chest", "Your chest is ready", seconds);
		LocalNotificationWrapper.Schedule("Energy", "Energy is full", seconds + 60);
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms(activity).getScheduledAlarms();
		// One alarm for each Schedule call.
		assertEquals(2, scheduled.size());
		ShadowAlarmManager.ScheduledAlarm chest = scheduled.get(0);
		// RTC means a wall-clock trigger that does not wake the device.
		assertEquals(AlarmManager.RTC, chest.type);
		GregorianCalendar calendar = new GregorianCalendar();
		// The trigger is the seconds times 1000, less the zone and DST offsets: with both at 0,
		// 1900000000 s gives 1900000000000 ms, and with a zone offset of 3600000 ms it gives
		// 1899996400000.
		assertEquals(seconds * 1000 - calendar.get(GregorianCalendar.ZONE_OFFSET) - calendar.get(GregorianCalendar.DST_OFFSET), chest.triggerAtTime);
		// The alarm's intent carries the title, body and icon as extras.
		Intent carried = shadowOf(chest.operation).getSavedIntent();
		assertEquals("Chest", carried.getStringExtra("local_push_title"));
		assertEquals("Your chest is ready", carried.getStringExtra("local_push_body"));
		assertEquals(R.drawable.notification_icon, carried.getIntExtra("local_push_icon", 0));

		LocalNotificationWrapper.ClearAll();
		// After ClearAll no alarm is left scheduled.
		assertEquals(0, alarms(activity).getScheduledAlarms().size());
	}

	@Test
	public void inTheForegroundTheEngineHearsTheNotification() throws Exception
	{
		MainActivity activity = TestGame.start(TestGame.OBB);
		LocalNotificationWrapper.Schedule("Chest", "Your chest is ready", 1900000000L);
		fire(alarms(activity).getNextScheduledAlarm());
		assertTrue(TestGame.heard("nativeReceiveLocalNotification(Chest, Your chest is ready)"));
		// No notification is posted while the game is in front.
		assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void inTheBackgroundANotificationIsPostedAndItsTapReachesTheEngine() throws Exception
	{
		ActivityController<MainActivity> game = TestGame.game(TestGame.OBB);
		MainActivity activity = game.get();
		// Losing focus is what marks the game as in the background here.
		activity.onWindowFocusChanged(false);
		LocalNotificationWrapper.Schedule("Chest", "Your chest is ready", 1900000000L);
		// The game's process was gone when the alarm went off: a new one has no owner activity
		NativeBridge.mOwnerActivity = null;
		fire(alarms(activity).getNextScheduledAlarm());
		// Restored once the alarm has fired, so the rest of the test reaches the activity again.
		NativeBridge.mOwnerActivity = activity;
		// In the background the engine must not hear the notification when the alarm goes off.
		assertFalse(TestGame.heard("nativeReceiveLocalNotification(Chest, Your chest is ready)"));
		// The notification is posted with id 0.
		Notification posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("Chest", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your chest is ready", posted.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.notification_icon, posted.getSmallIcon().getResId());

		// The tap's intent must target MainActivity.
		Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		// Delivering the tap as a new intent is what finally hands the title and body to the
		// engine.
		game.newIntent(tap);
		assertTrue(TestGame.heard("nativeReceiveLocalNotification(Chest, Your chest is ready)"));
	}
}
