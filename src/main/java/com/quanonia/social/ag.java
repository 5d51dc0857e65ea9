package com.quanonia.social;

import com.util.ResultCode;

/**
 * Tells the engine that a picture is in the cache, or could not be had.
 */
class ag implements f
{
	ag(GooglePlusWrapper wrapper)
	{
	}

	public void a(String url, boolean downloaded)
	{
		GooglePlusWrapper.nativePictureDownloaded(url, (downloaded ? ResultCode.ePR_Success : ResultCode.ePR_Fail).value());
	}
}
