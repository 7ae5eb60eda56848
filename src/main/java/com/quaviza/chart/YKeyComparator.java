/*
 * Orders map entries by ascending Integer key; buildGroups uses it on the y value entries. A key
 * that is not an Integer, or is null, makes compare throw.
 */
package com.quaviza.chart;

import java.util.Comparator;
import java.util.Map;

class YKeyComparator implements Comparator
{
	final LineSeriesRenderer owner;
	YKeyComparator(LineSeriesRenderer owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public int compare(Object arg0, Object arg1)
	{
		return compareByKey((Map.Entry)arg0, (Map.Entry)arg1);
	}
	public int compareByKey(Map.Entry entry1, Map.Entry entry2)
	{
		return ((Integer)entry1.getKey()).compareTo((Integer)entry2.getKey());
	}
}
