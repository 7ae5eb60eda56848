/*
 * Holds one legend entry of a series: its format record, optional text and optional marker, tied
 * to the owning series.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.ChartDeleteRecord;

public class LegendEntry {
  final SeriesData owner;
  public ChartDeleteRecord legendFormat;
  public SeriesFlagsPart legendMarker;
  public ChartTextPart  legendText;
  
  public LegendEntry(SeriesData parent) {
    this.owner = parent;
  }
}
