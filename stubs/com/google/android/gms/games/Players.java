// Stand-in for Play Games' players: those the stand-in has signed in.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;
import java.util.List;

public class Players
{
	public static class LoadPlayersResult extends Result
	{
		private final DataBuffer<Player> players;

		LoadPlayersResult(GoogleApiClient client, List<Player> players)
		{
			super(client);
			this.players = new DataBuffer<Player>(players);
		}

		public DataBuffer<Player> getPlayers()
		{
			return players;
		}

		/**
		 * Frees nothing here, unlike Play Games' result.
		 */
		public void release()
		{
		}
	}

	public Player getCurrentPlayer(GoogleApiClient client)
	{
		return client.player;
	}

	public PendingResult<LoadPlayersResult> loadPlayer(GoogleApiClient client, String playerId)
	{
		List<Player> found = new ArrayList<Player>();
		if (client.isConnected() && GoogleApiClient.players.containsKey(playerId))
		{
			found.add(GoogleApiClient.players.get(playerId));
		}
		return new PendingResult<LoadPlayersResult>(new LoadPlayersResult(client, found));
	}
}
