/*
 * Directs broadcasts handled by GCMBroadcastReceiver to PushNotificationReceiver, which acts as
 * their intent service.
 */
package com.quanonia.pushes;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class MyBroadcastReceiver extends GCMBroadcastReceiver 
{
	 @Override
	 protected String getGCMIntentServiceClassName(Context context) 
	 {
		return PushNotificationReceiver.class.getName();
	}
    
}
