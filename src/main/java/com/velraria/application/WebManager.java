/*
 * Its constructor accepts the activity but stores nothing.
 */
package com.velraria.application;

/**
 * Created by MainActivity; nothing in this version calls on it.
 */
public class WebManager
{
	public WebManager(MainActivity activity)
	{
	}
}
