/*
 * Robolectric test of the b_2 screen: after setNetwork with a name and two more strings, the title
 * must be the name and the list must show the two other strings, in order.
 */
package com.applovin.impl.mediation.g.e.c;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.applovin.impl.mediation.g.a$e;
import com.quanonia.karisma.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class b_2Test
{
	@Test
	public void setNetworkTitlesTheScreenAndListsTheNetworksDetails()
	{
		b_2 screen = Robolectric.buildActivity(b_2.class).setup().get();
		screen.setNetwork(new a$e("Ads Network", "Adapter 1.2", "SDK 3.4"));
		assertEquals("Ads Network", screen.getTitle().toString());
		ListView list = screen.findViewById(R.id.listView);
		// populateItems makes the ListView create its rows, so getChildCount counts them.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals("Adapter 1.2", ((TextView)list.getChildAt(0)).getText().toString());
		assertEquals("SDK 3.4", ((TextView)list.getChildAt(1)).getText().toString());
	}
}
