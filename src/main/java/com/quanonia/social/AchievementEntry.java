/*
 * Fields of one loaded achievement; its constructor ignores the wrapper given.
 */
package com.quanonia.social;

/**
 * An achievement as loaded.
 */
class AchievementEntry
{
	String id;
	String name;
	long currentSteps;
	String unlockedImage;
	String description;

	AchievementEntry(GooglePlusWrapper wrapper)
	{
	}
}
