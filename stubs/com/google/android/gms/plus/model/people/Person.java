// Stand-in for a Google+ person: a player the stand-in has signed in.
package com.google.android.gms.plus.model.people;

import com.google.android.gms.games.Player;

public class Person
{
	private final Player player;

	public Person(Player player)
	{
		this.player = player;
	}

	public String getId()
	{
		// Gives the games player ID, where Google+ gives the person's own Google+ ID.
		return player.getPlayerId();
	}

	public String getDisplayName()
	{
		return player.getDisplayName();
	}

	public Image getImage()
	{
		return new Image(player.getIconImageUrl());
	}

	public static class Image
	{
		private final String url;

		Image(String url)
		{
			this.url = url;
		}

		public String getUrl()
		{
			return url;
		}
	}
}
