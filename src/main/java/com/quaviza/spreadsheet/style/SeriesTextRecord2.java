/*
 * Reads a nested header, a flag word whose bits 1 and 2 give bold and italic, an unsigned 32-bit
 * value, and a length-prefixed wide string.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.SharedFormulaRecord;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.UnicodeString;
import com.quaviza.util.CellFormat;

public class SeriesTextRecord2 extends BaseRecord {
   SharedFormulaRecord header;
   public boolean isBold;
   public boolean isItalic;
   public long lengthValue;
   public UnicodeString text;

   public SeriesTextRecord2() {
      this.text = new UnicodeString(StringType.LPWideStringNoCch);
   }

   @Override
   public int getType() {
      return 2191;
   }

   @Override
   public void read(Record record) {
      this.header = new SharedFormulaRecord();
      this.header.read(record);
      int flags = record.readUnsignedShort();
      this.isBold = CellFormat.testBit(flags, 1);
      this.isItalic = CellFormat.testBit(flags, 2);
      this.lengthValue = record.readUnsignedInt();
      // The 16-bit length is set on the string before its text is read, which matches the layout
      // in which the count comes before the characters.
      int textLength = record.readUnsignedShort();
      this.text.setSize(textLength);
      this.text.read(record);
   }
}
