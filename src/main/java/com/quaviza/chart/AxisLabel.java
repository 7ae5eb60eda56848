/*
 * Holds one axis label: setText records the text and measures it with TextMeasurer, measure()
 * builds a single-line BoringLayout that is cut off with an ellipsis at its end, and drawText
 * paints it at the given position, either level or turned by 45 degrees. Call setText, setMode and
 * the max sizes before measure(), and call measure() before drawText. drawText reads the layout,
 * height and lineWidth that measure() fills in.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Point;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.text.TextMeasurer;
import com.quaviza.text.TextMetrics;

public class AxisLabel {

	public int color = 0xff000000;
	private TextMetrics metrics;
	private int textSize = 16;
	private float maxWidth = 0;
	private float maxHeight = 0;
	private float lineWidth = 0;
	private BoringLayout layout;
	private String text;
	private Point position = new Point(0, 0);
	private float height = 0;
	private int mode = MODE_HORIZONTAL;

	public static int MODE_HORIZONTAL = 0;
	public static int MODE_ROTATED = 1;

	public AxisLabel() {

	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setText(String text) {
		this.text = text;
		metrics = TextMeasurer.measure(this.text, textSize);
	}

	public void setMaxWidth(float width) {
		this.maxWidth = width;
	}

	public void setMaxHeight(float maxHeight2) {
		this.maxHeight = maxHeight2;
	}

	/**
	 * Compares the width measured in setText with maxWidth, so setText must have run first.
	 */
	public boolean isTextWider() {
		return (metrics.width > maxWidth);
	}

	public float getHeight() {
		return this.height;
	}

	public void setPosition(Point pt) {
		this.position = pt;
	}

	public void measure() {
		TextPaint tp = new TextPaint();
		tp.setAntiAlias(true);
		tp.setColor(this.color);
		tp.setTextSize(textSize);

		if (mode == MODE_ROTATED) {
			// In rotated mode the ellipsis width comes from maxHeight, not maxWidth. For example,
			// a maxHeight of 50 gives a 70 pixel line.
			int ellipsizedWidth = (int) (maxHeight * 1.4);

			layout = new BoringLayout(text, tp, ellipsizedWidth,
					Layout.Alignment.ALIGN_NORMAL, 1, 0, new BoringLayout.Metrics(), true,
					TextUtils.TruncateAt.END, ellipsizedWidth);
			lineWidth = maxWidth;
			// The reported height is 0.7 of the drawn line width, so a 70 pixel line reports 49.
			height = layout.getLineWidth(0) * 0.7f;
		} else {
			layout = new BoringLayout(text, tp, (int) (maxWidth),
					Layout.Alignment.ALIGN_NORMAL, 1, 0, new BoringLayout.Metrics(), true,
					TextUtils.TruncateAt.END, (int) maxWidth);
			lineWidth = layout.getLineWidth(0);
			height = (float) metrics.height;
		}
	}

	public void drawText(Canvas canvas) {
		canvas.save();
		if (mode == MODE_ROTATED) {
			// Moves to the anchor raised by half the height, turns the canvas by -45 degrees, then
			// steps back by the full line width and layout height so the text ends at the anchor.
			canvas.translate(position.x, position.y - height / 2);
			canvas.rotate(-45);
			canvas.translate(-layout.getLineWidth(0), -layout.getHeight());
			layout.draw(canvas);
		} else {
			// Centres the line on position.x. The y offset is the mean of position.y and height,
			// so y 30 with height 20 gives 25.
			canvas.translate(position.x - lineWidth / 2, (position.y + height)
					/ 2);
			layout.draw(canvas);
		}
		canvas.restore();
	}

}
