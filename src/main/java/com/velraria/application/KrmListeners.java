/*
 * Static helpers that MainActivity and the downloader call: the listener list that follows the
 * activity's lifecycle, a shutdown broadcast that ends the game, and the Play licence check. It
 * also holds the OBB file test and the routing of tapped notification intents by their category.
 */
package com.velraria.application;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.quanonia.localNotifications.LocalNotificationReceiver;
import com.quanonia.lvl.BuildConfig;
import com.quanonia.lvl.R;
import com.quanonia.obb_downloader.ObbDownloaderActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * What MainActivity hands on: its lifecycle listeners, the licence check, the expansion file and
 * the intents of tapped notifications.
 */
public class KrmListeners
{
	/**
	 * Shared by the whole process and never cleared here; tests clear it between runs.
	 */
	public static final ArrayList<IActivityListener> mActivityListeners = new ArrayList<IActivityListener>();

	/** Ends the game: MainActivity finishes on this broadcast */
	public static void SendShutdown(Context context)
	{
		// The action is the package name plus .action.SHUTDOWN, e.g. com.example gives
		// com.example.action.SHUTDOWN.
		context.sendBroadcast(new Intent(context.getPackageName() + ".action.SHUTDOWN"));
	}

	/** Checks the licence with Google Play; a refusal leaves Exit as the only way on */
	public static void LaunchLVL()
	{
		// Builds with CHECK_LICENSE off skip the check entirely.
		if (!BuildConfig.CHECK_LICENSE) {
			return;
		}
		// Read once, so the callbacks use the activity that was current when the check began.
		final MainActivity activity = NativeBridge.mOwnerActivity;
		new LicenseChecker(activity, BuildConfig.PUBLIC_KEY).checkAccess(new LicenseCheckerCallback()
		{
			public void dontAllow(int reason)
			{
				// runOnUiThread puts the dialog on the UI thread, where dialogs must be shown.
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						// Not cancelable, so Back cannot dismiss it; Exit sends the shutdown
						// broadcast.
						new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title)
								.setMessage(R.string.gamehelper_license_failed).setCancelable(false)
								.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										SendShutdown(activity);
									}
								}).show();
					}
				});
			}
		});
	}

	/**
	 * Whether the named file is in the app's OBB folder with the given size (-1: any size). A file
	 * of another size counts as missing, and is deleted when deleteOnMismatch is set.
	 */
	public static boolean ObbDoesFileExist(Context context, String name, long size, boolean deleteOnMismatch)
	{
		File file = new File(context.getObbDir(), name);
		if (!file.exists()) {
			return false;
		}
		// E.g. a size of 100 with a 90-byte file is a mismatch, while a size of -1 accepts the 90
		// bytes.
		if ((size == -1L) || (file.length() == size)) {
			return true;
		}
		if (deleteOnMismatch) {
			// The result of the delete is ignored; the answer is false either way.
			file.delete();
		}
		return false;
	}

	public static Class<?> GetOBBDownloaderActivityClass()
	{
		return ObbDownloaderActivity.class;
	}

	/** The intent that a tapped notification reopens MainActivity with */
	public static void ProcessNotificationsIntent(Intent intent)
	{
		// A tapped push: its payload goes to the engine
		if (intent.hasCategory("com.quanonia.pushes")) {
			// Needs mOwnerActivity and its pushManager set.
			NativeBridge.mOwnerActivity.pushManager.onNewIntent(intent);
		}
		// A tapped local notification: its title and body go to the engine
		if (intent.hasCategory("com.quanonia.LocalNotification")) {
			// The checks are separate, so an intent carrying both categories runs both handlers.
			LocalNotificationReceiver.ProcessIntent(intent);
		}
	}
}
