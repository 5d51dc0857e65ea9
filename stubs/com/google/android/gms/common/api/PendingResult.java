// Stand-in for Google Play services' pending answer: the stand-in answers in this process, so the
// answer is there at once.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result>
{
	private final R result;

	public PendingResult(R result)
	{
		this.result = result;
	}

	public R await()
	{
		return result;
	}

	public void setResultCallback(ResultCallback<R> callback)
	{
		// Called at once here; Play services delivers the result on the main thread.
		callback.onResult(result);
	}
}
