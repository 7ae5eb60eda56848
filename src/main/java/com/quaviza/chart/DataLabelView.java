package com.quaviza.chart;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart.model.MarkerShape;
import com.quaviza.chart.model.SeriesLayer;
import com.quaviza.widget.ChartBaseView;

/**
 * Draws a Marker in the first column and Label in another.
 */
public class DataLabelView extends ChartBaseView {
	
	private SeriesLayer model = null;
	private StaticLayout layout;
	private int index;

	private int markerSize = 15;
	private int leftPadding = 10;
	private int gap = 5;
	private int rightPadding = 10;
	
	private int anchorX = 0;
	private int anchorY = 0;
	private int textX = 0;
	private int textY = 0;

	public DataLabelView(SeriesLayer m) {
		setModel(m);
	}

	public void setModel(SeriesLayer m) {
		model = m;
	}

	public void setIndex(int i) {
		index = i;
	}

	public int getIndex() {
		return index;
	}

	private int getMaxWidth() {
		int w = getContainerView() == null ? 0 : getContainerView().getWidth();
		// Allows 30% of the content width, e.g. a width of 1000 gives 300; 0 when there is no
		// content view.
		return w *3/ 10;
	}

	/**
	 * Get type of a row
	 * 
	 * @return the marker type of the current row, -1 if there is no such row
	 */
	private int getItemType() {
		int i = -1;
		// An index past the last row yields -1 instead of reading a row.
		if (this.model.getRowCount() > this.index) {
			i = this.model.getRow(this.index).type;
		}
		// -2 picks a shape from the row index
		if (i == -2) {
			i = MarkerShape.cycleIndex(getIndex());
		}
		return i;
	}

	/**
	 * Markers are always drawn.
	 * 
	 * @return true
	 */
	private boolean hasMarker() {
		return true;
	}

	/**
	 * Width available for the text, taken from the model bounds if set, else
	 * from the maximum width.
	 * 
	 * @return the text width in pixels
	 */
	private int computeTextWidth() {
		if (this.model.getBounds() != null && !Float.isNaN(this.model.getBounds().w)) {
			// Relative bounds need the content width, so with no content view there is no room for
			// text.
			if (getContainerView() == null) {
				return 0;
			}

			int i = getContainerView() == null ? 0 : getContainerView().getWidth();
			if (hasMarker()) {
				// Example: content width 1000 and bounds w 0.4 give 400 - 10 - 15 - 5 - 10 = 360
				// pixels for text.
				return (int) (i * this.model.getBounds().w) - leftPadding - markerSize - gap - rightPadding;
			} else {
				return (int) (i * this.model.getBounds().w) - gap - rightPadding;
			}
		}
		if (hasMarker()) {
			return getMaxWidth() - leftPadding - markerSize - gap - rightPadding;
		} else {
			return getMaxWidth() - gap - rightPadding;
		}

	}

	/**
	 * Draws the marker which is actually a sample mark used to illustrate a
	 * series
	 * 
	 * @param canvas
	 */
	public void drawMarker(Canvas canvas) {
		if (!hasMarker())
			return;

		if (layout == null)
			return;

		float lineHeight = layout.getLineBottom(0);
		// Centres the marker on the middle of the first text line, not on the whole label.
		float baseline = anchorY + lineHeight / 2;
		MarkerShape shape = new MarkerShape(anchorX, baseline, getItemType(), this.model.getRow(this.index).valueLabel,
				this.model.getRow(this.index).labelStyle, this.layout.getHeight() / 2);
		shape.draw(canvas);

	}

	/**
	 * Measure our own size. Initializes a text layout, measures it and uses our
	 * measured values as our size.
	 * 
	 * @param widthSpec
	 * @param heightSpec
	 */
	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		if (this.model.getRowCount() == 0) {
			setMeasuredDimension(0, 0);
			return;
		}
		int maxWidth = 0;
		if (hasMarker()) {
			// maxWidth is still 0 here, so the marker anchor is leftPadding (10) and the text
			// starts at 10 + 15 + 5 = 30.
			anchorX = leftPadding + maxWidth;
			maxWidth += leftPadding + markerSize;
		}
		maxWidth += gap;
		textX = maxWidth;

		String text = this.model.getRow(this.index).text;

		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(this.model.getFontSize());
		textPaint.setColor(this.model.color);
		// The layout is only rebuilt for non-empty text; otherwise the previous layout, or null,
		// is used below.
		if (!TextUtils.isEmpty(text)) {

			layout = new StaticLayout(text, textPaint, computeTextWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
					false);
		}

		if (layout == null || layout.getLineCount() == 0) {
			setMeasuredDimension(0, 0);
			return;
		}

		int h = 0;
		if (layout.getLineCount() == 1) {
			// A single line is as wide as its text; wrapped text is given the full layout width.
			h = (int) layout.getPrimaryHorizontal(layout.getText().length());

		} else {
			h = layout.getWidth();
		}
		// Example: text start 30, text width 200 and right padding 10 give a measured width of
		// 240.
		int w = maxWidth + h + rightPadding;
		int th = layout.getHeight();
		setMeasuredDimension(w, th);
	}

	/**
	 * Draw the entire view
	 * 
	 * @param canvas
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();
		drawMarker(canvas);

		// The marker is drawn before the translation, so only the text is shifted to (textX,
		// textY).
		canvas.translate(textX, textY);
		if (layout != null) {
			layout.draw(canvas);
		}
		canvas.restore();

	}

}
