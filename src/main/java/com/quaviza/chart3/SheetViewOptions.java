/*
 * Reads record type 2187 into sheet-view settings: a SharedFormulaRecord reads the record first,
 * then two unsigned shorts follow, the grid spacing and an option word whose bits 0, 1 and 2 give
 * page layout, ruler and white space. SheetViews consults these flags when choosing sheetView
 * attributes.
 */
package com.quaviza.chart3;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.SharedFormulaRecord;
import com.quaviza.spreadsheet.style.BaseRecord;
import com.quaviza.util.CellFormat;

class SheetViewOptions extends BaseRecord {
	final SheetViews owner;

	//~ Instance variables ---------------------------------------------------------------------

	SharedFormulaRecord payload;
	public boolean showPageLayout;
	public boolean showRuler;
	public boolean showWhiteSpace;
	public int gridSpacing;

	//~ Constructors ---------------------------------------------------------------------------

	SheetViewOptions(SheetViews paramSheetViews)
	{
		owner = paramSheetViews;
	}

	//~ Methods --------------------------------------------------------------------------------

	@Override
	public int getType()
	{
		return 2187;
	}

	@Override
	public void read(Record paramRecord)
	{
		payload = new SharedFormulaRecord(2187);
		// These reads run in sequence on the same record, so reordering them changes which value
		// lands in each field.
		payload.read(paramRecord);
		gridSpacing = paramRecord.readUnsignedShort();
		int i = paramRecord.readUnsignedShort();
		showPageLayout = CellFormat.testBit(i, 0);
		showRuler = CellFormat.testBit(i, 1);
		showWhiteSpace = CellFormat.testBit(i, 2);
	}
}
