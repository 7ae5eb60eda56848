/*
 * Shows one spreadsheet sheet as a scrollable, zoomable page. onDraw renders into an offscreen
 * bitmap the size of the view, then copies it to the screen at the scroll offset. For each tile
 * over the visible area it asks the renderer for the tile, then for the embedded chunk pictures,
 * then for the row and column headers; tiles not yet rendered appear as grid-line placeholders and
 * are requested. The renderer reports finished work through onTileReady, onChunkReady and
 * onSheetChanged, which post a redraw. Scrolling comes from a parent through the ScrollChild
 * methods, and setMode(0) requests the tiles around the viewport and releases the rest.
 * setViewSize must run before anything is drawn, because the buffer and the tile size come from
 * it.
 */
package com.AlvaDor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

public class SheetPageView extends View implements RenderCallback, com.quaviza.touch.ScrollChild, com.quaviza.sheet.view.TabSelectionListener {
    Scroller scroller;
    private final int minScrollMode = 0;
    private final int maxScrollMode = 2;
    /**
     * flingThreshold is a fixed 100, while the velocity limits come from ViewConfiguration already
     * scaled to the screen density.
     */
    private int flingThreshold, minFlingVelocity, maxFlingVelocity;
    private int longPressTimeout;
    private int sheetIndex = 0;
    private int viewHeight = 0;
    private int viewWidth = 0;
    private int lastSheetIndex = 0;
    private Bitmap buffer = null;
    private Canvas bufferCanvas = null;
    /**
     * Tile size in screen pixels at the current scale, so tile (col, row) starts at col *
     * tileWidth, row * tileHeight. The 500 is replaced by setViewSize with three quarters of the
     * view size.
     */
    private int tileWidth = 500;
    private int tileHeight = 500;
    /**
     * The constructor only accepts a default scale strictly inside these bounds: 1.5 is taken,
     * while 0.8 or 6.0 leave the default at 2.0.
     */
    float maxScale = 6.0f;
    float minScale = 0.8f;
    private float defaultScale = 2.0f;
    private ScaleGestureDetector scaleDetector;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    boolean zoomMode = false;

    /**
     * currentScale is the scale tiles are rendered at. In zoom mode the old buffer is stretched by
     * currentScale / baseScale around focusX/focusY, so when the two scales are equal it shows at
     * its rendered size.
     */
    float currentScale = defaultScale;
    float baseScale = defaultScale;
    float focusX = 0, focusY = 0;

    boolean flinging = false;
    private boolean dragging = false;
    private boolean scaling = false;
    int pendingRequest = 0;
    boolean busy = false;
    private android.graphics.Point lastTouchPoint = new Point();
    private ScaleGestureDetector.OnScaleGestureListener gestureListener;

    com.IxraNia.PageViewListener viewListener = null;
    private SheetRenderer renderer;
    private Paint blankPaint = null;

    /**
     * Handler() binds to the looper of the thread that constructs the view.
     */
    final Handler mHandler = new Handler();
    Runnable updateRunnable = new PageViewTask(this);


    public SheetPageView(Context context, SheetRenderer renderer, float defaultScale){
        super(context);

        if(defaultScale > minScale && defaultScale < maxScale) {
            this.defaultScale = defaultScale;
            this.currentScale = defaultScale;
            this.baseScale = defaultScale;
        }

        this.renderer = renderer;
        this.gestureListener = new PageScaleListener(this);
        // The detector is fed only through onTouch, which first shifts the event into this view's
        // coordinates.
        this.scaleDetector = new ScaleGestureDetector(getContext(), this.gestureListener);

        initScroller();
    }

    public void setViewListener(com.IxraNia.PageViewListener listener) {
        this.viewListener = listener;
    }

    public void setSheet(int index) {
        if (this.sheetIndex != index) {
            // Tile and chunk caches are keyed by sheet index, so the old sheet's tiles, pending
            // tile jobs and chunk bitmaps are dropped before the index changes.
            this.renderer.releaseSheetCache(this.sheetIndex);
            this.renderer.releaseSheet(this.sheetIndex);

            this.sheetIndex = index;
            this.currentScale = this.defaultScale;
            this.baseScale = this.defaultScale;
            // Stops a running fling so it does not keep scrolling the newly shown sheet.
            if(!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
                this.scroller.forceFinished(true);
            }
            scrollTo(0, 0);
        }
    }


    final void prepareLayout() {
    }

    /**
     * 限制滚动范围
     */
    final void clampScroll(){
        // Drops the current sheet's cached tiles, then pulls any negative scroll back to 0. For
        // example, a scroll of (-30, 12) gets scrollBy(30, 0) and ends at (0, 12); there is no
        // upper bound.
        this.renderer.releaseSheetCache(this.sheetIndex);
        int dx = 0, dy = 0;
        int x = getScrollX();
        int y = getScrollY();

        if(x < 0) dx = -x;
        if(y < 0) dy = -y;

        if(dx > 0 || dy > 0) {
            scrollBy(dx, dy);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void initScroller() {
        this.scroller = new Scroller(getContext());
        ViewConfiguration config = ViewConfiguration.get(getContext());
        this.flingThreshold = 100;
        this.minFlingVelocity = config.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // For a 1080x1920 view the tiles are 810x1440, so any viewport spans at least two tiles on
        // each axis. renderer.resize releases every cached tile, since their size no longer
        // matches.
        this.tileWidth = (int)(width * 0.75f);
        this.tileHeight = (int)(height * 0.75f);
        this.renderer.resize(this.tileWidth, this.tileHeight);
        BitmapPool.setSize(this.tileWidth, this.tileHeight);

        // A buffer is allocated only when none exists, which is why onSizeChanged releases the old
        // one first.
        ensureBuffer();
    }

    public int getViewHeight() {
        return viewHeight;
    }
    public int getViewWidth(){return viewWidth;}

    /**
     * Returns false and leaves buffer null when the bitmap does not fit in memory; onDraw then
     * draws nothing until a later size change allocates a buffer.
     */
    private boolean ensureBuffer() {
        if(this.buffer == null ) {
            try {
                    this.buffer = Bitmap.createBitmap(getViewWidth(), getViewHeight(), Bitmap.Config.ARGB_8888);
            } catch(OutOfMemoryError e) {
                this.buffer = null;
                System.gc();
                return false;
            }
        }
        if(this.bufferCanvas == null) {
            this.bufferCanvas = new Canvas();
            this.bufferCanvas.setBitmap(this.buffer);
        }
        return true;
    }

    private void clearBackground(Canvas c) {
        c.drawPaint(getBackgroundPaint());
    }

    private void releaseBuffer() {
        if(this.bufferCanvas != null) {
            this.bufferCanvas = null;
        }

        if(this.buffer != null) {
            this.buffer.recycle();
            this.buffer = null;
        }
    }

    private Paint getBackgroundPaint() {
        if(this.blankPaint == null) {
            this.blankPaint = new Paint();
            this.blankPaint.setColor(Color.WHITE);
            this.blankPaint.setAntiAlias(true);
            this.blankPaint.setStyle(Paint.Style.FILL);
        }
        return this.blankPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the workbook is open and the offscreen buffer exists.
        if(!this.renderer.isLoaded() || this.bufferCanvas == null || this.buffer == null) return;
        // Zoom mode reuses the last rendered buffer without asking for tiles. A buffer point p
        // lands at scroll + ratio * (p + focus - scroll * baseScale / currentScale). With no
        // scroll, ratio 1.5 and focus (100, 50), the buffer origin lands at (150, 75).
        if(this.zoomMode) {
            float offsetX = this.getScrollX(), offsetY = this.getScrollY();
            float fx = this.focusX, fy = this.focusY;
            float fsx = offsetX*this.baseScale/this.currentScale, fsy = offsetY*this.baseScale/this.currentScale;
            canvas.save();
            canvas.translate(offsetX, offsetY);
            canvas.scale(currentScale/baseScale, currentScale/baseScale);
            canvas.translate(fx - fsx, fy - fsy);
            canvas.drawBitmap(this.buffer, 0, 0, null);
            canvas.restore();
            super.onDraw(canvas);
            return;
        }
            float offsetX = this.getScrollX(), offsetY = this.getScrollY();
            // The scroll offset divided by the scale gives the first visible point in unscaled
            // sheet units, which drawChunks and drawHeaders work in.
            float fx = offsetX / this.currentScale, fy = offsetY / this.currentScale;

            // The buffer is cleared to white, then clipped to exclude the scaled header margins,
            // so tiles and chunks cannot paint over the header strip drawn last.
            clearBackground(bufferCanvas);
            int saveCount = bufferCanvas.save();
            bufferCanvas.clipRect(new RectF(SheetRenderer.marginLeft * this.currentScale,
                    SheetRenderer.marginTop * this.currentScale, this.getViewWidth(), this.getViewHeight()));

            float fw = this.tileWidth / this.currentScale, fh = this.tileHeight / this.currentScale;

            // Visible tile range. With tileHeight 1440, a view height of 1920, scrollY 1000, scale
            // 2 and marginTop 20, startRow is 0 and endRow is (1920 + 1000 - 40) / 1440 = 2.
            int startRow = (int)(offsetY / this.tileHeight), endRow = (int)((this.getViewHeight() + offsetY - SheetRenderer.marginTop * this.currentScale) / this.tileHeight);
            int startCol = (int)(offsetX / this.tileWidth), endCol = (int)((this.getViewWidth() + offsetX - SheetRenderer.marginLeft * this.currentScale) / this.tileWidth);
            try {
                for (int row = startRow; row <= endRow; row++) {
                    for (int col = startCol; col <= endCol; col++) {
                        bufferCanvas.save();
                        // The tile's place in the buffer is its position on the scaled sheet,
                        // minus the scroll, plus the scaled margin. For col 1 with tileWidth 810,
                        // scrollX 500 and scale 2, this gives l = 810 - (500 - 80) = 390.
                        float l = col * this.tileWidth - (offsetX - SheetRenderer.marginLeft * this.currentScale), t = row * this.tileHeight - (offsetY - SheetRenderer.marginTop * this.currentScale);
                        bufferCanvas.translate(l, t);
                        this.renderer.drawTile(bufferCanvas, this.sheetIndex, this.currentScale, col, row);
                        bufferCanvas.restore();
                    }
                }
                this.renderer.drawChunks(bufferCanvas, this.sheetIndex, this.currentScale, fx, fy, (
                        offsetX - SheetRenderer.marginLeft * this.currentScale + this.getViewWidth()
                    ) / this.currentScale, (offsetY - SheetRenderer.marginTop * this.currentScale + this.getViewHeight()) / this.currentScale);
                // Removes the margin clip before the headers are drawn, since the headers occupy
                // that margin strip.
                bufferCanvas.restore();

                this.renderer.drawHeaders(bufferCanvas, this.sheetIndex, this.currentScale, fx, fy, (
                        offsetX - SheetRenderer.marginLeft * this.currentScale + this.getViewWidth()
                    ) / this.currentScale, (offsetY - SheetRenderer.marginTop * this.currentScale + this.getViewHeight()) / this.currentScale);

            } catch(OutOfMemoryError e) {
                e.printStackTrace();
                // Unwinds every save made since the clip, and skips copying the partly drawn
                // buffer to the screen.
                bufferCanvas.restoreToCount(saveCount);
                super.onDraw(canvas);
                return;
            }
            // The view's canvas is already shifted by the scroll, so drawing the buffer at the
            // scroll offset keeps it at the view's top-left.
            canvas.drawBitmap(this.buffer, offsetX, offsetY, null);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Zero sizes are ignored, and the buffer is rebuilt only when the width changes; a change
        // in height alone keeps the old buffer and tile size.
        if(w > 0 && h > 0) {
            if (this.renderer != null && this.renderer.isLoaded()) {
                if (w != oldw) {
                    releaseBuffer();
                    setViewSize(w, h);
                    invalidate();
                }
            }
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Scrolls by the delta but never below 0 on either axis, and returns the part of a vertical
     * move that went past the top. For y = 30 and dy = -50 it scrolls to 0 and returns -20.
     * Horizontal excess is dropped, and fractions of a pixel are truncated.
     */
    public float scrollByDelta(float dx, float dy) {
        float over = 0;
        int x = getScrollX(), y = getScrollY();

        if(x + dx < 0) dx = 0 - x;
        if(y + dy < 0) { over=y + dy; dy = 0 - y; }

        scrollBy((int)dx, (int)dy);
        return over;
    }

    // RenderCallback

    @Override
    public void onTileReady(int sheetIndex, float scale, int rowIndex, int colIndex) {
        // When the sheet or the scale matches, a redraw is posted only if the tile lies in the
        // visible range computed as in onDraw; otherwise a redraw is always posted. Unlike
        // invalidate, postInvalidate may be called off the UI thread.
        if(this.sheetIndex == sheetIndex || scale == this.currentScale ) {
            float offsetX = this.getScrollX(), offsetY = this.getScrollY();
            int startRow = (int)(offsetY / this.tileHeight), endRow = (int)((offsetY + this.getViewHeight() - SheetRenderer.marginTop * this.currentScale) / this.tileHeight);
            int startCol = (int)(offsetX / this.tileWidth), endCol = (int)((offsetX + this.getViewWidth() - SheetRenderer.marginLeft * this.currentScale) / this.tileWidth);

            if (rowIndex < startRow || rowIndex > endRow || colIndex < startCol || colIndex > endCol ) return;
            postInvalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    public void onChunkReady(int sheetIndex, int chunkId) {
        // The visible region is built in sheet units as in onDraw, and the view redraws only when
        // the renderer reports the chunk overlapping it.
        float offsetX = this.getScrollX(), offsetY = this.getScrollY();
        float maxX = offsetX + this.getViewWidth() - SheetRenderer.marginLeft * this.currentScale;
        float maxY = offsetY + this.getViewHeight() - SheetRenderer.marginTop * this.currentScale;
        float fx = offsetX / this.currentScale, fy = offsetY / this.currentScale;
        float fmx = maxX/this.currentScale, fmy = maxY/this.currentScale;

        if(!this.renderer.isChunkOutside(sheetIndex, chunkId, fx, fy, fmx, fmy)) {
            postInvalidate();
        }
    }

    @Override
    public void onSheetChanged(int sheetIndex) {
        // Reached through the renderer's selectSheet when a sheet tab is chosen.
        setSheet(sheetIndex);
        postInvalidate();
    }

    public void toFinish() {
        if(this.renderer != null) {
            this.renderer = null;
        }
        if(this.buffer != null) {
            this.buffer.recycle();
            this.buffer = null;
        }
    }


    @Override
    public float getMinOffset() {
        return 0;
    }
    @Override
    public float getMaxOffset() {
        // Only the lower bound is fixed: the parent sees the vertical offset as scrollY with no
        // maximum.
        return Float.MAX_VALUE;
    }

    @Override
    public float getOffset() {
        return getScrollY();
    }

    @Override
    public void setMode(int mode) {
        // Mode 0 requests tiles for the visible range widened by half a tile on each side, with
        // the start clamped to 0. It releases tiles beyond that range plus one more tile, then
        // redraws. With tileHeight 1440, scrollY 0, a view height of 1920, scale 2 and marginTop
        // 20, rows 0 to 1 are requested and rows -1 to 2 are kept.
        if (mode == 0) {
            float offsetX = this.getScrollX(), offsetY = this.getScrollY();
            int startRow = (int)((offsetY - this.tileHeight / 2) / this.tileHeight), endRow = (int)((offsetY + this.getViewHeight() - SheetRenderer.marginTop * this.currentScale + this.tileHeight / 2) / this.tileHeight);
            int startCol = (int)((offsetX - this.tileWidth / 2) / this.tileWidth), endCol = (int)((offsetX + this.getViewWidth() - SheetRenderer.marginLeft * this.currentScale + this.tileWidth / 2) / this.tileWidth);
            startRow = startRow < 0 ? 0 : startRow;
            startCol = startCol < 0 ? 0 : startCol;
            this.renderer.releaseOutside(this.sheetIndex, startCol - 1, startRow - 1, endCol + 1, endRow + 1);
            for(int row = startRow; row <= endRow ; row ++)
                for(int col = startCol; col <= endCol; col ++) {
                    this.renderer.ensureTileRequested(this.sheetIndex, this.currentScale, col, row);
                }
            invalidate();
            if(this.viewListener != null) {
                this.viewListener.onScroll(this.currentScale);
            }
        }
    }

    @Override
    public float consumeScroll(int axis, float dx, float dy) {
        // Only axis 1 is consumed; any other axis returns 0 and does not scroll. The return value
        // is the overshoot at the top, from scrollByDelta.
        return (axis == 1) ? scrollByDelta(dx, dy): 0;
    }

    @Override
    public void onTouch(MotionEvent event, float fx, float fy) {
        if(this.scaleDetector != null) {
            // the event comes in the parent's coordinates; fx is this view's top in them
            event.offsetLocation(0, -fx);
            this.scaleDetector.onTouchEvent(event);
            // Shifting the event back leaves it unchanged for the parent's later handling.
            event.offsetLocation(0, fx);
        }
    }

    @Override
    public void onOverScroll(Bundle overScroll) {
        this.viewListener.sendBundle(overScroll);
    }


    @Override
    public void onTap(float fx, float fy) {
        // Tap coordinates are truncated to whole pixels before being passed on.
        if(this.viewListener != null)
            this.viewListener.onSingleTap((int)fx, (int)fy);
    }
    @Override
    public void onDragMove(float fx, float fy) {
        // Each drag move reports a scroll start together with the current scale.
        if(this.viewListener != null)
            this.viewListener.onScrollBegin(this.currentScale);
    }

    @Override
    public void onDragRelease(float fx, float fy) {
        if(this.viewListener != null)
            this.viewListener.onScrollEnd(this.currentScale);
    }
}
