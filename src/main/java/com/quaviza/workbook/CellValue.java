package com.quaviza.workbook;

import com.quaviza.l.c.sheet.CellModification;

public class CellValue implements SheetAccess{
	 public CellValue() {
	}
	 public String value = null;
	 public String note = null;
	 /**
	  * -1 marks row, column, style, font and border as unset.
	  */
	 public int type = 0, format = 2,styleId = -1,row = -1, column = -1, fontId = -1, borderId = -1;
	 public String label = null;
	 public void setType(int t){
	     type = t;
	 }
	@Override
    public int getType() {
		return type;
	}
	@Override
	public int getStyleId() {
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
	public int getFontId() {
		return fontId;
	}
	@Override
	public int getBorderId() {
		return borderId;
	}
	@Override
	public void setFontId(int r){
	       fontId = r;
	}
	@Override
	public void setBorderId(int r){
	      borderId = r;
	}
	@Override
	public String getLabel() {
		return label;
	}
	@Override
	public void setLabel(String label) {
		this.label = label;
	}
	@Override
	public String getValue() {
		return value;
	}
	@Override
	public double getDoubleValue() {
		return Double.parseDouble(value);
	}
	@Override
	public void setCell(CellModification cell) {
		setRow(cell.row);
		setColumn(cell.column);
		if(getType()==4){
			if(cell.number>=0){
				value = String.valueOf(cell.number);
			}else{
				value = "";
			}
		}else if(getType()==2){
			 if(cell.isNumeric()){
				 value  = cell.text;
			}else{
				// Non-numeric text on a type-2 cell switches the cell to type 4 and stores the
				// number.
				setType(4);
				value = String.valueOf(cell.number);
			}
		}else{
			if(cell.number>=0){
				setType(4);
				value = String.valueOf(cell.number);
			}else{
				value = cell.text;
			}
		}
	}
	@Override
	public int getFormat() {
		return format;
	}
}
