/*
 * Wraps any int from the engine; getId passes 0 and 1 through and turns everything else into -1,
 * e.g. 5 gives -1.
 */
package com.quanonia.social;

/**
 * A leaderboard collection as the engine gives it.
 */
public class FriendScope
{
	private final int mValue;

	private FriendScope(int value)
	{
		mValue = value;
	}

	public static FriendScope fromInt(int value)
	{
		return new FriendScope(value);
	}

	/** The games' collection (0 public, 1 social), or -1 for none */
	public int getId()
	{
		return (mValue == 0 || mValue == 1) ? mValue : -1;
	}
}
