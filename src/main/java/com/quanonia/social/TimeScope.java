/*
 * Wraps any int from the engine; getId passes 0 to 2 through and turns everything else into -1,
 * e.g. 7 gives -1.
 */
package com.quanonia.social;

/**
 * A leaderboard time span as the engine gives it.
 */
public class TimeScope
{
	private final int mValue;

	private TimeScope(int value)
	{
		mValue = value;
	}

	public static TimeScope fromInt(int value)
	{
		return new TimeScope(value);
	}

	/** The games' time span (0 daily, 1 weekly, 2 all time), or -1 for none */
	public int getId()
	{
		return (mValue >= 0 && mValue <= 2) ? mValue : -1;
	}
}
