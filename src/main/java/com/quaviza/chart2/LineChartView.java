/*
 * Builds one PointLayout per data row in onLayout, each spanning the whole layer. Each layout gets
 * one labelled marker per value and the row's segments as annotations. drawLines then draws every
 * layout's elements and labels in row order.
 */
package com.quaviza.chart2;

import android.graphics.Canvas;

import com.quaviza.chart.model.ChartSeries;
import com.quaviza.chart.PointLabelInfo;
import com.quaviza.chart.PointLayout;

import java.util.ArrayList;

public class LineChartView extends ChartCanvasView {
	private ArrayList lineLayers = new ArrayList();

	@Override
	public void finishLayout() {
		
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (data != null) {
			int numvalues = data.getValueCount();
			// With no values, getSeriesSize supplies the count; if that is also below 1, nothing
			// is laid out.
			if (numvalues < 1) {
				numvalues = data.getSeriesSize();
				if (numvalues < 1) {
					return;
				}
			}
			
			// for each layer, set position and size, then compute layout
			for (int l = 0; l < data.getRowCount(); l++) {
				PointLayout layout = new PointLayout(context, secondaryContext);
				ChartSeries grp = data.getRow(l);
				layout.bounds.left = 0;
				layout.bounds.bottom = getHeight();
				layout.bounds.top = 0;
				layout.bounds.right = getWidth();
				
				layout.setPageData(grp);
				layout.setDataModel(data);
				
				for (int n = 0; n < numvalues; n++) {
					PointLabelInfo marker = new PointLabelInfo();
					applyPointStyle(marker, l, n);
					
					marker.scale = data.getValue(l, n);
					marker.value = data.getAdjustedValue(l, n);
					
					layout.markers.add(marker);
				}
				
				// Annotations keep the layout's default unless the row has segments.
				ArrayList segs = grp.getSegments();
				if (segs != null)
					layout.annotations = segs;
				
				// Runs after the markers and annotations are set, so the layout sees the full row.
				layout.computeLayout();
			
				lineLayers.add(layout);
			}
		}
	}
	
	@Override
	public boolean drawLines(Canvas c_) {
		super.onDraw(c_);
		
		// draw all layers in order first to last
		c_.save();
		for (int i = 0; i < lineLayers.size(); i++) {
			PointLayout plotlayer = (PointLayout)lineLayers.get(i);
			// Each layout draws its labels right after its own elements, so a later row's shapes
			// can cover an earlier row's labels.
			plotlayer.drawElements(c_);
			plotlayer.drawLabels(c_);
		}
		c_.restore();
		
		return true;
	}
	
}
