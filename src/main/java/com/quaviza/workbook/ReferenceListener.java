/*
 * Appends each string it is given, prefixed with "#", to the owner's titles list in arrival order.
 */
package com.quaviza.workbook;

import com.quaviza.chart.xml2.TitleVisitor;

class ReferenceListener implements TitleVisitor{
	final SheetBuilder owner;
	ReferenceListener(SheetBuilder parent){
		owner = parent;
	}
	@Override
	public void setTitleText(String s) {
		owner.titles.add("#"+s);
	}
	
}
