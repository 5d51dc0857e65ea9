// Stand-in for Google Play services' status of an answer: 0 is success.
package com.google.android.gms.common.api;

public class Status
{
	public static final int SIGN_IN_REQUIRED = 4;

	private final int code;

	public Status(int code)
	{
		this.code = code;
	}

	public int getStatusCode()
	{
		return code;
	}
}
