// Stand-in for GCM's server library: the outcome of a send, its error code, none when sent.
package com.google.android.gcm.server;

public final class Result
{
	private final String errorCode;

	Result(String errorCode)
	{
		this.errorCode = errorCode;
	}

	public String getErrorCodeName()
	{
		return errorCode;
	}
}
