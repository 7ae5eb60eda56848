/*
 * Fills Worksheet.rowHeights as rows are visited, converting each row's categoryCount to whole
 * points.
 */
package com.quaviza.chart3;

import com.quaviza.spreadsheet.style.SeriesBlockRecord;
import com.quaviza.chart.xml2.RowVisitor;

import java.util.TreeMap;

class RowHeightListener implements RowVisitor {

    final Worksheet worksheet;

    RowHeightListener(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public void visitRow(int row, SeriesBlockRecord dimension, TreeMap cells) {
        // Rows visited with a null record get no entry, so getRowHeight falls back to
        // defaultRowHeight for them.
        if (dimension != null) {
            // Dividing by 20 and truncating turns 300 into 15 and 290 into 14.
            worksheet.rowHeights.put(row,
                    (int) ((dimension.categoryCount / 20d)));
        }
    }
}
