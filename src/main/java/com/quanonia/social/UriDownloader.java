/*
 * Holds nothing; its constructor ignores the wrapper it is given.
 */
package com.quanonia.social;

/**
 * The wrapper's picture downloader; the downloads themselves go through the cache, PictureCache.
 */
public class UriDownloader
{
	UriDownloader(GooglePlusWrapper wrapper)
	{
	}
}
