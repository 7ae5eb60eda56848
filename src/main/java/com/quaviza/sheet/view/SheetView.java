/*
 * Displays sheet content supplied by a SheetController by rendering it into an offscreen bitmap
 * the size of the view, then copying that to the screen at the current scroll offset. The host
 * delivers touches through onTouch, which feeds the pinch detector handled by ScaleListener and a
 * gesture detector. Vertical scrolling arrives through consumeScroll, which clamps it in
 * scrollByOverflow and returns any overshoot past the top. Zoom state and touch flags are
 * package-private fields that ScaleListener and LongPressTask read and write. Nothing is drawn
 * until onSizeChanged has allocated the buffer.
 */
package com.quaviza.sheet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.quaviza.workbook.SheetController;
import com.quaviza.touch.ScrollChild;

public class SheetView extends View implements SheetScrollable, ScrollChild
{
	private final String TAG = "LocalSheetView";
	/**
	 * Supplies the content size, the horizontal scroll limit and the drawing; set to null by
	 * toFinish.
	 */
	SheetController model = null;

	private int bufferHeight = 0;
	private int bufferWidth = 0;
	private Bitmap buffer = null;
	private Canvas bufferCanvas = null;

	private int pageWidth = 600;
	private int pageHeight = 800;

	/**
	 * Zoom bounds used by ScaleListener's clamp and by the constructor's check on initialScale.
	 */
	float maxScale = 6.f;
	float minScale = .8f;

	private float defaultScale = 2.f;

	private int activePointerId = -1;

	boolean zooming = false;

	float scale = defaultScale;

	/**
	 * Scale and scroll captured at pinch start; while zooming, onDraw stretches the buffer, which
	 * was rendered at these values, to the current scale.
	 */
	float gestureStartScale = defaultScale;
	float gestureStartX = 0f;
	float gestureStartY = 0f;

	Scroller scroller;

	private int touchSlop;

	private int minFlingVelocity;

	private int maxFlingVelocity;

	boolean touching = false;

	private boolean tapPending = false;

	private boolean dragging = false;

	private RectF bounds = new RectF();

	private final int idleState = 0;
	private final int heldState = 2;

	/**
	 * LongPressTask fires only while this is 0 (idleState).
	 */
	int pressState = idleState;
	boolean longPressFired = false;
	Point caretPoint = new Point();
	private Paint cursorPaint = null;

	final Handler mHandler = new Handler();
	Runnable longPressTask = new LongPressTask(this);

	private int longPressTimeout;

	float lastDistance = 0f;

	/**
	 * Constructor (no XML inflate)
	 * 
	 * @param ctxt
	 * @param sc
	 * @param initialScale pinch-to-zoom defaults to this value instead of 2f
	 */
	public SheetView(Context ctxt, SheetController sc, float initialScale) {
		super(ctxt);

		// Both bounds are exclusive, so 0.8, 6 or anything outside them keeps the default of 2.
		if ((initialScale > minScale) && (initialScale < maxScale)) {
			defaultScale = initialScale;

			scale = defaultScale;

			gestureStartScale = defaultScale;
		}

		model = sc;

		pageWidth = model.getContentWidth();
		pageHeight = model.getContentHeight();

		scaleListener = new ScaleListener(this);
		scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);

		gestureListener = new ViewGestureListener(this);
		gestureDetector = new GestureDetector(getContext(), gestureListener);

		initView();
	}

	@Override
	public void reset() {
		// defaultScale is the constructor's initialScale or the last value given to setScale.
		this.scale = defaultScale;
		this.gestureStartScale = defaultScale;
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
			scroller.forceFinished(true);
		}
		scrollTo(0, 0);
	}

	final void onLongPress() {
	}

	/**
	 * Scrolls back so that neither scroll offset is negative.
	 */
	final void clampScroll() {

		int scrollY;
		int scrollX;
		int overflowY = 0;
		int overflowX = 0;

		scrollX = getScrollX();

		scrollY = getScrollY();

		// Only negative offsets are corrected: scrollX -30 and scrollY 10 give scrollBy(30, 0).
		if (scrollX < 0)
			overflowX = -scrollX;

		if (scrollY < 0)
			overflowY = -scrollY;

		if ((overflowX > 0) || (overflowY > 0)) {
			scrollBy(overflowX, overflowY);
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private void initView() {
		scroller = new Scroller(getContext());
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		// Fixed at 100 pixels instead of the configuration's scaled slop.
		touchSlop = 100;
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
	}

	public void setBufferSize(int nWidth, int nHeight) {
		bufferWidth = nWidth;
		bufferHeight = nHeight;
		ensureBuffer();
	}

	/**
	 * @return the bufferHeight
	 */
	public int getBufferHeight() {
		return bufferHeight;
	}

	/**
	 * @return the bufferWidth
	 */
	public int getBufferWidth() {
		return bufferWidth;
	}

	/**
	 * Allocates only when no bitmap exists, so a new size needs releaseBuffer first; on
	 * OutOfMemoryError it returns false, leaves buffer null and creates no canvas.
	 */
	private boolean ensureBuffer() {
		if (buffer == null) {
			try {
				buffer = Bitmap.createBitmap(getBufferWidth(),
						getBufferHeight(), Bitmap.Config.ARGB_8888);
			} catch (java.lang.OutOfMemoryError oomErr) {
				buffer = null;
				System.gc();
				return false;
			}
		}

		if (bufferCanvas == null) {
			bufferCanvas = new Canvas();
			bufferCanvas.setBitmap(buffer);
		}

		return true;
	}

	private void drawBackground(Canvas nCanvas) {
		nCanvas.drawColor(Color.WHITE);
	}

	private void releaseBuffer() {
		if (bufferCanvas != null) {
			bufferCanvas = null;
		}

		if (buffer != null) {
			buffer.recycle();
			buffer = null;
		}
	}

	@Override
	protected void onDraw(Canvas nCanvas) {
		try {
			// Skips drawing while no buffer canvas exists, such as before the first positive size.
			if (bufferCanvas != null) {
				if (zooming) {
					// while pinching, stretch the last rendered buffer
					float nScrollX = getScrollX();
					float nScrollY = getScrollY();

					float scale1 = scale;
					float startX = gestureStartX;
					float startY = gestureStartY;

					// Places the buffer so each pixel lands where its content sits at the current
					// scale: start scale 2 and scroll 100, now scale 3 and scroll 200, give
					// startX1 133.3 and an offset of -33.3, which the 1.5 stretch turns into -50
					// on screen, where content rendered at 100 now appears.
					float startX1 = gestureStartScale * nScrollX / scale1;
					float startY1 = gestureStartScale * nScrollY / scale1;

					nCanvas.save();
					nCanvas.translate(nScrollX, nScrollY);
					nCanvas.scale(scale1 / gestureStartScale, scale1
							/ gestureStartScale);
					nCanvas.translate(startX - startX1, startY - startY1);
					nCanvas.drawBitmap(buffer, 0f, 0f, null);
					nCanvas.restore();
				} else {
					float nScrollX = getScrollX();
					float nScrollY = getScrollY();

					// Outside a pinch the whole buffer is cleared and redrawn by the controller
					// for the current scale and scroll, then drawn at the scroll offset so it
					// fills the visible area.
					drawBackground(bufferCanvas);

					model.draw(bufferCanvas, scale, nScrollX, nScrollY);
					nCanvas.drawBitmap(buffer, nScrollX, nScrollY, null);
				}

				super.onDraw(nCanvas);
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		// Zero sizes are ignored and keep the old buffer; otherwise the bitmap is recreated at the
		// new size.
		if ((w > 0) && (h > 0)) {
			releaseBuffer();

			this.setBufferSize(w, h);

			invalidate();
			super.onSizeChanged(w, h, ow, oh);
		}

	}

	private ScaleGestureDetector.OnScaleGestureListener scaleListener;

	private ScaleGestureDetector scaleDetector;

	@Override
	public float scrollByOverflow(float nDeltaX, float nDeltaY) {
		float overflow = 0;

		int sx = getScrollX();

		int sy = getScrollY();

		// A limit of zero or less means there is no right-hand clamp.
		int constraint = model.getMaxScrollX(scale);

		if ((sx + nDeltaX) < 0) {
			nDeltaX = 0 - sx;
		}

		if (constraint > 0) {
			if ((sx + nDeltaX) > constraint) {
				nDeltaX = constraint - sx;
			}
		}

		// Only the top edge is clamped vertically, and the overshoot is returned as a negative
		// value: scrollY 20 and delta -50 scroll to 0 and return -30. Otherwise 0 is returned.
		if ((sy + nDeltaY) < 0) {
			overflow = (sy + nDeltaY) - 0;
			nDeltaY = 0 - sy;
		}

		scrollBy((int) nDeltaX, (int) nDeltaY);
		invalidate();

		return overflow;
	}

	@Override
	public void refresh() {
		postInvalidate();
	}

	/**
	 *  Finish
	 */
	public void toFinish() {
		// After this the drag callbacks, which check model, do nothing.
		model = null;

		if (buffer != null) {
			buffer.recycle();
			buffer = null;
		}
	}

	/**
	 * Offsets reported to the host run from 0 upward with no upper limit; getOffset reports the
	 * vertical scroll.
	 */
	@Override
	public float getMinOffset() {
		return 0.0f;
	}

	@Override
	public float getMaxOffset() {
		return Float.MAX_VALUE;
	}

	@Override
	public float getOffset() {
		return getScrollY();

	}

	@Override
	public void setMode(int mode) {
		if (mode == 0)
			invalidate();
	}

	@Override
	public float consumeScroll(int axis, float deltaX, float deltaY) {
		// Only axis 1 is forwarded; any other axis consumes nothing and reports no overflow.
		return (axis == 1) ? scrollByOverflow(deltaX, deltaY) : 0;
	}

	@Override
	public void onTap(float x, float y) {
	}

	@Override
	public void onDragRelease(float x, float y) {

		if (model != null) {
			model.onScrollEnd(x, y);
		}
	}

	@Override
	public void onDragMove(float x, float y) {
		if (model != null) {
			model.onScrollBegin(x, y);
		}
	}

	/**
	 * Feeds a touch event to the scale and gesture detectors.
	 */
	@Override
	public void onTouch(MotionEvent e, float nDeltaY, float fPinToZoom) {

		if (scaleDetector != null) {
			scaleDetector.onTouchEvent(e);
		}

		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(e);
		}

		lastDistance = nDeltaY;
	}

	@Override
	public void onOverScroll(Bundle data) {
		model.sendBundle(data);
	}

	/**
	 * Expects an "event" string in the bundle. When the keyboard is shown and resizes, a caret
	 * lower than 200 pixels above the buffer bottom is scrolled to half that height: buffer height
	 * 1000 gives a bound of 800 and a middle of 400, so a caret at 900 scrolls by 500 and is then
	 * recorded at 400.
	 */
	public void onInputMethodEvent(Bundle data) {
		String event;

		event = data.getString("event");

		if (event.equalsIgnoreCase("onShowInputMethod")) {
			keyboardShown = true;
		} else if (event.equalsIgnoreCase("onHiddenInputMethod")) {
			keyboardShown = false;
		} else if (event.equalsIgnoreCase("onInputMethodViewSizeChange")) {

			if (keyboardShown) {

				int h = data.getInt("i1");
				int d = h + 200;
				int caretBound = this.getBufferHeight() - 200;

				if (caretPoint.y > caretBound) {
					// scroll to caret
					int middle = caretBound / 2;
					int dy = caretPoint.y - middle;

					scrollBy(0, dy);

					caretPoint.y = caretPoint.y - dy;
				}
			}
		}
	}

	@Override
	public void setScale(float scale) {
		// Taken as given, without the range check the constructor applies, and it becomes the
		// value reset returns to.
		this.defaultScale = scale;
		this.scale = this.defaultScale;
		this.gestureStartScale = this.defaultScale;
		this.gestureStartX = 0f;
		this.gestureStartY = 0f;
	}

	private GestureDetector gestureDetector;

	private GestureDetector.SimpleOnGestureListener gestureListener;

	/**
	 * Set and cleared by onInputMethodEvent; caret scrolling on resize happens only while this is
	 * true.
	 */
	boolean keyboardShown = false;
}
