/*
 * Shared fixture for the Robolectric tests. game() empties the OBB folder, creates the named
 * files, clears the record, takes MainActivity through create, start and resume, then idles the
 * main looper. heard and forget read and clear a copy of everything written to System.out.
 */
package com.velraria.application;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Starts the game as Robolectric's host does, and keeps what the engine stand-in prints on
 * System.out: one line a call.
 */
public final class TestGame
{
	/**
	 * The file name that tests pass to start so that the OBB folder holds it.
	 */
	public static final String OBB = "main.110400005.com.quanonia.respawnables.obb";
	/**
	 * Static, so it lives across tests in the same process; only game() and forget clear it.
	 */
	private static final ByteArrayOutputStream told = new ByteArrayOutputStream();

	static {
		// Runs once when the class loads: every byte still goes to the console and is also added
		// to told.
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream()
		{
			public void write(int b)
			{
				out.write(b);
				told.write(b);
			}
		}, true));
	}

	/**
	 * The app's OBB folder, emptied. Robolectric's device has no shared storage to hold it until one
	 * is added, and keeps that storage from test to test.
	 */
	public static File obbDir()
	{
		if (RuntimeEnvironment.getApplication().getObbDir() == null) {
			ShadowEnvironment.addExternalDir("storage");
		}
		File obb = RuntimeEnvironment.getApplication().getObbDir();
		// The storage is kept between tests, so files an earlier test created are deleted first.
		for (File file : obb.listFiles()) {
			file.delete();
		}
		return obb;
	}

	/** MainActivity created, started and resumed, with these files in its OBB folder */
	public static MainActivity start(String... obbFiles) throws IOException
	{
		return game(obbFiles).get();
	}

	/** The same, through the controller that plays the host */
	public static ActivityController<MainActivity> game(String... obbFiles) throws IOException
	{
		File obb = obbDir();
		for (String name : obbFiles) {
			new File(obb, name).createNewFile();
		}
		// Cleared before the launch, so heard covers the start and everything after it.
		told.reset();
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		// Runs what the launch posted to the main looper before the game is handed back.
		idle();
		return game;
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the engine was told this call since start or forget */
	public static boolean heard(String call)
	{
		// The trailing newline makes the call match a whole printed line, so
		// nativeInitResult(true) does not match a longer call that begins the same way.
		return told.toString().contains("engine: " + call + "\n");
	}

	public static void forget()
	{
		told.reset();
	}
}
