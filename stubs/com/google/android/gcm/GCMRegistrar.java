// Stand-in for Google Cloud Messaging's client library (GCM can't be had here): registration in
// this process. The id is made here, kept in the app's preferences, and delivered to the app's
// intent service through its receiver, as GCM's REGISTRATION broadcast.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

public final class GCMRegistrar
{
	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	/** The devices registered in this process by registration id: where Sender delivers */
	public static final HashMap<String, Context> devices = new HashMap<String, Context>();

	/** Every device can register with this stand-in */
	public static void checkDevice(Context context)
	{
	}

	/** The app must have a receiver for GCM's broadcasts */
	public static void checkManifest(Context context)
	{
		// Only the receiver is checked here; GCM's checkManifest also requires the C2D_MESSAGE
		// permission.
		if (context.getPackageManager().queryBroadcastReceivers(new Intent(REGISTRATION).setPackage(context.getPackageName()), 0).isEmpty()) {
			throw new IllegalStateException("No receiver for " + REGISTRATION);
		}
	}

	/** The kept registration id, or "" */
	public static String getRegistrationId(Context context)
	{
		return prefs(context).getString("regId", "");
	}

	public static void register(Context context, String... senderIds)
	{
		// The id is made and kept at once; GCM's registrar asks Google's service, and the id
		// arrives later.
		String id = UUID.randomUUID().toString();
		keep(context, id);
		context.sendBroadcast(new Intent(REGISTRATION).setPackage(context.getPackageName()).putExtra("registration_id", id));
	}

	/** Holds nothing for the activity: GCM's broadcasts reach the app's manifest receiver */
	public static void onDestroy(Context context)
	{
	}

	/** Keeps the id ("" after an unregistration) and the device it reaches */
	static void keep(Context context, String id)
	{
		devices.remove(getRegistrationId(context));
		if (!id.isEmpty()) {
			devices.put(id, context.getApplicationContext());
		}
		prefs(context).edit().putString("regId", id).commit();
	}

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
