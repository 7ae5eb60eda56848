/*
 * Lays out parsed rows top to bottom, turning each row record into a cached row with its pixel
 * range and recording where it sits in the row list.
 */
package com.quaviza.workbook;

import com.quaviza.biff.RecordCursor;
import com.quaviza.chart3.BiffDocument;
import com.quaviza.spreadsheet.style.SeriesBlockRecord;
import com.quaviza.util.WorkbookExporter;

import java.util.HashMap;
import java.util.TreeMap;

public class RowLayout extends SheetRowBlock  {

	long offset = 0;
	HashMap rowIndexMap = new HashMap();
	RecordCursor cursor = null;
	
	public RowLayout(SheetController ctrler) {
		super(ctrler, 0, null, null);
		BiffDocument doc = (BiffDocument) ctrler.getParser();
		this.cursor = new RecordCursor(doc,0);
		
	}
	
	public void appendRow(int rowIndex, SeriesBlockRecord rec, TreeMap cells) {
		
		if(this.firstRow<=0){
			this.firstRow=rowIndex;
		}
		
		boolean hidden = false;
		float rowHeight = Metrics.rowHeight;
		String colWidths = "";
		String mergeline=null;	
	
		if (null!=rec) {
			hidden = rec.isVaryColors;
			// Heights outside 1..32767 keep the default; for example categoryCount 270 gives 270 /
			// 20 * 18 / 13.5 = 18.
			if (rec.categoryCount>0 && rec.categoryCount<32768) {
				rowHeight = (float)(rec.categoryCount/20.0*18.0/13.5);
				
			}
			int colWidthIndex = WorkbookExporter.getDefaultStyles().mapStyleIndex(
					rec.groupIndex);
			if (colWidthIndex >= 0) {
				colWidths = String.valueOf(colWidthIndex);
			}
			
			// For firstRow 0 and lastRow 5 the string is 1:5.
			if(rec.lastRow>0 && rec.lastRow<=256){				
				mergeline=(rec.firstRow+1)+":"+rec.lastRow;
			}
		}
		
		float last=this.bottom;
		// A hidden row gets a zero-height range, since bottom does not grow.
		if(!hidden ){
			this.bottom += rowHeight;
		}
		
		CellRow row = new CellRow(rowIndex,last,this.bottom,rowHeight,colWidths,hidden,mergeline);
		row.setContext(this);
		if(null != cells && !cells.isEmpty())
		{
			row.setCells(cells);
		}
		
		this.rows.add(row);
		// Maps the row number to its position in rows so later lookups need not scan.
		this.rowIndex.put(rowIndex, Integer.valueOf((this.rows.size()-1)));
		this.lastRow = rowIndex;
	}

	
	
}
