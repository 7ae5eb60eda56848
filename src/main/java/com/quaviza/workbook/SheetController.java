/*
 * Connects a page view to a workbook parser and two background services, and keeps the list of
 * sheet renderers and the index of the active one. selectParser must run first: it picks the
 * FileHandler by type and creates the render and parse services. parse starts those services only
 * after a load that produced a sheet list. Touch, scroll, find and draw calls go to the active
 * sheet, with screen values divided by the zoom to get sheet units. pause and resume coordinate
 * with a thread waiting on the parser's monitor, and close stops both services before closing
 * every sheet.
 */
package com.quaviza.workbook;

import android.graphics.Canvas;
import android.os.Bundle;

import com.IxraNia.PageViewListener;
import com.IxraNia.SpreadsheetLoader;
import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;
import com.quaviza.context.PatternSource;
import com.quaviza.sheet.view.SheetScrollable;
import com.quaviza.l.c.sheet.Cell;
import com.quaviza.l.c.sheet.CellModification;
import com.quaviza.office.workbook.service.BlockInfo;
import com.quaviza.office.workbook.service.ServiceRequest;
import com.quaviza.office.workbook.service.ServiceTask;
import com.quaviza.office.workbook.service.SheetParseService;
import com.quaviza.office.workbook.service.SheetRenderService;
import com.quaviza.office.workbook.service.TaskStage;

import com.quaviza.sheet.view.TabModel;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class SheetController implements TabModel
{
	FileHandler parser;
	PageViewListener view = null;
	private SheetRenderService renderer = null; 
	private SheetParseService eventQueue;
	/**
	 * Holds -1, 1 or 2 after selectParser, choosing WorkbookReader, WorkbookLoader (xls) or
	 * WorkbookProvider (xlsx).
	 */
	int sheetType = -1;

	private boolean busy;
	/**
	 * Set by pause and cleared by resume, which notifies the parser monitor only while this is
	 * set.
	 */
	private boolean waiting;
	/**
	 * Queue that showSelectionMenu offers its cell requests to, rather than the render service.
	 */
	private ArrayDeque pendingRequests;
	private PatternSource cache;

	/**
	 * zoom, yShift, leftOffset and topOffset hold the values of the last long press, which
	 * showCellMenu reuses to place the menu; zoom is 0 until then.
	 */
	private float zoom;
	private float yShift;
	public ParseState state;
	/**
	 * -1 until selectSheet runs; it indexes sheets, which holds visible sheets only.
	 */
	private int activeSheetIndex;
	private SheetScrollable scrollListener;
	public boolean resumed;
	private int topOffset;
	private int leftOffset;
	/**
	 * SheetRender list filled by ParseEventHandler; it is null before a load reports a sheet and
	 * again after close.
	 */
	ArrayList sheets;

	/**
	 * Sheet-space margins that showCellMenu adds to a block's bounds before scaling.
	 */
	private int marginX;
	private int marginY;
	
	EncryptionType encryptState;

	public void refresh()
	{
        if (view != null)
        {
        	view.redraw();
        }
	}
	
	public void reportStatus(ErrorCode code, String path)
	{
		view.notifyError(code, path);
	}

	public void reportError(ErrorCode code, String path, Throwable ex)
	{
		view.reportError(code, path, ex);
	}
	
	public void reportResult(ErrorCode code)
	{
		if (view != null)
		{
			view.sendAction(19, null, code);
		}
	}

	public void logFormat(String fmt)
	{
		view.setFileFormat(fmt);
	}

	public SheetController(PageViewListener v)
	{
		this.busy = false;
		this.zoom = 0.0f;
		this.yShift = 0.0f;
		this.cache = new PatternSource(v.getActivity());
		this.pendingRequests = new ArrayDeque();
		this.parser = null;
		this.activeSheetIndex = -1;
		this.scrollListener = null;
		this.leftOffset = 0;
		this.topOffset = 0;
		this.sheets = null;
		this.waiting = false;
		this.marginX = 40;
		this.marginY = 20;
		this.resumed = false;
		this.view = v;
		this.encryptState = EncryptionType.NONE;
		this.state = ParseState.INIT;
	}
	
	public PatternSource getCache()
	{
		return cache;
	}
	
	public int getMarginX()
	{
		return marginX;
	}
	
	public int getMarginY()
	{
		return marginY;
	}
	
	/**
	 * Any other type returns false before any service is created, leaving the service fields
	 * unchanged. The render service is sized to the view when a view is set.
	 */
	public boolean  selectParser(int type)
	{
		boolean  result = true;
		sheetType = type;
		
		switch (sheetType)
		{
		case 2:
			parser = new WorkbookProvider(this);
			logFormat("xlsx");

			break;
		case 1:
			parser = new WorkbookLoader(this);
			logFormat("xls");

			break;
		case -1:
			parser = new WorkbookReader(this);
			break;
		default:
			return false;
		}
		
		renderer = new SheetRenderService(view);
		if (view != null)
			renderer.setSize(view.getWidth(), view.getHeight());
		
		eventQueue = new SheetParseService();

		return result;
	}
	
	public ErrorCode parse()
	{
		ErrorCode result = ErrorCode.OK;
		state = ParseState.INIT;
		// The handler fills sheets during the load; an OK load that never reported a sheet is
		// treated as a format error.
		result = parser.load(new ParseEventHandler(this));
		if (
			ErrorCode.OK == result
			&& null == sheets
			)
		{
			result = ErrorCode.FILE_FORMAT_ERROR;
		}
		

		if (ErrorCode.OK == result)
		{
			// The services start only on success, so after a failed parse they exist but do not
			// run.
			eventQueue.start();
			renderer.start();
			result = ErrorCode.OK;
		}
		return result;
	}
	
	public boolean isBusy()
	{
		return busy;
	}


	public void showSelectionMenu(Cell c)
	{
		// The request is built from the tapped cell's own formula and type, marked dirty, and only
		// queued locally.
		CellModification req = new CellModification(this.view);
		req.sheetIndex = activeSheetIndex;
		req.row = c.rowNumber;
		req.column = c.columnIndex;
		req.text = c.formula;
		req.cellType = c.defaultType;
		req.dirty = true;
		req.setModifier(null);
		pendingRequests.offer(req);
	}
	
	public boolean startEdit(
		int row,
		int col,
		String content
	) 
	{
		boolean result = true;
		
		SheetRender sheet = getSheet(activeSheetIndex);
		if (null == sheet)
		{
			result = false;
		}
		else
		{
			// busy stays true until prepareSheets clears it.
			busy = true;
			CellModification req = new CellModification(view);
			req.sheetIndex = activeSheetIndex;
			req.row = row;
			req.column = col;
			req.text = content;
			req.setModifier(null);
			// Goes through addRender, which drops the request and returns false once the render
			// service is gone; startEdit still returns true.
			addRender(new ServiceRequest(sheet, req));
		}
		return result;
	}

    public int getSheetCount()
    {
    	// Requires sheets to be set: the list is null before a successful parse and after close.
    	return sheets.size();
    }
    
    public String getSheetName(int index)
    {
    	String name = null;
    	SheetRender sheet = getSheet(index); 
    	if (sheet != null)
    	{
    		name = sheet.getName();
    	}
    	return name;
    }

	public void setScrollListener(SheetScrollable sd) 
	{
		scrollListener = sd;
	}

    public void selectSheet(int index) 
    {
    	if (renderer != null)
    	{
    		renderer.clearAll();
    	}
    	
    	// Cleanup is queued for the sheet that was active before the index changes; -1 or any
    	// out-of-range index skips it.
    	SheetRender sheet = getSheet(activeSheetIndex);
    	if (sheet != null)
    	{
    		enqueueEvent(new ServiceTask(sheet.getSheetData(), TaskStage.CLEANUP_SHEET));
    	}
    	
    	// The index is not checked; an out-of-range value makes getSheet return null, so draw, tap
    	// and find then do nothing.
    	activeSheetIndex = index;
    	if (scrollListener != null)
    	{
    		scrollListener.reset();
    		scrollListener.refresh();
    	}
    	
    	view.sendAction(229, null, null);
    }

    public int getMaxScrollX(float scale)
    {
  		return -1;
    }

    public void draw(Canvas canvas, float xShift, float yShift, float scaleValue)
    {
    	SheetRender sheet = getSheet(activeSheetIndex);
    	if (sheet != null)
    	{
    		sheet.drawPage(canvas, xShift, yShift, scaleValue);
    	}
    }
	
    public void onTap(float x, float y, int hOffset, int vOffset, float scaleValue)
    {
    	view.onSingleTap((int)x, (int) y);

    	// Screen values are divided by the zoom to get unscaled sheet units; the last argument is
    	// 0 here, 1 for double tap and 2 for long press.
    	SheetRender sheet = getSheet(activeSheetIndex);
    	if (sheet != null)
    	{
    		// Example: a tap at x 300 with scale 1.5 reaches the sheet as 200.
    		sheet.onTapAt(x / scaleValue, y / scaleValue, hOffset / scaleValue, vOffset / scaleValue, 0);
    	}
    }
	
    public void onDown(float x, float y, int hOffset, int vOffset, float scaleValue)
	{
		view.sendAction(21, null, null);
	}
    
	public void onLongPress(float x, float y, float offsetY, int hOffset, int vOffset, float scaleValue)
	{
		// These values are kept for showCellMenu, which uses them to map sheet bounds back to the
		// screen.
		this.yShift = offsetY;
		this.leftOffset = hOffset;
		this.topOffset = vOffset;
		this.zoom = scaleValue;
		SheetRender sheet = getSheet(activeSheetIndex);
		if (sheet != null)
		{
			// Unlike a tap, the saved yShift is taken off y before scaling; mode 2 marks a long
			// press.
			sheet.onTapAt(x / scaleValue, (y - yShift) / scaleValue, hOffset / scaleValue, vOffset / scaleValue, 2);
		}
	}
	
	public void onScrollBegin(float x, float y)
	{
		if (view != null)
		{
			view.onScrollBegin(1.0F);
		}
	}
	
	public void onScrollEnd(float x, float y)
	{
		if (view != null)
		{
			view.onScrollEnd(1.0F);
		}
	}
	

    public void onDoubleTap(float x, float y, int hOffset, int vOffset, float scaleValue)
	{
    	SheetRender sheet = getSheet(activeSheetIndex);
		if (sheet != null)
		{
			sheet.onTapAt(x / scaleValue, y / scaleValue, hOffset / scaleValue, vOffset / scaleValue, 1);
		}
	}
    
	public void handleAction(BlockInfo blockInfo)
	{
		// Index 0 shows the cell with its own selection state; 1 shows it selected and asks the
		// view for action type 1; 4 and any other index do nothing.
		if (blockInfo.index == 0)
		{
			view.showCellContent(blockInfo.label, blockInfo.startRow, blockInfo.startColumn, blockInfo.selected);
		}
		else if (blockInfo.index == 1)
		{
			view.showCellContent(blockInfo.label, blockInfo.startRow, blockInfo.startColumn, true);
			Bundle b = new Bundle();
			b.putInt("action_type", 1);
			view.performAction(b);
		}
		else if (blockInfo.index == 4)
		{
		}
	}
	
    public void showCellMenu(BlockInfo blockInfo)
    {
		Bundle b = new Bundle();
		// Each edge is mapped back to the screen: add the margin, scale by zoom, subtract the
		// scroll offset, and add yShift for top and bottom. Example: left 100, marginX 40, zoom 2
		// and leftOffset 50 give 230.
		b.putInt("left",(int) ((blockInfo.bounds.left + getMarginX()) * zoom - leftOffset));
		b.putInt("top",(int)(((blockInfo.bounds.top + getMarginY()) * zoom - topOffset) + yShift));

		b.putInt("right",(int)((blockInfo.bounds.right + getMarginX()) * zoom - leftOffset));
		b.putInt("bottom",(int)(((blockInfo.bounds.bottom + getMarginY()) * zoom - topOffset) + yShift));

		b.putBoolean("supportedit", view.isEditEnabled());
		// onlyCopy is always the opposite of supportedit.
		b.putBoolean("onlyCopy", !view.isEditEnabled());
		b.putBoolean("getCopyNeedRequest", false);
		b.putString("selectContent", blockInfo.label);

		view.sendAction(20, b, null);
    }

	public void endScroll() 
	{
		if (scrollListener != null)
		{
			scrollListener.refresh();
		}
	}

	public void onScroll(float dX, float dY) 
	{
		if (scrollListener != null)
		{
			scrollListener.scrollByOverflow(dX, dY);
		}
	}

	public int getContentWidth()
	{
		int w = 0;
		if (renderer != null)
		{
			w = renderer.getWidth();
		}
		return w;
	}

	public int getContentHeight()
	{
		int h = 0;
		if (renderer != null)
		{
			h = renderer.getHeight();
		}
		return h;
	}
	
	public String prepareSheets(Bundle b)
	{
		// Clears the busy flag that startEdit sets.
		busy = false;
		
		// xls sheets not yet parsed get their cell data loaded first
		if (
			sheetType == 1
			&& sheets != null
			)
		{
			for (Object obj : sheets)
			{
				SheetRender sheet = (SheetRender)obj;

				try
				{
					// For xls only, each sheet whose data is not fully parsed is parsed now so the
					// save sees all cells. A RuntimeException on one sheet is printed and the
					// remaining sheets still run.
					if (sheet.getSheetData().getStatus() != ParseStatus.PARSEDONE)
					{
						sheet.getSheetData().runStage(TaskStage.SHEET_DATA);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
		
		// parser must already have been chosen by selectParser.
		return parser.save(b);
	}
	
	public void close()
	{
		scrollListener = null;
		// Caches are trimmed first, while the services still exist; the sheets are closed only
		// after both services are stopped and cleared.
		if (sheets != null)
		{
			for (Object obj : sheets)
			{
				SheetRender sheet = (SheetRender)obj;
				sheet.trimCache();
			}
		}

		if (renderer != null)
		{
			renderer.stop();
			renderer = null;
		}
		if (eventQueue != null)
		{
			eventQueue.stop();
			eventQueue = null;
		}
		
		// now clean every sheet
		if (sheets != null)
		{
			for (Object obj : sheets)
			{
				SheetRender sheet = (SheetRender)obj;
				sheet.close();
			}
			sheets.clear();
			// sheets is null afterwards, so getSheet returns null and getSheetCount needs a new
			// parse.
			sheets = null;
		}

		SpreadsheetLoader.getInstance().releaseResources(); // clear resource here
	}

	/**
	 * @param scale the new zoom factor
	 */
	public void onZoom(float scale)
	{
		if (scrollListener != null)
		{
			scrollListener.setScale(scale);
		}
	}

	public int findSheetIndex(int sheetId)
	{
		// Returns the list position of the sheet with this id, e.g. 2 when it is third. An id not
		// found in a non-empty list gives 0, the first sheet; no sheets at all gives -1.
		int index = 0;
		
		if (sheets != null && !sheets.isEmpty())
		{
			for (Object obj : this.sheets)
			{
				SheetRender ss = (SheetRender)obj;
				if (ss.getSheetId() == sheetId)
				{
					return index;
				}
				++index;
			}
			return 0;
		}
		return -1;
	}
	
	private SheetRender getSheet(int index)
	{
		SheetRender sheet = null;
		if (
			sheets != null
			&& index >= 0
			&& index < sheets.size()
			)
		{
			sheet = (SheetRender)sheets.get(index);
		}
		
		return sheet;
	}
	
	public void enqueueEvent(ServiceTask e)
	{
		// Requires selectParser to have created the queue; close sets it back to null.
		eventQueue.submit(e);
	}

	public boolean addRender(ServiceRequest request)
	{
		boolean result = false;
		if (renderer != null)
		{
			result = renderer.submit(request);
		}
		return result;
	}

	public void clearRenders()
	{
		if (renderer != null)
		{
			renderer.clearAll();
		}
	}

	public void sendBundle(Bundle b)
	{
		if (view != null)
		{
			view.sendBundle(b);
		}
	}

	public float getViewWidth()
	{
		return view.getWidth();
	}

	public float getViewHeight()
	{
		return view.getHeight();
	}

	public FileHandler getParser()
	{
		return parser;
	}
	
	public void showDialog(String psw)
	{
		view.showDialog(psw);
	}

	public void pause()
	{
		// resume reads waiting under the parser's monitor to decide whether to notify.
		waiting = true;
		resumed = false;
		view.pause();
	}
	
	public void setPassword(String psw)
	{
		// Only a WorkbookLoader can check passwords; other parsers ignore the call.
		if (parser == null || parser instanceof WorkbookLoader == false)
		{
			return;
		}
		
		boolean result = ((WorkbookLoader)parser).verifyPassword(psw);
		// The waiting thread is notified and loading shown only for xls encryption; in other
		// states the result of the check is discarded.
		if (encryptState == EncryptionType.XLS_ENCRYPT)
		{
			if (result)
			{
				// notify the waiting thread
				synchronized(parser)
				{
					// Java requires the parser's monitor to be held when calling notify on it.
					parser.notify();
				}
			}
			setLoading(result);
		}
	}

	public void setLoading(boolean loading)
	{
		view.setLoading(loading);
	}
	
	/**
	 * Wakes up the thread waiting on the parser, if it waits.
	 */
	public void resume()
	{
		// parser must be non-null, since synchronizing on null throws. resumed is set even when
		// nothing waits, and notify happens only after pause has set waiting.
		synchronized(parser)
		{
			resumed = true;
			if (waiting)
			{
				waiting = false;
				parser.notify(); 
			}
		}
	}

	public void find(String text, Direction direction)
	{
		SheetRender sheet = getSheet(activeSheetIndex);
		if (sheet != null)
		{
			sheet.find(text, direction);
		}
	}
	
	public void refreshSheet() 
	{
		SheetRender tab = getSheet(activeSheetIndex);
		if (tab != null)
		{
			tab.cancelFind();
		}
	}
}
