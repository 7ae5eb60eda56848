/*
 * Holds display state for one layer of chart rows: selection, visibility, bounds, position, font
 * size and colour. refresh pulls the row list from the ChartModel given to setRowSource, which
 * must be set first; before any refresh, getRowCount gives 0.
 */
package com.quaviza.chart.model;

import java.util.ArrayList;

public class SeriesLayer {

	private ChartModel rowSource;
	private ArrayList rows;
	private boolean selected;
	private boolean hidden;
	private PlotBounds bounds;
	private int position;
	private int fontSize;
	public int color;
	

	public SeriesLayer() {
		selected = false;
		hidden = false;
		bounds = null;
		position = 0;
		fontSize = 16;
		color = 0xff000000;
	}
	
	public void setRowSource(ChartModel source) {
		rowSource = source;
	}
	
	public void setPosition(int pos) {
		position = pos;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setSelected(boolean sel) {
		selected = sel;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public void setBounds(PlotBounds bounds) {
		this.bounds = bounds;
	}
	
	public PlotBounds getBounds() {
		return bounds;
	}
	
	public int getRowCount() {
		int result = 0;
		try {
			result = rows.size();
		} catch (NullPointerException ex) {
			result = 0;
		}
		return result;
	}
	
	public ChartRow getRow(int index) {
		ChartRow result = null;
		try {
			// Each entry is cast to ChartRow; an out-of-range index gives null.
			result = (ChartRow) rows.get(index);
		} catch (IndexOutOfBoundsException ex) {
			result = null;
		}
		return result;
	}
	
	public int getFontSize() {
		return fontSize;
	}
	
	public void refresh() {
		// Replaces the list with the source's current primary items, so row reads reflect only the
		// latest refresh.
		rows = rowSource.getPrimaryItems();
	}
	
}
