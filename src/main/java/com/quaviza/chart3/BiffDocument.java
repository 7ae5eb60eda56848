/*
 * Walks the decrypted workbook stream record by record, hands the workbook-globals substream to a
 * WorkbookReader, and records the BOF offset of each type-16 substream as a Worksheet. Each record
 * starts with a 2-byte type and a 2-byte unsigned length, so the scan normally steps 4 plus that
 * length. After the globals it resumes at the offset the reader returns. Worksheets are parsed
 * only after the whole scan, so everything read during the scan is already in place. getFont
 * serves font lookups from the shared style fonts.
 */
package com.quaviza.chart3;

import com.quaviza.biffrecord.WorkBook;
import com.quaviza.xls.biff.record.FontRecord;
import com.quaviza.ole.OleDecryptor;
import com.quaviza.ole.OleStreamReader;
import com.quaviza.log.DoneListener;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.spreadsheet.style.TextFontRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class BiffDocument extends WorkBook {
   public Vector sheetEntries = new Vector();
   public Vector unusedList2 = new Vector();
   public HashMap recordMap = new HashMap();
   public WorkbookReader workbook;

   public boolean load(OleDecryptor olef, DoneListener done) {
      this.data = olef.getWorkbookBytes();
      this.dataSize = olef.getWorkbookSize();
      // One flag per byte of the stream; decodedCount restarts at zero for each load.
      this.decodedFlags = new boolean[this.dataSize];
      this.decodedCount = 0;
      // Starts at -1 so the first BOF of type 16, 32 or 64 gets index 0; all three kinds advance
      // it, so a type-16 sheet after one type-32 substream gets index 1.
      int index = -1;
      System.out.println("loadContent BUFSIZE: " + this.dataSize);
      int it = 0;

      while(it < this.dataSize) {
         int nextPos = 0;

         int dataLength;
         short rectype;
         // A header cut short at the end of the buffer ends the scan instead of failing the load.
         try {
            rectype = OleStreamReader.peekShort(this.data, it);
            dataLength = OleStreamReader.peekUnsignedShort(this.data, it + 2);
         } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            break;
         }

         switch(rectype) {
         case 10:
            System.out.println("loadContent EOF");
            break;
         case 2057:
            // BOF record: the substream type follows the version field
            switch (OleStreamReader.peekShort(this.data, it + 4 + 2)) {
            case 64:
               ++index;
               break;
            case 32:
               ++index;
               break;
            case 5:
               System.out.println("BOF_ST_WORKBOOK offset: " + it);
               this.workbook = new WorkbookReader();
               // The reader consumes the globals substream and returns the offset after it, which
               // replaces the normal step below.
               nextPos = this.workbook.readRecords(this, done, it);
               break;
            case 16:
               ++index;
               // Looks up or creates the shared sheet info keyed by this BOF offset.
               if (WorkbookExporter.getDefaultStyles().findOrCreateSheet((long)it) == null) {
                  SheetInfo sheetEntry = new SheetInfo();
                  WorkbookExporter.getDefaultStyles().addSheet(sheetEntry);
               }

               Worksheet sheetEntry1 = new Worksheet(index, it);
               this.sheetEntries.add(sheetEntry1);
            }
         }

         // Example: a record at offset 100 with length 18 moves the scan to 122.
         if (nextPos == 0) {
            it += 4;
            it += dataLength;
         } else {
            it = nextPos;
         }
      }

      Iterator it1 = this.sheetEntries.iterator();

      while(it1.hasNext()) {
         Worksheet sheetEntry = (Worksheet)it1.next();
         sheetEntry.parse(this);
      }

      return true;
   }

   @Override
   public FontRecord getFont(int offset) {
      // Indexes above 4 shift down by one: 3 reads list entry 3, 6 reads entry 5, and both 4 and 5
      // read entry 4; out-of-range or null entries give null.
      if (offset > 4) {
         --offset;
      }

      if (offset >= 0 && offset < WorkbookExporter.getDefaultStyles().fonts.size()) {
         TextFontRecord styleItem = (TextFontRecord)WorkbookExporter.getDefaultStyles().fonts.get(offset);
         if (styleItem != null) {
            FontRecord font = new FontRecord();
            font.height = styleItem.height;
            font.italic = styleItem.italic;
            font.strike = styleItem.strike;
            font.outline = styleItem.outline;
            font.shadow = styleItem.shadow;
            font.condense = styleItem.condense;
            font.extend = styleItem.extend;
            font.colorIndex = styleItem.colorIndex;
            font.weight = styleItem.weight;
            font.escapement = styleItem.escapement;
            font.underline = styleItem.underline;
            font.family = (byte)styleItem.family;
            font.charset = (byte)styleItem.charset;
            font.fontName = styleItem.fontName.getValue();
            return font;
         }
      }

      return null;
   }
}
