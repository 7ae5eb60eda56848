/*
 * Holds an axis label's settings: a title, a visibility flag, the plot bounds it is drawn in, a
 * text size that starts at 16 and a text colour that starts as black.
 */
package com.quaviza.chart.model;

import android.graphics.Color;

public class AxisLabel {
	private String title = null;
	private boolean visible = false;
	private PlotBounds view = null;
	private int textSize = 16;
	public int textColor = Color.BLACK;
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getTextSize() {
		return textSize;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public void setView(PlotBounds view) {
		this.view = view;
	}
	
	public PlotBounds getView() {
		return view;
	}

	public void reset() {
		
	}
}
