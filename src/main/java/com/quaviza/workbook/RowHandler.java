/*
 * Receives parsed rows, with any gaps between them reported as empty ranges.
 */
package com.quaviza.workbook;

import com.quaviza.l.c.model.ColumnInfo;

public interface RowHandler {
	void fillEmptyRows(int min, int max);

	void addRow(ColumnInfo entry);

}
