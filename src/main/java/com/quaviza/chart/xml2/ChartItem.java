/*
 * Pairs a ChartTextPart and a layout record with the ChartSpace that created it.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.UnusedLayoutRecord;

public class ChartItem {

    final ChartSpace owner;
    ChartTextPart series;
    UnusedLayoutRecord seriesData;

    public ChartItem(ChartSpace owner) {
        this.owner = owner;
    }
}
