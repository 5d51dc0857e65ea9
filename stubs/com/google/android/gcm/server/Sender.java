// Stand-in for GCM's server library (GCM's servers can't be had here): a message goes at once to
// the device registered in this process under the id, as GCM's RECEIVE broadcast.
package com.google.android.gcm.server;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;

public class Sender
{
	private final String key;

	public Sender(String key)
	{
		this.key = key;
	}

	/** Nothing fails on the way here, so no retries are needed */
	public Result send(Message message, String registrationId, int retries) throws IOException
	{
		if ((key == null) || key.isEmpty()) {
			// A plain IOException here; GCM's Sender throws InvalidRequestException when the
			// server refuses.
			throw new IOException("Unauthorized: no server key");
		}
		Context device = GCMRegistrar.devices.get(registrationId);
		if (device == null) {
			return new Result("NotRegistered");
		}
		device.sendBroadcast(new Intent(GCMRegistrar.RECEIVE).setPackage(device.getPackageName()).putExtras(message.data));
		return new Result(null);
	}
}
