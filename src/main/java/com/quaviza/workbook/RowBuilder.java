/*
 * Builds a SheetRowBlock by appending rows in call order, each Metrics.rowHeight tall and stacked
 * under the previous one, holding the given cells and findable through rowIndex.
 */
package com.quaviza.workbook;

import java.util.ArrayList;

public class RowBuilder extends SheetRowBlock
{
  public RowBuilder(SheetController host)
  {
    super(host, 0, null, null);
  }

  public void addRow(int rowIndex, ArrayList colmap)
  {
    // Set while firstRow is still 0 or less, normally by the first call; later calls only move
    // lastRow.
    if (this.firstRow <= 0)
      this.firstRow = rowIndex;
    float height = Metrics.rowHeight;
    // With bottom at 0 and height h, the first row spans 0 to h and the second h to 2h.
    float top = this.bottom;
    this.bottom = top + height;
    SheetRowCache rowData = new SheetRowCache(rowIndex, top, this.bottom, height, null, false, null, -1);
    rowData.setContext(this);
    if ((colmap != null) && (!colmap.isEmpty()))
      for (SheetAccess cellData : (ArrayList<SheetAccess>) colmap)
        rowData.putCell(cellData);
    rowData.fullyParsed = true;
    this.rows.add(rowData);
    this.rowIndex.put(rowIndex, this.rows.size() - 1);
    this.lastRow = rowIndex;
  }
}
