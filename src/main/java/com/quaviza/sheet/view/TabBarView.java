/*
 * Draws a horizontally scrollable strip of sheet-name tabs for a TabModel and lets the user pick
 * one. buildTabs measures each name, stores its position and size in tabs, and sets contentWidth,
 * the total strip width that bounds every scroll. onDraw paints the visible slice into a
 * view-sized bitmap, underlining the selected tab and fading the right edge. onTouchEvent handles
 * touches itself: a drag past the slop scrolls through scrollByDelta and smoothScrollBy, a fast
 * release flings through the Scroller with computeScroll clamping each step, and a tap goes to
 * handleTap, which selects the tab under the finger and tells the model.
 */
package com.quaviza.sheet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;
import android.widget.Toast;

import com.quaviza.sheet.view.TabModel;

import java.util.ArrayList;
import java.util.List;

public class TabBarView extends View
{
	/**
	 * Shared by all instances; gap, tab widths and padding are multiplied by density, while
	 * barHeight is used as is.
	 */
	public static int tabGap = 15;
	public static int minTabWidth = 40;
	public static int maxTabWidth = 110;

	public static float barHeight = 96f;
	public static int tabPadding = 10;
	private Scroller scroller;

	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private long lastScrollTime;
	private int downX;
	private int downY;
	private TabModel model = null;
	private Paint textPaint = null;
	private Paint highlightPaint = null;
	private Paint auxPaint = null;
	private Paint shadowPaint = null;
	private Paint backgroundPaint = null;
	/**
	 * Read when tabs are laid out and when each cached paint is first created, so a later change
	 * does not resize paints that already exist.
	 */
	public float density = 2.0f;
	private TabSelectionListener listener = null;
	private int selectedIndex = -1;
	private Bitmap buffer = null;
	private Canvas bufferCanvas = null;
	private int activePointerId = -1;
	private boolean multiTouch = false;
	private boolean tapPending = false;
	private boolean dragging = false;
	private VelocityTracker velocityTracker;
	private int bufferHeight = 0;
	private int bufferWidth = 0;
	private float contentWidth = 0f;
	private RectF contentBounds = new RectF();
	/**
	 * ViewBounds in sheet order, so index i is sheet i; buildTabs appends to it without clearing
	 * it first.
	 */
	private List tabs = new ArrayList();

	/**
	 * Constructor (no XML inflate)
	 */
	public TabBarView(Context ctxt, TabModel sc)
	{
		super(ctxt);

		model = sc;

		initView();
	}

	public void setListener(TabSelectionListener newListener)
	{
		listener = newListener;
	}

	/**
	 * Change selected tab in response to external events
	 *
	 * @param nIndex Which tab to select
	 */
	public void selectTab(int nIndex)
	{
		// Repeating the current index does nothing, so the model is told only of real changes.
		if (selectedIndex != nIndex)
		{
			selectedIndex = nIndex;

			if (model != null)
			{
				model.selectSheet(nIndex);
			}

			postInvalidate();
		}
	}

	private void initView()
	{
		scroller = new Scroller(getContext());
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = 100;
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * Setup which sheet tab is active and initial positions for drawing
	 *
	 * @param nSheetActive The current sheet index
	 */
	public void buildTabs(int nSheetActive)
	{
		int nSheets = model.getSheetCount();

		int i = 0;

		float whiteSpace = (float) tabGap;
		// Tabs sit edge to edge with no gap between them; tabGap only pads both ends. With density
		// 2 the first tab starts at 30, and with no sheets contentWidth ends as 60.
		float x = density * whiteSpace;

		Paint tp = getTextPaint();
		float textAscent = -tp.ascent();
		float textDescent = tp.descent();
		// Centres the text box vertically in the bar: with ascent 30 and descent 8, (96 - 38) / 2
		// + 30 puts the baseline at 59.
		float baseline = (barHeight - textAscent - textDescent) / 2f + textAscent;

		contentWidth = tabGap * density;

		for (i = 0; i < nSheets; i++)
		{
			ViewBounds vb = new ViewBounds();
			vb.x = x;
			vb.name = model.getSheetName(i);
			// textWidth holds the measured text width. textX and the selection line use it as that
			// width.
			vb.textWidth = tp.measureText(vb.name);
			vb.width = vb.textWidth + tabPadding * density * 2f;

			// With density 2, a name 50 wide gives width 90 and textX 20; a name 20 wide gives 60,
			// raised to the 80 minimum, with textX 30.
			if (vb.width < minTabWidth * density)
			{
				vb.width = minTabWidth * density;
				vb.textX = ((vb.width - vb.textWidth) / 2f);
			}
			else
			{
				vb.textX = ((vb.width - vb.textWidth) / 2f);
			}

			vb.textY = baseline;

			tabs.add(vb);

			contentWidth = vb.x + vb.width;
			x = contentWidth;
		}

		contentWidth += tabGap * density;

		if (nSheets > 0)
		{
			// The value returned by model.findSheetIndex is used as the tab index to select.
			nSheetActive = model.findSheetIndex(nSheetActive);

			selectTab(nSheetActive);
		}
	}

	private Paint getBackgroundPaint()
	{
		if (backgroundPaint == null)
		{
			backgroundPaint = new Paint();
			backgroundPaint.setAntiAlias(true);
			backgroundPaint.setColor(Color.argb(255, 0xff, 0xff, 0xff));
			backgroundPaint.setStyle(Paint.Style.FILL);
		}

		return backgroundPaint;
	}

	private Paint getTextPaint()
	{
		if (textPaint == null)
		{
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.argb(255, 0x4d, 0x4d, 0x4d));
			textPaint.setTextSize(16f * density);
		}

		return textPaint;
	}

	private Paint getHighlightPaint()
	{
		if (highlightPaint == null)
		{
			highlightPaint = new Paint();
			highlightPaint.setAntiAlias(true);
			highlightPaint.setColor(Color.rgb(29, 153, 91));
			highlightPaint.setTextSize(16f * density);
		}

		return highlightPaint;
	}

	/**
	 * Paint fading from transparent to white across the given area
	 */
	private Paint createFadePaint(float left, float top, float right, float bottom)
	{
		// A new Paint and gradient are built on each call, so onDraw allocates one per frame; the
		// gradient runs from transparent to opaque white between the given points and holds the
		// end colours outside them.
		Paint fp = new Paint();
		fp.setAntiAlias(true);
		fp.setTextSize(16f * density);

		Shader shader = new LinearGradient(left, top, right, bottom, new int[] { Color.argb(0, 255, 255, 255), Color.argb(255, 255, 255, 255) }, null, Shader.TileMode.CLAMP);

		fp.setShader(shader);

		return fp;
	}

	/**
	 * Shares the highlightPaint field with getHighlightPaint, so the 8-pixel stroke is set only if
	 * this method creates the paint; onDraw calls it before getHighlightPaint.
	 */
	private Paint getIndicatorPaint()
	{
		if (highlightPaint == null)
		{
			highlightPaint = new Paint();
			highlightPaint.setAntiAlias(true);
			highlightPaint.setColor(Color.rgb(29, 153, 91));
			highlightPaint.setStrokeWidth(8f);
			highlightPaint.setTextSize(16f * density);
		}

		return highlightPaint;
	}

	public final void smoothScrollBy(int dx, int dy)
	{
		long duration = AnimationUtils.currentAnimationTimeMillis() - lastScrollTime;

		// After a pause of over 250 ms the move is animated from the current scroll; calls closer
		// together abort any animation and jump by dx at once, ignoring dy, so a steady drag
		// follows the finger directly.
		if (duration > 250L)
		{
			scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
			this.invalidate();
		}
		else
		{
			if (!scroller.isFinished())
			{
				scroller.abortAnimation();
			}

			scrollBy(dx, 0);
		}

		lastScrollTime = AnimationUtils.currentAnimationTimeMillis();

		this.invalidate();
	}

	private void drawBackground(Canvas nCanvas)
	{
		nCanvas.drawPaint(getBackgroundPaint());
	}

	private void releaseBuffer()
	{
		if (bufferCanvas != null)
		{
			bufferCanvas = null;
		}

		if (buffer != null)
		{
			buffer.recycle();
			buffer = null;
		}
	}

	@Override
	protected void onDraw(Canvas nCanvas)
	{
		try
		{

			if (bufferCanvas != null)
			{
				float x = getScrollX();
				drawBackground(bufferCanvas);

				bufferCanvas.save();
				// The buffer covers only the visible width, so content is shifted left by the
				// scroll; the bitmap is then drawn at x because the view canvas is already offset
				// by the scroll.
				bufferCanvas.translate(-x, 0);

				for (int i = 0; i < tabs.size(); i++)
				{
					ViewBounds vb = (ViewBounds) tabs.get(i);

					bufferCanvas.save();
					bufferCanvas.translate(vb.x, 0f);

					if (selectedIndex == i)
					{
						// draw indicator
						bufferCanvas.drawLine(vb.textX, barHeight, vb.textX + vb.textWidth, barHeight, getIndicatorPaint());
						bufferCanvas.drawText(vb.name, vb.textX, vb.textY, getHighlightPaint());
					}
					else
					{
						textPaint = this.getTextPaint();
						bufferCanvas.drawText(vb.name, vb.textX, vb.textY, textPaint);
					}

					bufferCanvas.restore();
				}

				// The fade covers the right 20% of the view width but its gradient starts at 85%:
				// for width 1000, 800 to 850 stays clear and 850 to 1000 fades to white over the
				// tabs.
				RectF nBounds = new RectF(model.getViewWidth() * .8f + x, 0f, model.getViewWidth() + x, barHeight);

				bufferCanvas.drawRect(nBounds, createFadePaint(model.getViewWidth() * .85f + x, 0f, model.getViewWidth() + x, barHeight));

				bufferCanvas.restore();

				nCanvas.drawBitmap(buffer, x, 0, null);

				super.onDraw(nCanvas);
			}
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh)
	{
		if ((w > 0) && (h > 0))
		{
			releaseBuffer();

			this.setBufferSize(w, h);

			invalidate();
		}

		super.onSizeChanged(w, h, ow, oh);
	}

	@Override
	public void computeScroll()
	{

		if (scroller.computeScrollOffset())
		{
			int x = scroller.getCurrX();

			boolean abort = false;

			// Keeps the visible window inside 0 to contentWidth and stops the animation at either
			// end: contentWidth 1200, width 1000 and currX 250 give x = 200. When the content is
			// narrower than the view the first limit goes negative and the second check sets 0.
			if ((getBufferWidth() + x) > getMaxScroll())
			{
				x = getMaxScroll() - getBufferWidth();
				abort = true;
			}

			if (x < 0)
			{
				x = 0;
				abort = true;
			}

			if (abort)
			{
				scroller.abortAnimation();
				scrollTo(x, 0);
			}
			else
			{
				scrollTo(x, 0);
				postInvalidate();
			}
		}
	}

	private void ensureVelocityTracker()
	{
		if (velocityTracker == null)
		{
			this.velocityTracker = VelocityTracker.obtain();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		super.onTouchEvent(e);

		int actionCode = e.getAction();
		final int action = actionCode & MotionEvent.ACTION_MASK;

		this.ensureVelocityTracker();
		velocityTracker.addMovement(e);

		int deltaX = 0;
		int deltaY = 0;

		switch (action & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			// A touch that stops a running fling does not count as a tap.
			tapPending = scroller.isFinished();

			downX = (int) e.getX();
			downY = (int) e.getY();

			activePointerId = e.getPointerId(0);

			multiTouch = false;

			if (!scroller.isFinished())
			{
				scroller.abortAnimation();
				scroller.forceFinished(true);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			multiTouch = true;
			break;
		case MotionEvent.ACTION_MOVE:
			int index = e.findPointerIndex(activePointerId);
			if (index == -1)
			{
				break;
			}

			if (!multiTouch)
			{
				// Ten pixels of horizontal travel, measured on the first pointer, cancels the tap.
				if (Math.abs(e.getX() - downX) >= 10)
				{
					tapPending = false;
				}

				int y = (int) e.getY(index);
				int x = (int) e.getX(index);

				deltaY = downY - y;
				deltaX = downX - x;

				// Past the 100-pixel slop the parent may no longer intercept, and the slop is
				// taken off the deltas so the strip does not jump: down at 300 and a move to 180
				// give deltaX 120, reduced to 20.
				if (!dragging && (Math.abs(deltaX) > touchSlop))
				{
					ViewParent vp = this.getParent();
					if (vp != null)
					{
						vp.requestDisallowInterceptTouchEvent(true);
					}
					dragging = true;
					if (deltaY > 0)
					{
						deltaY -= touchSlop;
					}
					else
					{
						deltaY += touchSlop;
					}
					if (deltaX > 0)
					{
						deltaX -= touchSlop;
					}
					else
					{
						deltaX += touchSlop;
					}
				}

				if (dragging)
				{
					// While dragging, the reference point moves with each event, so later deltas
					// are per event rather than from the first touch.
					downY = y;
					downX = x;

					this.scrollByDelta(deltaX, 0f);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging)
			{

				final VelocityTracker velocityTracker = this.velocityTracker;

				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

				int initialVelocity = 0;

				if (Build.VERSION.SDK_INT > 7)
				{
					initialVelocity = (int) velocityTracker.getXVelocity(activePointerId);
				}
				else
				{
					initialVelocity = (int) velocityTracker.getXVelocity();
				}

				if (Math.abs(initialVelocity) > minFlingVelocity)
				{
					// Negated because the content scrolls opposite to the finger; release speeds
					// at or below minFlingVelocity simply stop.
					this.fling(-initialVelocity, 0);
				}

				activePointerId = -1;
				dragging = false;
			}
			else
			{
				if (!multiTouch && tapPending)
				{
					handleTap();
				}
			}

			// The tracker is released only on ACTION_UP; ensureVelocityTracker obtains a fresh one
			// on the next event.
			if (velocityTracker != null)
			{
				velocityTracker.clear();
				velocityTracker.recycle();
				velocityTracker = null;
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}

		return true;
	}

	private int getMaxScroll()
	{
		return Math.round(contentWidth);
	}

	/**
	 * Fling to scroll the content with a certain velocity using the Scroller.
	 * 
	 * @param vX X velocity
	 * @param vY Y velocity
	 * @return always false
	 */
	public boolean fling(int vX, int vY)
	{
		// The Scroller's x range ends at the full contentWidth; computeScroll then holds the right
		// edge of the view within it.
		scroller.fling(this.getScrollX(), this.getScrollY(), vX, vY, 0, getMaxScroll(), 0, Integer.MAX_VALUE);
		invalidate();
		return false;
	}

	/**
	 * Scrolls horizontally, keeping the view within the tab strip.
	 *
	 * @param nDeltaX
	 * @param nDeltaY
	 * @return always false
	 */
	public boolean scrollByDelta(float nDeltaX, float nDeltaY)
	{
		float overflow = 0;

		int sx = this.getScrollX();

		int sy = this.getScrollY();

		// Clamps so the visible window stays inside 0 to contentWidth: width 1000, content 1200,
		// scroll 150 and delta 100 give 50. The left check runs last, so when the content is
		// narrower than the view the scroll goes to 0.
		if ((sx + nDeltaX + getBufferWidth()) > getMaxScroll())
		{
			nDeltaX = getMaxScroll() - getBufferWidth() - sx;
		}

		if ((sx + nDeltaX) < 0)
		{
			nDeltaX = 0 - sx;
		}

		smoothScrollBy((int) nDeltaX, (int) nDeltaY);

		return (overflow > 0);
	}

	public void setBufferSize(int nWidth, int nHeight)
	{
		bufferWidth = nWidth;
		bufferHeight = nHeight;
		ensureBuffer();
	}

	private boolean ensureBuffer()
	{
		if (buffer == null)
		{
			try
			{
				buffer = Bitmap.createBitmap(getBufferWidth(), getBufferHeight(), Bitmap.Config.ARGB_8888);
			}
			catch (java.lang.OutOfMemoryError oomErr)
			{
				buffer = null;
				System.gc();
				return false;
			}
		}

		if (bufferCanvas == null)
		{
			bufferCanvas = new Canvas();
			bufferCanvas.setBitmap(buffer);
		}

		return true;
	}

	/**
	 * @return the bufferHeight
	 */
	public int getBufferHeight()
	{
		return bufferHeight;
	}

	/**
	 * @return the bufferWidth
	 */
	public int getBufferWidth()
	{
		return bufferWidth;
	}

	private void handleTap()
	{
		// downX is relative to the view, so the scroll is added to get the strip position. Bounds
		// are inclusive, so on an edge shared by two tabs the later tab is selected last.
		int x = downX + this.getScrollX();

		for (int i = 0; i < tabs.size(); i++)
		{
			ViewBounds vb = (ViewBounds) tabs.get(i);

			if (x >= vb.x && x <= vb.x + vb.width)
			{
				this.selectTab(i);
			}
		}

		// five taps within one second show the version
		System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
		// tapTimes now holds the last five tap times, oldest first; its entries start at 0, so
		// fewer than five taps never show the toast.
		tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();

		if (SystemClock.uptimeMillis() - tapTimes[0] <= 1000)
		{
			Toast.makeText(getContext(), "version:6.1.1_20190719_184345", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 *  Finish
	 */
	public void toFinish()
	{
		model = null;
		listener = null;
		if (buffer != null)
		{
			buffer.recycle();
			buffer = null;
		}
		tabs.clear();
		tabs = null;
	}

	/**
	 * Five slots, matching the five-tap check in handleTap.
	 */
	long[] tapTimes = new long[5];

}
