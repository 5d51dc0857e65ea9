package com.quanonia.social;

import com.util.c_2;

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
		GooglePlusWrapper.nativePictureDownloaded(url, (downloaded ? c_2.ePR_Success : c_2.ePR_Fail).a());
	}
}
