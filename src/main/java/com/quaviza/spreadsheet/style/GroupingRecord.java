/*
 * Reads stacking bits from a flags word and writes them out as one c:grouping element.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GroupingRecord extends BaseRecord {
  boolean stacked;
  boolean percentStacked;
  boolean clustered;

  @Override
  public int getType() {
    return 4122;
  }

  @Override
  public void read(Record ds) {
    int k = ds.readUnsignedShort();
    stacked = CellFormat.testBit(k , 0);
    percentStacked = CellFormat.testBit(k , 1);
    clustered = CellFormat.testBit(k , 2);
  }

  @Override
  public int serialize(Document document, Element element) {
    Element element1 = document.createElement("c:grouping");
    element.appendChild(element1);
    // percentStacked wins over stacked, so with bits 0 and 1 both set the value is
    // "percentStacked". With neither set it is "standard", and clustered never affects the output.
    if (percentStacked) element1.setAttribute("val", "percentStacked");
    else if (stacked) element1.setAttribute("val", "stacked");
    else element1.setAttribute("val", "standard");
    return 0;
  }
}
