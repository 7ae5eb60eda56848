/*
 * Reads chart text styling from a flag word, in either a short or a long form. The short form
 * keeps only the auto-text flag. The long form also reads font size, color and rotation, and may
 * read offsets. The short form applies only when the default styles report a biffVersion of at
 * least 1536 and the record holds exactly 10 data bytes.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.CellRef;
import com.quaviza.util.CellFormat;
import com.quaviza.util.WorkbookExporter;

public class TextRecord2 extends BaseRecord {
   public int offsetY;
   public int offsetX;
   public boolean isBoldText;
   public boolean isItalicText;
   public boolean isUnderline;
   public boolean isStrike;
   public boolean isOutline;
   public boolean isShadow;
   public boolean isAutoColor;
   public boolean isAutoSize;
   public boolean isWrapped;
   public boolean isAutoText;
   public boolean isCentered;
   public boolean isJustified;
   public int fontSize;
   public int fontColor;
   public int rotation;
   public String fontName;
   public boolean isShortRecord;

   @Override
   public int getType() {
      return 574;
   }

   @Override
   public void read(Record record) {
      // Below that version, isShortRecord is never assigned here. It keeps its earlier value,
      // which is false on a new instance.
      if (WorkbookExporter.getDefaultStyles().biffVersion >= 1536) {
         this.isShortRecord = 10 == record.getDataSize();
      }

      int flags = record.readUnsignedShort();
      this.isAutoText = CellFormat.testBit(flags, 9);
      if (this.isShortRecord) {
         // The flags take 2 bytes, and skipping these 8 consumes the rest of the 10-byte short
         // payload.
         record.skip(8);
      } else {
         this.isBoldText = CellFormat.testBit(flags, 0);
         this.isItalicText = CellFormat.testBit(flags, 1);
         this.isUnderline = CellFormat.testBit(flags, 2);
         this.isStrike = CellFormat.testBit(flags, 3);
         this.isOutline = CellFormat.testBit(flags, 4);
         this.isShadow = CellFormat.testBit(flags, 5);
         this.isAutoColor = CellFormat.testBit(flags, 6);
         this.isAutoSize = CellFormat.testBit(flags, 7);
         this.isWrapped = CellFormat.testBit(flags, 8);
         this.isCentered = CellFormat.testBit(flags, 10);
         this.isJustified = CellFormat.testBit(flags, 11);
         this.fontSize = record.readUnsignedShort();
         this.fontColor = record.readUnsignedShort();
         this.rotation = record.readUnsignedShort();
         this.fontName = (new CellRef(this.fontSize, this.fontColor, true, true)).toString();
         record.skip(2);
         if (10 > record.getDataSize()) {
            this.offsetX = record.readUnsignedShort();
            this.offsetY = record.readUnsignedShort();
         }

         // This moves past any bytes not read above, so the stream ends at the record boundary
         // whatever the payload length.
         record.seekToEnd();
      }

   }
}
