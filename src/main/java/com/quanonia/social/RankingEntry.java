/*
 * Fields of one loaded ranking row; the constructor ignores the wrapper.
 */
package com.quanonia.social;

/**
 * A row of a ranking as loaded.
 */
class RankingEntry
{
	String playerId;
	String displayName;
	int rank;
	int score;
	String iconUrl;

	RankingEntry(GooglePlusWrapper wrapper)
	{
	}
}
