// Stand-in for a Play Games score: its player, value and rank on the board.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore
{
	private final long rank;
	private final Player holder;
	private final long score;

	LeaderboardScore(long rank, Player holder, long score)
	{
		this.rank = rank;
		this.holder = holder;
		this.score = score;
	}

	public long getRank()
	{
		return rank;
	}

	public long getRawScore()
	{
		return score;
	}

	public Player getScoreHolder()
	{
		return holder;
	}

	/**
	 * A String here, where Play Games returns a Uri.
	 */
	public String getScoreHolderIconImageUri()
	{
		return holder.getIconImageUrl();
	}
}
