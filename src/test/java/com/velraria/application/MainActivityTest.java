/*
 * Drives MainActivity under Robolectric through several paths: its start, the expansion-file
 * download, storage permissions and the licence check. It also covers its dialogs, the engine's
 * blocking permission requests, lifecycle and input forwarding, and the static helpers the engine
 * calls. TestGame.start is given the files the launch should find (none, the expansion file, or
 * obb_folder_check.txt). idle() runs pending main-thread work, and heard() checks the recorded
 * engine calls by their text. NativeBridge and KrmListeners hold static state that outlives an
 * activity, so that state is reset after every test.
 */
package com.velraria.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.view.Display;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.quanonia.obb_downloader.ObbDownloaderActivity;
import com.quanonia.obb_downloader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.security.Permission;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * The two storage permissions the start asks for together under request code 111.
	 */
	static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
	static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

	@After
	public void engineStateOff()
	{
		// Otherwise another test could begin with the engine marked as initialised, or with the
		// lifecycle test's recording listener still receiving callbacks.
		NativeBridge.mKarismaInitDone = false;
		KrmListeners.mActivityListeners.clear();
	}

	/**
	 * The most recently shown dialog, which after a click or cancel may be a new one; tests
	 * compare identities to tell a re-shown dialog from the old one.
	 */
	static AlertDialog dialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static CharSequence message(AlertDialog dialog)
	{
		return shadowOf(dialog).getMessage();
	}

	@Test
	public void startRefusesTheLicenceAndDownloadsTheMissingExpansionFile() throws Exception
	{
		// With no files, the start does not write obb_folder_check.txt and does not ask for
		// storage. It reports the 320 by 470 screen with the longer side first, refuses the
		// licence and leaves glView unset.
		MainActivity activity = TestGame.start();
		assertFalse(new File(activity.getObbDir(), "obb_folder_check.txt").exists());
		assertTrue(activity.pendingPermissions.isEmpty());
		assertTrue(TestGame.heard("nativeSendLogParams(false)"));
		assertTrue(TestGame.heard("nativeSetWidthHeightScreen(470, 320)"));
		assertEquals(activity.getString(R.string.gamehelper_license_failed), message(dialog()));
		assertEquals(activity.getString(R.string.error_dialog_title), shadowOf(dialog()).getTitle());
		assertNull(activity.glView);

		// The missing expansion file makes the activity start the downloader for a result, with
		// request code 5555.
		ShadowActivity.IntentForResult download = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5555, download.requestCode);
		// The downloader is built from that same intent. Once its queued work runs it shows the
		// unlicensed failure, and its cancel button finishes both it and the game.
		Activity downloader = Robolectric.buildActivity(ObbDownloaderActivity.class, download.intent).create().get();
		TestGame.idle();
		TextView status = downloader.findViewById(R.id.statusText);
		assertEquals(activity.getString(R.string.state_failed_unlicensed), status.getText().toString());
		downloader.findViewById(R.id.cancelButton).performClick();
		TestGame.idle();
		assertTrue(downloader.isFinishing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void licenceDialogExitShutsTheGameDown() throws Exception
	{
		MainActivity activity = TestGame.start(TestGame.OBB);
		// With the expansion file present, the licence dialog still appears without the game
		// finishing; its positive button is what ends the game.
		assertFalse(dialog().isShowing() && activity.isFinishing());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestGame.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void presentExpansionFileShowsTheGameAndHandsItsSurfaceToTheEngine() throws Exception
	{
		MainActivity activity = TestGame.start(TestGame.OBB);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertSame(activity.contentFrame, activity.glView.getParent());
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.glView).getFakeSurfaceHolder();
		// Firing each registered callback stands in for the host creating the surface. The fake
		// holder has no surface, so the engine receives null and is marked initialised.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertTrue(TestGame.heard("nativeCreateGLSurface(null)"));
		assertTrue(NativeBridge.mKarismaInitDone);
	}

	@Test
	public void downloaderEndsAtOnceWhenTheFileIsThereAndTheGameShows() throws Exception
	{
		MainActivity activity = TestGame.start();
		ShadowActivity.IntentForResult download = shadowOf(activity).getNextStartedActivityForResult();
		// The file appears after the download was requested but before the downloader is created,
		// so the downloader finishes at once with RESULT_OK. Delivering that result to the game
		// then creates glView.
		new File(activity.getObbDir(), TestGame.OBB).createNewFile();
		Activity downloader = Robolectric.buildActivity(ObbDownloaderActivity.class, download.intent).create().get();
		assertTrue(downloader.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(downloader).getResultCode());
		shadowOf(activity).receiveResult(download.intent, Activity.RESULT_OK, null);
		assertNotNull(activity.glView);
	}

	@Test
	public void deniedStoragePermissionLeadsToTheSettingsPageUntilGranted() throws Exception
	{
		// Finding obb_folder_check.txt makes the start request READ and WRITE under code 111, and
		// permissionsChecked stays false until both are granted.
		MainActivity activity = TestGame.start("obb_folder_check.txt");
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(111, request.requestCode);
		assertArrayEquals(new String[] {READ, WRITE}, request.requestedPermissions);
		assertFalse(NativeBridge.permissionsChecked);
		shadowOf(activity).clearNextStartedActivities();

		// Both permissions are denied (-1 each), so the explanatory dialog appears. Its positive
		// button opens the app's details page in the system settings under request code 166.
		activity.onRequestPermissionsResult(111, new String[] {READ, WRITE}, new int[] {-1, -1});
		AlertDialog permission = dialog();
		assertEquals("To store its game data, Respawnables needs access to the device's storage. Grant it in the app's settings.", message(permission).toString());
		permission.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestGame.idle();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(166, settings.requestCode);
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
		assertEquals("package:com.quanonia.respawnables", settings.intent.getDataString());

		// Coming back from settings with the permissions still denied shows a new dialog, not the
		// old one.
		activity.onActivityResult(166, Activity.RESULT_CANCELED, null);
		assertNotSame(permission, dialog());
		assertTrue(dialog().isShowing());
		assertFalse(NativeBridge.permissionsChecked);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
		// Once the permissions are granted, the same return hides the dialog, marks the check done
		// and goes on to the download, request code 5555.
		activity.onActivityResult(166, Activity.RESULT_CANCELED, null);
		assertFalse(dialog().isShowing());
		assertTrue(NativeBridge.permissionsChecked);
		assertEquals(5555, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void askForPermissionsSyncIsAnsweredThroughOnRequestPermissionsResult() throws Exception
	{
		MainActivity activity = TestGame.start(TestGame.OBB);
		String[] phone = {"android.permission.READ_PHONE_STATE"};
		// On the main thread the call returns false at once and posts the request, which appears
		// only after idle() runs it.
		assertFalse(MainActivity.AskForPermissionsSync(phone));
		TestGame.idle();
		assertEquals(phone[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// A granted result (0) is stored as 1, and a denial (-1) as -1.
		activity.onRequestPermissionsResult(MainActivity.GET_PERMISSION_REQUEST_ID, phone, new int[] {0});
		assertEquals(1, MainActivity.REQUEST_PERMISSION_RESULT);

		assertFalse(MainActivity.AskForPermissionsSync(phone));
		activity.onRequestPermissionsResult(MainActivity.GET_PERMISSION_REQUEST_ID, phone, new int[] {-1});
		assertEquals(-1, MainActivity.REQUEST_PERMISSION_RESULT);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phone);
		// With the permission already held, the call answers true without asking.
		assertTrue(MainActivity.AskForPermissionsSync(phone));
	}

	/** The engine's thread asks for the permission and waits; the main thread gives the answer */
	static boolean askOffTheMainThread(MainActivity activity, String permission, String[] permissions, int[] answer) throws Exception
	{
		FutureTask<Boolean> ask = new FutureTask<Boolean>(() -> MainActivity.AskForPermissionsSync(new String[] {permission}));
		new Thread(ask).start();
		// Polls for up to 500 rounds of 10 ms, about five seconds, running main-thread work each
		// round until a request for this permission under GET_PERMISSION_REQUEST_ID appears.
		// Earlier requests, such as storage under 111, are passed over.
		for (int i = 0; i < 500; i++)
		{
			Thread.sleep(10);
			TestGame.idle();
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			if (request.requestCode == MainActivity.GET_PERMISSION_REQUEST_ID && request.requestedPermissions[0].equals(permission)) break;
		}
		// The answer is given whether or not the request was seen; the five-second wait on the
		// result fails with a timeout if the asking thread is never released.
		activity.onRequestPermissionsResult(MainActivity.GET_PERMISSION_REQUEST_ID, permissions, answer);
		return ask.get(5, TimeUnit.SECONDS);
	}

	@Test
	public void askForPermissionsSyncOffTheMainThreadEndsOnADenialOrAnInterruption() throws Exception
	{
		MainActivity activity = TestGame.start("obb_folder_check.txt");
		NativeBridge.mKarismaInitDone = true;
		// Storage is also pending for the start: its denial shows the settings dialog too
		assertFalse(askOffTheMainThread(activity, READ, new String[] {READ}, new int[] {-1}));
		assertTrue(dialog().isShowing());
		// An interrupted request answers with empty arrays
		String phone = "android.permission.READ_PHONE_STATE";
		// The empty answer still releases the waiting thread, which then reports false.
		assertFalse(askOffTheMainThread(activity, phone, new String[0], new int[0]));
	}

	@Test
	public void backAsksBeforeLeavingWithTheResourcesTexts() throws Exception
	{
		MainActivity activity = TestGame.start(TestGame.OBB);
		// The back press shows the exit dialog, whose message and button text come through
		// nativeTranslate and read Exit and Yes here.
		activity.onBackPressed();
		TestGame.idle();
		AlertDialog exit = dialog();
		assertTrue(TestGame.heard("nativeTranslate(EXIT_APPLICATION_TEXT)"));
		assertEquals("Exit", message(exit).toString());
		assertEquals("Yes", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The negative button and a cancel each close the dialog without leaving, and each later
		// back press builds a fresh dialog; here only the positive button finishes the game.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestGame.idle();
		activity.onBackPressed();
		TestGame.idle();
		assertNotSame(exit, dialog());
		exit = dialog();
		exit.cancel();
		TestGame.idle();
		activity.onBackPressed();
		TestGame.idle();
		assertNotSame(exit, dialog());
		assertFalse(activity.isFinishing());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestGame.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void errorDialogQuitsOrContinues() throws Exception
	{
		MainActivity activity = TestGame.start(TestGame.OBB);
		// The call returns 0. With both flags true, the positive button keeps the game running and
		// cancelling ends it.
		assertEquals(0, activity.showErrorDialog("Broken", true, true));
		assertEquals("Broken", message(dialog()).toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestGame.idle();
		assertFalse(activity.isFinishing());
		activity.showErrorDialog("Broken", true, true);
		dialog().cancel();
		TestGame.idle();
		assertTrue(activity.isFinishing());

		activity = TestGame.start(TestGame.OBB);
		// With the second flag false, the positive button reads Quit and ends the game; with both
		// flags false, the game finishes at once without waiting for a click.
		activity.showErrorDialog("Broken", true, false);
		assertEquals("Quit", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestGame.idle();
		assertTrue(activity.isFinishing());

		activity = TestGame.start(TestGame.OBB);
		activity.showErrorDialog("Fatal", false, false);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesTheListenersAndTheEngine() throws Exception
	{
		final StringBuilder told = new StringBuilder();
		// The listener records each callback it is given, so the final string shows which
		// lifecycle steps reach the listeners and in what order.
		KrmListeners.mActivityListeners.add(new IActivityListener()
		{
			public void onActivityResult(int requestCode, int resultCode, Intent data) { told.append("result" + requestCode + " "); }
			public void onDestroy() { told.append("destroy "); }
			public void onPause() { told.append("pause "); }
			public void onResume() { told.append("resume "); }
			public void onSaveInstanceState(Bundle bundle) { told.append("save "); }
			public void onStart() { told.append("start "); }
			public void onStop() { told.append("stop "); }
		});
		TestGame.obbDir();
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		game.get().surfaceCreated(shadowOf(new SurfaceView(game.get())).getFakeSurfaceHolder());
		game.pause().stop().saveInstanceState(new Bundle());
		// Pausing tells the engine that focus is lost and the app has gone to the background.
		assertTrue(TestGame.heard("sendFocusEvent(0)") && TestGame.heard("nativeSendAppBackground()"));
		game.get().onActivityResult(7, Activity.RESULT_OK, null);
		// Clearing the recorded calls makes the foreground checks see only what restart and resume
		// send.
		TestGame.forget();
		game.restart().resume();
		assertTrue(TestGame.heard("nativeSendAppForeground()") && TestGame.heard("sendFocusEvent(1)"));
		// Destroying the game calls System.exit. This security manager turns the exit into an
		// exception carrying its status, allows every other check, and is removed in finally so
		// later tests run normally.
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission permission) {}
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			game.pause().stop().destroy();
			fail();
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// restart itself is not forwarded, only the onStart and onResume that follow; the result
		// for request 7 arrives between the two rounds.
		assertEquals("start resume pause stop save result7 start resume pause stop destroy ", told.toString());
	}

	@Test
	public void inputReachesTheEngine() throws Exception
	{
		TestGame.obbDir();
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = game.get();
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		assertTrue(TestGame.heard("nativeOnTouch(0, 0, 10, 20)"));
		// Down, held (a repeat the host marks as a long press), up: as the host delivers a held key
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0)));
		// The repeat, with repeat count 1 and FLAG_LONG_PRESS, produces the long press. Every
		// event, including the up, is reported as handled; KEYCODE_BUTTON_A is 96.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 500, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 600, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A, 0)));
		assertTrue(TestGame.heard("nativeOnKeyDown(96)") && TestGame.heard("nativeOnKeyUp(96)") && TestGame.heard("nativeOnKeyLongPress(96)"));
		MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.5f, -0.25f, 0);
		// Marked as coming from a joystick, the move reaches the engine with its two axis values.
		stick.setSource(InputDevice.SOURCE_JOYSTICK);
		assertTrue(activity.dispatchGenericMotionEvent(stick));
		assertTrue(TestGame.heard("nativeOnGenericMotion(0.5, -0.25)"));

		ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
		// The sensor is added after setup, so a pause and resume make the activity register for
		// it. The engine then receives the sensor type (1 for the accelerometer) followed by the
		// three values.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		game.pause().resume();
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {1, 2, 3}).build());
		assertTrue(TestGame.heard("nativeOnSensorChanged(1, 1, 2, 3)"));
		game.pause();
		assertFalse(sensors.hasListener(activity));

		Configuration config = new Configuration(activity.getResources().getConfiguration());
		// Hiding the navigation keys through a configuration change reaches the engine as
		// setKeyboardVisible(1).
		config.navigationHidden = Configuration.NAVIGATIONHIDDEN_YES;
		game.configurationChange(config);
		assertTrue(TestGame.heard("setKeyboardVisible(1)"));

		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the connectivity broadcast reaches the engine as a lost
		// connection once queued work runs.
		shadowOf(network).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestGame.idle();
		assertTrue(TestGame.heard("nativeOnNetworkChanged(false)"));
	}

	@Test
	public void staticsAnswerTheEngine() throws Exception
	{
		MainActivity activity = TestGame.start(TestGame.OBB);
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		Bundle metaData = new Bundle();
		metaData.putString("store", "play");
		packages.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
		// GetMetaData reads a string from the application meta-data and gives null for an absent
		// key.
		assertEquals("play", MainActivity.GetMetaData("store"));
		assertNull(MainActivity.GetMetaData("missing"));

		// An empty list counts as granted; holding only one of two permissions does not.
		assertTrue(MainActivity.isGranted(new String[0]));
		shadowOf(activity.getApplication()).grantPermissions(READ);
		assertTrue(MainActivity.isGranted(READ));
		assertFalse(MainActivity.isGranted(new String[] {READ, WRITE}));

		assertFalse(MainActivity.verifyInstaller());
		// verifyInstaller becomes true once the installer is set to com.android.vending.
		activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
		assertTrue(MainActivity.verifyInstaller());

		// A read-only mount still counts as storage; a removed card does not.
		ShadowEnvironment.setExternalStorageState("mounted_ro");
		assertTrue(MainActivity.hasStorage());
		ShadowEnvironment.setExternalStorageState("removed");
		assertFalse(MainActivity.hasStorage());

		assertEquals("Respawnables", activity.getString(MainActivity.GetAppName()));
		assertNotNull(activity.getDrawable(MainActivity.GetIcon()));
		assertNotNull(activity.getDrawable(MainActivity.GetNotificationIcon()));
		assertSame(activity.contentFrame, MainActivity.GetFrameLayout());

		Display display = activity.getWindowManager().getDefaultDisplay();
		shadowOf(display).setRealWidth(1080);
		shadowOf(display).setRealHeight(2340);
		// The real size of 1080 by 2340 is passed with the longer side first, and that side is
		// kept in mWidth.
		activity.updateScreenSize();
		assertTrue(TestGame.heard("nativeSetWidthHeightScreen(2340, 1080)"));
		assertEquals(2340, NativeBridge.mWidth);
	}
}
