/*
 * Records each number-format record's code in owner.strings keyed by its format id; a repeated id
 * replaces the earlier code.
 */
package com.quaviza.workbook;

import com.quaviza.spreadsheet.style.NumberFormatRecord;
import com.quaviza.chart.xml2.DataPointVisitor;

class SharedStringListener implements DataPointVisitor{
	final SheetBuilder owner;
	SharedStringListener(SheetBuilder parent){
		owner = parent;
	}
	@Override
	public  void visitPoint(NumberFormatRecord rec) {
		owner.strings.put(rec.formatId, rec.formatString.getValue());
	}
}
