/*
 * Converts each visited border into a CellBorders through the owner and appends it, so its list
 * position becomes its border id.
 */
package com.quaviza.workbook;

import com.quaviza.chart3.Border;
import com.quaviza.chart.xml2.BorderVisitor;

class BorderListener implements BorderVisitor{
	final SheetBuilder owner;
	BorderListener(SheetBuilder parent){
		owner = parent;
	}
	@Override
	public void visit(Border border) {
		CellBorders borders = owner.buildBorder(border);
		owner.borders.add(borders);
	}
}
