package com.quanonia.social;

/**
 * Told when a download into the picture cache has ended.
 */
interface f
{
	void a(String url, boolean downloaded);
}
