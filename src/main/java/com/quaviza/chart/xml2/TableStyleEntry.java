/*
 * Pairs one table style's header record with the element records read after it, and keeps the part
 * that owns it.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.SeriesTextRecord2;

import java.util.Vector;

public class TableStyleEntry {
    SeriesTextRecord2 styleRecord;

    final TableStylesPart owner;
    Vector elements;

    public TableStyleEntry(TableStylesPart owner) {
        this.owner = owner;
        elements = new Vector();
    }

}
