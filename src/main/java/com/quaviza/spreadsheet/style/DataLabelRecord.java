/*
 * Reads data-label options and writes them as chart XML. read consumes a SharedFormulaRecord
 * header, a flags word saying which label parts are shown, and a separator string. serialize then
 * emits the show flags and the separator under the given element. serialize relies on separator
 * having been set by an earlier read.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.SharedFormulaRecord;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.UnicodeString;
import com.quaviza.util.CellFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DataLabelRecord extends BaseRecord {
  public boolean bubble3D;
  public boolean showSerName;
  public boolean showCatName;
  public boolean showVal;
  public boolean showPercent;
  public boolean showBubbleSize;
  UnicodeString separator;

  @Override
  public int getType() {
    return 2155;
  }

  @Override
  public void read(Record ds) {
    // The header is parsed only to move the stream past it; its values are discarded.
    SharedFormulaRecord fgrbit = new SharedFormulaRecord();
    fgrbit.read(ds);
    int k = ds.readUnsignedShort();
    showSerName = CellFormat.testBit(k , 0);
    showCatName = CellFormat.testBit(k , 1);
    showVal = CellFormat.testBit(k , 2);
    showPercent = CellFormat.testBit(k , 3);
    showBubbleSize = CellFormat.testBit(k , 4);
    // Read last, after the flags word, in the minimum-length Unicode string form.
    separator = new UnicodeString(StringType.XLUnicodeStringMin2);
    separator.read(ds);
  }

  @Override
  public int serialize(Document document, Element element) {
    // elements are nested: showVal > showPercent > showBubbleSize > the rest
    Element element1 = document.createElement("c:showVal");
    element.appendChild(element1);
    element1.setAttribute("val", showVal ? "1" : "0");
    Element element2 = document.createElement("c:showPercent");
    element1.appendChild(element2);
    element2.setAttribute("val", showPercent ? "1" : "0");
    Element element3 = document.createElement("c:showBubbleSize");
    element2.appendChild(element3);
    element3.setAttribute("val", showBubbleSize ? "1" : "0");
    // An empty separator writes no c:separator element at all.
    if (!(separator.getValue().isEmpty())) {
      Element element4 = document.createElement("c:separator");
      element3.appendChild(element4);
      element4.setTextContent(separator.getValue());
    }
    // Only one of the two name flags carries the value that was read. With bubble3D false,
    // showCatName follows its bit and showSerName is forced to 0; with bubble3D true it is the
    // other way round. Both elements become children of c:showBubbleSize.
    if (!bubble3D) {
      Element element4 = document.createElement("c:showCatName");
      element3.appendChild(element4);
      element4.setAttribute("val", showCatName ? "1" : "0");
      Element element5 = document.createElement("c:showSerName");
      element3.appendChild(element5);
      element5.setAttribute("val", "0");
    } else {
      Element element4 = document.createElement("c:showCatName");
      element3.appendChild(element4);
      element4.setAttribute("val", "0");
      Element element5 = document.createElement("c:showSerName");
      element3.appendChild(element5);
      element5.setAttribute("val", showSerName ? "1" : "0");
    }
    return 0;
  }
}
