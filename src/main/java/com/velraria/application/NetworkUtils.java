/*
 * Registers a receiver on the owner activity for connectivity broadcasts and turns each broadcast
 * into a connected-or-not flag for the engine.
 */
package com.velraria.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils
{
	public static native void nativeOnNetworkChanged(boolean connected);

	/** Tells the engine each time the device's connectivity changes */
	public static void RegisterNetworkReceiver()
	{
		NativeBridge.mOwnerActivity.registerReceiver(new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				// No active network gives null, which counts as disconnected.
				NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				// Only a network that is both active and connected sends true.
				nativeOnNetworkChanged((info != null) && info.isConnected());
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
