// Stand-in for Play Games' loaded achievements.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public class AchievementBuffer extends DataBuffer<Achievement>
{
	AchievementBuffer(List<Achievement> rows)
	{
		super(rows);
	}
}
