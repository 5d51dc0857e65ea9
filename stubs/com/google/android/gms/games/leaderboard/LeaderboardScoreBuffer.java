// Stand-in for Play Games' loaded scores.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public class LeaderboardScoreBuffer extends DataBuffer<LeaderboardScore>
{
	LeaderboardScoreBuffer(List<LeaderboardScore> rows)
	{
		super(rows);
	}
}
