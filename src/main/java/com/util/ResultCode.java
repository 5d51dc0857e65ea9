/*
 * value() is the ordinal, so Success is 0, Fail 1 and UserCancelled 2; reordering the constants
 * changes the codes.
 */
package com.util;

/**
 * Result codes handed to native code.
 */
public enum ResultCode
{
	ePR_Success,
	ePR_Fail,
	ePR_UserCancelled;

	public int value()
	{
		return ordinal();
	}
}
