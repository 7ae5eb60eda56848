package com.quaviza.workbook;

import com.quaviza.l.c.sheet.CellModification;

public class CellValue implements SheetAccess{
	 public CellValue() {
	}
	 public String value = null;
	 public String formula = null;
	 /**
	  * -1 marks row, column, style, font and border as unset.
	  */
	 public int type = 0, format = 2,styleId = -1,row = -1, column = -1, fontId = -1, borderId = -1;
	 public String label = null;
	 public void setType(int t){
	     type = t;
	 }
	@Override
    public int getMinRow() {
		return type;
	}
	@Override
	public int getMaxRow() {
		return styleId;
	}
	@Override
	public int getWidth() {
		return row;
	}
	@Override
	public int getHeight() {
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
		return fontId;
	}
	@Override
	public int getMaxColumn() {
		return borderId;
	}
	@Override
	public void setStartRow(int r){
	       fontId = r;
	}
	@Override
	public void setEndRow(int r){
	      borderId = r;
	}
	@Override
	public String getTitle() {
		return label;
	}
	@Override
	public void setTitle(String label) {
		this.label = label;
	}
	@Override
	public String getPath() {
		return value;
	}
	@Override
	public double getZoom() {
		return Double.parseDouble(value);
	}
	@Override
	public void addCell(CellModification cell) {
		setRow(cell.sheet);
		setColumn(cell.column);
		if(getMinRow()==4){
			if(cell.limit>=0){
				value = String.valueOf(cell.limit);
			}else{
				value = "";
			}
		}else if(getMinRow()==2){
			 if(cell.isNumeric()){
				 value  = cell.text;
			}else{
				// Non-numeric text on a type-2 cell switches the cell to type 4 and stores the
				// number.
				setType(4);
				value = String.valueOf(cell.limit);
			}
		}else{
			if(cell.limit>=0){
				setType(4);
				value = String.valueOf(cell.limit);
			}else{
				value = cell.text;
			}
		}
	}
	@Override
	public int getIndex() {
		return format;
	}
}
