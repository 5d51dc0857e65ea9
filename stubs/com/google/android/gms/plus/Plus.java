// Stand-in for Google+'s entry point: its people API, answered in this process.
package com.google.android.gms.plus;

public class Plus
{
	public static final People PeopleApi = new People();
}
