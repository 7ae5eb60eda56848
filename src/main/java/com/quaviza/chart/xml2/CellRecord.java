/*
 * Wraps one cell-level record read from a RecordCursor and reports its position, type, style and
 * text through SheetAccess. parse first tries a CellSeries and otherwise picks a record class by
 * the peeked type. recordType remembers which class was chosen, and every later getter casts
 * `cell` by that number, so the two must stay in step. applyModification swaps most kinds for a
 * NumericCellRecord (type 253) holding a string index, or for a NumberCell (type 515) when the new
 * text is numeric. Serialization is handed to the wrapped record.
 */
package com.quaviza.chart.xml2;

import com.quaviza.workbook.SheetAccess;
import com.quaviza.l.c.sheet.CellModification;
import com.quaviza.formula.ptg.PackedValueRecord;
import com.quaviza.spreadsheet.style.BaseRecord;
import com.quaviza.spreadsheet.style.CellStyleRun;
import com.quaviza.spreadsheet.style.CellValueRun;
import com.quaviza.spreadsheet.style.FormulaTextRecord;
import com.quaviza.spreadsheet.style.LabelCellRecord;
import com.quaviza.spreadsheet.style.LabelSstCellRecord;
import com.quaviza.spreadsheet.style.NumberCell;
import com.quaviza.spreadsheet.style.NumericCellRecord;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;

import java.text.NumberFormat;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CellRecord extends ChartPartBase implements SheetAccess
{
    /**
     * Stays -1 until parse runs or setRecordType is called; after that it holds a peeked record
     * type or 6.
     */
    int recordType = -1;
    public int row;
    public int column;
    public int minColumn = -1;
	public int maxColumn = -1;
	public BaseRecord cell;
	public String spans = null;
	/**
	 * Used only to build the CellSeries that parse tries first.
	 */
	Vector records;
	public CellRecord(Vector records)
	{
		this.records = records;
	}
	@Override
	public boolean parse(RecordCursor ir)
    {
		boolean res = false;
		// The series form is tried before any peek, so it takes priority over the plain record
		// types below.
		CellSeries cs = new CellSeries(records);
        if( cs.parse( ir ))
        {
        	cell = cs;
			res = true;
        	// 6 marks a series-backed cell. getCellType, getStyleIndex, getValue, applyModification and getResultType
        	// test for it.
        	recordType = 6;
			row = cs.getCellRef().getRow();
			column = cs.getCellRef().getColumn();
        }
        else
        {
        	// Each matched branch consumes the record with readRecord. An unmatched type reads
        	// nothing and parse returns false, but recordType keeps the peeked value.
        	recordType = ir.peekType();
        	if ( recordType == 513)
        	{
        		Record r = ir.readRecord(recordType);
        		com.quaviza.spreadsheet.style.CellRecord rd = new com.quaviza.spreadsheet.style.CellRecord();
        		rd.read(r);
				cell = rd;
				row = rd.getAddress().getRow();
				column = rd.getAddress().getColumn();
				res = true;
        	}
        	else
           	if ( recordType == 190)
        	{
        		Record r = ir.readRecord(recordType);
        		CellStyleRun rd = new CellStyleRun();
        		rd.read(r);
				cell = rd;
				row = rd.getRow();
				// A type-190 record covers a run of columns, so column is the first one;
				// SheetRows.parse expands the run into single cells.
				column = rd.getFirstCol();
				res = true;
        	}
        	else
          	if ( recordType == 638)
        	{
        		Record r = ir.readRecord(recordType);
        		FormulaTextRecord fr = new FormulaTextRecord();
        		fr.read(r);
        		cell = fr;
        		res = true;
				row = fr.getFormulaRef().getRow();
				column = fr.getFormulaRef().getColumn();
        	}
        	else
             	if ( recordType == 189)
        	{
        		Record r = ir.readRecord(recordType);
        		CellValueRun fr = new CellValueRun();
        		fr.read(r);
        		cell = fr;
        		res = true;
				row = fr.getRow();
				column = fr.getFirstCol();
        	}
        	else
             	if ( recordType == 517)
        	{
        		Record r = ir.readRecord(recordType);
        		LabelCellRecord fr = new LabelCellRecord();
        		fr.read(r);
        		cell = fr;
        		res = true;
				row = fr.getAddress().getRow();
				column = fr.getAddress().getColumn();
        	}
        	else
             	if ( recordType == 515)
        	{
        		Record r = ir.readRecord(recordType);
        		NumberCell fr = new NumberCell();
        		fr.read(r);
				cell = fr;
				res = true;
				row = fr.getCellRef().getRow();
				column = fr.getCellRef().getColumn();
        	}
        	else
            	if ( recordType == 253)
        	{
        		Record r = ir.readRecord(recordType);
        		NumericCellRecord fr = new NumericCellRecord();
        		fr.read(r);
				cell = fr;
				res = true;
				row = fr.getCell().getRow();
				column = fr.getCell().getColumn();
        	}
        	else
            	if ( recordType == 516 || 	recordType == 214)
        	{
        		Record r = ir.readRecord(recordType);
        		LabelSstCellRecord fr = new LabelSstCellRecord();
        		fr.read(r);
				cell = fr;
				res = true;
				row = fr.getCell().getRow();
				column = fr.getCell().getColumn();
        	}
        }
        return res;
    }
	@Override
	public int serialize(Document parent, Element c) {
		// A null cell writes nothing, and the return value is 0 in every case.
		if(cell != null) cell.serialize(parent, c);
		 return 0;
	}
	@Override
	public int serializeSax(TransformerHandler handler) {
		if(cell != null) cell.serializeSax(handler);
		 return 0;
	}
	@Override
	public int getCellType() {
		// Types without a branch (513, 190, 189, 516, 214) give 0. For example, type 253 gives 4
		// and type 6 gives 7.
		int min = 0;
		if(recordType == 253)
			min = 4;
		else if(recordType == 515)
			min = 2;
		else if(recordType == 6)
			min = 7;
		else if(recordType == 638)
			min = 2;
		else if(recordType == 517)
			min = 1;

			return min;
	}
	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}
	@Override
	public int getStyleIndex() {
		// Each branch maps the record's own xfIndex through the default styles. Types 190 and 189
		// give 0. Any exception, such as a ClassCastException when `cell` does not match
		// recordType, is printed and 0 is returned.
		try {
			if(recordType == 513)
				return WorkbookExporter.getDefaultStyles().mapStyleIndex(((com.quaviza.spreadsheet.style.CellRecord)cell).cellPosition.xfIndex);
			else if(recordType == 190)
				return 0;
			else if(recordType == 638)
				return WorkbookExporter.getDefaultStyles().mapStyleIndex(((FormulaTextRecord)cell).formulaRef.xfIndex);
			else if(recordType == 189)
				return 0;
			else if(recordType == 517)
				return WorkbookExporter.getDefaultStyles().mapStyleIndex(((LabelCellRecord)cell).cellPosition.xfIndex);
			else if(recordType == 515)
				return WorkbookExporter.getDefaultStyles().mapStyleIndex(((NumberCell)cell).cellRef.xfIndex);
			else if(recordType == 253)
					return WorkbookExporter.getDefaultStyles().mapStyleIndex(((NumericCellRecord)cell).cellRef.xfIndex);
			else if(recordType == 516 ||
					 recordType == 214)
				return WorkbookExporter.getDefaultStyles().mapStyleIndex(((LabelSstCellRecord)cell).cellRef.xfIndex);
			else if(recordType == 6)
				return WorkbookExporter.getDefaultStyles().mapStyleIndex(((CellSeries)cell).cellRecord.cellRef.xfIndex);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
			return 0;
	}
	@Override
	public int getRow() {
			// Reports the stored 0-based row as 1-based: row 0 gives 1. getColumn does the same
			// for the column.
			return row+1;
	}
	@Override
	public int getColumn() {
			return column+1;
	}
	public void setRow(int row) {
		// This is the inverse of getRow: setRow(5) stores 4, and getRow then returns 5.
		this.row = row-1;
	}
	public void setColumn(int column) {
		this.column = column-1;
	}
	@Override
	public int getMinColumn() {
			// minColumn and maxColumn are filled only through setMinColumn and setMaxColumn, and
			// stay -1 until then.
			return minColumn;
	}
	@Override
	public int getMaxColumn() {
		return maxColumn;
	}
	@Override
	public void setMinColumn(int column) {
		this.minColumn = column;
		
	}
	@Override
	public void setMaxColumn(int column) {
		this.maxColumn = column;
		
	}
	@Override
	public String getSpans() {
		return spans;
	}
	@Override
	public void setSpans(String spans) {
		this.spans = spans;
	}
	@Override
	public String getValue() {
		// Types 513, 190, 189 and 517, and any unknown type, give the empty string.
		String res = "";
		if(recordType == 513)
			res = "";
		else if(recordType == 190)
			res = "";
		else if(recordType == 638)
			res =  String.valueOf(((FormulaTextRecord)cell).formulaBody.rkValue.getNumber());
		else if(recordType == 189)
			res = "";
		else if(recordType == 517)
			res = "";
		else if(recordType == 515)
		{
			// The format follows the default locale with grouping turned off, so 1234567 prints as
			// "1234567" with no separators.
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(false);
			String nr = nf.format(((NumberCell)cell).value.number.value);	
			res = nr;
		}
		else if(recordType == 253)
		{
			// A negative index, which applyModification stores as -1, gives "".
			if(((NumericCellRecord)cell).value >= 0)
				res = String.valueOf(((NumericCellRecord)cell).value);		
		}
		else if(recordType == 516 ||
				 recordType == 214)
			res = ((LabelSstCellRecord)cell).text.getValue();
		else if(recordType == 6)
			res = ((CellSeries)cell).getCellText();

		return res;
	}
	@Override
	public double getDoubleValue() {
		// Type 515 reads the stored double directly. Every other type parses the text from
		// getValue.
		double zoom= 1.0;
		// Types whose getValue text is empty make Double.parseDouble throw NumberFormatException.
		if(recordType == 515)
			zoom = ((NumberCell)cell).value.number.value;		
		else
			zoom = Double.parseDouble(getValue());

		return zoom;
	}
	@Override
	public void applyModification(CellModification cm) {
		// CellModification carries 1-based coordinates, and the setters turn them back into the
		// stored 0-based form.
		setRow(cm.row);
		setColumn(cm.column);
		if(recordType == 513)
		{
			// The old cellPosition becomes the new record's cellRef, so the position and style
			// index carry over.
			recordType = 253;
			NumericCellRecord nc = new NumericCellRecord();
			nc.cellRef = ((com.quaviza.spreadsheet.style.CellRecord)cell).cellPosition;
			// Any negative stringIndex is stored as -1, which getValue then shows as "".
			if(cm.stringIndex >= 0)
				nc.value = cm.stringIndex;
			else
				nc.value = -1;
			cell = nc;
		}
		else if(recordType == 190)
		{
		}
		else if(recordType == 638 && cm.isNumeric())
		{
			// Numeric text keeps the number, as type 515 does: the cell becomes a type-515 number
			// cell with the old reference.
			recordType = 515;
			NumberCell nc = new NumberCell();
			nc.cellRef = ((FormulaTextRecord)cell).formulaRef;
			nc.value = new PackedValueRecord();
			nc.value.number.value = Double.valueOf(cm.text);
			cell = nc;
		}
		else if(recordType == 638)
		{
			recordType = 253;
			NumericCellRecord nc = new NumericCellRecord();
			nc.cellRef = ((FormulaTextRecord)cell).formulaRef;
			if(cm.stringIndex >= 0)
				nc.value = cm.stringIndex;
			else
				nc.value = -1;
			cell = nc;
		}
		else if(recordType == 189)
		{
		}
		else if(recordType == 517)
		{
			recordType = 253;
			NumericCellRecord nc = new NumericCellRecord();
			nc.cellRef = ((LabelCellRecord)cell).cellPosition;
			if(cm.stringIndex >= 0)
				nc.value = cm.stringIndex;
			else
				nc.value = -1;
			cell = nc;
		}
		else if(recordType == 515)
		{
			// Numeric text updates the stored double in place. Other text turns the cell into type
			// 253.
			if(cm.isNumeric())
				((NumberCell)cell).value.number.value = Double.valueOf(cm.text);
			else
			{
				recordType = 253;
				NumericCellRecord nc = new NumericCellRecord();
				nc.cellRef = ((NumberCell)cell).cellRef;
				if(cm.stringIndex >= 0)
					nc.value = cm.stringIndex;
				else
					nc.value = -1;
				cell = nc;
			}
		}
		else if(recordType == 253)
		{
			// The record is already type 253, so only its value changes and `cell` is kept.
			NumericCellRecord nc = (NumericCellRecord)cell;
			if(cm.stringIndex >= 0)
				nc.value = cm.stringIndex;
			else
				nc.value = -1;
		}
		else if(recordType == 516 || recordType == 214)
		{
			recordType = 253;
			NumericCellRecord nc = new NumericCellRecord();
			nc.cellRef = ((LabelSstCellRecord)cell).cellRef;
			if(cm.stringIndex >= 0)
				nc.value = cm.stringIndex;
			else
				nc.value = -1;
			cell = nc;
		}
		else if(recordType == 6)
		{
			// The new record takes the cellRef of the series' inner cellRecord.
			recordType = 253;
			NumericCellRecord nc = new NumericCellRecord();
			nc.cellRef = ((CellSeries)cell).cellRecord.cellRef;
			if(cm.stringIndex >= 0)
				nc.value = cm.stringIndex;
			else
				nc.value = -1;
			cell = nc;
		}
	}

	@Override
	public int getResultType() {
		// The result is -1 unless the type is 6. Token type 0 maps to 0, 1 to 1, and 2 to 3; any
		// other value maps to 2. For example, token type 5 gives 2.
		int index = -1;
		if(recordType == 6)
		{
			switch(((CellSeries)cell).cellRecord.tokens.getType())
			{
			case 1:
				index = 1;
				break;
			case 2:
				index = 3;
				break;
			default:
				index = 2;
				break;
			case 0:
				index = 0;
				break;
			}
		}
		return index;
	}

}
