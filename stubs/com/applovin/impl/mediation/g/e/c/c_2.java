// Stand-in for AppLovin's network detail list adapter (shrunk name c_2): one row of text for each
// of the network's details.
package com.applovin.impl.mediation.g.e.c;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.applovin.impl.mediation.g.a$e;

public class c_2 extends ArrayAdapter<String>
{
	/** Hears the list's rows; the screen's listener asks for nothing. */
	public interface a_2
	{
	}

	public c_2(a$e network, Context context)
	{
		super(context, android.R.layout.simple_list_item_1, network.details());
	}

	public void c(a_2 listener)
	{
	}
}
