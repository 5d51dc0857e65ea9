// Stand-in for GCM's intent service: turns GCM's broadcasts into the app's callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService
{
	protected GCMBaseIntentService(String... senderIds)
	{
		super("GCMIntentService");
	}

	protected final void onHandleIntent(Intent intent)
	{
		if (GCMRegistrar.RECEIVE.equals(intent.getAction())) {
			onMessage(this, intent);
		} else if (intent.hasExtra("registration_id")) {
			onRegistered(this, intent.getStringExtra("registration_id"));
		} else if (intent.hasExtra("unregistered")) {
			String id = GCMRegistrar.getRegistrationId(this);
			GCMRegistrar.keep(this, "");
			onUnregistered(this, id);
		} else {
			// SERVICE_NOT_AVAILABLE goes straight to onError here; GCM's service first tries
			// onRecoverableError and retries registering.
			onError(this, intent.getStringExtra("error"));
		}
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);
}
