/*
 * Holds one cell's value as text, plus its position, type and style, and rewrites them from a
 * CellModification. Type 4 stores a string index as decimal text; type 2 keeps numeric text as
 * given.
 */
package com.quaviza.workbook;

import com.quaviza.l.c.sheet.CellModification;

public class CellValue implements SheetAccess{
	 public CellValue() {
	}
	 public String value = null;
	 public String formula = null;
	 /**
	  * -1 marks row, column, style, minimum and maximum column as unset.
	  */
	 public int type = 0, resultType = 2,styleId = -1,row = -1, column = -1, minColumn = -1, maxColumn = -1;
	 public String spans = null;
	 public void setType(int t){
	     type = t;
	 }
	@Override
    public int getCellType() {
		return type;
	}
	@Override
	public int getStyleIndex() {
		return styleId;
	}
	@Override
	public int getRow() {
		return row;
	}
	@Override
	public int getColumn() {
		return column;
	}
	public void setRow(int r){
	       row = r;
	}
	public void setColumn(int c){
	      column = c;
	}
	@Override
	public int getMinColumn() {
		return minColumn;
	}
	@Override
	public int getMaxColumn() {
		return maxColumn;
	}
	@Override
	public void setMinColumn(int r){
	       minColumn = r;
	}
	@Override
	public void setMaxColumn(int r){
	      maxColumn = r;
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
		return value;
	}
	@Override
	public double getDoubleValue() {
		// Parses the stored text, so it throws NumberFormatException for non-numeric text and
		// NullPointerException while value is still null.
		return Double.parseDouble(value);
	}
	@Override
	public void applyModification(CellModification cell) {
		setRow(cell.row);
		setColumn(cell.column);
		// Row and column are always copied; the value rule depends on the current type. Type 4
		// keeps the index as text (index 7 gives "7"), and a negative index gives an empty string.
		if(getCellType()==4){
			if(cell.stringIndex>=0){
				value = String.valueOf(cell.stringIndex);
			}else{
				value = "";
			}
		}else if(getCellType()==2){
			 if(cell.isNumeric()){
				 value  = cell.text;
			}else{
				// Non-numeric text on a type-2 cell switches the cell to type 4 (shared string) and
				// stores its string index.
				setType(4);
				value = String.valueOf(cell.stringIndex);
			}
		}else{
			if(cell.stringIndex>=0){
				setType(4);
				value = String.valueOf(cell.stringIndex);
			}else{
				value = cell.text;
			}
		}
	}
	@Override
	public int getResultType() {
		return resultType;
	}
}
