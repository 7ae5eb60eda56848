/*
 * Turns a series of values into a vertical box plot. buildPaths scales the values by the axis
 * range into pixel paths for two whiskers and a box, and draw strokes or fills those paths on a
 * canvas flipped so y grows upward from baseY. The first and last values bound the box, and the
 * inner values supply the whisker extremes. The values, bounds and setBarGeometry inputs must be
 * set before buildPaths, and buildPaths must run before draw.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.quaviza.chart.model.GridData;

import java.util.ArrayList;

public class BoxPlotRenderer {

	public float[] values ;
	public int mode = 0;

	public RectF bounds = new RectF();

	public ArrayList entries = new ArrayList();

	private GridData axis ;

	public BoxPlotRenderer(GridData m) {
		axis = m;
		
	}
	
	private float spacing = 0.0f;
	private float barWidth = 0.0f;
	public float baseY = 0;

	public void buildPaths() {
		
		if(this.values == null) return; 
		
		int count = values.length;
		if(count < 1)return;
		double range = axis.getMaxValue() - axis.getMinValue();
		double pixelRange = bounds.height();
		double unit = pixelRange / range;
		float minValue = axis.getMinValue();
		// When the axis spans zero, values are measured from zero and baseY is the zero line; e.g.
		// min -10, max 30 and height 200 give unit 5 and baseY 150, while min 10, max 30 give unit
		// 10 and baseY 200.
		if(axis.getMaxValue() > 0 && axis.getMinValue() < 0){
			minValue = 0;
			range = axis.getMaxValue();
		}
		baseY = (float) (range * unit);
		
		float plotWidth = bounds.width();
		// The whisker x is half of the bar-width fraction applied to the plot width; with barWidth
		// 0 the whiskers sit at x 0.
		float step = bounds.width() * barWidth;
		
		float x = step / 2;
		Float minimumY = null;
		Float maximumY = null;

		// extremes of the inner values, first and last excluded
		for(int indx = 1; indx < count-1; indx++ ){
			// Index 1 seeds both extremes and later indices only widen them; with fewer than three
			// values the loop never runs and both stay null, so no whiskers are built.
			if(indx == 1){
				minimumY = this.values[indx];
				maximumY = this.values[indx];
			}else{
				if(maximumY < this.values[indx]){
					maximumY =  this.values[indx];
				}
				if(minimumY > this.values[indx]){
					minimumY =  this.values[indx];
				}
			}
		}
		Float firstY = this.values[0];
		Float lastY = this.values[count-1];
		boolean grow = true;
		// A first value above every inner value becomes the maximum and turns grow off, so no box
		// is built.
		if(maximumY != null && firstY > maximumY){
			grow = false;
			maximumY = firstY;
		}
		if(minimumY != null)minimumY = (float) ((minimumY - minValue) * unit);
		if(maximumY != null)maximumY = (float) ((maximumY - minValue) * unit);
		if(firstY != null)	firstY = (float) ((firstY - minValue) * unit);
		if(lastY != null)	lastY = (float) ((lastY - minValue) * unit);
		
		// The top whisker joins the inner minimum to the first value, and the bottom whisker joins
		// the last value to the maximum.
		if(firstY != null && minimumY != null)	topWhisker = this.linePath(x, minimumY, x, firstY);
		if(maximumY != null && lastY != null)	bottomWhisker = this.linePath(x, lastY, x, maximumY);
		if(firstY != null && lastY != null){
			if(grow){
				if(firstY > lastY){
					// The box is half the plot width and centred: a 400 px plot gives width 200
					// starting at 100. It is filled when the first value lies above the last, and
					// outlined otherwise.
					float left = plotWidth*0.5f;
					float start = (plotWidth-left)/2.0f;
					filledBox = this.boxPath( start, firstY, start , lastY, left);
				}else{
					float left = plotWidth*0.5f;
					float start = (plotWidth-left)/2.0f;
					outlineBox = this.boxPath(start, firstY, start , lastY, left);
				}
			}
		}
		points = new PointF[this.values.length];
		for(int idx = 0; idx < points.length; idx++){
			points[idx] = new PointF();
			points[idx].x = x;
			points[idx].y = this.values[idx] * (float) unit ;
			
		}
	}
	public PointF[] points;
	Path topWhisker = null;
	Path bottomWhisker = null;
	Path filledBox = null;
	Path outlineBox = null; 
	
	Path linePath(float left, float top, float right, float bottom){
		Path path = new Path();
		path.moveTo(left, top);
		path.lineTo(right, bottom);
		return path;
	}
	/**
	 * Traces a closed rectangle from (left, top) down to bottom, across by boxWidth and back up.
	 */
	Path boxPath(float left, float top, float right, float bottom, float boxWidth){
		Path path = new Path();

		path.moveTo(left, top );
		path.lineTo(left, bottom);
		path.lineTo(left+boxWidth, bottom);
		path.lineTo(left+boxWidth, top);
		path.lineTo(left, top);
		return path;
	}

	public void draw(Canvas canvas) {
		
		canvas.save();
		// Translating to baseY and flipping y puts coordinates measured up from the baseline above
		// it on screen.
		canvas.translate(0, baseY);
		canvas.scale(1, -1);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		if(this.topWhisker != null)canvas.drawPath(this.topWhisker, paint);
		if(this.bottomWhisker != null)canvas.drawPath(this.bottomWhisker, paint);
		if(this.filledBox != null){
			paint.setStrokeWidth(2);
			paint.setColor(Color.GRAY);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(this.filledBox, paint);
		}
		// The outline keeps the colour left from earlier steps: gray if a filled box was drawn
		// first, else black.
		if(this.outlineBox != null){
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(this.outlineBox, paint);
		}
		canvas.restore();
		
	}

	/**
	 * x is stored as spacing; width is the fraction of the plot width that buildPaths uses for the
	 * whisker position.
	 */
	public void setBarGeometry(float width, float x) {
		
		spacing = x;
		barWidth = width;
		
	}
	

}
