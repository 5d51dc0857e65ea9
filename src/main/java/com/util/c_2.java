package com.util;

/**
 * Result codes handed to native code.
 */
public enum c_2
{
	ePR_Success,
	ePR_Fail,
	ePR_UserCancelled;

	public int a()
	{
		return ordinal();
	}
}
