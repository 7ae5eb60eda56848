/*
 * Holds lazily created, process-wide Paint and RectF objects shared by every caller that draws
 * sheet cells. Each getter creates its object on first use and then returns that same instance, so
 * a change one caller makes to a returned Paint is seen by all the others.
 */
package com.quaviza.sheet.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class SheetPaints {

	private static Paint textPaint = null;

	private static Paint strokePaint = null;
	private static Paint fillPaint = null;

	/**
	 * One RectF reused by all callers, so a rectangle obtained here is overwritten by the next
	 * caller and is not to be held across other drawing.
	 */
	private static RectF scratchRect = null;

	private static Paint borderPaint = null;

	private static Paint mergedFillPaint = null;

	public static RectF getScratchRect() {

		if (scratchRect == null) {
			scratchRect = new RectF();
		}

		return scratchRect;
	}

	public static Paint getTextPaint(boolean bHilite) {
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(14.f);
		}
		// The colour is set on every call, so the single instance carries whichever colour the
		// latest call chose, and a paint fetched earlier changes with it.
		if (bHilite) {
			textPaint.setColor(Color.argb(255, 0x38, 0xA2, 0x3F));
		} else {
			textPaint.setColor(Color.argb(255, 0x4d, 0x4d, 0x4d));
		}

		return textPaint;
	}

	public static Paint getBorderPaint() {
		if (borderPaint == null) {
			borderPaint = new Paint();
		}
		// Unlike the other getters, these settings are reapplied on every call, undoing any change
		// a caller made to the shared border paint.
		borderPaint.setColor(Color.argb(240, 0xcc, 0xcc, 0xcc));
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setTextSize(12);
		return borderPaint;
	}

	public static Paint getStrokePaint() {

		if (strokePaint == null) {
			strokePaint = new Paint();
			strokePaint.setColor(Color.argb(255, 0x4d, 0x4d, 0x4d));
			strokePaint.setAntiAlias(true);
			strokePaint.setStyle(Paint.Style.STROKE);
		}

		return strokePaint;
	}

	public static Paint getFillPaint() {

		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setColor(Color.argb(255, 0xf6, 0xf6, 0xf6));
			fillPaint.setStyle(Paint.Style.FILL);
		}

		return fillPaint;
	}

	/**
	 * The sheet's white background, painted under a merged range so that the grid lines inside it
	 * do not show.
	 */
	public static Paint getMergedFillPaint() {

		if (mergedFillPaint == null) {
			mergedFillPaint = new Paint();
			mergedFillPaint.setColor(Color.WHITE);
			mergedFillPaint.setStyle(Paint.Style.FILL);
		}

		return mergedFillPaint;
	}

}
