/*
 * Checks the OBB folder for the main expansion file named after the build's version code and
 * package, and ends at once with RESULT_OK when it is there. Otherwise it shows a status text and
 * a cancel button, then starts the Play download with itself as client. Each state change then
 * lands in onDownloadStateChanged, which writes the state's text.
 */
package com.quanonia.obb_downloader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloaderService;
import com.velraria.application.KrmListeners;

/**
 * Fetches the game's expansion file from Google Play, showing how the download goes. Ends with
 * RESULT_OK when the file is already there.
 */
public class ObbDownloaderActivity extends Activity implements DownloaderService.Client
{
	/** Each download state's text, by the service's state number */
	private static final int[] STATE_TEXTS = {
			R.string.state_unknown, R.string.state_idle, R.string.state_fetching_url,
			R.string.state_connecting, R.string.state_downloading, R.string.state_completed,
			R.string.state_paused_network_unavailable, R.string.state_paused_by_request,
			R.string.state_paused_wifi_disabled, R.string.state_paused_need_cellular_permission,
			R.string.state_paused_wifi_disabled, R.string.state_paused_wifi_unavailable,
			R.string.state_paused_roaming, R.string.state_paused_network_setup_failure,
			R.string.state_paused_sdcard_unavailable, R.string.state_failed_unlicensed,
			R.string.state_failed_fetching_url, R.string.state_failed_sdcard_full,
			R.string.state_failed_cancelled, R.string.state_failed };

	private TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The name is main.<version code>.<package>.obb, e.g. version 7 of com.example gives
		// main.7.com.example.obb; -1 accepts any size and false keeps a file of another size.
		if (KrmListeners.ObbDoesFileExist(this, "main." + BuildConfig.VERSION_CODE + "." + getPackageName() + ".obb", -1L, false)) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		setContentView(R.layout.obb_downloader_layout);
		statusText = findViewById(R.id.statusText);
		findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// The shutdown broadcast ends MainActivity too, so cancelling leaves the game
				// altogether.
				KrmListeners.SendShutdown(ObbDownloaderActivity.this);
				finish();
			}
		});
		// Started last, after statusText is set, because state changes write to it.
		DownloaderService.startDownload(this, BuildConfig.PUBLIC_KEY, this);
	}

	public void onDownloadStateChanged(int state)
	{
		// State 0 and out-of-range states show state_unknown; e.g. state 5 shows state_completed,
		// the sixth entry.
		statusText.setText((state > 0) && (state < STATE_TEXTS.length) ? STATE_TEXTS[state] : R.string.state_unknown);
	}
}
