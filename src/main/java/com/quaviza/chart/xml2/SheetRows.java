/*
 * Collects one sheet's rows from a record stream. Each parse call reads a batch of type-520 row
 * records into rowInfos, then the cell records that follow into rows. rows is a TreeMap from
 * 0-based row to a TreeMap from 0-based column to CellRecord. Runs of type 190 and 189 are
 * expanded into one CellRecord per column. Both serializers write one "row" element per key, with
 * attributes taken from its row record and then its cells in column order. visitRow merges values
 * from an external Row into the same maps.
 */
package com.quaviza.chart.xml2;

import com.quaviza.l.c.sheet.Cell;
import com.quaviza.l.c.sheet.Row;
import com.quaviza.l.c.sheet.RowVisitor;
import com.quaviza.chart3.SheetInfo;
import com.quaviza.spreadsheet.style.CellStyleRun;
import com.quaviza.spreadsheet.style.CellValueRun;
import com.quaviza.spreadsheet.style.FormulaTextRecord;
import com.quaviza.spreadsheet.style.NumericCellRecord;
import com.quaviza.spreadsheet.style.SeriesBlockRecord;
import com.quaviza.formula.ptg.NumberValuePtg;
import com.quaviza.formula.ptg.RangeRecord2;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.xml.SaxAttributes;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SheetRows extends ChartPartBase implements RowVisitor
{
	/**
	 * Keyed by srec.seriesCount, which serves as the 0-based row index; each value is that row's
	 * SeriesBlockRecord.
	 */
	TreeMap rowInfos = new TreeMap();
	/**
	 * A key maps to null when its row record was read but no cell has been seen yet.
	 */
	TreeMap rows = new TreeMap();
	Vector items = new Vector();
	private Vector records;

	public SheetRows(Vector records)
	{
		this.records = records;
	}
	@Override
	public boolean parse(RecordCursor ir) 
	{
		boolean res = false;
		
		// With no active sheet, parse records no row heights.
		SheetInfo si = WorkbookExporter.getDefaultStyles().getActiveSheet();
		Vector vrc = ir.readRecords(520, 0, 0);
		int rowCount = 0;
		if(vrc == null || vrc.isEmpty() == true);
		else
		{
			// The +1 makes any non-empty batch count toward a true result.
			rowCount = vrc.size()+1;
			for(Record irec : (Vector<Record>)vrc)
			{
				SeriesBlockRecord srec = new SeriesBlockRecord();
				srec.read(irec);

				if(si != null && srec.categoryCount > 0)
				{
					// categoryCount / 20.0 is the height; for example, 300 gives 15.0. It is
					// stored in si.columns under the row only when it differs from the default by
					// more than 0.001.
					if(Math.abs((srec.categoryCount / 20.0) - si.defaultRowHeight) > 0.001)
					{
						si.columns.put(srec.seriesCount, (srec.categoryCount / 20.0));
					}
				}
				rowInfos.put(srec.seriesCount, srec);

				// A row that already has a cell map keeps it when a later batch repeats that row
				// record.
				if(!rows.containsKey(srec.seriesCount))
					rows.put(srec.seriesCount, null);

			}
		}
		// A fresh CellRecord is made after each success, because the previous one may now be
		// stored in a map.
		CellRecord rec = new CellRecord(records);
		
		int cellCount = 0;
		// The loop stops at the first record that CellRecord.parse does not recognise.
		while(rec.parse(ir))
		{
			// есть ли такая строка в нашем контенте?
			TreeMap m = (TreeMap)rows.get(rec.row);
			if(m == null)
			{
				m = new TreeMap();
				rows.put(rec.row, m);
			}
			if(rec.recordType == 190)
			{
				CellStyleRun nb = (CellStyleRun)rec.cell;
				// Columns run from firstCol to lastCol inclusive, and each takes its style from
				// styles by offset, falling back to defaultStyle. With firstCol 2, lastCol 4 and
				// two styles, columns 2 and 3 use styles 0 and 1, and column 4 uses defaultStyle.
				for(int i = nb.firstCol; i <= nb.lastCol; i++)
				{
					cellCount++;
					CellRecord nre = new CellRecord(records);
					nre.setRecordType(513);
					nre.row = rec.row;
					nre.column = i;

					com.quaviza.spreadsheet.style.CellRecord cr = new com.quaviza.spreadsheet.style.CellRecord();
					int aci = nb.defaultStyle;
					if(i - nb.firstCol < nb.styles.size())
						aci = (Integer)nb.styles.get(i - nb.firstCol);
					cr.cellPosition = new RangeRecord2(rec.row, i, aci);
					nre.cell = cr;
					m.put(nre.column, nre);
				}
			}
			else if(rec.recordType == 189)
			{
				CellValueRun nb = (CellValueRun)rec.cell;
				// refs and values are read as parallel lists, and the pair at each index becomes
				// one type-638 cell at that ref's column.
				for(int i = 0, id = nb.refs.size(); i < id; i++)
				{
					FormulaTextRecord cr = new FormulaTextRecord();
					cr.formulaRef = (RangeRecord2)nb.refs.get(i);
					cr.formulaBody = (NumberValuePtg)nb.values.get(i);

					CellRecord nre = new CellRecord(records);
					nre.setRecordType(638);
					nre.row = rec.row;
					nre.column = cr.formulaRef.column;

					nre.cell = cr;
					m.put(nre.column, nre);
					cellCount++;
				}
			}
			else
			{
				cellCount++;
				// A later record for the same column replaces the earlier one.
				m.put(rec.column, rec);
			}
			rec = new CellRecord(records);
		}
		vrc = ir.readRecords(215, 0, 0);
		if(vrc != null && vrc.isEmpty() == false)
		{
			
		}
			// Returns true if this pass read any row record or cell; SheetContent.parse repeats
			// the call until it returns false.
			return cellCount > 0 || rowCount > 0;
	}

	@Override
	@Deprecated
	public int serialize(Document parent, Element c) 
	{
		Iterator<Entry<Integer, Object>> ai = rows.entrySet().iterator();
        while (ai.hasNext()) {
            Entry<Integer, Object> me = ai.next();
            int row = me.getKey();
            TreeMap m = (TreeMap)me.getValue();
        	Element rowElement = parent.createElement("row");
        	c.appendChild(rowElement);
        	// r is 1-based, so key 0 gives r="1".
        	rowElement.setAttribute("r", String.valueOf(row+1));

            SeriesBlockRecord srec = (SeriesBlockRecord)rowInfos.get(me.getKey());
            if(srec != null)
            {
            	if((srec.isInverted) == true)
            	{
            		// The style is written only for rows with isInverted set and a mapped index of
            		// 0 or more.
            		int idx = WorkbookExporter.getDefaultStyles().mapStyleIndex(srec.groupIndex);
            		if(idx >= 0)
            		{
            			rowElement.setAttribute("s", String.valueOf(idx));
            			rowElement.setAttribute("customFormat", "1");
            		}
            	}
            	// Heights are written only for categoryCount from 1 to 32767.
            	if(srec.categoryCount > 0 && srec.categoryCount < 32768)
            	{
            		rowElement.setAttribute("ht", String.valueOf(srec.categoryCount / 20.0));
            		rowElement.setAttribute("customHeight", "1");
            	}
            	if(srec.chartType > 0)
            		rowElement.setAttribute("outlineLevel", String.valueOf(srec.chartType));
            	if(srec.hasLegend == true)
            		rowElement.setAttribute("collapsed", srec.hasLegend ? "1" : "0");
            	if(srec.isStacked == true)
            		rowElement.setAttribute("thickTop", "1");
            	if(srec.isPercent == true)
            		rowElement.setAttribute("thickBot", "1");
            	if(srec.isVaryColors == true)
            		rowElement.setAttribute("hidden", "1");
            }
	            
            // A null map gives an empty row element.
            if(m != null)
            {
		        Iterator<Entry<Integer, Object>> as = m.entrySet().iterator();
		        while (as.hasNext()) 
		        {
		            Entry<Integer, Object> ie = as.next();
		            CellRecord rec = (CellRecord)ie.getValue();
		            rec.serialize(parent, rowElement);
		        }
            }
        }
        return 0;
	}
	@Override
	public int serializeSax(TransformerHandler handler) {
		// Any exception is printed and ends the output, so later rows are not written, and the
		// method still returns 0.
		try {
			SaxAttributes aa = new SaxAttributes(); 
		    Iterator<Entry<Integer, Object>> ai = rows.entrySet().iterator();
	        while (ai.hasNext()) 
	        {
	            Entry<Integer, Object> me = ai.next();
	            int row = me.getKey();
	            TreeMap m = (TreeMap)me.getValue();
	            // aa is shared across rows, so it is cleared to stop the previous row's attributes
	            // from carrying over.
	            aa.clear();        	
	            aa.addPlainAttribute("r", String.valueOf(row+1));
	            SeriesBlockRecord srec = (SeriesBlockRecord)rowInfos.get(me.getKey());
	            if(srec != null)
	            {
	            	if((srec.isInverted) == true)
	            	{
	            		int idx = WorkbookExporter.getDefaultStyles().mapStyleIndex(srec.groupIndex);
	            		// Unlike serialize, this also requires the index to be below cellXfCount.
	            		if(idx < WorkbookExporter.getDefaultStyles().cellXfCount && idx >= 0)
	            		{
	            			aa.addPlainAttribute("s", String.valueOf(idx));
	            			aa.addPlainAttribute("customFormat", "1");
	            		}
	            	}
	            	if(srec.categoryCount > 0 && srec.categoryCount < 32768)
	            	{
	            		aa.addPlainAttribute("ht", String.valueOf(srec.categoryCount / 20.0));
	            		aa.addPlainAttribute("customHeight", "1");
	            	}
	            	if(srec.chartType > 0)
	            		aa.addPlainAttribute("outlineLevel", String.valueOf(srec.chartType));
	            	if(srec.hasLegend == true)
	            		aa.addPlainAttribute("collapsed", srec.hasLegend ? "1" : "0");
	            	if(srec.isStacked == true)
	            		aa.addPlainAttribute("thickTop", "1");
	            	if(srec.isPercent == true)
	            		aa.addPlainAttribute("thickBot", "1");
	            	if(srec.isVaryColors == true)
	            		aa.addPlainAttribute("hidden", "1");
	            }

				// SAX needs every attribute at startElement, which is why the attributes are
				// gathered first.
				handler.startElement("","","row", aa);

			    if(m != null && !m.isEmpty()) 
			    {
				    Iterator<Entry<Integer, Object>> as = m.entrySet().iterator();
				    while (as.hasNext()) 
				    {
				        Entry<Integer, Object> ie = as.next();
				        CellRecord rec = (CellRecord)ie.getValue();
				        rec.serializeSax(handler);
				    }
			    }
				handler.endElement("","","row");
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	@Override
	public void visitRow(int rowIndex, Row row) 
	{
		{
			// есть ли такая строка в нашем контенте?
			TreeMap m = (TreeMap)rows.get(rowIndex-1);
			if(m == null)
			{
				m = new TreeMap();
				rows.put(rowIndex-1, m);
			}
			Iterator<Entry<Integer, Object>> ai = row.cells.entrySet().iterator();
	        while (ai.hasNext()) 
	        {
	            Entry<Integer, Object> me = ai.next();
	            int position = me.getKey();
	            Cell c = (Cell)me.getValue();
	            // Cell positions coming in are 1-based too, so one is subtracted to find the
	            // column key.
	            CellRecord cr = (CellRecord)m.get(position-1);            
	            if(cr == null)
	            {
	                CellRecord nre = new CellRecord(null);
	            	NumericCellRecord cn = new NumericCellRecord();
	            	// A cell with no existing record becomes a NumericCellRecord with style 0,
	            	// stored under its 0-based column.
	            	cn.setCellValue(c.rowNumber-1, c.columnIndex-1, 0, Integer.valueOf(c.value));
					nre.cell = cn;
					nre.row = cn.getCell().getRow();
					nre.column = cn.getCell().getColumn();
					m.put(nre.column, nre);
	            }
	            else if(cr.recordType == 190)
	            {
	            	NumericCellRecord cn = new NumericCellRecord();
	            	// The run's defaultStyle is kept as the style, and the CellRecord object stays
	            	// in the map.
	            	cn.setCellValue(c.rowNumber-1, c.columnIndex-1, ((CellStyleRun)cr.cell).defaultStyle, Integer.valueOf(c.value));
					cr.cell = cn;
	            }
	            else if(cr.recordType == 189)
	            {
	            	// Cells whose record type is not 190 or 189 are left as they are.
	            	NumericCellRecord cn = new NumericCellRecord();
	            	cn.setCellValue(c.rowNumber-1, c.columnIndex-1, 0, Integer.valueOf(c.value));
					cr.cell = cn;
	            }
	        }
		}
	}

}
