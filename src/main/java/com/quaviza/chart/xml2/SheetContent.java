/*
 * Holds the row and cell data of one sheet in a SheetRows and lets callers walk it through
 * RowVisitor and ItemVisitor callbacks. parse keeps feeding the cursor to that SheetRows until it
 * reads nothing more. forEachRow walks rows in ascending index order, pairing each with its row
 * record. Serialization is handed to the SheetRows.
 */
package com.quaviza.chart.xml2;

import com.IxraNia.DocumentPage;
import com.quaviza.context.DocumentException;
import com.quaviza.spreadsheet.style.ItemListRecord;
import com.quaviza.spreadsheet.style.SeriesBlockRecord;
import com.quaviza.biff.RecordCursor;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SheetContent extends ChartPartBase
{
	Vector records;
	SheetRows data;
	public void forEachRow(RowVisitor rv)
	{
		// Nothing is visited before the first parse creates data.
		if(data == null || data.rowInfos == null || data.rows == null) return;
		Iterator<Entry<Integer, Object>> ai = data.rows.entrySet().iterator();
        try {
	        while (ai.hasNext()) {
	        	// A DocumentException here ends the walk and is passed on to the caller. Rows not
	        	// yet visited are skipped.
	        	DocumentPage.checkCancelled();
	            Entry<Integer, Object> me = ai.next();
	
	            int rowIndex = me.getKey();
	            // This is null for a row that had cells but no row record.
	            SeriesBlockRecord srec = (SeriesBlockRecord)data.rowInfos.get(rowIndex);
	            // The map may be null for a row that had a row record but no cells.
	            rv.visitRow(me.getKey(), srec, (TreeMap)me.getValue());
	        }
        }catch (DocumentException de)
        {
        	// The DocumentException is wrapped as the cause of an unchecked RuntimeException.
        	throw new RuntimeException(de);
        }	
	}
	public void forEachItem(ItemVisitor iv)
	{
		if(data == null || data.items == null) return;
		for(ItemListRecord rec : (Vector<ItemListRecord>)data.items)
		{
			iv.visitItem(rec);
		}
	}
	public SheetContent(Vector records) 
	{
		this.records = records;
	}

	@Override
	public boolean parse(RecordCursor cursor) 
	{
		// data is kept between calls, so a second parse adds to the rows already read.
		if(data == null)
			data = new SheetRows(records);
		while(data.parse(cursor)) ;
		// The records read here are thrown away.
		cursor.readRecords(450, 0, 0);
		return true;
	}

	@Override
	public int serialize(Document parent, Element c) {
		if(data != null) data.serialize(parent, c);
		return 0;
	}
	@Override
	public int serializeSax(TransformerHandler handler) {
		if(data != null) data.serializeSax(handler);
		return 0;
	}
	/**
	 * Returns the same SheetRows, typed as the other RowVisitor interface that it implements.
	 */
	public com.quaviza.l.c.sheet.RowVisitor getSheetData() {
		return data;
	}
}
