// Stand-in for Google Play services' data buffer: the rows an answer holds.
package com.google.android.gms.common.data;

import java.util.List;

public class DataBuffer<T>
{
	private final List<T> rows;

	public DataBuffer(List<T> rows)
	{
		this.rows = rows;
	}

	public int getCount()
	{
		return rows.size();
	}

	public T get(int position)
	{
		return rows.get(position);
	}

	/**
	 * Frees nothing here, unlike Play services' buffer.
	 */
	public void close()
	{
	}
}
