/*
 * Renders one line series. layoutPoints turns the scaled values in dataPoints into pixel points,
 * one horizontal slot per entry, and creates a text label for each point that asks for one. draw
 * then connects neighbouring valid points, puts a marker on each, draws any trend overlays and
 * finally the labels. Points use a y axis flipped to grow upward from baseY, the pixel height of
 * the axis maximum. bounds and dataPoints must be filled before layoutPoints, and layoutPoints
 * must run before draw.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.chart.model.DataItem;
import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.chart.model.GridData;
import com.quaviza.chart.model.MarkerShape;
import com.quaviza.chart.model.SeriesModel;
import com.quaviza.ooxml.format.FormatUtils;
import com.quaviza.render.ColorFill;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Renderer of a line series with its point markers, overlays and data labels.
 */
public class SeriesRenderer {
	
	/**
	 * Positioning data of the points, one entry per category
	 */
	public ArrayList dataPoints ;

	/**
	 * Baseline in pixels
	 */
	private float baseY = 0;
	
	/**
	 * Pixel x,y positions of dataPoints
	 */
	private PointF[] points;

	/**
	 * Its width and height set the slot width and the pixels per axis unit.
	 */
	public RectF bounds = new RectF();

	public Painter shape = null; 
	
	public Stroke style = null; 
	
	/**
	 * -1 turns markers off; any other value is passed on to MarkerShape.
	 */
	public int markerType = -2;

	public float strokeWidth = 5;
	
	private GridData axis ;
	
	private DrawingAreaData config ;
	
	/**
	 * 
	 * @param m axis range
	 * @param config drawing area settings
	 */
	public SeriesRenderer(GridData m, DrawingAreaData config){
		axis = m;
		this.config = config;
		dataPoints = new ArrayList();
	}
	
	/**
	 * Each entry gets a slot of width/count with its point centred, so 300 px and 3 entries give x
	 * 50, 150 and 250. With min -10, max 30 and height 200, unit is 5 and baseY is 150, and a
	 * scale of 10 lands 50 px above the zero line.
	 */
	public void layoutPoints(){
		if(dataPoints.size() != 0){
			int count = dataPoints.size();
			double range = axis.getMaxValue() - axis.getMinValue();
			double pixelRange = bounds.height();
			double unit = pixelRange / range;
			float plotWidth = bounds.width();
			float step = plotWidth / count;
			baseY = (float) (axis.getMaxValue() * unit);
			points = new PointF[count];
			for(int x = 0; x < count; x++){
				// Entries must be PointLabelInfo, and scale, not value, sets the height.
				PointLabelInfo info = (PointLabelInfo) dataPoints.get(x);
				points[x] = new PointF();
				float y = info.scale; 
				// A NaN scale gives a NaN point, which draw skips and which gets no label.
				if(Float.isNaN(y)){
					points[x].x = Float.NaN;
					points[x].y = Float.NaN; //The value is not valid skip it
				}else{
					
					points[x].y = (float) (y * unit);
					points[x].x = x * step + step/2;
					addLabel(points[x].x, points[x].y, info); //create a label for this point
				
				}
			}
		}
	}

	public void draw(Canvas canvas) {
		canvas.save();
		// The offsets move lines, markers and overlays only; drawLabels applies its own transform
		// without them.
		canvas.translate(offsetX, baseY+offsetY);
		
		canvas.scale(1, -1);
		// When shape is set, the canvas must be a RenderCanvas, since it is cast.
		if(shape != null)shape.drawPath((RenderCanvas) canvas, this.bounds, null);
		Paint paint = new Paint();
		// A style supplies the whole paint. Otherwise the colour comes from a ColorFill shape or
		// falls back to magenta, with strokeWidth and round caps added.
		if(style != null){
			paint = style.getPaint();
		}else{
		    if(shape instanceof ColorFill){
				paint.setColor(((ColorFill)shape).getColor());
			}else{
				paint.setColor(Color.MAGENTA);
			}
		
		    paint.setStrokeWidth(strokeWidth);
		    paint.setAntiAlias(true);
			paint.setStrokeCap(Paint.Cap.ROUND);
		}
		// Each segment joins a point to the one before it, so a NaN point breaks the line on both
		// sides.
		for(int x = 0; points != null && x < points.length; x++){
			if(x == 0)continue;
			PointF prev = points[x-1];
			PointF current = points[x];
			if(Float.isNaN(prev.x) || Float.isNaN(prev.y) || Float.isNaN(current.x) || Float.isNaN(current.y)){
				// skip segments that touch a missing value
			}else{
			
			canvas.drawLine(prev.x, prev.y, current.x, current.y, paint);
			
			}

		}
		for(int x = 0; points != null && x < points.length; x++){
			PointF point = points[x];
			if(Float.isNaN(point.x) || Float.isNaN(point.y)){
				continue;
			}
			if(markerType != -1){
				MarkerShape shape = new MarkerShape(point.x, point.y, markerType, this.shape, style, 12f);
				shape.draw(canvas);
			}

		}
		
		drawOverlays(canvas); 
		
		canvas.restore();
		
		drawLabels(canvas);
	}
	

	public ArrayList overlays = null; 


	/**
	 * Draws the trend overlays through the points sorted by x.
	 * 
	 * @param canvas
	 */
	private void drawOverlays(Canvas canvas) {
		// The copy of the points is sorted by x, with NaN points last, so trend lines run left to
		// right.
		if(overlays != null && points != null){ 
		ArrayList pointCollection = new ArrayList();
		for(PointF point : points){
			pointCollection.add(point);
		}
		Collections.sort(pointCollection, new PointXComparator2(this));
		
		PointF orderedPoints[] = (PointF[]) pointCollection.toArray(new PointF[pointCollection.size()]);

		for(int y = 0; y < overlays.size(); y++){
			TrendLineDrawer path = new TrendLineDrawer((DataItem) overlays.get(y));
			// Only area and scatter items are drawn, as linear and curved trends respectively;
			// other overlay types draw nothing.
			if(((DataItem) overlays.get(y)).type == DataItem.TYPE_AREA){
				path.drawLinearTrend(canvas, orderedPoints);
			}
			if(((DataItem) overlays.get(y)).type == DataItem.TYPE_SCATTER){
				path.drawCurvedTrend(canvas, orderedPoints);
			}
		}
		}
	}

	public ArrayList labels;
	

	/**
	 * Labels share the flipped space of the points and are flipped back one by one so the text
	 * reads upright, with its top at label.y.
	 */
	void drawLabels(Canvas canvas) {
		if(labels != null){ 
			canvas.save();
			canvas.translate(0, baseY);
			canvas.scale(1, -1);
			
			int count = labels.size();
			for(int x = 0; x < count; x++){
				PositionedLabel label = (PositionedLabel) labels.get(x);
				canvas.save();

				canvas.translate(label.x , label.y);
				canvas.scale(1, -1);
				label.layout.draw(canvas);
				canvas.restore();
				
			}
			
			canvas.restore();
		}
		
	}

	public String format = null;

	
	/**
	 * Adds one label per call, only for points with a value and showLabel set; the text is 20 px
	 * black unless a label style is given.
	 */
	void addLabel(float x, float y, PointLabelInfo info){

		if(Float.isNaN(info.value))return;
		if(!info.showLabel)return;
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(20);
		textPaint.setColor(Color.BLACK);
		if(info.labelStyle != null){
			textPaint.setColor(info.labelStyle.color);
			textPaint.setTextSize(info.labelStyle.textSize);
		}
		String text = info.text; 
		if(TextUtils.isEmpty(info.text)){
			//fall back to the renderer's number format
			text = FormatUtils.formatWithUnit(info.value, 1, format);
		}

		PositionedLabel label = new PositionedLabel(this);
		float w = textPaint.measureText(text);
		
		// The layout is one pixel wider than the measured text so the text stays on one line.
		StaticLayout layout = new StaticLayout(text, textPaint, (int)w+1, android.text.Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		label.layout = layout;

		// For a 40x20 layout at (150,50), the label top-left lands as follows: TYPE_5 at (130,70),
		// just above the point; TYPE_1 at (130,60), centred on it; TYPE_6 at (130,40), below it;
		// TYPE_8 at (110,60), to its left; TYPE_9 at (170,60), to its right.
		if(config.getLabelFormat() != null && config.getLabelFormat().labelPosition == SeriesModel.TYPE_5){
			label.x = x - layout.getWidth()/2 ;
			label.y = layout.getHeight() + y  ;
		}else if(config.getLabelFormat() != null && config.getLabelFormat().labelPosition == SeriesModel.TYPE_1){
			label.x = x- layout.getWidth()/2 ;
			label.y = layout.getHeight() / 2 + y  ;
		} else if(config.getLabelFormat() != null && config.getLabelFormat().labelPosition == SeriesModel.TYPE_6){
			label.x = x - layout.getWidth()/2 ;
			label.y = y - layout.getHeight() / 2  ;
		} else if(config.getLabelFormat() != null && config.getLabelFormat().labelPosition == SeriesModel.TYPE_8){
			label.x = x - layout.getWidth();
			label.y = layout.getHeight() / 2 + y  ;
		} else if(config.getLabelFormat() != null && config.getLabelFormat().labelPosition == SeriesModel.TYPE_9){
			label.x = layout.getWidth() / 2 + x ;
			label.y = layout.getHeight() / 2 + y  ;
		} else{
		    // Otherwise info.x and info.y are offsets given as fractions of the bounds, with a
		    // positive info.y moving the label down.
		    label.x = info.x * bounds.width() + x;
		    label.y = y - info.y * bounds.height();
		}
		
		// The list is created when the first label is added.
		if(labels == null)labels = new ArrayList();
		labels.add(label);
	}

	/**
	 * Applied in draw before the baseline translation.
	 */
	public float offsetX = 0;

	public float offsetY = 0;

	
}
