/*
 * Called once per PictureCache.download, with whether the file was written.
 */
package com.quanonia.social;

/**
 * Told when a download into the picture cache has ended.
 */
interface PictureCallback
{
	void onDownloaded(String url, boolean downloaded);
}
