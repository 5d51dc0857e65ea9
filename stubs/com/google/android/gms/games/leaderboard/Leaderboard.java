// Stand-in for a Play Games leaderboard: its id.
package com.google.android.gms.games.leaderboard;

public class Leaderboard
{
	private final String id;

	Leaderboard(String id)
	{
		this.id = id;
	}

	public String getLeaderboardId()
	{
		return id;
	}
}
