/*
 * Builds and fills a closed outline for a series: points from positiveValues run left to right,
 * then points from negativeValues run back right to left, so the shape encloses the band between
 * them. Only positive values get labels. layoutPoints must run before draw, and draw fills the
 * path with pathPainter in a y-up frame.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.chart.model.GridData;
import com.quaviza.ooxml.format.FormatUtils;
import com.quaviza.render.Painter;

import java.util.ArrayList;

public class LineSeries {

	private GridData axis;
	public int alpha = 255;
	public RectF bounds;
	public Painter pathPainter = null;
	private float offsetY = 0;
	public ArrayList positiveValues = new ArrayList();
	public ArrayList negativeValues = new ArrayList();
	private PointF[] points;
	public ArrayList labels;

	public LineSeries(GridData axis) {
		bounds = new RectF();
		this.axis = axis;
	}

	public void layoutPoints() {
		// Returns early when either list is empty, leaving points as they were.
		if (positiveValues.size() == 0 || negativeValues.size() == 0)
			return;

		double range = axis.getMaxValue() - axis.getMinValue();

		double scaleY = bounds.height() / range;

		// Each point sits in the middle of its slot: a width of 300 with 3 values gives x 50, 150
		// and 250.
		float stepX = bounds.width() / positiveValues.size();

		float bottomValue = axis.getMinValue();
		if (axis.getMaxValue() > 0 && axis.getMinValue() < 0) {
			range = axis.getMaxValue();
			bottomValue = 0;
		}
		// With min -20, max 80 and a height of 100, scaleY is 1 and offsetY is 80, the zero line.
		offsetY = (float) (range * scaleY);

		int idx = 0;
		points = new PointF[positiveValues.size() + negativeValues.size()];

		for (int n = 0; n < positiveValues.size(); n++) {
			PointLabelInfo label = (PointLabelInfo) positiveValues.get(n);
			float delta = (label.scale - bottomValue);
			float y = (float) (delta * scaleY);

			points[idx] = new PointF();

			// A NaN value puts the point on the baseline.
			if (Float.isNaN(delta))
				points[idx].y = 0;
			else
				points[idx].y = y;

			points[idx].x = n * stepX + stepX / 2;

			// add labels
			if (label.showLabel) {
				addLabel(points[idx].x, points[idx].y, label);
			}

			idx++;

		}

		// the second half of the outline runs backwards over the categories
		for (int n = negativeValues.size() - 1; n >= 0; n--) {
			PointLabelInfo label = (PointLabelInfo) negativeValues.get(n);
			float delta = (label.scale - bottomValue);
			float y = (float) (delta * scaleY);
			points[idx] = new PointF();

			if (Float.isNaN(delta))
				points[idx].y = 0;
			else
				points[idx].y = y;

			points[idx].x = n * stepX + stepX / 2;

			idx++;
		}

	}

	void addLabel(float centerX, float centerY, PointLabelInfo label) {
		// A NaN value gets no label; showLabel is checked by the caller.
		if (Float.isNaN(label.value))
			return;

		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(20);
		textPaint.setColor(Color.BLACK);

		if (label.labelStyle != null) {
			textPaint.setColor(label.labelStyle.color);
			textPaint.setTextSize(label.labelStyle.textSize);
		}

		String labelText = "";
		if (TextUtils.isEmpty(label.text))
			labelText = FormatUtils.formatDecimal(label.value, 1);
		else
			labelText = label.text;

		LineLabel barlabel = new LineLabel(this);
		float lengthLabel = textPaint.measureText(labelText);

		barlabel.layout = new StaticLayout(labelText, textPaint,
				(int) lengthLabel + 1, Layout.Alignment.ALIGN_CENTER, 1, 0, false);

		// With label.x 0, a point at x 150 gets a label at 139.5, shifted left by 7 percent of the
		// point's x.
		barlabel.x = label.x * bounds.width() + centerX - centerX * 0.07f;
		barlabel.y = label.y * bounds.height() + centerY;

		if (labels == null)
			labels = new ArrayList();

		labels.add(barlabel);

	}

	public void draw(Canvas canvas) {

		canvas.save();

		canvas.translate(0, offsetY);
		canvas.scale(1, -1);
		Path path = new Path();
		// Reads points[0], so layoutPoints must have produced at least one point.
		path.moveTo(points[0].x, points[0].y);

		for (int i = 1; i < points.length; i++) {
			path.lineTo(points[i].x, points[i].y);
		}

		// Closing joins the last negative point back to the first positive point.
		path.close();
		pathPainter.drawPath ((RenderCanvas)canvas, bounds, path);

		canvas.restore();

		drawLabels(canvas);

	}

	void drawLabels(Canvas canvas) {
		if (labels == null)
			return;

		canvas.save();

		canvas.translate(0, offsetY);
		canvas.scale(1, -1);

		int size = labels.size();
		for (int i = 0; i < size; i++) {
			LineLabel label = (LineLabel) labels.get(i);
			canvas.save();
			canvas.translate(label.x, label.y);
			// Flips back so the text stays upright while its position is measured upward from the
			// baseline.
			canvas.scale(1, -1);
			label.layout.draw(canvas);
			canvas.restore();
		}

		canvas.restore();
	}
}
