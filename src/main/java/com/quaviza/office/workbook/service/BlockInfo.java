/*
 * Carries a tap point and block index to the tap handlers; start row, column, label and bounds
 * stay at -1 or null until they are set.
 */
package com.quaviza.office.workbook.service;

import android.graphics.PointF;
import android.graphics.RectF;

public class BlockInfo
{
	public PointF origin = null;
	public int index = -1;
	public boolean selected = false;
	public int startRow = -1;
	public int startColumn = -1;
	public String label = null;
	public RectF bounds = null;
	
	public BlockInfo(PointF p, int index)
	{
		this.origin = p;
		this.index = index;
	}
}
