// Stand-in for Google+'s people: the people a player can see are the other players the stand-in
// has signed in; those connected to the game are the ones of them signed in now.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class People
{
	public static class LoadPeopleResult extends Result
	{
		private final PersonBuffer people;

		LoadPeopleResult(GoogleApiClient client, List<Person> people)
		{
			super(client);
			this.people = new PersonBuffer(people);
		}

		public PersonBuffer getPersonBuffer()
		{
			return people;
		}
	}

	/**
	 * Ignores the page token and gives everyone at once, unlike Google+, which returns the visible
	 * people a page at a time.
	 */
	public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken)
	{
		return others(client, GoogleApiClient.players.values());
	}

	public PendingResult<LoadPeopleResult> loadConnected(GoogleApiClient client)
	{
		return others(client, GoogleApiClient.connected.values());
	}

	private PendingResult<LoadPeopleResult> others(GoogleApiClient client, Collection<Player> players)
	{
		List<Person> people = new ArrayList<Person>();
		if (client.isConnected())
		{
			for (Player player : players)
			{
				if (!player.getPlayerId().equals(client.player.getPlayerId()))
				{
					people.add(new Person(player));
				}
			}
		}
		return new PendingResult<LoadPeopleResult>(new LoadPeopleResult(client, people));
	}
}
