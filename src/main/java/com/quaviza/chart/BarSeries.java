/*
 * Lays out and draws one bar series in a y-up coordinate frame. layoutBars turns the
 * PointLabelInfo entries in values into bar rectangles and anchor points, using one of four
 * layouts picked by mode, gapRatio and the config. It also queues value labels through addLabel.
 * draw flips the canvas about offsetY, fills each bar with the Painter at the same index in
 * renderers, and then draws the queued labels. Call setSpacing and fill values, bounds and
 * renderers before layoutBars, and call layoutBars before draw.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.chart.model.GridData;
import com.quaviza.chart.model.SeriesModel;
import com.quaviza.ooxml.format.FormatUtils;
import com.quaviza.render.PictureShape;
import com.quaviza.render.Painter;

import java.util.ArrayList;

public class BarSeries {

	private GridData axis;
	private DrawingAreaData config;
	public RectF bounds;
	/**
	 * Anchor point for each bar; an entry stays null where the value is NaN.
	 */
	public PointF[] points;
	public int mode = 0;
	/**
	 * Canvas y of the value baseline, measured from the top; set by layoutBars.
	 */
	public float offsetY = 0;
	public ArrayList values = null;
	public RectF[] bars;
	public ArrayList renderers = new ArrayList();
	private float gapRatio = 0;
	private float barSpacing = 0;
	/**
	 * Created on the first addLabel call and only ever added to.
	 */
	ArrayList labels;
	public String formatPattern = null;

	public BarSeries(GridData axis, DrawingAreaData config) {
		bounds = new RectF();
		this.axis = axis;
		this.config = config;
		this.values = new ArrayList();
	}

	/**
	 * Returns the line height of the label text (descent minus the negative ascent), using size 20
	 * unless the label has its own style. It returns 0 for a hidden label or a NaN value.
	 */
	float measureLabelHeight(PointLabelInfo label) {
		if (Float.isNaN(label.value) || label.showLabel == false)
			return 0;

		float textSize = 20;
		if (label != null && label.labelStyle != null)
			textSize = label.labelStyle.textSize;

		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		Paint.FontMetricsInt metrics = new Paint.FontMetricsInt();
		textPaint.getFontMetricsInt(metrics);
		return metrics.descent - metrics.ascent;
	}

	public void layoutBars() {
		if (values.size() == 0)
			return;

		double range = axis.getMaxValue() - axis.getMinValue();

		double scaleY = bounds.height() / range;

		float bottomValue = axis.getMinValue();

		// When the axis spans zero, the baseline moves to zero. For min -50, max 150 and a height
		// of 200, scaleY is 1 and offsetY is 150 plus bounds.top. Otherwise offsetY is the bottom
		// edge of bounds.
		if (axis.getMaxValue() > 0 && axis.getMinValue() < 0) {
			range = axis.getMaxValue();
			bottomValue = 0;
		}

		int size = values.size();
		offsetY = (float) (range * scaleY) + bounds.top;

		points = new PointF[size];

		// This branch is tested first, so mode 3 with a min index of 2 lands here rather than in
		// the stacked branch. Segments sit end to end along x, each as wide as its signed share of
		// the sum of absolute values.
		if ((gapRatio > 0 || mode == 3) && config.getMinIndex() == 2) { // horizontal bars
			bars = new RectF[size];

			double total = 0;

			for (int i = 0; i < size; i++) {
				float y = ((PointLabelInfo) values.get(i)).scale;

				if (Double.isNaN(y))
					continue;
				else {
					// Only non-NaN values count toward the total.
					total += Math.abs(y);
				}
			}

			float topValue = measureLabelHeight((PointLabelInfo) values.get(0));
			// Only the first value's label height is used. With a height of 200 and a label 24
			// high, topValue is 124 and each bar runs from y 62 to 124.
			topValue = bounds.height() / 2 + topValue;

			float x = 0;

			for (int i = 0; i < size; i++) {

				PointLabelInfo label = (PointLabelInfo) values.get(i);

				bars[i] = new RectF();
				float y = ((PointLabelInfo) values.get(i)).scale;

				double portion = 0;
				if (Double.isNaN(y))
					continue;
				else {
					portion = y / total;
				}

				y = (float) (portion * scaleY);
				float width = (float) (portion * bounds.width());
				bars[i].left = x;
				bars[i].top = topValue / 2;
				bars[i].right = x + width;
				bars[i].bottom = topValue;

				points[i] = new PointF();
				points[i].x = bars[i].left;
				points[i].y = topValue / 2;

				// The label's reference y is half the anchor y; in the example above that is 31.
				addLabel(bars[i], points[i].y / 2, label, SeriesModel.TYPE_1);

				// A NaN value leaves x unchanged, so later segments close the gap.
				x += width;
			}

		} else if (mode == 3) {
			// stacked bars, heights relative to the sum of all values
			bars = new RectF[size];

			// Stacked layout where each share is value divided by the total of absolute values,
			// times scaleY. The whole stack is therefore as tall as one axis unit: values 3 and 1
			// with scaleY 2 give heights 1.5 and 0.5.
			double total = 0;

			for (int i = 0; i < size; i++) {
				float y = ((PointLabelInfo) values.get(i)).scale;

				if (Double.isNaN(y))
					continue;
				else {
					total += Math.abs(y);
				}
			}

			// Running ends of the upward stack of positive values and the downward stack of
			// negative values.
			float aboveBots = 0;
			float bottBots = 0;

			for (int i = 0; i < size; i++) {

				bars[i] = new RectF();
				float y = ((PointLabelInfo) values.get(i)).scale;

				if (Double.isNaN(y))
					continue;

				y = (float) ((y / total) * scaleY);
				if (y > 0) {
					// Stacked bars fill the middle third of the bounds width.
					bars[i].left = bounds.width() / 3;
					bars[i].top = aboveBots + y;
					bars[i].right = bounds.width() * 2 / 3;
					bars[i].bottom = aboveBots;
					aboveBots += y;

					points[i] = new PointF();
					points[i].x = bars[i].left + bars[i].width() / 2;
					// The anchor is the running end of the stack after this bar.
					points[i].y = aboveBots;
				} else {
					bars[i].left = bounds.width() / 3;
					bars[i].bottom = bottBots;
					bars[i].right = bounds.width() * 2 / 3;
					bars[i].top = bottBots + y;
					bottBots = bottBots + y;

					points[i] = new PointF();
					points[i].x = bars[i].left + bars[i].width() / 2;
					points[i].y = bottBots;
				}
			}

		} else if (mode == 4) {
			// stacked bars, heights on the axis scale
			bars = new RectF[size];

			float aboveBots = 0;
			float bottBots = 0;

			for (int i = 0; i < size; i++) {

				bars[i] = new RectF();
				float y = ((PointLabelInfo) values.get(i)).scale;

				if (Double.isNaN(y))
					continue;

				y = (float) (y * scaleY);
				if (y > 0) {
					bars[i].left = bounds.width() / 3;
					bars[i].top = aboveBots + y;
					bars[i].right = bounds.width() * 2 / 3;
					bars[i].bottom = aboveBots;
					aboveBots += y;

					points[i] = new PointF();
					points[i].x = bars[i].left + bars[i].width() / 2;
					points[i].y = aboveBots;
				} else {
					bars[i].left = bounds.width() / 3;
					bars[i].bottom = bottBots;
					bars[i].right = bounds.width() * 2 / 3;
					bars[i].top = bottBots + y;
					bottBots = bottBots + y;

					points[i] = new PointF();
					points[i].x = bars[i].left + bars[i].width() / 2;
					points[i].y = bottBots;
				}

				points[i].y = y > 0 ? aboveBots : bottBots;
			}

		} else {
			bars = new RectF[size];

			// Splits the width into bar widths, where barSpacing is the total outer margin in bar
			// widths and gapRatio is the overlap between neighbours. A width of 400 with 3 bars,
			// spacing 1 and gap 0 gives bars 100 wide starting at x 50.
			float barWidth = bounds.width()
					/ (barSpacing + size - (size - 1) * gapRatio);

			float position = barWidth * barSpacing / 2;

			for (int i = 0; i < size; i++) {

				PointLabelInfo label = (PointLabelInfo) values.get(i);
				bars[i] = new RectF();
				float y = ((PointLabelInfo) values.get(i)).scale;

				// leave empty slots for lack of data, please be noted that
				// category values still take some space
				if (Double.isNaN(y))
					continue;

				// Bar height is measured from bottomValue, so with a zero baseline a negative
				// value gives a downward bar.
				y = (float) ((y - bottomValue) * scaleY);
				bars[i].left = position;
				bars[i].top = 0;
				bars[i].right = position + barWidth;
				bars[i].bottom = y;

				points[i] = new PointF();
				points[i].x = bars[i].left + barWidth / 2;
				points[i].y = y;

				addLabel(bars[i], points[i].y, label, SeriesModel.TYPE_0);

				// With gapRatio 0.25, each next bar starts 0.75 bar widths after the previous one.
				position = position + barWidth - gapRatio * barWidth;
			}
		}
	}

	// places the value label of a bar according to the label position of the chart
	void addLabel(RectF bars, float textCenterY, PointLabelInfo label, int chartType) {
		if (Float.isNaN(label.value) || label.showLabel == false)
			return;

		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(20);
		textPaint.setColor(Color.BLACK);

		if (label.labelStyle != null) {
			textPaint.setColor(label.labelStyle.color);
			textPaint.setTextSize(label.labelStyle.textSize);
		}

		// An empty label text falls back to the value formatted with formatPattern.
		String labelText = "";
		if (TextUtils.isEmpty(label.text))
			labelText = FormatUtils.formatWithUnit(label.value, 1, formatPattern);
		else
			labelText = label.text;

		BarLabel barlabel = new BarLabel(this);
		float lengthLabel = textPaint.measureText(labelText);

		// The layout is one pixel wider than the measured text, to cover the int truncation and
		// keep the text on one line.
		barlabel.layout = new StaticLayout(labelText, textPaint,
				(int) lengthLabel + 1, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

		// Every named position centres the label across the bar and differs only in y, which is
		// measured upward from the baseline. TYPE_0 on a TYPE_1 chart and TYPE_1 centre the label
		// vertically within the bar. TYPE_3, TYPE_5, TYPE_6/TYPE_7 and TYPE_2 place it from the
		// bar height or the label height.
		if (chartType == SeriesModel.TYPE_1 && config.getLabelFormat().labelPosition == SeriesModel.TYPE_0) {
			barlabel.x = bars.left + (bars.width() - barlabel.layout.getWidth())/2;
			barlabel.y = bars.bottom - (bars.height() - barlabel.layout.getHeight())/2;
		} else if(config.getLabelFormat().labelPosition == SeriesModel.TYPE_1) {
			barlabel.x = bars.left + (bars.width() - barlabel.layout.getWidth())/2;
			barlabel.y = bars.bottom - (bars.height() - barlabel.layout.getHeight())/2;
		} else if(config.getLabelFormat().labelPosition == SeriesModel.TYPE_3) {
			barlabel.x = bars.left + (bars.width() - barlabel.layout.getWidth())/2;
			barlabel.y = bars.height() + barlabel.layout.getHeight();
		} else if(config.getLabelFormat().labelPosition == SeriesModel.TYPE_5) {
			barlabel.x = bars.left + (bars.width() - barlabel.layout.getWidth())/2;
			barlabel.y = bars.height();
		} else if(config.getLabelFormat().labelPosition == SeriesModel.TYPE_6 ||
				config.getLabelFormat().labelPosition == SeriesModel.TYPE_7) {
			barlabel.x = bars.left + (bars.width() - barlabel.layout.getWidth())/2;
			barlabel.y = barlabel.layout.getHeight();
		} else if(config.getLabelFormat().labelPosition == SeriesModel.TYPE_2 ){
			barlabel.x = bars.left + (bars.width() - barlabel.layout.getWidth())/2;
			barlabel.y = bars.height() - barlabel.layout.getHeight();
		} else {
			// Any other position offsets the label by fractions of the bounds: bar left 50,
			// label.x 0.1 and a width of 400 give x 90.
			barlabel.x = bars.left + label.x * bounds.width();
			barlabel.y = textCenterY - label.y * bounds.height();
		}

		if (labels == null)
			labels = new ArrayList();

		labels.add(barlabel);

	}

	public void draw(Canvas canvas) {
		canvas.save();

		canvas.translate(0, offsetY);
		// Flips y so bar coordinates grow upward from the baseline at offsetY.
		canvas.scale(1, -1);
		Paint barPainter = new Paint();
		barPainter.setAntiAlias(true);

		for (int n = 0; n < bars.length; n++) {
			canvas.save();
			RectF rc = bars[n];

			canvas.translate(rc.left, rc.top);
			// The canvas must be a RenderCanvas, and renderers must have an entry for each bar. A
			// null entry leaves that bar unpainted.
			RenderCanvas renderCanvas = (RenderCanvas) canvas;
			Painter painter = (Painter) renderers.get(n);
			if (painter != null) {
				if (painter instanceof PictureShape) {
					PictureShape picture = (PictureShape) painter;
					picture.flipVertical = true;
					if (picture.cropRect != null) {
						picture.cropRect.left = 0;
						picture.cropRect.right = 0;
						picture.cropRect.bottom = 0;
						// Crops the picture from the top by the part of the bounds the bar leaves
						// empty: a bar half the bounds height gives a top crop of 0.5.
						picture.cropRect.top = 1 - rc.height () / bounds.height ();
					}
				}
				((Painter) renderers.get(n)).drawRect (renderCanvas, new RectF (0, 0, rc.width (), rc.height ()));
			}

			canvas.restore();
		}

		canvas.restore();

		// Labels are drawn after the bar transform is restored, so they sit above every bar.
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
			BarLabel label = (BarLabel) labels.get(i);
			canvas.save();
			canvas.translate(label.x, label.y);
			// Flips y back at each label so the text is drawn upright while its position is still
			// measured upward.
			canvas.scale(1, -1);
			label.layout.draw(canvas);
			canvas.restore();
		}

		canvas.restore();
	}

	/**
	 * Must be called before layoutBars, which reads both values.
	 */
	public void setSpacing(float barSpacing, float gapRatio) {
		this.gapRatio = gapRatio;
		this.barSpacing = barSpacing;
	}

}
