// Stand-in for the licence library. Google Play's licence server can't be had here: this one
// refuses every check, answering on the main thread as a server's reply would arrive.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker
{
	public static final int NOT_LICENSED = 0x0231;

	/**
	 * Both arguments are ignored; the library's checker also takes a policy.
	 */
	public LicenseChecker(Context context, String publicKey)
	{
	}

	public void checkAccess(final LicenseCheckerCallback callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				callback.dontAllow(NOT_LICENSED);
			}
		});
	}
}
