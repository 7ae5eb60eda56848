/*
 * Callback that receives a column index and its cell, one at a time.
 */
package com.quaviza.workbook;

interface CellConsumer {
	public void accept(int i, SheetAccess cell);
}
