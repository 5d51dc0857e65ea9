package com.quanonia.social;

/**
 * An achievement as loaded.
 */
class ay
{
	String a;	// id
	String b;	// name
	long c;		// current steps
	String d;	// unlocked image
	String e;	// description

	ay(GooglePlusWrapper wrapper)
	{
	}
}
