// Stand-in for Play Games' leaderboards: the game server can't be had, so scores are kept in this
// process as submitted, one a player on each board. The boards are those scores were submitted
// to; scores come back ranked, highest first, the same for every time span and collection.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards
{
	/** Scores by player id, by board id */
	private static final Map<String, Map<String, Long>> boards = new LinkedHashMap<String, Map<String, Long>>();

	public static class LeaderboardMetadataResult extends Result
	{
		private final LeaderboardBuffer leaderboards;

		LeaderboardMetadataResult(GoogleApiClient client, List<Leaderboard> leaderboards)
		{
			super(client);
			this.leaderboards = new LeaderboardBuffer(leaderboards);
		}

		public LeaderboardBuffer getLeaderboards()
		{
			return leaderboards;
		}
	}

	public static class LoadScoresResult extends Result
	{
		private final LeaderboardScoreBuffer scores;

		LoadScoresResult(GoogleApiClient client, List<LeaderboardScore> scores)
		{
			super(client);
			this.scores = new LeaderboardScoreBuffer(scores);
		}

		public LeaderboardScoreBuffer getScores()
		{
			return scores;
		}
	}

	public static class LoadPlayerScoreResult extends Result
	{
		private final LeaderboardScore score;

		LoadPlayerScoreResult(GoogleApiClient client, LeaderboardScore score)
		{
			super(client);
			this.score = score;
		}

		public LeaderboardScore getScore()
		{
			return score;
		}
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score)
	{
		if (client.isConnected())
		{
			if (!boards.containsKey(leaderboardId))
			{
				boards.put(leaderboardId, new LinkedHashMap<String, Long>());
			}
			// The latest score replaces the player's earlier one even when it is lower; Play Games
			// keeps each player's best.
			boards.get(leaderboardId).put(client.player.getPlayerId(), score);
		}
	}

	/** The board's scores, highest first, ranked from 1; none for a client that isn't connected */
	private static List<LeaderboardScore> ranked(GoogleApiClient client, String leaderboardId)
	{
		List<Map.Entry<String, Long>> entries = new ArrayList<Map.Entry<String, Long>>();
		if (client.isConnected() && boards.containsKey(leaderboardId))
		{
			entries.addAll(boards.get(leaderboardId).entrySet());
		}
		Collections.sort(entries, new Comparator<Map.Entry<String, Long>>()
		{
			public int compare(Map.Entry<String, Long> x, Map.Entry<String, Long> y)
			{
				// Always highest first; a Play Games board may be set to rank lower scores first.
				return y.getValue().compareTo(x.getValue());
			}
		});
		List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
		for (Map.Entry<String, Long> entry : entries)
		{
			scores.add(new LeaderboardScore(scores.size() + 1, GoogleApiClient.players.get(entry.getKey()), entry.getValue()));
		}
		return scores;
	}

	public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(GoogleApiClient client, boolean forceReload)
	{
		List<Leaderboard> list = new ArrayList<Leaderboard>();
		if (client.isConnected())
		{
			for (String id : boards.keySet())
			{
				list.add(new Leaderboard(id));
			}
		}
		return new PendingResult<LeaderboardMetadataResult>(new LeaderboardMetadataResult(client, list));
	}

	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload)
	{
		List<LeaderboardScore> scores = ranked(client, leaderboardId);
		return new PendingResult<LoadScoresResult>(new LoadScoresResult(client, scores.subList(0, Math.min(maxResults, scores.size()))));
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection)
	{
		LeaderboardScore own = null;
		for (LeaderboardScore score : ranked(client, leaderboardId))
		{
			if (score.getScoreHolder().getPlayerId().equals(client.player.getPlayerId()))
			{
				own = score;
			}
		}
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult(client, own));
	}
}
