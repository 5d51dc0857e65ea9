package com.velraria.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
	static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

	@After
	public void engineStateOff()
	{
		NativeBridge.mKarismaInitDone = false;
		KrmListeners.mActivityListeners.clear();
	}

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
		MainActivity activity = TestGame.start();
		assertFalse(new File(activity.getObbDir(), "obb_folder_check.txt").exists());
		assertTrue(activity.pendingPermissions.isEmpty());
		assertTrue(TestGame.heard("nativeSendLogParams(false)"));
		assertTrue(TestGame.heard("nativeSetWidthHeightScreen(470, 320)"));
		assertEquals(activity.getString(R.string.gamehelper_license_failed), message(dialog()));
		assertEquals(activity.getString(R.string.error_dialog_title), shadowOf(dialog()).getTitle());
		assertNull(activity.glView);

		ShadowActivity.IntentForResult download = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5555, download.requestCode);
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
		MainActivity activity = TestGame.start("obb_folder_check.txt");
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(111, request.requestCode);
		assertArrayEquals(new String[] {READ, WRITE}, request.requestedPermissions);
		assertFalse(NativeBridge.permissionsChecked);
		shadowOf(activity).clearNextStartedActivities();

		activity.onRequestPermissionsResult(111, new String[] {READ, WRITE}, new int[] {-1, -1});
		AlertDialog permission = dialog();
		assertEquals("To store its game data, Respawnables needs access to the device's storage. Grant it in the app's settings.", message(permission).toString());
		permission.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestGame.idle();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(166, settings.requestCode);
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
		assertEquals("package:com.quanonia.respawnables", settings.intent.getDataString());

		activity.onActivityResult(166, Activity.RESULT_CANCELED, null);
		assertNotSame(permission, dialog());
		assertTrue(dialog().isShowing());
		assertFalse(NativeBridge.permissionsChecked);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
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
		assertFalse(MainActivity.AskForPermissionsSync(phone));
		TestGame.idle();
		assertEquals(phone[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		activity.onRequestPermissionsResult(MainActivity.GET_PERMISSION_REQUEST_ID, phone, new int[] {0});
		assertEquals(1, MainActivity.REQUEST_PERMISSION_RESULT);

		assertFalse(MainActivity.AskForPermissionsSync(phone));
		activity.onRequestPermissionsResult(MainActivity.GET_PERMISSION_REQUEST_ID, phone, new int[] {-1});
		assertEquals(-1, MainActivity.REQUEST_PERMISSION_RESULT);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phone);
		assertTrue(MainActivity.AskForPermissionsSync(phone));
	}
}
