// Stand-in for Google+'s loaded people.
package com.google.android.gms.plus.model.people;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public class PersonBuffer extends DataBuffer<Person>
{
	/**
	 * Rows come from a plain list here, unlike Play services, which builds this buffer from a
	 * DataHolder.
	 */
	public PersonBuffer(List<Person> rows)
	{
		super(rows);
	}
}
