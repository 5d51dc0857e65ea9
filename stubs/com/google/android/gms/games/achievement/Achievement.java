// Stand-in for a Play Games achievement: an id and the steps submitted. The names, descriptions
// and pictures set up on the server can't be had: the id stands for the name.
package com.google.android.gms.games.achievement;

public class Achievement
{
	private final String id;
	private final int steps;

	Achievement(String id, int steps)
	{
		this.id = id;
		this.steps = steps;
	}

	public String getAchievementId()
	{
		return id;
	}

	public String getName()
	{
		return id;
	}

	public int getCurrentSteps()
	{
		return steps;
	}

	/**
	 * Null here, and a String where Play Games returns a Uri.
	 */
	public String getUnlockedImageUri()
	{
		return null;
	}

	public String getDescription()
	{
		return "";
	}
}
