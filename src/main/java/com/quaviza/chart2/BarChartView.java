/*
 * Lays out one bar group per data column and draws those groups with each row's trend lines on
 * top. onLayout builds a BarSeries for each column, with one labelled point and one painter per
 * row. It places the group either as a full-width strip or as a full-height column, then has it
 * lay out its bars. drawBars paints each group shifted into its region. drawItemOverlays then
 * joins each row's bar points across the groups and draws that row's trend lines through them.
 */
package com.quaviza.chart2;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.quaviza.chart.model.DataItem;
import com.quaviza.chart.BarSeries;
import com.quaviza.chart.PointLabelInfo;
import com.quaviza.chart.TrendLineDrawer;
import com.quaviza.render.Painter;

import java.util.ArrayList;

public class BarChartView extends ChartCanvasView {
	private ArrayList barLayers = new ArrayList();
	
	@Override
	public void finishLayout() {
		
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (data != null) {
			// for each column, set position and size, then compute a bar layout
			int numvalues = data.getValueCount();
			if (numvalues < 1) {
				return;
			}
			
			int numpages = data.getRowCount();
			float offsetX = data.getOriginX(), offsetY = data.getOriginY();
			
			// for each column
			float off_y = 0;
			for (int n = 0; n < numvalues; n++) {
				BarSeries bar = new BarSeries(context, data);
				// Groups are stacked as strips when getMinIndex is 2 and either the vertical
				// origin is positive or the style is 3. off_y grows by one row height per group,
				// so group n starts n row heights down.
				if (data.getMinIndex() == 2
						&& (offsetY > 0 || data.getStyle() == 3)) {
					// place bars as stacked rows
					bar.mode = data.getStyle();
					bar.bounds.left = 0;
					bar.bounds.top = off_y;
					bar.bounds.bottom = getRowHeight() + off_y;
					bar.bounds.right = getWidth();
					off_y += getRowHeight();
				}
				else {
					// Otherwise group n takes the nth column of the full height: with a column
					// width of 50, group 2 covers x 100 to 150.
					bar.bounds.left = getColumnWidth() * n;
					bar.bounds.top = 0;
					bar.bounds.bottom = getHeight();
					bar.bounds.right = getColumnWidth() * (n+1);
				}
				
				// for each page
				for (int p = 0; p < numpages; p++) {
					data.getRow(p).getOrder();
					PointLabelInfo d_point = new PointLabelInfo();
					// scale holds the raw value and value the adjusted one; applyPointStyle then
					// adds the row's label settings for this column.
					d_point.scale = data.getValue(p, n);
					d_point.value = data.getAdjustedValue(p, n);
					applyPointStyle(d_point, p, n);
					bar.values.add(d_point);
					
					// Painters are added in the same row order as values, so index p matches in
					// both lists. getMarker falls back to point 0 when n is past the row's points,
					// and returns null when the row has none.
					Painter marker = data.getRow(p).getMarker(n);
					bar.renderers.add(marker);
				}
				if (data.getRow(n) != null) {
					bar.formatPattern = data.getRow(n).displayName;
				}
				// The chart origin from data becomes the group's spacing before layoutBars, and
				// the overlay pass later reads the laid-out bar.points by row.
				bar.setSpacing(offsetX, offsetY);
				bar.layoutBars();
				
				barLayers.add(bar);
			}
			
		}
	}
	
	@Override
	public boolean drawBars(Canvas c_) {
		super.onDraw(c_);
		
		// draw each bar shifted to the left edge of its region
		for (int i = 0; i < barLayers.size(); i++) {
			c_.save();
			// Bar geometry is local to its region, so translating by bounds.left places it. Save
			// and restore keep one group's shift from adding to the next.
			c_.translate(((BarSeries)barLayers.get(i)).bounds.left, 0);
			((BarSeries)barLayers.get(i)).draw(c_);
			c_.restore();
		}
		
		drawItemOverlays(c_);
		
		return true;
	}
	
	private void drawItemOverlays(Canvas c_) {
		// trend lines for each series
		for (int i = 0; i < data.getRowCount(); i++) {
			// Rows with no segments get no overlay.
			ArrayList trends = data.getRow(i).getSegments();
			if (trends == null)
				continue;
			
			// collect the point of this series in every bar
			ArrayList plottedpoints = new ArrayList();
			for (int item = 0; item < barLayers.size(); item++) {
				BarSeries bar = (BarSeries) barLayers.get(item);
				
				PointF point = new PointF();
				// Adding bounds.left moves each local bar point into chart coordinates; every
				// group's points array must hold an entry for row i.
				point.x = bar.points[i].x + bar.bounds.left;
				point.y = bar.points[i].y;
				plottedpoints.add(point);
			}
			PointF[] seriespoints = (PointF[]) plottedpoints.toArray(new PointF[plottedpoints.size()]);
			
			// draw trends starting from the first bar's baseline, y pointing up
			c_.save();
			// The origin moves to the first group's offsetY, and y is flipped so that trend values
			// rise upward.
			c_.translate(0, ((BarSeries) barLayers.get(0)).offsetY);
			c_.scale(1, -1);
			for (int item = 0; item < trends.size(); item++) {
				TrendLineDrawer trenddrawer = new TrendLineDrawer(
						(DataItem)trends.get(item));
				
				// Area items draw a straight trend and scatter items a curved one; other types
				// draw nothing here.
				if (((DataItem)trends.get(item)).type == DataItem.TYPE_AREA) {
					trenddrawer.drawLinearTrend(c_, seriespoints);
				}
				if (((DataItem)trends.get(item)).type == DataItem.TYPE_SCATTER) {
					trenddrawer.drawCurvedTrend(c_, seriespoints);
				}
			}
			c_.restore();
		}
	}
}
