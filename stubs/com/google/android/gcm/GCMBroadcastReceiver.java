// Stand-in for GCM's broadcast receiver: hands GCM's broadcasts to the app's intent service.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBroadcastReceiver extends BroadcastReceiver
{
	public final void onReceive(Context context, Intent intent)
	{
		context.startService(new Intent(intent).setClassName(context, getGCMIntentServiceClassName(context)));
	}

	/**
	 * Abstract here; GCM's receiver defaults to GCMIntentService in the app package.
	 */
	protected abstract String getGCMIntentServiceClassName(Context context);
}
