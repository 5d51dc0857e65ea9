// Stand-in for the expansion-file download service. Google Play gives the file's address only to
// a licensed app; it asks the licence server (a stand-in that always refuses), so every download
// ends as unlicensed.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

public class DownloaderService
{
	public static final int STATE_FETCHING_URL = 2;
	public static final int STATE_FAILED_UNLICENSED = 15;

	public interface Client
	{
		void onDownloadStateChanged(int state);
	}

	public static void startDownload(Context context, String publicKey, final Client client)
	{
		// States reach the client directly on the calling thread, not from a service through a
		// messenger as in the library.
		client.onDownloadStateChanged(STATE_FETCHING_URL);
		new LicenseChecker(context, publicKey).checkAccess(new LicenseCheckerCallback()
		{
			public void dontAllow(int reason)
			{
				client.onDownloadStateChanged(STATE_FAILED_UNLICENSED);
			}
		});
	}
}
