// Stand-in for Play Games' loaded leaderboards.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public class LeaderboardBuffer extends DataBuffer<Leaderboard>
{
	LeaderboardBuffer(List<Leaderboard> rows)
	{
		super(rows);
	}
}
