/*
 * Turns Android gesture callbacks into calls on the owning SheetView's model, passing the event
 * position with the view's scroll offsets and scale. Down, double-tap and confirmed single-tap
 * events subtract owner.lastDistance from y before the call. The two tap handlers also move
 * owner.caretPoint to the raw touch point and request a redraw. Fling, scroll, show-press and the
 * remaining callbacks do nothing.
 */
package com.quaviza.sheet.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SheetView owner;

	ViewGestureListener(SheetView sheetView) {
		owner = sheetView;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		owner.model.onDown(event.getX(), event.getY() - this.owner.lastDistance, owner.getScrollX(),
				owner.getScrollY(), this.owner.scale);
		return false;
	}

	@Override
	public boolean onFling(MotionEvent first, MotionEvent second, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		// Unlike the tap handlers, long press passes the raw y and lastDistance to the model as
		// separate arguments.
		if (owner.model != null) {
			owner.model.onLongPress(event.getX(), event.getY(), this.owner.lastDistance, owner.getScrollX(),
					owner.getScrollY(), this.owner.scale);
		}
	}

	@Override
	public boolean onScroll(MotionEvent first, MotionEvent second, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		if (owner.model != null) {
			owner.model.onDoubleTap(event.getX(), event.getY() - this.owner.lastDistance,
					owner.getScrollX(), owner.getScrollY(), this.owner.scale);
		}
		owner.caretPoint.set((int) event.getX(), (int) event.getY());
		owner.invalidate();
		// Returning true marks the double tap as handled.
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		// GestureDetector calls this only once a second tap can no longer follow, so a double tap
		// does not also reach onTap.
		this.owner.caretPoint.set((int) event.getX(), (int) event.getY());
		if (owner.model != null) {
			owner.model.onTap(event.getX(), event.getY() - this.owner.lastDistance,
					owner.getScrollX(), owner.getScrollY(), this.owner.scale);
		}
		this.owner.invalidate();
		return true;
	}
}
