/*
 * Callback called once for each ItemListRecord by SheetContent.forEachItem.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.ItemListRecord;

public interface ItemVisitor 
{
	public void visitItem(ItemListRecord rec);
}
