/*
 * Turns each column record into addPages calls over a one-based range, first filling any range
 * skipped since the previous record with default width, not hidden, not custom.
 */
package com.quaviza.workbook;

import com.quaviza.chart.xml2.ColumnVisitor;
import com.quaviza.spreadsheet.style.ValueAxisRecord;

/**
 * Writes column width records, filling gaps with default-width columns.
 *
 */
public class ColumnStyleWriter extends PageIndex implements ColumnVisitor
{
    private int lastRow = 0;

    @Override
    public void accept(ValueAxisRecord record)
    {
        int start = 1 + record.left;
        int end = 1 + record.top;
        
        if ((start - 1) > lastRow)
        {
            addPages(lastRow + 1, start - 1,
                    String.valueOf(Metrics.cellWidth), "0", "0");
        }

        // Divides by 256, so right 2560 gives "10.0"; custom is "1" for any positive right.
        String width = String.valueOf(record.right / 256f);
        String hidden = record.leftAuto ? "1" : "0";
        String custom = record.right > 0 ? "1" : "0";

        // add column record definition to pages
        addPages(start, end,
                width, hidden, custom);

        lastRow = end;
    }
}
