/*
 * Static state that Java and the engine both read. init stores the activity and loads the engine
 * library; the rest are native calls into the engine plus a cached screen size. init must run
 * before any native method here or elsewhere, since native methods are bound only once the library
 * is loaded.
 */
package com.velraria.application;

import android.view.Surface;

import com.quanonia.karisma.BuildConfig;

/**
 * The bridge to the native engine: the activity it runs in, the state both sides share, and the
 * calls that go into the engine.
 */
public class NativeBridge
{
	public static MainActivity mOwnerActivity = null;
	/** Set by the engine once its own start-up is done */
	public static boolean mKarismaInitDone = false;
	public static boolean permissionsChecked = false;
	public static int mWidth = 0;
	public static int mHeight = 0;

	public static void init(MainActivity activity)
	{
		mOwnerActivity = activity;
		// The library name comes from BuildConfig.LIB_NAME; loading throws UnsatisfiedLinkError if
		// the library is missing.
		System.loadLibrary(BuildConfig.LIB_NAME);
	}

	public static void SetWidthHeightScreen(int width, int height)
	{
		// Cached on the Java side before the engine is told, so Java readers see the same size the
		// engine got.
		mWidth = width;
		mHeight = height;
		nativeSetWidthHeightScreen(width, height);
	}

	public static native void sendFocusEvent(int hasFocus);
	public static native void nativeSetWidthHeightScreen(int width, int height);
	public static native void nativeSendLogParams(boolean enabled);
	/** The engine's translation of a text key, or the key itself when it has none */
	public static native String nativeTranslate(String key);
	public static native void nativeSendAppForeground();
	public static native void nativeSendAppBackground();
	public static native void nativeCreateGLSurface(Surface surface);
}
