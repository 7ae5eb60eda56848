/*
 * Draws a vertical value axis. onMeasure formats one label per tick value and builds right-aligned
 * layouts, sizing the view to the widest label (capped at a third of the container) plus padding.
 * onLayout turns the view height into a pixel spacing for ticks. onDraw draws the optional axis
 * line and ticks, then stacks the labels upward from the bottom. setAxis and setStyle must come
 * before measuring, since onMeasure reads style.color.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart.model.AxisSettings;
import com.quaviza.chart.model.GridData;
import com.quaviza.format.NumberFormatter;
import com.quaviza.text.TextMeasurer;
import com.quaviza.widget.ChartBaseView;

public class YAxisView extends ChartBaseView {

	private float labelTextSize = 16;
	private AxisSettings style;
	private GridData axis;
	private StaticLayout[] labelLayouts;

	/**
	 * left of label
	 */
	private int paddingLeft = 15;
	/**
	 * right of label
	 */
	private int paddingRight = 15;

	private boolean gridEnabled = false;

	public YAxisView() {
		tickSpacing = 0;
		gridWidth = 1;
		gridColor = 0xff000000; // pure black
		tickLength = 10;
	}

	public void setAxis(GridData axis) {
		this.axis = axis;
	}

	public void setGridEnabled(boolean enabled) {
		gridEnabled = enabled;
	}

	@Override
	public void onMeasure(int widthMeasureStep, int heightMeasureStep) {
		if (axis == null) {
			setMeasuredDimension(0, 0);
			return;
		}
		int measuredWidth = 0;
		int measuredHeight = 0;

		// With 4 ticks and 1 extra slot there are 6 labels.
		int totalValues = axis.getTickCount() + axis.getExtraCount() + 1;
		labelLayouts = new StaticLayout[totalValues];

		String[] labels = new String[totalValues];
		int desiredWidth = 0;
		float labelValue = axis.getMinValue();
		for (int n = 0; n < labels.length; n++) {

			// Label 0 is the minimum and label n is the step times (n minus extra) plus the
			// minimum. With min 0, step 10 and 1 extra, the labels are 0, 0, 10, 20, 30, 40.
			if (n != 0)
				labelValue = axis.getTickStep() * (n - axis.getExtraCount())
						+ axis.getMinValue();

			labels[n] = formatValue(labelValue, axis.decimalPlaces);

			desiredWidth = TextMeasurer.measure(labels[n], (int) labelTextSize).width;
			// labels are never wider than a third of the container
			if (desiredWidth > getContainerView().getWidth() / 3) {
				measuredWidth = getContainerView().getWidth() / 3;
				break;
			} else if (desiredWidth > measuredWidth) {
				measuredWidth = desiredWidth;
			}
		}

		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(style.color);
		textPaint.setTextSize(labelTextSize);

		int heightLabel = 0;
		for (int n = 0; n < labels.length; n++) {
			// ALIGN_OPPOSITE pushes the text toward the axis. Text wider than the width wraps onto
			// more lines, which raises heightLabel.
			labelLayouts[n] = new StaticLayout(labels[n], textPaint,
					measuredWidth, Layout.Alignment.ALIGN_OPPOSITE, 1, 0, false);

			heightLabel = (labelLayouts[n].getHeight() > heightLabel ? labelLayouts[n]
					.getHeight() : heightLabel);
		}

		// The height is that of the tallest single label, not of the whole axis.
		measuredHeight = heightLabel;
		setMeasuredDimension(paddingLeft + measuredWidth + paddingRight,
				measuredHeight);
	}

	public void setStyle(AxisSettings style) {
		this.style = style;
	}

	private String formatValue(float value, int decimalPlaces) {
		// Formats with the style's label pattern. A missing pattern or any exception falls back to
		// the plain float string, so 2.5 gives "2.5".
		if (style != null && !TextUtils.isEmpty(style.getLabel())) {
			try {
				return NumberFormatter.format(value, style.getLabel(),
						decimalPlaces);

			} catch (Exception e) {
				return value + "";
			}
		} else {
			return value + "";
		}

	}

	private void drawGrid(Canvas canvas) {
		if (this.gridEnabled == false) {
			return;
		}

		canvas.save();
		// Flips y so the ticks count upward from the bottom edge.
		canvas.translate(0, getHeight());
		canvas.scale(1, -1);

		Paint gridPainter = new Paint();
		gridPainter.setAntiAlias(true);

		gridPainter.setColor(gridColor);
		gridPainter.setStrokeWidth(gridWidth);

		canvas.drawLine(0, 0, 0, getHeight(), gridPainter);
		float tickPosition = 0;
		// Extra slots get ticks first, starting at 0; the main ticks continue from there,
		// tickCount plus one of them.
		for (int n = 0; n < axis.getExtraCount(); n++) {
			tickPosition = (float) (tickSpacing * n);
			canvas.drawLine(0, tickPosition, tickLength, tickPosition,
					gridPainter);
		}

		for (int n = 0; n <= axis.getTickCount(); n++) {
			tickPosition = (float) (tickSpacing * (axis.getExtraCount() + n));
			canvas.drawLine(0, tickPosition, tickLength, tickPosition,
					gridPainter);
		}

		canvas.restore();
	}

	private double tickSpacing = 0;

	/**
	 * tick mark length, in pixel
	 */
	private float tickLength;

	/**
	 * tick mark width, in pixel
	 */
	private int gridWidth;
	/**
	 * tick color
	 */
	private int gridColor;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (axis != null) {
			int desiredHeight = getHeight();
			float range = axis.getMaxValue() - axis.getMinValue();
			// Pixels per tick step: a height of 200, a range of 0 to 100 and a step of 20 give
			// tickSpacing 40.
			double scaleY = desiredHeight / range;

			tickSpacing = scaleY * axis.getTickStep();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (axis == null) {
			return;
		}
		super.onDraw(canvas);
		// Nothing more is drawn until onMeasure has built the layouts.
		if (labelLayouts == null) {
			return;
		}

		drawGrid(canvas);

		canvas.save();
		// Starts at the bottom raised by half the text size, then moves each next label up by the
		// height divided by the slot count: a height of 200 with 4 ticks and 1 extra gives 40.
		canvas.translate(paddingLeft, getHeight()
				+ -labelTextSize / 2);
		float lableValueHeight = (float) getHeight() / (axis.getTickCount() + axis
				.getExtraCount());
		for (int n = 0; n < labelLayouts.length; n++) {
			labelLayouts[n].draw(canvas);

			canvas.translate(0, -lableValueHeight);
		}

		canvas.restore();
	}
}
