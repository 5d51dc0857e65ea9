package com.quanonia.social;

/**
 * The wrapper's picture downloader; the downloads themselves go through the cache, a.
 */
public class bb
{
	bb(GooglePlusWrapper wrapper)
	{
	}
}
