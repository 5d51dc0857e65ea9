package com.quanonia.social;

/**
 * A row of a ranking as loaded.
 */
class ba
{
	String a;	// player id
	String b;	// display name
	int c;		// rank
	int d;		// score
	String e;	// icon url

	ba(GooglePlusWrapper wrapper)
	{
	}
}
