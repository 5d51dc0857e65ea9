/*
 * Holds a push's wake lock in one static field shared across the app.
 */
package com.quanonia.pushes;

import android.os.PowerManager;

/** The wake lock that a received push takes to wake the screen */
public class PushWakeLock
{
	public static PowerManager.WakeLock wakeLock;
}
