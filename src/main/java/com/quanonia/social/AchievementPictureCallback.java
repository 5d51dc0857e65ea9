/*
 * Tells the engine about achievement pictures exactly as NativePictureCallback does.
 */
package com.quanonia.social;

/**
 * The same for achievement pictures.
 */
class AchievementPictureCallback extends NativePictureCallback
{
	AchievementPictureCallback(GooglePlusWrapper wrapper)
	{
		super(wrapper);
	}
}
