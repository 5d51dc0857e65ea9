// Stand-in for GCM's server library: the outcome of a send, a message id or an error code.
package com.google.android.gcm.server;

public final class Result
{
	private final String messageId;
	private final String errorCode;

	Result(String messageId, String errorCode)
	{
		this.messageId = messageId;
		this.errorCode = errorCode;
	}

	public String getErrorCodeName()
	{
		return errorCode;
	}
}
