/*
 * Handles pinch gestures for a SheetView by editing its package-private zoom state directly.
 * onScaleBegin records the starting scale and scroll and stops any fling. onScale clamps each new
 * scale and scrolls so the point at the view centre stays put. onScaleEnd clears the zooming flag
 * so onDraw renders again at the final scale.
 */
package com.quaviza.sheet.view;

import android.view.ScaleGestureDetector;

class ScaleListener implements
		ScaleGestureDetector.OnScaleGestureListener {
	final SheetView sheetView;

	/**
	 * Create listener
	 * 
	 * @param sheetView
	 */
	ScaleListener(SheetView sheetView) {
		this.sheetView = sheetView;

	}

	/**
	 * A pinch-to-zoom gesture has been updated
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// the zoom factor
		float splitScale = detector.getScaleFactor();
		final float originalScale = sheetView.scale;

		sheetView.scale = splitScale * sheetView.scale;
		sheetView.scale = Math.max(sheetView.minScale, Math.min(sheetView.scale,
				sheetView.maxScale));
		// Recomputes the factor actually applied after clamping: at scale 5 a detector factor of
		// 1.5 gives 7.5, clamped to 6, so splitScale becomes 1.2.
		splitScale = sheetView.scale / originalScale;
		// scroll posn
		int initX = sheetView.getScrollX();
		int initY = sheetView.getScrollY();
		// keep the view centre fixed while zooming
		float x = initX + sheetView.getBufferWidth() / 2;
		float y = initY + sheetView.getBufferHeight() / 2;
		float halfScaledWidth = (sheetView.getBufferWidth() * sheetView
				.scale) / 2f;
		float halfScaledHeight = (sheetView.getBufferHeight() * sheetView.scale) / 2f;
		// With scroll 100 and buffer width 400 the centre is at 300; at factor 1.2 it moves to
		// 360, so scrolling by 60 keeps it under the same screen point.
		int widthDifference = (int) ((x * splitScale) - x);
		int heightDifference = (int) ((y * splitScale) - y);
		sheetView.scrollBy(widthDifference, heightDifference);
		sheetView.invalidate();
		return true;
	}

	/**
	 * Called before a pinch-to-zoom gesture is executed
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		sheetView.zooming = true;

		sheetView.gestureStartScale = sheetView.scale;

		sheetView.gestureStartX = sheetView.getScrollX();
		sheetView.gestureStartY = sheetView.getScrollY();

		sheetView.scroller.abortAnimation();

		sheetView.scroller.forceFinished(true);

		return true;
	}

	/**
	 * Called after a pinch-to-zoom gesture has ended
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		sheetView.zooming = false;

		if (sheetView.gestureStartScale != sheetView.scale) {
			sheetView.clampScroll();
		}

		sheetView.invalidate();
	}
}
