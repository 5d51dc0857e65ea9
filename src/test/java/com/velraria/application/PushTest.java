/*
 * Drives the push path inside Robolectric and checks what the engine was told through TestGame,
 * which records every "engine: " line printed on System.out. The helpers must run in order.
 * register starts the game, calls InitPushes and runs the intent service that the registration
 * broadcast started. send then writes the server key into the app's metadata and sends, which
 * queues a RECEIVE broadcast, so a further runService delivers the push. The @After resets the
 * static debug flag that one test turns on.
 */
package com.velraria.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.quanonia.application.PushManager;
import com.quanonia.pushes.PushNotificationReceiver;
import com.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest
{
	@After
	public void debugLogOff()
	{
		// AppConfig.debugLog is static, so without this the test that sets it would leave logging
		// on for every test after it.
		AppConfig.debugLog = false;
	}

	static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	/** Plays the host: runs the intent service that a GCM broadcast started */
	static void runService()
	{
		// Idling first delivers the pending broadcast, so the receiver has started the service
		// before getNextStartedService is read; otherwise that call returns null.
		TestGame.idle();
		// getNextStartedService consumes the intent it returns, so each call handles the next
		// queued one; handleIntent runs onHandleIntent on this thread, so the callbacks have
		// finished when this returns.
		Robolectric.buildIntentService(PushNotificationReceiver.class, shadowOf(app()).getNextStartedService()).create().handleIntent();
	}

	/** GCM's REGISTRATION broadcast with this extra */
	static void gcmSays(String extra, String value)
	{
		// setPackage limits the broadcast to this app, as GCMRegistrar.register does, so the app's
		// manifest receiver gets it.
		app().sendBroadcast(new Intent(GCMRegistrar.REGISTRATION).setPackage(app().getPackageName()).putExtra(extra, value));
		runService();
	}

	static String register() throws Exception
	{
		// TestGame.start also clears what the engine was told, so heard only sees calls made from
		// here on.
		TestGame.start(TestGame.OBB);
		PushManager.InitPushes();
		// Runs the service for the registration broadcast, so its callbacks have run before the id
		// is read back.
		runService();
		return PushManager.GetPushNotificationDeviceId();
	}

	static void send(String id, String serverKey)
	{
		// Puts the key into the app's manifest metadata under PUSH_SERVER_KEY before each send; an
		// empty key makes Sender throw IOException.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData.putString("PUSH_SERVER_KEY", serverKey);
		PushManager.SendPushNotificationTo(id, "Your turn", "{match:7}");
	}

	@Test
	public void initPushesRegistersTheDeviceOnce() throws Exception
	{
		String id = register();
		assertTrue(TestGame.heard("nativeInitResult(true)"));
		assertEquals(GCMRegistrar.getRegistrationId(app()), id);
		assertFalse(id.isEmpty());
		assertEquals(1, PushManager.IsPushNotificationsRegistred());
		// Clearing the record makes the next nativeInitResult(true) prove that the second
		// InitPushes answered again.
		TestGame.forget();
		PushManager.InitPushes();
		assertTrue(TestGame.heard("nativeInitResult(true)"));
		TestGame.idle();
		// No service was started, so with an id already kept the second InitPushes did not
		// register again.
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void sentPushReachesTheEngineOfTheGameInFront() throws Exception
	{
		send(register(), "key");
		assertTrue(TestGame.heard("nativeSendMessageResult(true)"));
		// Sender queued a RECEIVE broadcast for the registered device; this run delivers it, and
		// with the game in front the engine hears the push directly.
		runService();
		assertTrue(TestGame.heard("nativeReceivePushNotification(Your turn, {match:7}, true)"));
	}

	@Test
	public void mongoIdEndAndUnregistrationAndARegistrationError() throws Exception
	{
		register();
		PushManager.SetMongoId("5f1d");
		// SetMongoId stores the id on the PushManager of the activity held in
		// NativeBridge.mOwnerActivity.
		assertEquals("5f1d", NativeBridge.mOwnerActivity.pushManager.mMongoId);
		PushManager.EndPushes();
		// GCMBaseIntentService clears the kept id on this extra and calls onUnregistered, after
		// which the engine is told the init failed.
		gcmSays("unregistered", app().getPackageName());
		assertTrue(TestGame.heard("nativeInitResult(false)"));
		// Logging is switched on only for the error, so its message is the first entry under
		// karisma_java.
		AppConfig.debugLog = true;
		gcmSays("error", "SERVICE_NOT_AVAILABLE");
		assertEquals("Error registring device on google cloud messaging (Push notifications): SERVICE_NOT_AVAILABLE", ShadowLog.getLogsForTag("karisma_java").get(0).msg);
	}

	@Test
	public void pushToTheGameInTheBackgroundPostsANotificationThatReopensIt() throws Exception
	{
		send(register(), "key");
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
		game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		// Robolectric's ActivityManager now lists the game's process as cached rather than in
		// front, so the push should give a notification instead of reaching the engine.
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(game));
		runService();
		assertFalse(TestGame.heard("nativeReceivePushNotification(Your turn, {match:7}, true)"));
		Notification posted = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("Respawnables", shadowOf(posted).getContentTitle());
		assertEquals("Your turn", shadowOf(posted).getContentText());
		// getSavedIntent returns the intent that the notification's PendingIntent wraps; handing
		// it to onNewIntent plays the user's tap.
		Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
		NativeBridge.mOwnerActivity.onNewIntent(tapped);
		// After the tap the engine gets the payload, with empty_message in place of the text.
		assertTrue(TestGame.heard("nativeReceivePushNotification(empty_message, {match:7}, true)"));
	}

	@Test
	public void emptyServerKeyOrAnUnknownDeviceFailsTheSend() throws Exception
	{
		// An empty key makes Sender throw IOException, which the game reports as a failed send.
		send(register(), "");
		assertTrue(TestGame.heard("nativeSendMessageResult(false)"));
		TestGame.forget();
		// Sender answers NotRegistered for an id that no device registered, and that send is
		// reported as false too.
		send("unknown", "key");
		assertTrue(TestGame.heard("nativeSendMessageResult(false)"));
	}
}
