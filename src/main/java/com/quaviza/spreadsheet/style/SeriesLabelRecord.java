/*
 * Reads a nested header, an unsigned 32-bit series id, and two wide strings. The lengths of both
 * strings are read before the text of either.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.SharedFormulaRecord;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.UnicodeString;

public class SeriesLabelRecord extends BaseRecord {
   SharedFormulaRecord header;
   public long seriesId;
   public UnicodeString nameText;
   public UnicodeString formulaText;

   public SeriesLabelRecord() {
      this.nameText = new UnicodeString(StringType.LPWideStringNoCch);
      this.formulaText = new UnicodeString(StringType.LPWideStringNoCch);
   }

   @Override
   public int getType() {
      return 2190;
   }

   @Override
   public void read(Record record) {
      this.header = new SharedFormulaRecord();
      this.header.read(record);
      this.seriesId = record.readUnsignedInt();
      // Both lengths come first in the stream, so each is set on its string before the texts are
      // read in name-then-formula order. Reading each text straight after its own length would
      // misalign the bytes.
      int length = record.readUnsignedShort();
      this.nameText.setSize(length);
      length = record.readUnsignedShort();
      this.formulaText.setSize(length);
      this.nameText.read(record);
      this.formulaText.read(record);
   }
}
