// Stand-in for Google Play services' answer to a call: a client that isn't connected gets a
// failing status (sign-in required).
package com.google.android.gms.common.api;

/**
 * A class here; in Play services Result is an interface.
 */
public class Result
{
	private final Status status;

	protected Result(GoogleApiClient client)
	{
		status = new Status(client.isConnected() ? 0 : Status.SIGN_IN_REQUIRED);
	}

	public Status getStatus()
	{
		return status;
	}
}
