/*
 * Builds the column-width map for Worksheet: each visited column record gives a width in whole
 * characters to every column index in its span.
 */
package com.quaviza.chart3;

import com.quaviza.spreadsheet.style.ValueAxisRecord;
import com.quaviza.chart.xml2.ColumnVisitor;

class ColumnWidthListener implements ColumnVisitor {

    final Worksheet worksheet;

    ColumnWidthListener(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public void accept(ValueAxisRecord column) {
        // Spans are inclusive, so left 2 and top 4 set columns 2, 3 and 4; a later record
        // overwrites earlier entries for the same index.
        for (int i = column.left; i <= column.top; i++) {
            if (column.leftAuto) {
                worksheet.columnWidths.put(i, 0);
            } else {
                // right is divided by 256 and truncated: 2560 gives 10, and 2600 also gives 10.
                worksheet.columnWidths.put(i,
                        (int) ((column.right/256f)));
            }
        }
    }
}
