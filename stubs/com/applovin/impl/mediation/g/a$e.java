// Stand-in for AppLovin's mediation debugger network (shrunk name a$e): a network's name and the
// lines of detail that its screen lists.
package com.applovin.impl.mediation.g;

public class a$e
{
	private final String name;
	private final String[] details;

	public a$e(String name, String... details)
	{
		this.name = name;
		this.details = details;
	}

	public String i()
	{
		return name;
	}

	public String[] details()
	{
		return details;
	}
}
