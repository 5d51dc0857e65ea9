package com.quanonia.social;

/**
 * A leaderboard collection as the engine gives it.
 */
public class e
{
	private final int mValue;

	private e(int value)
	{
		mValue = value;
	}

	public static e a(int value)
	{
		return new e(value);
	}

	/** The games' collection (0 public, 1 social), or -1 for none */
	public int a()
	{
		return (mValue == 0 || mValue == 1) ? mValue : -1;
	}
}
