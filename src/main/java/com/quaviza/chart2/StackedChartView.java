/*
 * Builds one LineSeries per data row, with an upper value and a lower base for each column, and
 * draws the rows from last to first. The base is zero for the first row. For every later row it is
 * zero too, unless the style is 3 or 4; then it is the previous row's value at that column.
 */
package com.quaviza.chart2;

import android.graphics.Canvas;

import com.quaviza.chart.LineSeries;
import com.quaviza.chart.PointLabelInfo;

import java.util.ArrayList;

public class StackedChartView extends ChartCanvasView {
	private ArrayList layers = new ArrayList();
	
	@Override
	public void finishLayout() {
		
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (data != null) {
			int numvalues = data.getValueCount();
			if (numvalues < 1) {
				return;
			}
			
			// for each layer, set position and size, then compute layout
			for (int l = 0; l < data.getRowCount(); l++) {
				LineSeries layout = new LineSeries(context);
				// The painter comes from the row's point at the row's own index, falling back to
				// point 0 when that index is out of range.
				layout.pathPainter = data.getRow(l).getMarker(l);
				layout.bounds.left = 0;
				layout.bounds.bottom = getHeight();
				layout.bounds.top = 0;
				layout.bounds.right = getWidth();
				
				for (int n = 0; n < numvalues; n++) {
					PointLabelInfo marker = new PointLabelInfo();
					marker.scale = data.getValue(l, n);
					marker.value = data.getAdjustedValue(l, n);
					applyPointStyle(marker, l, n);
					layout.positiveValues.add(n, marker);
					
					// The first row always rests on zero.
					if (l == 0) {
						PointLabelInfo dummy = new PointLabelInfo();
						dummy.scale = 0;
						dummy.value = 0;
						layout.negativeValues.add(n, dummy);
					}
					else {
						// stacked styles rest on the previous layer
						if (data.getStyle() == 4
								|| data.getStyle() == 3) {
							PointLabelInfo below = new PointLabelInfo();
							below.scale = data.getValue(l-1, n);
							below.value = data.getAdjustedValue(l-1, n);
							layout.negativeValues.add(n, below);
						}
						else {
							PointLabelInfo dummy = new PointLabelInfo();
							dummy.scale = 0;
							dummy.value = 0;
							layout.negativeValues.add(n, dummy);
						}
					}
				}
								
				layout.layoutPoints();
			
				layers.add(layout);
			}
		}
	}
	
	@Override
	public boolean drawLayers(Canvas c_) {
		super.onDraw(c_);
		
		// draw all layers in order last to first
		c_.save();
		// Drawing in reverse puts the first row on top of the rows after it.
		for (int i = layers.size()-1; i >= 0; i--) {
			LineSeries plotlayer = (LineSeries)layers.get(i);
			plotlayer.draw(c_);
		}
		c_.restore();
		
		return true;
	}
	
}
