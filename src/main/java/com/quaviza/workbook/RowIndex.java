/*
 * Maps vertical positions to sheet rows and back, building the row layout as row records are
 * visited during parsing. Positions beyond the parsed rows are estimated from the last parsed row,
 * its bottom edge and the default row height, and rows never parsed are made up on the fly with
 * that height. Cell modifications are routed to the cached row they target.
 */
package com.quaviza.workbook;

import com.quaviza.chart.xml2.ItemVisitor;
import com.quaviza.chart.xml2.RowVisitor;
import com.quaviza.spreadsheet.style.ItemListRecord;
import com.quaviza.spreadsheet.style.SeriesBlockRecord;
import com.quaviza.l.c.sheet.CellModification;
import com.quaviza.l.c.sheet.RowFilter;

import java.util.ArrayList;
import java.util.TreeMap;

public class RowIndex implements RowFilter, RowVisitor, ItemVisitor {
	
	RowLayout layout = null;
	private ArrayList pending = new ArrayList();
	SheetController controller = null;
	int lastParsedRow = 0;
	float bottomOffset = 0;
	int lastRowIndex = 0;
	
	public RowIndex(SheetController ctrler) {
		this.controller = ctrler;
		this.layout = new RowLayout(ctrler);
	}
	
	/**
	 * Returns every row between the rows at y1 and y2 inclusive, dropping hidden ones only when
	 * ignoreHiddenRows is set.
	 */
	ArrayList findCellsAt(float y1,float y2, boolean ignoreHiddenRows) {
		int b1 = this.layout.rowAtPos(y1);
		int b2 = this.layout.rowAtPos(y2);
		ArrayList rets = new ArrayList();
		for (int i = b1; i <= b2; i++) {
			SheetRowCache br = this.layout.getRow(i);
			if (false == ignoreHiddenRows || false == br.hidden) {
				rets.add(br);
			}
		}
		return rets;
		
	}
	
	public SheetRowCache getRow(int r) {
		if (null != this.layout) {
			SheetRowCache row = this.layout.getRow(r);
			if (null != row) {
				return row;
			}
		} 	
		return this.buildEmptyRow(r);
	}
	
	public void searchRows(CellCursor cursor, SheetRender render) {
		this.layout.searchRows(cursor, render);
		if (this.layout.isAtEnd(cursor)) {
			cursor.markDone();
		}
	}
	
	public int rowAtPos(float y) {
		if (null != this.layout) {
			int index = this.layout.rowAtPos(y);
			if (-1 != index) {
				return index;
			}
		} 
		return this.estimateRow(y);
	}
	
	/**
	 * If Metrics.rowHeight is 20, lastParsedRow 5 and bottomOffset 100, y = 130 gives ceil(30 /
	 * 20) = 2 and row 7; positions above bottomOffset are divided from the top as if every row had
	 * the default height.
	 */
	private int estimateRow(float y) {
		int index = 0;
		if (y > this.bottomOffset) {
			int delta = (int)Math.ceil((y - this.bottomOffset)/Metrics.rowHeight);
			index = this.lastParsedRow + delta;
		} else {
			index = (int)Math.ceil(y/Metrics.rowHeight);
		}
		return index;
	}
	
	private SheetRowCache buildEmptyRow(int r) {
		SheetRowCache row = null;		
		if (r <= 0) {
			row = new SheetRowCache(r, 0, 0, 0, null, false, null, -1);
		} else {
			float miny = 0;
			// Rows past the parsed ones stack below bottomOffset, so row lastParsedRow + 1 starts
			// exactly there.
			if (r > this.lastParsedRow) {
				float base = this.bottomOffset;
				miny = base + (r - this.lastParsedRow - 1)*Metrics.rowHeight;
			} else {
				miny = (r - 1)*Metrics.rowHeight;
			}
			row = new SheetRowCache(r, miny, miny + Metrics.rowHeight, Metrics.rowHeight,
					null, false, null, -1);
		}
		
		return row;
	}

	@Override
	public void visitRow(int rowIndex, SeriesBlockRecord rowLine,TreeMap cells) {
		// rowIndex is zero-based while the layout counts from one; a gap such as lastRowIndex 3
		// and rowIndex 6 fills rows 4 to 6 with empty rows before row 7 is appended.
		int lastRow = rowIndex + 1;
		if (lastRow > 1 + lastRowIndex) {
			this.layout.fillEmptyRows(1 + lastRowIndex, lastRow - 1);
		}
		
		this.layout.appendRow(lastRow, rowLine, cells);
		//set as indicator of new row
		this.lastRowIndex = lastRow;
		this.lastParsedRow = this.layout.lastRow;
		this.bottomOffset=this.layout.bottom;
	}

	@Override
	public void visitItem(ItemListRecord item) {
		
	}
	
	@Override
	public boolean accept(CellModification cell) {
			try {
				this.layout.addModification(cell);
				SheetRowCache row=this.layout.getRow(cell.row);
				cell.setModifier(row);
				return cell.applyModification();
			} catch (Exception exp) {
				exp.printStackTrace();
				return false;
			}
	}
}
