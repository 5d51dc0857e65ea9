/*
 * Returns the path of the external storage directory as a string.
 */
package com.velraria.application;

import android.os.Environment;

public class FileSystemUtils
{
	public static String GetExternalStorageDirectory()
	{
		return Environment.getExternalStorageDirectory().getPath();
	}
}
