/*
 * Decodes a data label record into position, size and display flags. serialize writes the value,
 * series-name, percent and bubble-size settings as chart XML. read consumes two unsigned bytes, an
 * unsigned short, a nested frame format, four signed ints, a flag word, a signed short, a second
 * flag word and a trailing count. categoryFirst is never set by read, so it keeps whatever a
 * caller assigned.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.PlainFontRecord;
import com.quaviza.util.CellFormat;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DataLabelRecord2 extends BaseRecord {
   public int sequenceType;
   public int markerSize;
   public int indexLevel;
   public PlainFontRecord frameFormat;
   public int labelWidth;
   public int labelHeight;
   public boolean isMovable;
   public boolean hasLeaderLines;
   public boolean showValue;
   public boolean isDeleted;
   public boolean isHidden;
   public boolean isCustomText;
   public boolean autoText;
   public boolean showLegendKey;
   public boolean showPercent;
   public boolean showBubbleSize;
   public boolean showSeriesName;
   public short labelPosition;
   public int labelPositionBits;
   public int labelAngle;
   public int trailingCount;
   public int x;
   public int y;
   /**
    * This defaults to false. In serialize, false sends showSeriesName to c:showCatName and writes
    * c:showSerName as "0".
    */
   public boolean categoryFirst;

   @Override
   public int getType() {
      return 4133;
   }

   @Override
   public void read(Record record) {
      this.sequenceType = record.readUnsignedByte();
      this.markerSize = record.readUnsignedByte();
      this.indexLevel = record.readUnsignedShort();
      this.frameFormat = new PlainFontRecord();
      this.frameFormat.read(record);
      // x and y are read before width and height. All four are signed 32-bit values, so negative
      // positions survive.
      this.x = record.readInt();
      this.y = record.readInt();
      this.labelWidth = record.readInt();
      this.labelHeight = record.readInt();
      // Bits 7 to 10 of this flag word are not read. Bits 0 to 6 and 11 to 14 fill the booleans,
      // with autoText on bit 5 and isCustomText on bit 6.
      int flags = record.readUnsignedShort();
      this.isMovable = CellFormat.testBit(flags, 0);
      this.hasLeaderLines = CellFormat.testBit(flags, 1);
      this.showValue = CellFormat.testBit(flags, 2);
      this.isDeleted = CellFormat.testBit(flags, 3);
      this.isHidden = CellFormat.testBit(flags, 4);
      this.autoText = CellFormat.testBit(flags, 5);
      this.isCustomText = CellFormat.testBit(flags, 6);
      this.showLegendKey = CellFormat.testBit(flags, 11);
      this.showPercent = CellFormat.testBit(flags, 12);
      this.showBubbleSize = CellFormat.testBit(flags, 13);
      this.showSeriesName = CellFormat.testBit(flags, 14);
      this.labelPosition = record.readShort();
      int positionFlags = record.readUnsignedShort();
      // labelPositionBits comes from positions 0 to 3 of the second flag word and labelAngle from
      // positions 14 to 15, as passed to extractBits.
      this.labelPositionBits = CellFormat.extractBits(positionFlags, 0, 3);
      this.labelAngle = CellFormat.extractBits(positionFlags, 14, 15);
      this.trailingCount = record.readUnsignedShort();
   }

   @Override
   public int serialize(Document document, Element parent) {
      Element showVal = document.createElement("c:showVal");
      parent.appendChild(showVal);
      showVal.setAttribute("val", this.showValue ? "1" : "0");
      Element child;
      // Only one of the two name elements carries the showSeriesName flag, and the other is always
      // written as "0". For example, with categoryFirst false and showSeriesName true, showSerName
      // gets "0" and showCatName gets "1".
      if (this.categoryFirst) {
         child = document.createElement("c:showSerName");
         showVal.appendChild(child);
         child.setAttribute("val", this.showSeriesName ? "1" : "0");
         child = document.createElement("c:showCatName");
         showVal.appendChild(child);
         child.setAttribute("val", "0");
      } else {
         child = document.createElement("c:showSerName");
         showVal.appendChild(child);
         child.setAttribute("val", "0");
         child = document.createElement("c:showCatName");
         showVal.appendChild(child);
         child.setAttribute("val", this.showSeriesName ? "1" : "0");
      }

      child = document.createElement("c:showPercent");
      showVal.appendChild(child);
      child.setAttribute("val", this.showPercent ? "1" : "0");
      child = document.createElement("c:showBubbleSize");
      showVal.appendChild(child);
      child.setAttribute("val", this.showBubbleSize ? "1" : "0");
      return 0;
   }
}
