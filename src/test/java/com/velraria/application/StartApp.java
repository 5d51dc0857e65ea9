/*
 * Launches the app once and prints its state: the title, the view tree, every alert dialog still
 * showing, and the next activity the start launched.
 */
package com.velraria.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The README's start command (mvn test -Dtest=StartApp): Robolectric, the host here, launches
 * MainActivity through create, start and resume, and this prints what the screen shows. The
 * engine stand-in prints what it is told.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start()
	{
		// Gives Robolectric's device shared storage, so the app has an OBB folder to look in, as
		// TestGame.obbDir does.
		ShadowEnvironment.addExternalDir("storage");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
		// Runs the work the start posted to the main looper, so dialogs and started activities
		// exist before anything is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("screen: " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "  ");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// isShowing leaves out dialogs that were shown and later dismissed.
			if (dialog.isShowing() && (dialog instanceof AlertDialog)) {
				AlertDialog alert = (AlertDialog) dialog;
				System.out.println("dialog: " + shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage()
						+ " [" + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
			}
		}
		// Null when MainActivity started no other activity.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			System.out.println("started: " + next.getComponent().getClassName());
		}
	}

	/**
	 * Prints depth first, two more spaces a level, quoting the text of every TextView, which
	 * includes buttons since they extend TextView.
	 */
	private static void print(View view, String indent)
	{
		System.out.println(indent + view.getClass().getSimpleName() + ((view instanceof TextView) ? " \"" + ((TextView) view).getText() + "\"" : ""));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
