/*
 * Adapts a parsed worksheet to the sheet interface used for display and editing. The SHEET_DATA
 * stage runs the whole parse under the lock: the binary document is parsed, charts and drawings
 * are built, styles and the shared string table are taken from the workbook, and the stored rows,
 * columns and merged ranges are fed into the row index, column segments and text cells. Queries
 * for rows, columns, ranges and hidden state are then answered by those three helpers, and edits
 * and row searches take the same lock so they do not run while a parse holds it.
 */
package com.quaviza.workbook;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import com.quaviza.chart.xml2.ItemVisitor;
import com.quaviza.chart.xml2.RowVisitor;
import com.quaviza.chart.xml2.SheetRows;
import com.quaviza.chart3.BiffDocument;
import com.quaviza.chart3.ChartXmlWriter;
import com.quaviza.chart3.SharedStringTable;
import com.quaviza.chart3.Worksheet;
import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;
import com.quaviza.office.workbook.service.TaskStage;
import com.quaviza.log.DocLogger;
import com.quaviza.spreadsheet.style.ArrayFormulaRecord;
import com.quaviza.spreadsheet.style.MergeCellsRecord;
import com.quaviza.spreadsheet.style.TextRecord2;
import com.quaviza.l.c.sheet.CellModification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;

public class SheetAdapter extends Worksheet implements Sheet {
	
	/**
	 * Volatile so a status set on one thread is seen by checkCancelled on another while a stage is
	 * running.
	 */
	private volatile ParseStatus status;
	private SheetRender render = null;
	/**
	 * Held through each parse stage, between startParse and stopParse, and around edits and row
	 * searches.
	 */
	private ReentrantLock lock = new ReentrantLock();
	private SheetController controller = null;
	private RowIndex rowIndex = null;
	private RowSegmentWriter rowSegments = null;
	private TextCell textCells = null;
	private SheetBuilder sheetBuilder = null;
	private SharedStringTable sharedStrings = null;
	private String visibility = "visible";
	private ChartDrawingBuilder drawingBuilder;
		
	public SheetAdapter(SheetController ctrler,int rowCount, int colCount) {
		super(rowCount,colCount);
		this.status = ParseStatus.INIT;
		this.controller = ctrler;
		this.rowIndex = new RowIndex(ctrler);
		this.rowSegments = new RowSegmentWriter();
		this.textCells = new TextCell();
		this.sheetBuilder = new SheetBuilder(ctrler);
		this.drawingBuilder = new ChartDrawingBuilder(ctrler);
	}

	@Override
	public void recycle() {
		
	}

	/**
	 * Throws if parsing has been cancelled.
	 */
	public void checkCancelled() throws DocumentException {
		if (this.status == ParseStatus.CANCEL) {
			throw new DocumentException(ErrorCode.ERROR_90031, "");
		}
	}

	/**
	 * @return the status
	 */
	@Override
	public ParseStatus getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	@Override
	public void setStatus(ParseStatus status) {
		this.status = status;
	}

	@Override
	public void setModified(boolean modified) {
		
	}

	@Override
	public void setRenderer(SheetRender render) {
		this.render = render;
	}

	@Override
	public void runStage(TaskStage stage) {
		try {
			// The lock is released in finally even when a stage throws; any exception, including
			// the DocumentException from checkCancelled, leaves the status FAILED.
			this.lock.lock();
			if (stage == TaskStage.CLEANUP_SHEET) {
				this.recycle();
				this.render.recycle();
			} else if (stage == TaskStage.SHEET_DATA) {
				System.currentTimeMillis();
				
				// When the parser is not a BiffDocument nothing is loaded, yet the status still
				// becomes PARSEDONE and the view is refreshed.
				if (this.controller.getParser() instanceof BiffDocument) {
					BiffDocument doc = (BiffDocument) this.controller
							.getParser();		
					this.parse(doc);
					Iterator it = rows.iterator();
					while(it.hasNext()){
						com.IxraNia.DocumentPage.checkInterrupted();
						drawingBuilder.writeChart((ChartXmlWriter) it.next());
					}
					drawingBuilder.addDrawings(this.shapeContainer);
					sheetBuilder.build(doc.workbook.sheetRecords);
					// The string table must be set before PARSEDONE, since buildText returns null
					// while it is missing.
					this.sharedStrings = doc.workbook.stringTable;
					
					if(this.sheetData != null){
						// Row records feed RowIndex, which builds the layout that getRow, findRow
						// and findCellsAt read.
						this.sheetData.forEachRow((RowVisitor)rowIndex);
						this.sheetData.forEachItem((ItemVisitor)rowIndex);
					}
					
					if(this.columns != null){
						this.columns.forEachColumn(this.rowSegments);
					}
					
					if(this.mergedRegions!=null){
						Iterator rt = this.mergedRegions.iterator();
						while (rt.hasNext()){
							MergeCellsRecord mcs = (MergeCellsRecord) rt.next();
							mcs.writeRanges(this.textCells);
						}
					}
				}
				this.status = ParseStatus.PARSEDONE;
				this.render.refreshAll();
				
			} else if (stage == TaskStage.CLEANUP_EXPIRED_BLOCK) {
				this.checkCancelled();
			} else if (stage == TaskStage.CLEANUP_SHEET) {
				this.render.recycle();
			}
		} catch(Exception exp) {
			exp.printStackTrace();
			this.status = ParseStatus.FAILED;
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public void onStageFailed(TaskStage stage) {
		this.controller.refresh();		
	}
	
	@Override
	public ArrayList findRange(float y0, float y1) {
		// Visible spans come from the column segments, filled from the column records during
		// SHEET_DATA.
		return this.rowSegments.getVisibleSpans(y0, y1);
	}
	@Override
	public ArrayList findCellsAt(float y0, float y1, boolean ignoreHiddenRows) {
		return this.rowIndex.findCellsAt(y0, y1, ignoreHiddenRows);
	}

	@Override
	public int findRow(float y) {
		return this.rowIndex.rowAtPos(y);
	}

	@Override
	public ArrayList getMergedRegions() {
		// Returns the shapes collected by the drawing builder, or null when there is no builder.
		return this.drawingBuilder!=null? this.drawingBuilder.getShapes():null;
	}

	@Override
	public void startParse() {
		// Takes the lock without releasing it; stopParse must be called afterwards on the same
		// thread, since a ReentrantLock can only be unlocked by its owner.
		this.lock.lock();
	}

	@Override
	public void stopParse() {
		this.lock.unlock();
	}
	
	@Override
	public void pauseParse() {
		
	}

	@Override
	public TreeMap findCellMap(float y0, float y1) {
		return this.rowSegments.getPageMap(y0, y1);
	}

	@Override
	public void clearMergedRegions() {
		if(null!=this.textCells){
			this.textCells.clearHiddenRows();
		}
	}

	@Override
	public CellFormat getCellFormat(int styleIndex) {
		return this.sheetBuilder==null? null: this.sheetBuilder.getCellFormat(styleIndex);
	}
	
	@Override
	public boolean isRowHidden(int row) {
		return this.textCells!=null? this.textCells.containsRow(row): false;
	}
	@Override
	public boolean isColumnHidden(int col) {
		return this.textCells!=null? this.textCells.isHiddenRow(col): false;
	}

	@Override
	public MergedRegion findMergedRegion(int r, int c) {
		return this.textCells!=null? this.textCells.findRegion(r, c):null;
	}

	@Override
	public Bundle getCellAttributes(int r, int c) {
		return this.rowSegments.getRangeBounds(r, c);
	}

	@Override
	public boolean containsCell(CellModification cell) {
		try {
			this.lock.lock();
			// Edits are applied under the lock so they cannot interleave with a parse stage; the
			// row index acts as modifier.
			cell.setModifier(this.rowIndex);
			return cell.applyModification();
		}
		finally{
			this.lock.unlock();
		}
	}

	@Override
	public SheetRowCache getRow(int row) {
		return this.rowIndex!=null?this.rowIndex.getRow(row):null;
	}

	@Override
	public PageSpan getColumn(int col) {
		return this.rowSegments!=null?this.rowSegments.getPageSpan(col):null;
	}

	@Override
	public SheetContext getSheetInfo() {
		return this.sheetBuilder;
	}

	@Override
	public void close() {
		
	}

	@Override
	public SpannableStringBuilder buildText(SheetAccess cell, CellFormat format) {
		SpannableStringBuilder span = null;
		
		// A cell value is taken as an index into the shared string table, so a non-numeric value
		// throws NumberFormatException from Integer.valueOf.
		if(null == this.sharedStrings || null == cell.getValue() || cell.getValue().isEmpty()){
			return null;
		}else{
			int stringIndex = Integer.valueOf(cell.getValue());
			String text = this.sharedStrings.getString(stringIndex);
			span = this.render.buildStyledText(text, cell.getCellType(), format);
		}
		return span;
	}

	@Override
	public String getName() {
		return this.mName;
	}

	@Override
	public String getSheetName() {
		String name =null;
		// The name comes from the range text of the last selection record, or is null when there
		// is none.
		if(null != this.selections && !this.selections.isEmpty()){
			ArrayFormulaRecord record = (ArrayFormulaRecord) this.selections.lastElement();
			name = record.getRangeText();
		}
		
		return name;
	}

	@Override
	public Point getSize() {
		Point point = null;
		// Built from the last view record with both fields raised by one, so fontSize 9 and
		// fontColor 3 give (10, 4); null without view records.
		if(null != this.views && !this.views.isEmpty()){
			TextRecord2 record = (TextRecord2) this.views.lastElement();
			point = new Point(
							record.fontSize + 1,
							record.fontColor + 1);
		}
		
		return point;
	}

	@Override
	public int getSheetId() {
		return this.sheetIndex;
	}

	@Override
	public Bitmap getBackgroundImage() {
		return null;
	}

	@Override
	public String getVisibility() {
		return this.visibility;
	}

	@Override
	public void searchRows(CellCursor cursor) {
		try {
			this.lock.lock();
			if (null != this.rowIndex) {
				this.rowIndex.searchRows(cursor, this.render);
			}
		}
		finally{
			this.lock.unlock();
		}
	}

	public void setVisibility(String visibility){
		this.visibility = visibility;
	}

	@Override
	public void writeSheetData(TransformerHandler handler) throws SAXException {
		DocLogger.info("CFSheetAdapter", "serializeSheetData"); //$NON-NLS-1$
		handler.startElement("", "", "sheetData", null); //$NON-NLS-1$ //$NON-NLS-2$
		// Rows held by the layout writer are merged into the existing sheet data, or into a new
		// empty row set when there is none, before the rows are written inside the sheetData
		// element.
		if (null != this.sheetData) {
			if (this.rowIndex.layout.getWriter().hasRows()) {
				this.rowIndex.layout.getWriter().visitRows(this.sheetData.getSheetData());
			}
			this.sheetData.serializeSax(handler);
		} else {
			SheetRows sr = new SheetRows(null);
			if (this.rowIndex.layout.getWriter().hasRows()) {
				this.rowIndex.layout.getWriter().visitRows(sr);
			}
			sr.serializeSax(handler);
		}
		
		handler.endElement("", "", "sheetData"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void computeBounds(org.apache.poi.xls.a.EscherClientAnchorRecord anchor) {
		// Anchor rows and columns are zero-based while spans and rows here count from one, hence
		// the + 1.
		PageSpan spanLeft=this.getColumn(anchor.getCol1()+1);
		PageSpan spanRight=this.getColumn(anchor.getCol2()+1);
		SheetRowCache rowTop=this.getRow(anchor.getRow1()+1);
		SheetRowCache rowDown=this.getRow(anchor.getRow2()+1);
		
		// Offsets are fractions of the cell: dx in 1024ths of the column span and dy in 256ths of
		// the row height, so dx1 512 on a span of size 64 lands 32 past its start.
		float left=spanLeft.top+(spanLeft.size*anchor.getDx1())/1024.0F;
		float right=spanRight.top+(spanRight.size*anchor.getDx2())/1024.0F;
		float top=rowTop.minOffset+(rowTop.rowHeight*anchor.getDy1())/256.0F;
		float bottom=rowDown.minOffset+(rowDown.rowHeight*anchor.getDy2())/256.0F;
		// Only the size is kept: left and top are zeroed and right and bottom become width and
		// height.
		anchor.left=0;
		anchor.top=0;
		anchor.right=right-left;
		anchor.bottom=bottom-top;
		anchor.resolved=true;
	}


}
