/*
 * Base for chart layers: it holds the data model, the primary and secondary grids, the axis views
 * and the pixel bounds from the last onLayout. Subclasses override the draw hooks they support;
 * each default draws nothing and returns false. applyPointStyle copies a row's label format onto
 * one point, first finding the label item that belongs to the column.
 */
package com.quaviza.chart2;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.chart.model.GridData;
import com.quaviza.chart.model.PlotBounds;
import com.quaviza.chart.model.SeriesModel;
import com.quaviza.chart.AxisView;
import com.quaviza.chart.PointLabelInfo;
import com.quaviza.chart.YAxisView;

public abstract class ChartLayer {
	protected GridData context;
	protected GridData secondaryContext;
	protected DrawingAreaData data;
	protected AxisView renderer;
	protected YAxisView decorator;
	/**
	 * Filled only by onLayout; getWidth and getHeight return 0 until it runs.
	 */
	private Rect bounds = new Rect();
	
	public ChartLayer() {
		
	}
	
	public void setData(DrawingAreaData data) {
		this.data = data;
	}
	
	public void setContext(GridData context) {
		this.context = context;
	}
	
	public void setSecondaryContext(GridData context) {
		this.secondaryContext = context;
	}
	
	public void setRenderer(AxisView renderer) {
		this.renderer = renderer;
	}
	
	public void setDecorator(YAxisView decorator) {
		this.decorator = decorator;
	}
	
	public int getWidth() {
		return bounds.width();
	}
	
	public int getHeight() {
		return bounds.height();
	}
	
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		bounds.left = left;
		bounds.top = top;
		bounds.right = right;
		bounds.bottom = bottom;
	}
	
	public void onDraw(Canvas c_) {
		
	}
	
	/**
	 * Runs once the layer has its grids, axes and data. Layers that read their data up front do so
	 * in loadData; the others lay out in onLayout.
	 */
	public void finishLayout() {
		// Subclasses that override this without calling super skip loadData.
		loadData();
	}
	
	public void loadData() {
	}
	
	public boolean drawBackground(Canvas c_) { return false; }
	public boolean drawBars(Canvas c_) { return false; }
	public boolean drawLayers(Canvas c_) { return false; }
	public boolean drawOverlay(Canvas c_) { return false; }
	public boolean drawLabels(Canvas c_) { return false; }
	public boolean drawLines(Canvas c_) { return false; }
	public boolean drawForeground(Canvas c_) { return false; }
	
	// label information
	public void applyPointStyle(PointLabelInfo point, int row, int column) {
		// Rows without a label format leave the point untouched.
		SeriesModel points = data.getRow(row).getLabelFormat();
		if (points != null) {
			point.labelStyle = points.style;
			point.showLabel = points.showLabels;
			
			// find the item that refers to this column, else use the column as position
			int valueIndex = points.getItemValueIndex(column);
			int position;
			search: {
				if (valueIndex == -1) {
					for (position = 0; position < points.getItemCount(); position++) {
						valueIndex = points.getItemValueIndex(position);
						if (valueIndex == column) {
							break search;
						}
					}
				}
				// Also reached when the scan finds no match; valueIndex then holds the last item's
				// index, so the column test below fails.
				position = column;
			}
			// For example, if column 2 maps to -1 and item 1 has value index 2, then position is 1
			// and the overrides come from item 1.
			if (valueIndex == column) {
				// When isItemVisible reports false, the item's marker position, highlight, style,
				// text and index replace the series-level settings. When it reports true, the
				// label is hidden.
				if (!points.isItemVisible(position)) {
					PlotBounds marker = points.getItemMarker(position);
					if (marker != null) {
						point.x = marker.x;
						point.y = marker.y;
					}
					// Highlighting can only switch a label on, never off.
					point.showLabel |= points.isItemHighlighted(position);
					if (points.getItemStyle(position) != null) {
						point.labelStyle = points.getItemStyle(position);
					}
					point.text = points.getItemText(position);
					point.index = points.items[position].valueIndex;
				}
				else {
					point.showLabel = false;
				}
			}
		}
	}
}
