// Stand-in for Play Games' achievements: the game server can't be had, so each player's steps are
// kept in this process as submitted.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Achievements
{
	/** Steps by achievement id, by player id */
	private static final Map<String, Map<String, Integer>> steps = new HashMap<String, Map<String, Integer>>();

	public static class LoadAchievementsResult extends Result
	{
		private final AchievementBuffer achievements;

		LoadAchievementsResult(GoogleApiClient client, List<Achievement> achievements)
		{
			super(client);
			this.achievements = new AchievementBuffer(achievements);
		}

		public AchievementBuffer getAchievements()
		{
			return achievements;
		}
	}

	private static Map<String, Integer> of(GoogleApiClient client)
	{
		String id = client.player.getPlayerId();
		if (!steps.containsKey(id))
		{
			steps.put(id, new LinkedHashMap<String, Integer>());
		}
		return steps.get(id);
	}

	public void setSteps(GoogleApiClient client, String id, int numSteps)
	{
		if (client.isConnected())
		{
			// Overwrites even with fewer steps; Play Games keeps the highest count already
			// reached.
			of(client).put(id, numSteps);
		}
	}

	/** The player's achievements, in the order first submitted */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload)
	{
		List<Achievement> list = new ArrayList<Achievement>();
		if (client.isConnected())
		{
			for (Map.Entry<String, Integer> achievement : of(client).entrySet())
			{
				list.add(new Achievement(achievement.getKey(), achievement.getValue()));
			}
		}
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(client, list));
	}
}
