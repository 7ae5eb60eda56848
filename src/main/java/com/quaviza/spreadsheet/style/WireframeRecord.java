/*
 * Reads two flag bits and writes a c:wireframe element. Its val is "1" when bit 0 is clear and "0"
 * when bit 0 is set.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WireframeRecord extends BaseRecord {
   public boolean wireframeOff;
   public boolean wireframeFlag;

   @Override
   public int getType() {
      return 4159;
   }

   @Override
   public void read(Record record) {
      int flags = record.readUnsignedShort();
      this.wireframeOff = CellFormat.testBit(flags, 0);
      this.wireframeFlag = CellFormat.testBit(flags, 1);
   }

   @Override
   public int serialize(Document document, Element parent) {
      Element wireframe = document.createElement("c:wireframe");
      parent.appendChild(wireframe);
      // The stored flag is inverted here: wireframeOff true writes "0" and false writes "1".
      // wireframeFlag is not written at all.
      wireframe.setAttribute("val", !this.wireframeOff ? "1" : "0");
      return 0;
   }
}
