// Stand-in for a Play Games player: id, display name and one picture, as signed in.
package com.google.android.gms.games;

public class Player
{
	private final String id;
	private final String name;
	private final String picture;

	public Player(String id, String name, String picture)
	{
		this.id = id;
		this.name = name;
		this.picture = picture;
	}

	public String getPlayerId()
	{
		return id;
	}

	public String getDisplayName()
	{
		return name;
	}

	public String getIconImageUrl()
	{
		return picture;
	}

	/**
	 * The icon's URL here; Play Games keeps a separate hi-res image.
	 */
	public String getHiResImageUrl()
	{
		return picture;
	}
}
