/*
 * Builds the engine's drawing surface only on devices with OpenGL ES 2.0, throwing NoGL20Error
 * otherwise, and registers MainActivity as its holder callback. Static fields hold the chipset and
 * GL strings, which stay empty until something sets them.
 */
package com.velraria.application;

import android.view.SurfaceView;

/**
 * The view the engine draws on. Its surface callbacks go to MainActivity, which hands the surface
 * to the engine.
 */
public class DemoGLSurfaceView extends SurfaceView
{
	public static DemoGLChipset mChipset = DemoGLChipset.OTHER;
	public static String gl_vendor = "";
	public static String gl_renderer = "";
	public static String gl_version = "";
	public static String gl_extensions = "";

	public DemoGLSurfaceView(MainActivity activity)
	{
		super(activity);
		// Checked before the callback is added, so a device that fails never gets surface
		// callbacks.
		if (!DeviceManager.checkGL20Support()) {
			throw new NoGL20Error();
		}
		getHolder().addCallback(activity);
	}
}
