/*
 * Keeps each picture as one file in the owner activity's cache folder, named from the URL's hash
 * code. isCached, load and download all reach that same file through file(url). download fetches
 * on a new thread and writes the file only after the whole body is read, then calls the callback
 * on that thread. load reads the file back whole.
 */
package com.quanonia.social;

import com.quanonia.application.KrmBuffer;
import com.velraria.application.NativeBridge;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Pictures fetched over HTTP, kept as files in the app's cache folder, one for each URL.
 */
public class PictureCache
{
	private static File file(String url)
	{
		// Needs NativeBridge.mOwnerActivity set; e.g. a URL whose hashCode is -42 maps to
		// googleplus-42.
		return new File(NativeBridge.mOwnerActivity.getCacheDir(), "googleplus" + url.hashCode());
	}

	/** Whether the picture is in the cache */
	public static boolean isCached(String url)
	{
		return file(url).exists();
	}

	/** The cached picture's bytes, or null when it is not there */
	public static KrmBuffer load(String url)
	{
		File file = file(url);
		try
		{
			// A missing file makes FileInputStream throw FileNotFoundException, an IOException, so
			// load returns null rather than empty bytes.
			byte[] bytes = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(bytes);
			in.close();
			return new KrmBuffer(bytes);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** Downloads the picture into the cache in the background, then tells the callback */
	public static void download(final String url, int id, final PictureCallback callback)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				boolean downloaded = false;
				try
				{
					InputStream in = new URL(url).openStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; )
					{
						bytes.write(buffer, 0, n);
					}
					in.close();
					// The file is opened only after the whole body is in memory, so a failed read
					// leaves no cache file behind.
					FileOutputStream out = new FileOutputStream(file(url));
					out.write(bytes.toByteArray());
					out.close();
					downloaded = true;
				}
				catch (IOException e)
				{
				}
				// Reached both on success and after any IOException, so the callback hears exactly
				// once, from this background thread.
				callback.onDownloaded(url, downloaded);
			}
		}).start();
	}
}
