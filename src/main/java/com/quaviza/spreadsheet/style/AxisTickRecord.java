/*
 * Decodes an axis tick record from the binary stream and writes its tick-mark and label-position
 * settings as chart XML elements. serialize maps the integer codes that read stores, so read has
 * to run first. read consumes four unsigned byte codes, a nested line format, 16 skipped bytes, a
 * flag word split into booleans and bit fields, and then two unsigned shorts.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.PlainFontRecord;
import com.quaviza.util.CellFormat;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AxisTickRecord extends BaseRecord {
   public int majorTickType;
   public int minorTickType;
   public int tickLabelPos;
   public int tickLevel;
   public PlainFontRecord lineFormat;
   public int tickBits;
   public boolean isReversed;
   public boolean isDeleted;
   public boolean isCrossed;
   public int tickAngle;
   public int labelSkip;
   public int tickSpacing;
   public int tickBitsCopy;

   @Override
   public int getType() {
      return 4126;
   }

   @Override
   public void read(Record record) {
      this.majorTickType = record.readUnsignedByte();
      this.minorTickType = record.readUnsignedByte();
      this.tickLabelPos = record.readUnsignedByte();
      this.tickLevel = record.readUnsignedByte();
      this.lineFormat = new PlainFontRecord();
      this.lineFormat.read(record);
      // These 16 bytes are skipped without being stored, so that the flag word is read from its
      // proper offset.
      record.skip(16);
      int flags = record.readUnsignedShort();
      this.isReversed = CellFormat.testBit(flags, 0);
      this.isDeleted = CellFormat.testBit(flags, 1);
      this.tickBits = CellFormat.extractBits(flags, 2, 4);
      this.isCrossed = CellFormat.testBit(flags, 5);
      this.tickAngle = CellFormat.extractBits(flags, 14, 15);
      this.labelSkip = record.readUnsignedShort();
      this.tickSpacing = record.readUnsignedShort();
      // This copies an int, so tickBitsCopy starts equal to tickBits. A later change to either
      // field is not seen in the other.
      this.tickBitsCopy = this.tickBits;
   }

   @Override
   public int serialize(Document document, Element parent) {
      Element element = document.createElement("c:majorTickMark");
      parent.appendChild(element);
      // Each switch maps codes 0 to 3 to a val string. For any other code the element is still
      // appended, but it has no val attribute. For example, majorTickType 2 yields a
      // c:majorTickMark with val "out".
      switch (this.majorTickType) {
         case 0:
            element.setAttribute("val", "none");
            break;
         case 1:
            element.setAttribute("val", "in");
            break;
         case 2:
            element.setAttribute("val", "out");
            break;
         case 3:
            element.setAttribute("val", "cross");
      }

      element = document.createElement("c:minorTickMark");
      parent.appendChild(element);
      switch (this.minorTickType) {
         case 0:
            element.setAttribute("val", "none");
            break;
         case 1:
            element.setAttribute("val", "in");
            break;
         case 2:
            element.setAttribute("val", "out");
            break;
         case 3:
            element.setAttribute("val", "cross");
      }

      // Label position uses a different vocabulary from the tick marks: 1 becomes "low", 2 "high"
      // and 3 "nextTo".
      element = document.createElement("c:tickLblPos");
      parent.appendChild(element);
      switch (this.tickLabelPos) {
         case 0:
            element.setAttribute("val", "none");
            break;
         case 1:
            element.setAttribute("val", "low");
            break;
         case 2:
            element.setAttribute("val", "high");
            break;
         case 3:
            element.setAttribute("val", "nextTo");
      }

      return 0;
   }
}
