// Stand-in: the shrunk name of AndroidX's permission check; it hands on to the real one.
package a.g.b;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2
{
	public static int a(Context context, String permission)
	{
		return ContextCompat.checkSelfPermission(context, permission);
	}
}
