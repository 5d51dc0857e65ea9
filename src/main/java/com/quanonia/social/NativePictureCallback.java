/*
 * Maps a download's outcome to a ResultCode ordinal for the engine: true sends ePR_Success, 0, and
 * false sends ePR_Fail, 1.
 */
package com.quanonia.social;

import com.util.ResultCode;

/**
 * Tells the engine that a picture is in the cache, or could not be had.
 */
class NativePictureCallback implements PictureCallback
{
	NativePictureCallback(GooglePlusWrapper wrapper)
	{
	}

	public void onDownloaded(String url, boolean downloaded)
	{
		GooglePlusWrapper.nativePictureDownloaded(url, (downloaded ? ResultCode.ePR_Success : ResultCode.ePR_Fail).value());
	}
}
