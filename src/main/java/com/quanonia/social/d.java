package com.quanonia.social;

/**
 * A leaderboard time span as the engine gives it.
 */
public class d
{
	private final int mValue;

	private d(int value)
	{
		mValue = value;
	}

	public static d a(int value)
	{
		return new d(value);
	}

	/** The games' time span (0 daily, 1 weekly, 2 all time), or -1 for none */
	public int a()
	{
		return (mValue >= 0 && mValue <= 2) ? mValue : -1;
	}
}
