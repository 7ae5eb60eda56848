/*
 * Collects matching cells for a text search over one row. A cell matches when the filter does not
 * report its shared id hidden and the cell's string contains the query key; its id then goes into
 * a list the caller owns, so matches build up across calls.
 */
package com.quaviza.workbook;

import android.text.TextUtils;

import java.util.ArrayList;

class MatchingRowCollector implements CellConsumer {
    final SheetRowBlock owner;
    final SheetRender filter;
    final CellCursor query;
    final ArrayList matches;

    MatchingRowCollector(SheetRowBlock owner, SheetRender filter, CellCursor query, ArrayList matches) {
        this.owner = owner;
        this.filter = filter;
        this.query = query;
        this.matches = matches;
    }

    @Override
    public void accept(int sharedId, SheetAccess cellInfo) {
        if (!filter.isRowHidden(sharedId)) {
            String sharedString = filter.getCellString(cellInfo);
            if (!TextUtils.isEmpty(sharedString)) {
                // A plain, case-sensitive substring test, so a match anywhere in the cell counts
                // and an empty or null cell string never matches.
                if (sharedString.indexOf(query.key) >= 0) {
                    matches.add(sharedId);
                }
            }
        }
    }
}
