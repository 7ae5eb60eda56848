/*
 * Renders one spreadsheet sheet onto an Android Canvas as a grid of screen-sized tiles, and
 * handles cell selection by tap and text search for it. drawPage turns zoom and scroll into a
 * visible region in sheet units and starts parsing on the first draw. It then draws header bars
 * and the background, and for each tile either draws a cached RenderBlock or a placeholder grid
 * while requesting that tile through view.addRender. The service later calls renderBlock to paint
 * cells and shapes into the tile, then onBlockReady or onBlockFailed to update blockCache. A tap
 * goes through onTapAt, then canTap to resolve the hit cell, then onTap to store the selection;
 * blockCache and the selection fields are changed under drawLock.
 */
package com.quaviza.workbook;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

import com.IxraNia.DocumentPage;
import com.IxraNia.XLSXReader;
import com.IxraNia.XlsDocumentView;
import com.quaviza.canvas.RenderCanvas;
import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;
import com.quaviza.sheet.model.CellReference;
import com.quaviza.sheet.model.CellReference;
import com.quaviza.io.TextValues;
import com.quaviza.sheet.view.SheetPaints;
import com.quaviza.l.c.sheet.CellModification;
import com.quaviza.office.workbook.service.BlockInfo;
import com.quaviza.office.workbook.service.RenderBlock;
import com.quaviza.office.workbook.service.ServiceListener;
import com.quaviza.office.workbook.service.ServiceRequest;
import com.quaviza.office.workbook.service.ServiceTask;
import com.quaviza.office.workbook.service.TaskStage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class SheetRender implements ServiceListener {
	/**
	 * Set on the first frame that draws a ready tile, so scrollToPoint runs once; nothing in this
	 * class clears it again.
	 */
	boolean scrollPending = false;
	/**
	 * Held while drawing, while handling taps and block callbacks, and while recycling, so
	 * blockCache and the selection never change in the middle of a frame.
	 */
	private ReentrantLock drawLock = new ReentrantLock();
	/**
	 * Maps a tile key from cellKey ("col_row") to its RenderBlock; a null value means the tile has
	 * been requested but is not ready yet.
	 */
	private HashMap blockCache = new HashMap();
	SheetController view = null;
	Sheet sheetData = null;
	public Paint gridPaint = null;
	/**
	 * Together with selectedCol, -1 means no cell is selected yet, which makes drawSheet ask for
	 * an initial selection.
	 */
	public volatile int selectedRow = -1;
	public volatile int selectedCol = -1;
	/**
	 * Viewport in unzoomed sheet units, set on each parsed frame; renderBlock and recycleBlocks
	 * use it to tell whether a tile is still on screen.
	 */
	protected RectF visibleRect = new RectF();
	/**
	 * Top and bottom, in sheet units, of the tile rows covered by the last frame; drawPage's local
	 * visibleBottom shadows the field.
	 */
	protected float visibleTop = 0;
	protected float visibleBottom = 0;
	/**
	 * Zoom of the cached tiles; when drawPage sees a different zoom it empties blockCache so that
	 * every tile is requested again at the new scale.
	 */
	protected float zoom = 0;
	protected volatile float scrollX = 0;
	protected volatile float scrollY = 0;
	/**
	 * Bounds, in sheet units, of the selected cell or merged region; the outline is drawn around
	 * it.
	 */
	volatile RectF selectionRect = null;
	boolean inColumnHeader = false;
	boolean inRowHeader = false;
	/**
	 * Position of the last tap; the tap callbacks compare info.origin with it and ignore replies
	 * that belong to an older tap.
	 */
	private volatile PointF touchPoint = new PointF();
	/**
	 * True while a tap request is queued; onTapAt drops new taps until onTap, onTapMissed or
	 * recycle clears it.
	 */
	private volatile boolean requestPending = false;
	private Paint selectionPaint = null;

	/**
	 * Registers itself with sheetData before the paints exist, so the sheet can call back into
	 * this renderer from then on.
	 */
	public SheetRender(SheetController view, Sheet sheetData) {
		this.view = view;
		this.sheetData = sheetData;
		this.sheetData.setRenderer(this);
		initPaints();

	}

	/**
	 * Creates the grid paint and the green selection stroke once; later calls keep the existing
	 * objects, and the result is true on every path.
	 */
	public boolean initPaints() {
		initGridPaint();

		if (selectionPaint == null) {
			selectionPaint = new Paint();
			selectionPaint.setAntiAlias(true);
			selectionPaint.setColor(Color.rgb(29, 153, 91));
			selectionPaint.setStyle(Style.STROKE);
		}
		return true;
	}

	/**
	 * Debug description of each cell, keyed "row_col"; drawBlockContent fills it only in debug
	 * mode and onTap shows it in a dialog.
	 */
	private HashMap cellTexts = null;

	/**
	 * Resets width, path effect and colour on every call, because CellBorders.applyTo changes the
	 * shared paint for each side and the next side must start from the default grey hairline.
	 */
	private void initBorderPaint() {
		if (borderPaint == null) {
			borderPaint = new Paint();
			borderPaint.setAntiAlias(true);
			borderPaint.setStyle(Style.STROKE);
		}

		borderPaint.setStrokeWidth(0);
		borderPaint.setPathEffect(null);
		borderPaint.setColor(Color.rgb(204, 204, 204));
	}

	/**
	 * Builds a new TextPaint on each call, so that a font applied to one cell by buildStyledText
	 * does not carry over to the next cell.
	 */
	private void initTextPaint() {
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);

	}

	/**
	 * Creates the fill paint lazily, then only swaps its colour for each shaded cell.
	 */
	private void setFillColor(int color) {
		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setStyle(Style.FILL);

		}
		fillPaint.setColor(color);

	}

	/**
	 * Keys start with the row, for example row 3, column 5 gives "3_5"; a later call for the same
	 * cell replaces the text.
	 */
	public void setCellText(int row, int col, String str) {
		if (cellTexts == null) {
			cellTexts = new HashMap();
		}

		String key = row + "_" + col;
		cellTexts.put(key, str);
	}

	/**
	 * Returns an empty string, not null, when nothing has been stored for the cell.
	 */
	private String getCellText(int row, int col) {
		String ret = "";
		String key = row + "_" + col;
		if (cellTexts != null && cellTexts.containsKey(key)) {
			ret = (String) cellTexts.get(key);
		}
		return ret;
	}

	/**
	 * A stroke width of 0 makes Android draw a one-pixel hairline whatever the canvas scale.
	 */
	private void initGridPaint() {
		if (gridPaint == null) {
			gridPaint = new Paint();
			gridPaint.setAntiAlias(true);
			gridPaint.setStyle(Style.STROKE);
			gridPaint.setStrokeWidth(0);
			gridPaint.setPathEffect(null);
			gridPaint.setColor(Color.rgb(204, 204, 204));
		}
	}

	public Sheet getSheetData() {
		return sheetData;
	}

	/**
	 * Drops the border, fill and text paints; the init methods and setFillColor rebuild them on
	 * the next use.
	 */
	public void close() {
		sheetData.close();

		borderPaint = null;
		fillPaint = null;
		textPaint = null;
	}

	/**
	 * Under the lock, cancels any search, forgets a pending tap, frees the sheet data and recycles
	 * every cached tile; an exception is printed and the lock is still released.
	 */
	public void recycle() {

		try {
			drawLock.lock();
			if (activeFind != null) {
				activeFind.cancel();
			}
			requestPending = false;
			sheetData.recycle();
			recycleBlocks(true);
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			drawLock.unlock();
		}

	}

	/**
	 * Only pauses parsing; cached tiles are kept.
	 */
	public void trimCache() {
		if (sheetData != null) {
			sheetData.pauseParse();
		}
	}

	/**
	 * Runs on each frame with the view's zoom and pixel scroll offsets; everything between the
	 * lock and the finally block sees one consistent blockCache.
	 */
	public void drawPage(Canvas canvas, float zoom, float scrollX, float scrollY) {
		this.scrollX = scrollX;
		this.scrollY = scrollY;
		try {
			drawLock.lock();
			// Converts screen pixels to sheet units, for example scrollX 300 at zoom 2 gives
			// visibleX 150.
			float visibleX = scrollX / zoom;
			float visibleY = scrollY / zoom;
			float visibleW = view.getViewWidth() / zoom;
			float visibleH = view.getViewHeight() / zoom;
			// The margin is taken off the right and bottom edges because the header bars take that
			// much of the view.
			float visibleRight = visibleX + visibleW - view.getMarginX();
			float visibleBottom = visibleY + visibleH - view.getMarginY();

			// The status moves to PARSING before the task is queued, so the frames that follow do
			// not queue a second parse.
			if (sheetData.getStatus() == ParseStatus.INIT) {
				sheetData.setStatus(ParseStatus.PARSING);
				ServiceTask parseData = new ServiceTask(sheetData, TaskStage.SHEET_DATA);
				view.enqueueEvent(parseData);
			}

			// Until parsing is done, only the placeholder headers from drawHead are drawn; the
			// return still goes through finally and releases the lock.
			if (sheetData.getStatus() != ParseStatus.PARSEDONE) {
				canvas.save();
				canvas.scale(zoom, zoom);
				drawHead(canvas, visibleX, visibleY, visibleRight, visibleBottom, view.getMarginX(), view.getMarginY());
				canvas.restore();
				return;
			}

			drawBackground(canvas, zoom, visibleX, visibleY, visibleRight, visibleBottom);

			// A zoom change drops tiles without recycling them; drawCachedBlock then requests new
			// tiles at the new zoom.
			if (Float.compare(this.zoom, zoom) != 0) {
				this.zoom = zoom;
				blockCache.clear();
			}
			canvas.save();
			canvas.scale(zoom, zoom);
			drawHeaderBars(canvas, visibleX, visibleY, visibleRight, visibleBottom, view.getMarginX(), view.getMarginY());
			canvas.restore();

			canvas.save();

			// Clip rectangle in screen pixels that leaves out the header strips, so tiles never
			// paint over the row and column headers.
			RectF safeBox = new RectF(view.getMarginX() * zoom, view.getMarginY() * zoom, view.getViewWidth(),
					view.getViewHeight());

			visibleRect.set(visibleX, visibleY, visibleX + visibleW, visibleY + visibleH);
			canvas.clipRect(safeBox);

			// Tile indices come from dividing pixel offsets by the tile size; for example tile
			// height 500, scrollY 1200, view height 800, marginY 30 and zoom 2 give startV 2 and
			// stopV (800+1200-60)/500, that is 3.
			int startV = (int) (scrollY / view.getContentHeight());
			int stopV = (int) ((view.getViewHeight() + scrollY - view.getMarginY() * zoom) / view.getContentHeight());
			int startH = (int) (scrollX / view.getContentWidth());
			int stopH = (int) ((view.getViewWidth() + scrollX - view.getMarginX() * zoom) / view.getContentWidth());

			visibleTop = startV * (view.getContentHeight() / zoom) + view.getMarginY();
			this.visibleBottom = (stopV + 1) * (view.getContentHeight() / zoom) + view.getMarginY();
			for (int y = startV; y <= stopV; y++) {
				// Screen offset of this tile row; in the example above, y 2 gives 1000 - (1200 -
				// 60) = -140, so the tile starts above the view.
				float dy = view.getContentHeight() * y - (scrollY - view.getMarginY() * zoom);

				for (int x = startH; x <= stopH; x++) {
					canvas.save();
					float dx = view.getContentWidth() * x - (scrollX - view.getMarginX() * zoom);
					canvas.translate(dx, dy);
					// A true result means a ready tile was drawn; the first such frame scrolls to
					// the sheet's stored position.
					if (drawCachedBlock(canvas, zoom, x, y, visibleX, visibleY)) {
						if (!scrollPending) {
							scrollToPoint();
						}
					} else {
						// block not rendered yet: draw an empty grid in its place
						float bRow = Metrics.rowHeight * zoom;
						float bCol = Metrics.maxCellWidth * zoom;
						// Placeholder lines start one row and one column in and go one step past
						// the tile, so the grid meets its neighbours without a gap.
						int rows = (int) Math.ceil(view.getContentHeight() / bRow);
						int cols = (int) Math.ceil(view.getContentWidth() / bCol);
						for (int i = 0; i <= rows; i++) {
							float t = (i + 1) * bRow;
							canvas.drawLine(0, t, view.getContentWidth(), t, gridPaint);
						}

						for (int i = 0; i <= cols; i++) {
							float l = (i + 1) * bCol;
							canvas.drawLine(l, 0, l, view.getContentHeight(), gridPaint);
						}
					}
					canvas.restore();
				}

			}

			// The selection is drawn after the tiles and inside the same clip, so the outline sits
			// on top of the cells but never on the headers.
			drawSheet(canvas, zoom, visibleX, visibleY, visibleRight, visibleBottom);

			canvas.restore();

		} finally {
			drawLock.unlock();
		}

	}

	/**
	 * The flag is set first so the scroll happens once even when a lookup fails; the point's x is
	 * read as a row number and its y as a column, and the scroll target is given in screen pixels.
	 */
	private void scrollToPoint() {
		scrollPending = true;
		Point point = sheetData.getSize();
		if (point != null) {
			try {
				// Can throw DocumentException when work is cancelled; the catch below only prints
				// it.
				DocumentPage.checkCancelled();
				SheetRowCache row = sheetData.getRow(point.x);
				PageSpan column = sheetData.getColumn(point.y);
				float x = column.top * zoom;
				float y = row.minOffset * zoom;
				view.onScroll(x, y);
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
	}

	private Paint borderPaint = null;
	private Paint fillPaint = null;
	private TextPaint textPaint = null;

	/**
	 * Draws the column bar from the columns found in the visible x range and the row bar from the
	 * rows found in the visible y range, then the corner box; any exception is reported instead of
	 * stopping the frame.
	 */
	private void drawHeaderBars(Canvas canvas, float visibleX, float visibleY, float visibleRight, float visibleBottom, int marginX,
			int marginY) {
		try {
			ArrayList hitColumns = sheetData.findRange(visibleX, visibleRight);
			// One scratch rectangle from SheetPaints is reused for every bar.
			RectF bar = SheetPaints.getScratchRect();

			for (Iterator i = hitColumns.iterator(); i.hasNext();) {
				PageSpan col = (PageSpan) i.next();
				if (col == null) {
					continue;
				}
				if (col.hidden) {
					continue;
				}
				canvas.save();
				// For columns, a PageSpan's top and bottom are its left and right edges in sheet
				// units, moved here by the margin and the scroll offset.
				canvas.translate(col.top + view.getMarginX() - visibleX, 0);
				bar.set(0, 0, col.size, marginY);
				canvas.drawRect(bar, SheetPaints.getFillPaint());
				canvas.drawRect(bar, SheetPaints.getStrokePaint());
				// The selected column gets the highlighted text paint; the row loop below does the
				// same for the selected row.
				if (col.getPage() == selectedCol) {
					drawCenteredText(canvas, bar, CellReference.toColumnName(col.getPage()),
							SheetPaints.getTextPaint(true));
				} else {
					drawCenteredText(canvas, bar, CellReference.toColumnName(col.getPage()),
							SheetPaints.getTextPaint(false));
				}

				canvas.restore();
			}

			ArrayList hitRows = sheetData.findCellsAt(visibleY, visibleBottom, true);

			// When no row data is returned, rows are numbered at the fixed row height; for example
			// rowHeight 20 and visibleY 50 give minBlock ceil(2.5) = 3, drawn at top (3-1)*20 =
			// 40.
			if (hitRows == null) {
				int minBlock = (int) Math.ceil(visibleY / Metrics.rowHeight);
				int maxBlock = (int) Math.ceil(visibleBottom / Metrics.rowHeight);
				for (int rowindex = minBlock; rowindex <= maxBlock; rowindex++) {
					float itop = (rowindex - 1) * Metrics.rowHeight;
					canvas.save();
					canvas.translate(0, itop + view.getMarginY() - visibleY);
					bar.set(0, 0, marginX, Metrics.rowHeight);
					canvas.drawRect(bar, SheetPaints.getFillPaint());
					canvas.drawRect(bar, SheetPaints.getStrokePaint());
					canvas.drawLine(marginX, Metrics.rowHeight, marginX + visibleRight,
							Metrics.rowHeight, gridPaint);
					drawCenteredText(canvas, bar, String.valueOf(rowindex), SheetPaints.getTextPaint(false));
					canvas.restore();
				}

			} else {
				for (Iterator j = hitRows.iterator(); j.hasNext();) {
					SheetRowCache row = (SheetRowCache) j.next();

					if (row == null) {
						continue;
					}
					canvas.save();
					canvas.translate(0, row.minOffset + view.getMarginY() - visibleY);
					bar.set(0, 0, marginX, row.rowHeight);
					canvas.drawRect(bar, SheetPaints.getFillPaint());
					canvas.drawRect(bar, SheetPaints.getStrokePaint());
					if (row.rowNumber == selectedRow) {
						drawCenteredText(canvas, bar, String.valueOf(row.rowNumber), SheetPaints.getTextPaint(true));
					} else {
						drawCenteredText(canvas, bar, String.valueOf(row.rowNumber), SheetPaints.getTextPaint(false));
					}

					canvas.restore();
				}

			}
			// The corner box is drawn last so it covers the point where both bars overlap at the
			// origin.
			bar.set(0, 0, marginX, marginY);
			canvas.drawRect(bar, SheetPaints.getFillPaint());
			canvas.drawRect(bar, SheetPaints.getStrokePaint());

			// The corner label depends on view.sheetType: 1 gives xls, 2 gives xlsx, -1 gives
			// text, and any other value gives the fixed literal; the e- prefix is added only for
			// xls and xlsx when the view reports encryption.
			String whatsNew = "";
			if (view.view.isEncrypted()) {
				whatsNew = "e-";
			}

			String t = "";
			if (1 == view.sheetType) {
				t = whatsNew + "xls";
			} else if (2 == view.sheetType) {
				t = whatsNew + "xlsx";
			} else if (-1 == view.sheetType) {
				t = "text";
			} else {
				t = "6.1.1";
			}

			drawCenteredText(canvas, bar, t, SheetPaints.getBorderPaint());
		} catch (Exception e) {
			e.printStackTrace();
			view.reportError(ErrorCode.ERROR_90000_ALIAS, "SheetRender|drawColRowHead", e);
		}

	}

	/**
	 * Draws only the selection outline; the result is false on every path.
	 */
	public boolean drawSheet(Canvas canvas, float zoom, float visibleX, float visibleY, float visibleRight, float visibleBottom) {

		// nothing selected yet: request a selection at the sheet's stored cell
		if (selectionRect == null && -1 == selectedCol && -1 == selectedRow) {
			// Until a selection exists, every frame reads the text from getSheetName as a cell
			// reference and queues a request with action 4 at that cell's position plus the
			// margins; onTap then sets the selection and stops this.
			try {
				DocumentPage.checkCancelled();
				String sheetCell = sheetData.getSheetName();
				if (!TextUtils.isEmpty(sheetCell)) {
					CellReference ref = CellReference.parse(sheetCell);
					SheetRowCache row = sheetData.getRow(ref.row);
					PageSpan column = sheetData.getColumn(ref.column);
					touchPoint.set(column.top + view.getMarginX(), row.minOffset + view.getMarginY());
					// Set before the request is queued so that a tap in the meantime is ignored by
					// onTapAt.
					requestPending = true;
					BlockInfo info = new BlockInfo(touchPoint, 4);
					ServiceRequest pull = new ServiceRequest(this, info);
					view.addRender(pull);

				}
			} catch (DocumentException e) {
				e.printStackTrace();
			}

		}

		if (selectionRect != null) {
			canvas.save();
			canvas.scale(zoom, zoom);
			canvas.translate(view.getMarginX() - visibleX, view.getMarginY() - visibleY);
			selectionPaint.setStyle(Style.STROKE);
			// Dividing by zoom keeps the outline 6 screen pixels wide whatever the zoom.
			selectionPaint.setStrokeWidth(6.f / zoom);
			canvas.drawRect(selectionRect, selectionPaint);

			canvas.restore();
		}
		return false;
	}

	/**
	 * Placeholder headers drawn while parsing, using the fixed maxCellWidth and rowHeight instead
	 * of real sizes, with grid lines reaching down and across the visible area.
	 */
	public void drawHead(Canvas canvas, float visibleX, float visibleY, float visibleRight, float visibleBottom, int marginX,
			int marginY) {

		try {

			// Column numbers start at 1; for example maxCellWidth 100 and visibleX 250 give
			// minBlock 3, drawn at x (3-1)*100 = 200 before scrolling.
			int minBlock = (int) (visibleX / Metrics.maxCellWidth + 1);
			int maxBlock = (int) (visibleRight / Metrics.maxCellWidth + 1);

			int startRow = (int) Math.ceil(visibleY / Metrics.rowHeight);
			int endRow = (int) Math.ceil(visibleBottom / Metrics.rowHeight);

			RectF rowFrame = SheetPaints.getScratchRect();
			for (int rowindex = minBlock; rowindex <= maxBlock; rowindex++) {

				canvas.save();
				canvas.translate((rowindex - 1) * Metrics.maxCellWidth + view.getMarginX() - visibleX, 0);
				rowFrame.set(0, 0, Metrics.maxCellWidth, marginY);
				canvas.drawRect(rowFrame, SheetPaints.getFillPaint());
				canvas.drawRect(rowFrame, SheetPaints.getStrokePaint());

				canvas.drawLine(Metrics.maxCellWidth, marginY,
						Metrics.maxCellWidth, marginY + visibleBottom,
						gridPaint);
				drawCenteredText(canvas, rowFrame, CellReference.toColumnName(rowindex), SheetPaints.getTextPaint(false));

				canvas.restore();
			}

			for (int rowindex = startRow; rowindex <= endRow; rowindex++) {
				float itop = (rowindex - 1) * Metrics.rowHeight;
				canvas.save();
				canvas.translate(0, itop + view.getMarginY() - visibleY);
				rowFrame.set(0, 0, marginX, Metrics.rowHeight);
				canvas.drawRect(rowFrame, SheetPaints.getFillPaint());
				canvas.drawRect(rowFrame, SheetPaints.getStrokePaint());

				canvas.drawLine(marginX, Metrics.rowHeight,
						marginX + visibleRight, Metrics.rowHeight,
						gridPaint);

				drawCenteredText(canvas, rowFrame, String.valueOf(rowindex), SheetPaints
						.getTextPaint(false));
				canvas.restore();
			}

			rowFrame.set(0, 0, marginX, marginY);
			canvas.drawRect(rowFrame, SheetPaints.getFillPaint());
			canvas.drawRect(rowFrame, SheetPaints.getStrokePaint());

		} catch (Exception e) {
			e.printStackTrace();
			view.reportError(ErrorCode.ERROR_90000_ALIAS, "SheetRender|drawHead", e);
		}

	}

	/**
	 * Clips to the frame and leaves that clip on the canvas, so callers wrap the call in save and
	 * restore, or call it last, as the corner box does.
	 */
	public void drawCenteredText(Canvas canvas, RectF frame, String aValue, Paint p) {
		canvas.clipRect(frame);
		float tw = p.measureText(aValue);
		float th = p.descent() - p.ascent();

		float hInset = (frame.width() - tw) / 2;
		// Ascent is negative, so subtracting it moves the baseline down; for example frame height
		// 30, ascent -12 and descent 4 give (30-16)/2 + 12 = 19.
		float vInset = (frame.height() - th) / 2 - p.ascent();
		canvas.drawText(aValue, hInset, vInset, p);

	}

	/**
	 * Tiles the sheet background image in sheet units, aligned so the tiles stay fixed to the sheet while
	 * it scrolls. This is drawn before the blocks, which cover it.
	 */
	public void drawBackground(Canvas canvas, float zoom, float visibleX, float visibleY, float visibleRight, float visibleBottom) {
		Bitmap wp = sheetData.getBackgroundImage();
		if (wp != null) {
			int bw = wp.getWidth();
			int bh = wp.getHeight();

			canvas.save();

			canvas.scale(zoom, zoom);

			float tempL = 1f * visibleX;
			float tempT = 1f * visibleY;

			// tile the bitmap over the visible area
			int tl = (int) (tempL % bw);
			int tt = (int) (tempT % bh);
			// tl is how far the first tile is shifted into the view, which keeps the tiles fixed
			// to the sheet; for example a 64-wide bitmap and visibleX 150 give tl 22 and a first
			// tile at -22.
			int xCopys = (int) Math.ceil((1f * visibleRight - tempL + tl) / bw);
			int yCopys = (int) Math.ceil((1f * visibleBottom - tempT + tt) / bh);

			for (int i = 0; i < xCopys; i++) {
				int dx = i * bw - tl;
				for (int j = 0; j < yCopys; j++) {
					int dy = j * bh - tt;
					canvas.drawBitmap(wp, dx, dy, (Paint) null);

				}

			}

			canvas.restore();
		}
	}

	/**
	 * Draws the tile for (colNum, rowNum) if it is ready, otherwise requests it once; the false
	 * result tells drawPage to draw the placeholder grid instead.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean drawCachedBlock(Canvas canvas, float zoom, int colNum, int rowNum, float scrollX, float scrollY) {
		boolean ret = false;

		String key = cellKey(colNum, rowNum);
		if (!blockCache.containsKey(key)) {
			// Tile bounds in sheet units use this.zoom, which drawPage has just set; for example
			// tile width 500 at zoom 2 makes column 3 span 750 to 1000.
			RectF pos = new RectF(view.getContentWidth() / this.zoom * colNum, view.getContentHeight()
					/ this.zoom * rowNum, view.getContentWidth() / this.zoom * (colNum + 1), view.getContentHeight()
					/ this.zoom * (rowNum + 1));

			RenderBlock block = new RenderBlock(colNum, rowNum, zoom, pos);
			// a null entry marks the block as requested
			blockCache.put(key, null);
			ServiceRequest pull = new ServiceRequest(this, block);
			// If the service does not accept the request, the marker is removed so that a later
			// frame tries again.
			boolean addNew = view.addRender(pull);
			if (!addNew) {
				blockCache.remove(key);
			}

		} else {
			RenderBlock block = (RenderBlock) blockCache.get(key);
			// A null marker or a tile that is not ready yet gives false; in debug mode the tile
			// draws its key, bounds and parse status instead of its content.
			if (block != null && block.isReady()) {
				if (XLSXReader.debugMode) {
					String label = key;
					label += "(" + block.bounds + ")";

					label += "\n" + sheetData.getStatus().toString();

					block.drawLabel(canvas, label);
				} else {
					block.draw(canvas);
				}
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Paints one tile in three passes: backgrounds with deferred borders, then the borders, then
	 * cell text, all in sheet units. It returns 0 when no rows or columns fall in the range and 1
	 * otherwise, and cancellation checks can throw DocumentException.
	 */
	public int drawBlockContent(Canvas canvas, float left, float top, float right, float bottom, float zoom) throws DocumentException {
		ArrayList targetRows = sheetData.findCellsAt(top, bottom, false);
		if (targetRows == null) {
			return 0;
		}
		// Keyed by column index in order, so firstKey and lastKey give the tile's column range.
		TreeMap cellsToDraw = sheetData.findCellMap(left, right);

		if (cellsToDraw == null || cellsToDraw.isEmpty()) {
			view.reportStatus(ErrorCode.ERROR_90030, "renderBlockContent getColMapByPos failed, left:" + left + " right:"
					+ right);
			return 0;
		}
		int firstColNum = (Integer) cellsToDraw.firstKey();
		int lastColNum = (Integer) cellsToDraw.lastKey();
		sheetData.clearMergedRegions();

		canvas.save();
		// Scaling and then shifting by -left and -top lets cells be drawn at their own sheet
		// coordinates while landing relative to the tile's corner.
		canvas.scale(zoom, zoom);
		canvas.translate(-left, -top);

		// Cell rectangle to borders, collected during the first pass and drawn only after every
		// fill, so a neighbouring fill cannot cover a border.
		HashMap borderDraw = new HashMap();

		// Row number to the column indices whose text must be drawn in the last pass; it holds
		// plain rows as well as merged regions.
		HashMap mergedCellsToDraw = new HashMap();

		for (Iterator i = targetRows.iterator(); i.hasNext();) {
			DocumentPage.checkCancelled();
			SheetRowCache row = (SheetRowCache) i.next();

			if (row == null) {
				continue;
			} else {
				// A row flagged hidden is skipped unless sheetData.isRowHidden reports true for
				// its number.
				if (row.hidden) {
					if (!sheetData.isRowHidden(row.rowNumber)) {
						continue;
					}
				}
			}

			// Loads at least up to column 10; for example columns 2 to 4 make loadRows(2, 10).
			row.loadRows(firstColNum, (lastColNum > 10) ? lastColNum : 10);

			CellFormat rowFmt = null;
			// The row style is a number held as text; text that is not a number is printed and
			// leaves rowFmt null.
			if (!TextUtils.isEmpty(row.styleIndex)) {
				try {
					rowFmt = sheetData.getCellFormat(Integer.valueOf(row.styleIndex));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			Set mergedCells = row.collectIndices(
					firstColNum, lastColNum);
			for (int colIndex = firstColNum; colIndex <= lastColNum; colIndex++) {
				DocumentPage.checkCancelled();

				PageSpan col = (PageSpan) cellsToDraw.get(colIndex);

				if (col == null) {
					continue;
				}
				RectF pos = null;
				// A cell inside a merged region is drawn with the whole region's rectangle and the
				// cell at (startRow, lastColumn); its text is keyed under startRow.
				MergedRegion rr = sheetData.findMergedRegion(row.rowNumber, colIndex);
				SheetAccess cell = null;
				if (null != rr) {
					if (sheetData.isColumnHidden(rr.id)) {
						continue;
					}

					pos = rr.toRectF(sheetData);
					SheetRowCache mergedRow = sheetData.getRow(rr.startRow);
					mergedCells = mergedRow.collectIndices(firstColNum, lastColNum);
					if (mergedCells != null && !mergedCells.isEmpty()) {
						mergedCellsToDraw.put(rr.startRow, mergedCells);
					}
				}
				if (null != rr) {
					cell = getCell(rr.startRow, rr.lastColumn);
				} else {
					pos = new RectF(col.top, row.minOffset, col.bottom, row.maxOffset);
					if (mergedCells != null && !mergedCells.isEmpty()) {
						mergedCellsToDraw.put(row.rowNumber, mergedCells);
					}
					cell = row.getCell(colIndex);
				}
				// Fills the cell and queues its borders; rowFmt stands in when the cell has no
				// format of its own.
				drawCellBackground(canvas, pos, rowFmt, cell, rr, borderDraw);

				// Debug mode collects value, type, style and number format for the cell, so that
				// tapping it can show them.
				if (XLSXReader.debugMode) {
					StringBuilder info = new StringBuilder();
					if (cell != null) {
						info.append("[" + row.rowNumber + "," + colIndex + "]\n" + "[value] " + cell.getValue()
								+ "\n" + "[type] " + TextValues.toCode(cell.getCellType()) + "\n"
								+ "[style]" + cell.getStyleIndex() + "\n");
						if (cell.getCellType() == 2) {
							info.append("[double value]" + Double.parseDouble(cell.getValue()) + "\n");
						}

						CellFormat xf = sheetData.getCellFormat(cell.getStyleIndex());
						if (xf != null) {
							info.append("[xf NumFmtId]" + xf.styleIndex + "\n");
							info.append("[xf numFmt]" + xf.numberFormat + "\n");
							if (cell.getCellType() == 2) {
								String fmt = xf.numberFormat;
								if (null != fmt) {
									fmt = sheetData.getSheetInfo().resolveFormat(fmt);
								}

								info.append("[fmt]" + fmt + "\n");
							}
						}
					}

					setCellText(row.rowNumber, colIndex, info.toString());
				}

			}

		}

		// Drawn after all fills of the tile and emptied afterwards.
		if (!borderDraw.isEmpty()) {
			drawBorders(canvas, borderDraw);
			borderDraw.clear();
		}

		// cell contents are drawn after all backgrounds and borders
		for (Iterator i = mergedCellsToDraw.entrySet().iterator(); i.hasNext();) {
			DocumentPage.checkCancelled();
			Map.Entry entry = (Map.Entry) i.next();
			RectF pos = null;

			int rowNum = (Integer) entry.getKey();
			SheetRowCache row = sheetData.getRow(rowNum);

			Set mergedCells = (Set) entry.getValue();
			for (Iterator j = mergedCells.iterator(); j.hasNext();) {
				int colIndex = (Integer) j.next();
				PageSpan column = sheetData.getColumn(colIndex);
				if (column == null) {
					continue;
				}

				SheetAccess cell = null;
				RectF mergedArea = null;
				// Merged cells take the region's rectangle and anchor cell; only cells outside a
				// region are skipped for a hidden column.
				MergedRegion rr = sheetData.findMergedRegion(rowNum, colIndex);

				if (null != rr) {
					mergedArea = rr.toRectF(sheetData);
					cell = getCell(rr.startRow, rr.lastColumn);

				} else {
					if (column.hidden) {
						continue;
					}
				}
				if (mergedArea != null) {
					pos = mergedArea;
				} else {
					pos = new RectF(column.top, row.minOffset, column.bottom, row.maxOffset);
					cell = row.getCell(colIndex);
				}

				if (cell != null) {
					// The merged flag stops drawCellContent from widening the clip over the
					// neighbouring columns.
					drawCellContent(canvas, firstColNum, lastColNum, pos, cell, (mergedArea != null));
				}
			}
		}
		canvas.restore();
		return 1;
	}

	/**
	 * Lays out one cell's styled text with the cell's alignment, wrapping, vertical alignment and
	 * rotation, and draws it clipped to the cell or to its spill area; an exception is reported
	 * and the tile goes on.
	 */
	private void drawCellContent(Canvas canvas, int firstCol, int lastCol, RectF pos, SheetAccess cell, boolean isMergedCell) {

		if (cell == null || cell.getValue() == null) {
			return;
		}
		// A new paint must exist before buildCellText, because buildStyledText applies the font to
		// textPaint.
		initTextPaint();
		RectF textframe = null;
		CellFormat xf = sheetData.getCellFormat(cell.getStyleIndex());

		SpannableStringBuilder text = buildCellText(cell, xf);

		textframe = new RectF(pos);
		// The frame is inset by (cellPadding - 4) / 2 on each side; for example a padding of 8
		// gives 2 units.
		textframe.left += (Metrics.cellPadding - 4.0F) / 2.0F;
		textframe.right -= (Metrics.cellPadding - 4.0F) / 2.0F;
		RectF cellFrame = new RectF(textframe);

		int alignType;

		if (null != text) {
			try {
				// Formula cells, type 7, align by their result type, and a format whose styleIndex
				// is 49 forces alignment type 0.
				alignType = cell.getCellType();
				if (7 == alignType) {
					alignType = cell.getResultType();
				}

				if (xf != null && xf.styleIndex == 49) {
					alignType = 0;
				}

				Alignment align = TextValues.toAlignment(alignType);

				boolean wrapping = false;

				if (xf != null) {
					wrapping = xf.isWrapped();

					align = xf.getAlignmentFor(alignType);
				}

				RectF wrapFrame = computeWrapRect(cell, xf, textframe);
				// Text that neither wraps nor sits in a merged region may spill over the columns
				// named by the cell; only the clip frame grows, not the layout width.
				if (!wrapping && !isMergedCell) {
					clampToMerged(cell, align, firstCol, lastCol, cellFrame);
				}

				int alignW = (int) (textframe.width());
				if (wrapFrame != null) {
					alignW = (int) wrapFrame.width();
				} else {
					wrapFrame = cellFrame;
				}
				Layout content = null;
				// Wrapped text uses a StaticLayout at the chosen width; unwrapped text is one
				// BoringLayout line measured from the paint's ascent and descent.
				if (wrapping) {
					content = new StaticLayout(text, textPaint, alignW, align, 1.0f, 0, false);

				} else {
					BoringLayout.Metrics boringMetrics = new BoringLayout.Metrics();
					boringMetrics.ascent = (int) textPaint.getFontMetrics().ascent;
					boringMetrics.descent = (int) textPaint.getFontMetrics().descent;

					content = new BoringLayout(text, textPaint, alignW, align, 1.0f, 0, boringMetrics, false);

				}

				canvas.save();

				// wrapFrame is the spill frame when computeWrapRect found one, otherwise
				// cellFrame.
				canvas.clipRect(wrapFrame);

				Alignment vAlign = Alignment.ALIGN_NORMAL;
				if (xf != null) {
					vAlign = xf.getVerticalAlignment();

				}

				int lays = content.getHeight();
				float vOffset = 0;

				textPaint.getFontMetrics();
				vOffset = computeTextTop(vAlign, textframe, lays);

				// The text is pushed down by one unit plus the top border width, so it does not
				// touch the top border.
				float thick = 1;
				if (xf != null && xf.borders != null) {
					thick += xf.borders.getWidth(BorderSide.top);
				}
				// A rotation of -165 is laid out with zero width and placed by its alignment, at
				// the centre or the right edge of the frame.
				if (xf != null && xf.getRotation() == -165) {
					content = new StaticLayout(text, textPaint, 0, align, 1.0f, 0, false);
					float xLeft = 0;
					if (Alignment.ALIGN_CENTER == align) {
						xLeft = textframe.width() / 2;
					} else if (Alignment.ALIGN_OPPOSITE == align) {
						xLeft = textframe.width();
					}
					float yTop = computeTextTop(vAlign, textframe, content.getHeight());

					canvas.translate(xLeft + textframe.left, yTop + thick);

				} else {
					canvas.translate(textframe.left, vOffset + thick);

				}

				// A positive rotation turns the layout around its own centre after it has been
				// moved into place.
				if (xf != null && xf.getRotation() > 0) {
					canvas.rotate(xf.getRotation(), content.getWidth() / 2, content.getHeight() / 2);
				}

				content.draw(canvas);

				canvas.restore();
			} catch (Exception e) {

				e.printStackTrace();
				view.reportError(ErrorCode.ERROR_90000_ALIAS, "SheetRender|drawCellContent", e);
			}
		}

	}

	/**
	 * Returns null for empty text, else the text with font, underline, strike and alignment spans
	 * over its whole length. As a side effect the font is applied to textPaint, and with no format
	 * the sheet defaults are used.
	 */
	public SpannableStringBuilder buildStyledText(String str, int alignType, CellFormat xf) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}

		SpannableStringBuilder text = new SpannableStringBuilder(str);

		FontStyle fontStyle = null;
		CellAlignment alignStyle = null;

		if (xf == null) {
			fontStyle = sheetData.getSheetInfo().getDefaultFontStyle();
			alignStyle = sheetData.getSheetInfo().getDefaultAlignment(xf, alignType);
		} else {
			fontStyle = xf.fontStyle;
			alignStyle = xf.resolveStyle(xf, alignType);
		}

		if (null != fontStyle) {
			fontStyle.applyTo(textPaint);
			TextAppearanceSpan span = fontStyle.getTextAppearanceSpan();
			if (span != null) {
				text.setSpan(span, 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			UnderlineSpan u = fontStyle.getUnderlineSpan();
			if (u != null) {
				text.setSpan(u, 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			StrikethroughSpan m = fontStyle.getStrikethroughSpan();
			if (m != null) {
				text.setSpan(m, 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			}

			// The alignment span is added only when a font style was found, since this check sits
			// inside the font block.
			if (alignStyle != null) {
				text.setSpan(alignStyle.createAlignmentSpan(alignType), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}

		}
		return text;
	}

	/**
	 * Returns null for an empty value or when a formatting error is reported. With a number format
	 * the value goes through the sheet formatter with the resolved format string, the style index
	 * and the workbook's 1904 date flag.
	 */
	public String getFormattedNumber(SheetAccess cell) {
		String retStr = null;
		try {
			if (TextUtils.isEmpty(cell.getValue())) {

			} else {
				CellFormat rowFmt = sheetData.getCellFormat(cell.getStyleIndex());
				if (rowFmt != null && rowFmt.styleIndex >= 0 && rowFmt.numberFormat != null) {
					String nfstr = rowFmt.numberFormat;
					if (null != nfstr) {
						nfstr = sheetData.getSheetInfo().resolveFormat(nfstr);
					}

					retStr = sheetData.getSheetInfo().formatter.format(cell.getDoubleValue(), rowFmt.styleIndex, nfstr,
							view.getParser().isDate1904());
				} else {

					try {
						// A value that cannot be read as a number makes this first call throw, and
						// the raw text is shown instead.
						cell.getDoubleValue();
						retStr = sheetData.getSheetInfo().formatter.format(cell.getDoubleValue(), 0, null,
								view.getParser().isDate1904());
					} catch (NumberFormatException e) {
						e.printStackTrace();
						retStr = cell.getValue();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			view.reportError(ErrorCode.ERROR_90000_ALIAS, "SheetRender|getFormatNumberStr", e);
		}
		return retStr;
	}

	/**
	 * Changes aStrFrame in place so the clip covers the columns the text may spill into:
	 * left-aligned text reaches right to lastCol, centred text both ways, right-aligned text left
	 * to firstCol. The cell's own column limits override the tile's range unless they hold the
	 * Integer sentinels.
	 */
	private void clampToMerged(SheetAccess cell, Alignment align, int firstCol, int lastCol, RectF aStrFrame) {

		PageSpan pcol = null;
		PageSpan ncol = null;

		if (cell.getMinColumn() != Integer.MIN_VALUE) {
			firstCol = cell.getMinColumn();
		}
		if (cell.getMaxColumn() != Integer.MAX_VALUE) {
			lastCol = cell.getMaxColumn();
		}

		// Column indices of 0 or below are not looked up, so that side of the frame stays as it
		// was.
		if (firstCol > 0) {
			pcol = sheetData.getColumn(firstCol);
		}
		if (lastCol > 0) {
			ncol = sheetData.getColumn(lastCol);
		}
		if (Alignment.ALIGN_NORMAL == align) {
			if (null != ncol) {
				aStrFrame.right = ncol.bottom;
			}
		} else if (Alignment.ALIGN_CENTER == align) {

			if (null != pcol) {
				aStrFrame.left = pcol.top;
			}

			if (null != ncol) {
				aStrFrame.right = ncol.bottom;
			}

		} else if (Alignment.ALIGN_OPPOSITE == align) {
			if (null != pcol) {
				aStrFrame.left = pcol.top;
			}
		}

	}

	/**
	 * ALIGN_NORMAL puts the layout at the bottom of the frame; for example frame top 100, height
	 * 40 and layout height 20 give 120, ALIGN_CENTER gives 110, and ALIGN_OPPOSITE keeps 100.
	 */
	private float computeTextTop(Alignment aAligment, RectF aWarpFrame, float aLayoutHeight) {
		float top = aWarpFrame.top;

		if (Alignment.ALIGN_NORMAL == aAligment) {
			top += aWarpFrame.height() - aLayoutHeight;
		} else if (Alignment.ALIGN_CENTER == aAligment) {

			// Text taller than the frame is not centred; it starts at the frame's top.
			if (aWarpFrame.height() >= aLayoutHeight) {
				top += (aWarpFrame.height() - aLayoutHeight) / 2;
			}

		} else if (Alignment.ALIGN_OPPOSITE == aAligment) {
			// 顶部对齐时，基线top即为否顶

		}

		return top;
	}

	/**
	 * Reads a column index after the first ':' of cell.getSpans(), caps it at the cell's max
	 * column, and extends the frame's right edge to that column. Any parse or lookup failure
	 * returns null, and the caller then clips to the cell frame.
	 */
	private RectF computeWrapRect(SheetAccess cell, CellFormat xf, RectF originRect) {
		RectF retWarpRect = null;
		int horizontal = -1;
		if (xf != null) {
			horizontal = xf.getHorizontal();
		}

		// A spill frame is built only for horizontal alignment 5; every other value returns null.
		if (horizontal == 5) {
			if (cell.getSpans() != null) {
				// For example spans "3:7" give column 7, reduced to getMaxColumn when that is
				// smaller; a negative max column leaves the result null.
				String[] al = cell.getSpans().split(":");
				try {
					int nextColIndex = Integer.valueOf(al[1]);
					if (cell.getMaxColumn() >= 0) {
						if (nextColIndex > cell.getMaxColumn()) {
							nextColIndex = cell.getMaxColumn();
						}

						PageSpan ncol = sheetData.getColumn(nextColIndex);
						retWarpRect = new RectF(originRect.left, originRect.top, ncol.bottom, originRect.bottom);
					}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			}

		}

		return retWarpRect;
	}

	/**
	 * Draws each queued cell rectangle's diagonals and then its four sides, each with that side's
	 * own style.
	 */
	private void drawBorders(Canvas canvas, HashMap borderDraw) {
		if (null == borderDraw || borderDraw.isEmpty()) {
			return;
		}

		for (Iterator h = borderDraw.entrySet().iterator(); h.hasNext();) {
			Map.Entry entry = (Map.Entry) h.next();
			RectF cellFrame = (RectF) entry.getKey();
			CellBorders borderStyle = (CellBorders) entry.getValue();

			initBorderPaint();

			// "1" switches the respective diagonal line on
			borderStyle.applyTo(BorderSide.diagonal, borderPaint);
			// The diagonal running up to the right is controlled by styleName and the one running
			// down by colorName.
			if (!TextUtils.isEmpty(borderStyle.styleName) && borderStyle.styleName.equalsIgnoreCase("1")) {
				canvas.drawLine(cellFrame.left, cellFrame.bottom, cellFrame.right, cellFrame.top, borderPaint);
			}
			if (!TextUtils.isEmpty(borderStyle.colorName) && borderStyle.colorName.equalsIgnoreCase("1")) {
				canvas.drawLine(cellFrame.left, cellFrame.top, cellFrame.right, cellFrame.bottom, borderPaint);
			}

			initBorderPaint();
			borderStyle.applyTo(BorderSide.left, borderPaint);
			if (borderStyle.isDouble(BorderSide.left)) {
				canvas.drawLine(cellFrame.left - 1, cellFrame.top - 1, cellFrame.left - 1, cellFrame.bottom + 1,
						borderPaint);
				canvas.drawLine(cellFrame.left + 1, cellFrame.top + 1, cellFrame.left + 1, cellFrame.bottom - 1,
						borderPaint);

			} else {
				canvas.drawLine(cellFrame.left, cellFrame.top, cellFrame.left, cellFrame.bottom, borderPaint);

			}

			initBorderPaint();
			borderStyle.applyTo(BorderSide.right, borderPaint);
			if (borderStyle.isDouble(BorderSide.right)) {
				canvas.drawLine(cellFrame.right - 1, cellFrame.top + 1, cellFrame.right - 1, cellFrame.bottom - 1,
						borderPaint);
				canvas.drawLine(cellFrame.right + 1, cellFrame.top - 1, cellFrame.right + 1, cellFrame.bottom + 1,
						borderPaint);

			} else {
				canvas.drawLine(cellFrame.right, cellFrame.top, cellFrame.right, cellFrame.bottom, borderPaint);

			}

			initBorderPaint();
			borderStyle.applyTo(BorderSide.top, borderPaint);
			if (borderStyle.isDouble(BorderSide.top)) {
				canvas.drawLine(cellFrame.left - 1, cellFrame.top - 1, cellFrame.right + 1, cellFrame.top - 1,
						borderPaint);
				canvas.drawLine(cellFrame.left + 1, cellFrame.top + 1, cellFrame.right - 1, cellFrame.top + 1,
						borderPaint);

			} else {
				canvas.drawLine(cellFrame.left, cellFrame.top, cellFrame.right, cellFrame.top, borderPaint);

			}

			initBorderPaint();
			borderStyle.applyTo(BorderSide.bottom, borderPaint);

			if (borderStyle.isDouble(BorderSide.bottom)) {
				canvas.drawLine(cellFrame.left + 1, cellFrame.bottom - 1, cellFrame.right - 1, cellFrame.bottom - 1,
						borderPaint);
				canvas.drawLine(cellFrame.left - 1, cellFrame.bottom + 1, cellFrame.right + 1, cellFrame.bottom + 1,
						borderPaint);

			} else {
				canvas.drawLine(cellFrame.left, cellFrame.bottom, cellFrame.right, cellFrame.bottom, borderPaint);

			}

		}
	}

	/**
	 * Chooses the cell's format, or the row format when the cell has none; without either, only
	 * the grey outline is drawn. Borders go to borderDraw for later, and shading is filled at
	 * once.
	 */
	private void drawCellBackground(Canvas canvas, RectF cellTop, CellFormat rowFmt, SheetAccess cell, MergedRegion rr,
			HashMap borderDraw) {

		initBorderPaint();

		CellFormat xf = null;
		if (cell != null) {
			xf = sheetData.getCellFormat(cell.getStyleIndex());
		}

		if (xf == null) {
			xf = rowFmt;
		}

		if (null == xf) {
			canvas.drawRect(cellTop, borderPaint);

		} else {
			CellBorders aborder = null;
			// A merged region takes its outer edges from collectBorders and the diagonal flags and
			// diagonal style from the anchor cell's format.
			if (rr != null) {
				aborder = collectBorders(rr);

				if (xf.borders != null) {
					if (xf.borders.diagonal != null) {
						aborder.diagonal = xf.borders.diagonal;
					}

					if (!TextUtils.isEmpty(xf.borders.styleName)) {
						aborder.styleName = xf.borders.styleName;
					}

					if (!TextUtils.isEmpty(xf.borders.colorName)) {
						aborder.colorName = xf.borders.colorName;
					}
				}

			} else {
				aborder = xf.borders;
			}

			// With no border data the default grey outline is drawn straight away instead of being
			// queued.
			if (aborder != null) {
				borderDraw.put(cellTop, aborder);
			} else {

				canvas.drawRect(cellTop, borderPaint);
			}

			Shading aShading = xf.shading;
			if (aShading != null) {
				setFillColor(aShading.color);
				canvas.drawRect(cellTop, fillPaint);

			}

		}
	}

	// An outer edge of a merged region keeps a border only if all its cells share it.
	private CellBorders collectBorders(MergedRegion aRegion) {
		// Scans the top edge along startRow and the bottom edge along endRow from lastColumn to
		// endColumn, and the left and right edges down lastColumn and endColumn. Missing cells are
		// skipped, but a cell with no matching border clears that side; the result is null only
		// for a null region.
		CellBorders ret = null;
		BorderStyle left = null;
		BorderStyle top = null;
		BorderStyle right = null;
		BorderStyle bottom = null;

		if (null != aRegion) {
			ret = new CellBorders();
			try {
				for (int j = aRegion.lastColumn; j <= aRegion.endColumn; j++) {
					SheetAccess cellTop = getCell(aRegion.startRow, j);
					if (cellTop != null) {
						CellFormat xf = sheetData.getCellFormat(cellTop.getStyleIndex());
						if (xf != null && xf.borders != null && xf.borders.top != null) {
							if (j == aRegion.lastColumn) {
								top = xf.borders.top;
							} else if (top == null || top.sameAs(xf.borders.top)) {

							} else {
								top = null;
								break;
							}
						} else {
							top = null;
							break;
						}
					}

				}
				ret.top = top;
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (int i = aRegion.startRow; i <= aRegion.endRow; i++) {
				SheetAccess cellTop = getCell(i, aRegion.lastColumn);
				if (cellTop != null) {
					CellFormat xf = sheetData.getCellFormat(cellTop.getStyleIndex());
					if (xf != null && xf.borders != null && xf.borders.left != null) {
						if (i == aRegion.startRow) {
							left = xf.borders.left;
						} else if (left == null || left.sameAs(xf.borders.left)) {

						} else {
							left = null;
							break;
						}

					} else {
						left = null;
						break;
					}
				}
			}

			ret.left = left;

			for (int i = aRegion.startRow; i <= aRegion.endRow; i++) {
				SheetAccess cellTop = getCell(i, aRegion.endColumn);
				if (cellTop != null) {
					CellFormat xf = sheetData.getCellFormat(cellTop.getStyleIndex());

					if (xf != null && xf.borders != null && xf.borders.right != null) {
						if (i == aRegion.startRow) {
							right = xf.borders.right;
						} else if (right == null || right.sameAs(xf.borders.right)) {

						} else {
							right = null;
							break;
						}

					} else {
						right = null;
						break;
					}
				}
			}

			ret.right = right;

			for (int j = aRegion.lastColumn; j <= aRegion.endColumn; j++) {
				SheetAccess cellTop = getCell(aRegion.endRow, j);

				if (cellTop != null) {
					CellFormat xf = sheetData.getCellFormat(cellTop.getStyleIndex());

					if (xf != null && xf.borders != null && xf.borders.bottom != null) {
						if (j == aRegion.lastColumn) {
							bottom = xf.borders.bottom;
						} else if (bottom == null || bottom.sameAs(xf.borders.bottom)) {

						} else {
							bottom = null;
							break;
						}

					} else {
						bottom = null;
						break;
					}

				}
			}
			ret.bottom = bottom;

		}
		return ret;
	}

	/**
	 * Returns null when the row is not loaded or the cell does not exist.
	 */
	private SheetAccess getCell(int rowIndex, int colIndex) {
		SheetAccess item = null;
		SheetRowCache row = null;
		row = sheetData.getRow(rowIndex);

		if (null != row) {
			item = row.getCell(colIndex);
		}
		return item;
	}

	/**
	 * Lays out each shape by its anchor type, frees the bitmap of shapes outside the tile, and
	 * draws visible ones relative to the tile's corner. It returns 1 when the loop finishes and 0
	 * for an empty list or any reported exception.
	 */
	public int drawShapes(ArrayList shapes, RenderCanvas canvas, float left, float top, float right, float bottom,
			float zoom) {
		int ret = 0;

		if (null == shapes || shapes.isEmpty()) {
			return ret;
		}

		try {
			Matrix id = new Matrix();
			for (Iterator iterator = shapes.iterator(); iterator.hasNext();) {
				// An interrupt thrown here is caught below and reported like any other failure.
				DocumentPage.checkInterrupted();
				ShapeElement shape = (ShapeElement) iterator.next();
				if (shape.wrapMode == AnchorType.TWO_CELL_ANCHOR) {
					shape.layoutFull(sheetData);
				} else if (shape.wrapMode == AnchorType.ONE_CELL_ANCHOR) {
					shape.layoutExtent(sheetData);
				}

				if (!shape.hasContent()) {
					continue;
				}

				boolean visible = shape.intersects(left, top, right, bottom);
				if (!visible) { // 不可见
					shape.recycleBitmap();
				} else {
					float dd = shape.left - left;
					float dt = shape.top - top;

					if (shape.kind == ShapeType.PIC) {
						shape.loadBitmap(zoom);
						if (shape.bitmap != null) {
							// Scales the bitmap to the shape's zoomed size; for example shape
							// width 100 at zoom 2 with a 400-pixel bitmap gives sx 0.5.
							float sx = shape.getWidth() * zoom / shape.bitmap.getWidth();
							float sy = shape.getHeight() * zoom / shape.bitmap.getHeight();

							id.reset();
							id.preScale(sx, sy);
							id.postTranslate(dd * zoom, dt * zoom);
							canvas.drawBitmap(shape.bitmap, id, null);
						}

					} else if (shape.kind == ShapeType.SHAPE) {
						id.reset();
						id.preScale(zoom, zoom);
						id.postTranslate(dd * zoom, dt * zoom);
						canvas.save();
						canvas.setMatrix(id);
						shape.drawShape(canvas, shape.getWidth(), shape.getHeight());
						canvas.restore();

					} else if (shape.kind == ShapeType.GRAPHIC) {
						// Graphic shapes are rendered at the zoomed size already, so their matrix
						// only translates.
						shape.renderBitmap(shape.getWidth(), shape.getHeight(), zoom);
						if (shape.bitmap != null) {
							id.reset();
							id.postTranslate(dd * zoom, dt * zoom);
							canvas.drawBitmap(shape.bitmap, id, null);
						}
					}
				}

			}
			ret = 1;
		} catch (Exception e) {
			e.printStackTrace();
			view.reportError(ErrorCode.ERROR_90000_ALIAS, "Drawing", e);

		}
		return ret;

	}

	/**
	 * Column first, for example column 3 and row 2 give "3_2".
	 */
	private String cellKey(int colNum, int rowNum) {
		return colNum + "_" + rowNum;
	}

	/**
	 * Ignored until parsing is done, for negative coordinates, or while an earlier tap is pending;
	 * the stored point is left + x and top + y.
	 */
	public void onTapAt(float left, float top, float x, float y, int action) {
		if (sheetData.getStatus() != ParseStatus.PARSEDONE) {
			return;
		}

		if (Float.compare(left, 0) < 0) {
			return;
		}
		if (Float.compare(top, 0) < 0) {
			return;
		}

		if (requestPending) {
			return;
		}
		touchPoint.set(left + x, top + y);

		// For example with marginY 30, a tap at top 20 and left at least marginX is in the column
		// header; header taps set a flag and send no request.
		if (0 < top && top <= view.getMarginY() && left >= view.getMarginX()) {
			inColumnHeader = true;
		} else {
			inColumnHeader = false;
		}
		if (0 < left && left <= view.getMarginX() && top > view.getMarginY()) {
			inRowHeader = true;
		} else {
			inRowHeader = false;
		}
		if (inColumnHeader || inRowHeader) {
			return;
		}

		requestPending = true;
		// The origin is copied so that later changes to touchPoint do not alter this request.
		PointF origion = new PointF(touchPoint.x, touchPoint.y);
		BlockInfo info = new BlockInfo(origion, action);
		ServiceRequest pull = new ServiceRequest(this, info);
		view.addRender(pull);
	}

	/**
	 * Rejects replies for an older tap, then resolves which cell was hit and fills info with it.
	 */
	@Override
	public boolean canTap(BlockInfo info) {
		if (!touchPoint.equals(info.origin.x, info.origin.y)) {
			return false;
		}
		return this.resolveHit(info);

	}

	/**
	 * Treats the origin as sheet units offset by the margins, finds the row and column under it,
	 * and stores the anchor cell, its label and bounds in info. It returns false when nothing is
	 * hit or on any exception, and parsing is stopped in every case.
	 */
	private boolean resolveHit(BlockInfo info) {
		try {
			sheetData.startParse();
			DocumentPage.checkCancelled();
			float left = info.origin.x - view.getMarginX();
			float top = info.origin.y - view.getMarginY();

			int row = sheetData.findRow(top);
			ArrayList columns = sheetData.findRange(left, left);

			if (columns.isEmpty()) {
				return false;
			} else if (-1 == row) {
				return false;
			}

			PageSpan column = (PageSpan) columns.get(0);
			int col = column.getPage();

			String label = "";

			MergedRegion rr = sheetData.findMergedRegion(row, col);
			// A hit inside a merged region selects the region's anchor at (startRow, lastColumn)
			// and its whole rectangle.
			if (null != rr) {
				row = rr.startRow;
				col = rr.lastColumn;
			}
			label = getCellDisplayText(row, col);

			RectF bounds = null;
			if (null != rr) {
				bounds = rr.toRectF(sheetData);
			}
			if (bounds == null) {
				SheetRowCache geomRow = sheetData.getRow(row);
				bounds = new RectF(column.top, geomRow.minOffset, column.bottom, geomRow.maxOffset);
			}

			info.startRow = row;
			info.startColumn = col;
			info.label = label;
			info.bounds = bounds;
			return true;

		} catch (DocumentException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sheetData.stopParse();
		}
		return false;
	}

	/**
	 * Returns an empty string when the row, the cell or its value is missing or no text can be
	 * built.
	 */
	private String getCellDisplayText(int row, int col) {
		String label = "";
		SheetRowCache geomRow = sheetData.getRow(row);

		if (geomRow != null) {
			SheetAccess cell = geomRow.getCell(col);
			if (cell != null && !TextUtils.isEmpty(cell.getValue())) {

				CellFormat xf = sheetData.getCellFormat(cell.getStyleIndex());
				SpannableStringBuilder ssb = buildCellText(cell, xf);
				if (ssb != null) {
					label = ssb.toString();
				} else {
					label = "";
				}

				if (label == null) {
					label = "";
				}
			}
		}

		return label;
	}

	/**
	 * Picks the text by the code from getCellType. Codes 2 and 6 go through getFormattedNumber, 7
	 * chooses by getResultType, 4 is built by sheetData, and any other code uses the raw text. Returns
	 * null when there is nothing to show.
	 */
	private SpannableStringBuilder buildCellText(SheetAccess cell, CellFormat xf) {
		SpannableStringBuilder ssb = null;
		if (2 == cell.getCellType()) {
			String text = getFormattedNumber(cell);
			if (text != null) {
				ssb = buildStyledText(text, cell.getCellType(), xf);
			}

		} else if (7 == cell.getCellType()) {
			String text = null;
			switch (cell.getResultType()) {
			case 2:
				text = getFormattedNumber(cell);
				break;
			case 0:
			case 1:
			case 3:
				text = cell.getValue();
				break;

			default:
				break;
			}

			// For formulas, result types other than 0 to 3, or an empty result, give null.
			if (!TextUtils.isEmpty(text)) {
				ssb = buildStyledText(text, cell.getResultType(), xf);
			}

		} else if (6 == cell.getCellType()) {
			String text = getFormattedNumber(cell);
			if (text != null) {
				ssb = buildStyledText(text, cell.getCellType(), xf);
			}

		} else if (4 == cell.getCellType()) {
			ssb = sheetData.buildText(cell, xf);

		} else {

			ssb = buildStyledText(cell.getValue(), cell.getCellType(), xf);
		}
		return ssb;

	}

	/**
	 * The pending flag is cleared before the stale check, so a reply for an older tap still lets
	 * new taps through.
	 */
	@Override
	public boolean onTap(BlockInfo info) {
		requestPending = false;
		if (touchPoint.equals(info.origin.x, info.origin.y)) {
		} else {
			return false;
		}
		try {
			drawLock.lock();
			// Action 2 opens the cell menu only when the selected cell is hit again; any other
			// action selects the cell and marks info.selected when it was already selected.
			if (info.index == 2) {
				if (info.startColumn == selectedCol && info.startRow == selectedRow) {
					view.showCellMenu(info);
				}

			} else {
				if (info.startColumn == selectedCol && info.startRow == selectedRow) {
					info.selected = true;
				}
				selectedCol = info.startColumn;
				selectedRow = info.startRow;
				// The bounds are copied so that later changes to info do not move the outline.
				selectionRect = new RectF(info.bounds);

				view.handleAction(info);
				invalidateView();

				if (XLSXReader.debugMode) {
					String textContent = getCellText(selectedRow, selectedCol);
					if (textContent != null) {
						view.showDialog(textContent);
					}
				}

			}
		} finally {
			drawLock.unlock();
		}

		return true;
	}

	@Override
	public boolean onTapMissed() {
		// A missed tap only re-enables tapping.
		requestPending = false;
		return false;
	}

	/**
	 * Paints one requested tile; it returns false when the tile has left the current view or
	 * parsing is not done, and otherwise true when cells or shapes were drawn.
	 */
	@Override
	public boolean renderBlock(RenderCanvas canvas, RenderBlock block) {
		boolean ret = false;
		if (block.isOutside(visibleRect, zoom)) {
			return false;
		}
		if (sheetData.getStatus() != ParseStatus.PARSEDONE) {
			return false;
		}

		ServiceTask parseData = new ServiceTask(sheetData, TaskStage.CLEANUP_EXPIRED_BLOCK);
		view.enqueueEvent(parseData);

		// Uses the zoom stored in the tile, not the field, so the tile is painted at the scale it
		// was requested with.
		float zoom = block.scale;

		float left = block.bounds.left;
		float top = block.bounds.top;
		float right = block.bounds.right;
		float bottom = block.bounds.bottom;

		try {
			sheetData.startParse();

			System.currentTimeMillis();
			int drawCells = drawBlockContent(canvas, left, top, right, bottom, zoom);

			// The shape list passed here is whatever sheetData.getMergedRegions returns.
			int drawMedias = drawShapes(sheetData.getMergedRegions(), canvas, left, top, right, bottom, zoom);

			ret = (drawCells + drawMedias > 0) ? true : false;

		} catch (DocumentException e) {
			e.printStackTrace();
			view.reportError(ErrorCode.ERROR_90000_ALIAS, "SheetRender|renderBlockContent", e);
		} finally {
			sheetData.stopParse();
		}
		return ret;
	}

	/**
	 * Removes the tile's marker so that the next frame requests it again.
	 */
	@Override
	public void onBlockFailed(RenderBlock block) {
		try {
			drawLock.lock();
			blockCache.remove(block.getKey());
			invalidateView();
			view.refresh();

		} finally {
			drawLock.unlock();
		}
	}

	/**
	 * Stores the finished tile, recycles ready tiles now outside the view, then asks for a redraw.
	 */
	@Override
	public void onBlockReady(RenderBlock block) {
		try {
			drawLock.lock();
			blockCache.put(block.getKey(), block);
			recycleBlocks(false);
			invalidateView();
			view.refresh();

		} finally {
			drawLock.unlock();
		}
	}

	/**
	 * The view is told through endScroll to redraw.
	 */
	public void invalidateView() {
		if (view != null) {
			view.endScroll();
		}
	}

	/**
	 * Drops queued renders and every cached tile, so the next frame requests all visible tiles
	 * again.
	 */
	public void refreshAll() {

		try {
			drawLock.lock();
			if (null != view) {
				view.clearRenders();
				recycleBlocks(true);

				view.endScroll();

			}
		} finally {
			drawLock.unlock();
		}
	}

	/**
	 * Sends again every ready tile that overlaps pageTop to pageBottom, edges included; for
	 * example a tile spanning 0 to 250 is sent when pageTop is 250.
	 */
	public void loadVisibleBlocks(float pageTop, float pageBottom) {
		try {
			drawLock.lock();
			for (Iterator i = blockCache.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				RenderBlock block = (RenderBlock) entry.getValue();
				if (block != null && block.isReady()) {
					if (pageTop > block.bounds.bottom) {
						continue;
					} else if (pageBottom < block.bounds.top) {
						continue;
					} else {
						ServiceRequest request = new ServiceRequest(this, block);
						view.addRender(request);

					}

				}
			}
		} finally {
			drawLock.unlock();
		}
	}

	/**
	 * With clear set, every ready tile is recycled and all markers are dropped too; otherwise only
	 * ready tiles outside the view are removed and pending markers stay. Each caller shown holds
	 * drawLock.
	 */
	private void recycleBlocks(boolean clear) {
		for (Iterator i = blockCache.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			RenderBlock block = (RenderBlock) entry.getValue();
			if (block != null && (clear || block.isOutside(visibleRect, zoom))) {
				block.recycle();
				i.remove();
			}
		}

		if (clear) {
			blockCache.clear();
		}
	}

	/**
	 * Queue used by find; every modification empties it.
	 */
	private CellFetchCache taskQueue = new CellFetchCache();

	@Override
	public boolean processModification(CellModification change) {

		// The result tells whether the changed cell belongs to this sheet.
		taskQueue.clear();

		if (sheetData.containsCell(change)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onModificationDone() {
		// Marks the sheet modified, drops queued renders and all tiles without recycling them, and
		// sends event 104 with "modified" set to true before redrawing.
		sheetData.setModified(true);
		try {
			drawLock.lock();
			view.clearRenders();
			blockCache.clear();
			Bundle info = new Bundle();
			info.putBoolean("modified", true);
			view.view.sendEvent(104, info, null);
			invalidateView();
		} finally {
			drawLock.unlock();
		}
		return true;
	}

	public String getName() {
		return sheetData.getName();
	}

	public int getSheetId() {
		return sheetData.getSheetId();
	}

	/**
	 * Token of the running search, cancelled when a new text is searched or the renderer is
	 * recycled.
	 */
	private CancelToken activeFind = null;

	public void cancelFind() {
		if (activeFind != null) {
			activeFind.cancel();
		}
	}

	/**
	 * Last non-empty search text.
	 */
	public String findText = null;

	/**
	 * An empty text keeps the current token and only updates its direction. A new text cancels the
	 * old token first. The fetch runs even when no token exists.
	 */
	public void find(String text, Direction direction) {
		if (!TextUtils.isEmpty(text)) {
			findText = text;
			if (activeFind != null) {
				activeFind.cancel();
			}
			activeFind = new CancelToken(findText, direction);
		}

		if (activeFind != null) {
			activeFind.direction = direction;
		}

		// The fetch is started with whatever token is current, which may be null when no search
		// text has been given yet.
		taskQueue.fetchCell(activeFind, new RenderCallback(this));
	}

	@Override
	public void onSearchDone(CellCursor report) {
		// The sheet fills the report from its rows before the report fetches the next result.
		sheetData.searchRows(report);
		report.fetch();
	}

	/**
	 * Reads the hidden flag of the column span at the given index.
	 */
	public boolean isRowHidden(int aRowNum) {
		PageSpan col = sheetData.getColumn(aRowNum);
		return col.hidden;
	}

	/**
	 * Returns null when buildCellText has no text for the cell.
	 */
	public String getCellString(SheetAccess cell) {
		CellFormat xf = sheetData.getCellFormat(cell.getStyleIndex());
		SpannableStringBuilder ssb = buildCellText(cell, xf);
		if (ssb != null) {
			return ssb.toString();
		}

		return null;
	}
}
