/*
 * Reads the workbook-globals records from a BOF offset up to the end record, dispatching on each
 * record type. Names, styles, shared strings, sheet bindings, view settings and reference tables
 * are parsed, and most results are published to the shared state from
 * WorkbookExporter.getDefaultStyles(); other types are skipped. When the end is reached it
 * resolves the collected external-reference entries into formula and link references, then returns
 * the offset where the caller resumes scanning. writeBookViews later turns the stored view records
 * into workbookView XML elements.
 */
package com.quaviza.chart3;

import android.text.TextUtils;

import com.IxraNia.DocumentPage;
import com.quaviza.xls.biffrecord.drawing.ImageCache;
import com.quaviza.ole.OleStreamReader;
import com.quaviza.log.DoneListener;
import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.util.CellFormat;
import com.quaviza.util.WorkbookBuilder;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.chart.xml2.SeriesLabelSource;
import com.quaviza.chart.xml2.StyleSheetWriter;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.StyleFlags;
import com.quaviza.formula.ptg.UnicodeString;
import com.quaviza.spreadsheet.style.AxisFlagsRecord2;
import com.quaviza.spreadsheet.style.BeginSubstreamRecord;
import com.quaviza.spreadsheet.style.BoundSheetRecord;
import com.quaviza.spreadsheet.style.CodePageRecord;
import com.quaviza.spreadsheet.style.HyperlinkRecord;
import com.quaviza.spreadsheet.style.LayoutRecord2;
import com.quaviza.spreadsheet.style.PasswordRecord;
import com.quaviza.spreadsheet.style.SeriesFormatRecord;
import com.quaviza.spreadsheet.style.SeriesTitleRecord;
import com.quaviza.spreadsheet.style.TextRecord;
import com.quaviza.xml.XmlElement;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Vector;

public class WorkbookReader {
   public StyleSheetWriter sheetRecords;
   private AxisFlagsRecord2 calcProperties;
   private TextRecord rowRecord;
   private boolean imageCacheLoaded = false;
   public ImageCache imageCache = new ImageCache();
   /**
    * Filled from record 252; its count is published as sharedStringCount.
    */
   public SharedStringTable stringTable = new SharedStringTable();
   public Vector bookViews = new Vector();
   public Vector boundSheets = new Vector();
   /**
    * Parsed entries from record 430, in order; their positions are the supBookIndex values that
    * linkExternalSheets resolves.
    */
   public Vector externalSheets = new Vector();
   /**
    * Keeps the last non-zero code page seen, starting at 0.
    */
   private int codePage;

   /**
    * Indexed by the single character of a built-in name; 14 entries.
    */
   private static final String[] BUILTIN_NAMES = {"Consolidate_Area", "Auto_Open", "Auto_Close",
         "Extract", "Database", "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form",
         "Auto_Activate", "Auto_Deactivate", "Sheet_Title", "_FilterDatabase"};

   /** Adds a defined name; formulas refer to it by its 1-based position. */
   public void addName(String name) {
      WorkbookExporter.getDefaultStyles().definedNames.add(name);
   }

   public int readRecords(BiffDocument doc, DoneListener done, int pos) {
      // The cursor starts at the workbook BOF, so that BOF is the first record handled, under case
      // 2057.
      RecordCursor records = new RecordCursor(doc, pos);

      while(true) {
         DocumentPage.checkInterrupted();
         int type = records.peekType();
         switch(type) {
         // Type 0 ends the loop without consuming anything, while type 10 is read first, so the
         // returned offset lies past it; both resolve external references before returning.
         case 0:
            this.linkExternalSheets();
            return records.getOffset();
         case 10:
            records.readRecord(type);
            this.linkExternalSheets();
            return records.getOffset();
         case 14:
         case 23:
         case 25:
         case 34:
         case 64:
         case 91:
         case 92:
         case 96:
         case 134:
         case 140:
         case 141:
         case 156:
         case 184:
         case 211:
         case 213:
         case 218:
         case 222:
         case 225:
         case 255:
         case 317:
         case 352:
         case 353:
         case 425:
         case 439:
         case 445:
         case 448:
         case 449:
         case 2049:
         case 2059:
         case 2067:
         case 2149:
         case 2150:
         case 2151:
         case 2166:
         case 2180:
         case 2188:
         case 2198:
         case 2199:
         case 2202:
         case 2203:
         case 2211:
            records.skipRecord();
            break;
         case 24: {
            // NAME: options, key, name length, formula size, 10 more bytes, then the name
            Record record = records.readRecord(type);
            int options = record.readUnsignedShort();
            record.skip(1);
            int length = record.readUnsignedByte();
            record.skip(10);
            UnicodeString text = new UnicodeString(StringType.XLUnicodeStringNoCch);
            text.setSize(length);
            text.read(record);
            String name = text.getValue();
            // Built-in names store one character; with option bit 0x20 set and a code below 14 it
            // is replaced, e.g. character 6 gives "_xlnm.Print_Area".
            if ((options & 0x20) != 0 && name.length() == 1 && name.charAt(0) < BUILTIN_NAMES.length) {
               name = "_xlnm." + BUILTIN_NAMES[name.charAt(0)];
            }
            this.addName(name);
            break;
         }
         case 47: {
            Record record = records.readRecord(type);
            PasswordRecord password = new PasswordRecord();
            // A failed check calls the listener but does not stop reading.
            if (!password.verifyPassword(doc, record) && done != null) {
               done.onDone();
            }
            break;
         }
         case 49:
         case 146:
         case 2172: {
            StyleSheetWriter sss = new StyleSheetWriter();
            // These records are parsed from the cursor directly; the first successful result
            // becomes sheetRecords, later ones are merged into it, and dxfCount is refreshed each
            // time.
            if (sss.parse(records)) {
               if (this.sheetRecords == null) {
                  this.sheetRecords = sss;
                  WorkbookExporter.getDefaultStyles().dxfCount = this.sheetRecords.dxfs.size();
               } else {
                  this.sheetRecords.merge(sss);
                  WorkbookExporter.getDefaultStyles().dxfCount = this.sheetRecords.dxfs.size();
               }
            }
            break;
         }
         case 61: {
            Record record = records.readRecord(type);
            SeriesFormatRecord window = new SeriesFormatRecord();
            window.read(record);
            if (this.bookViews == null) {
               this.bookViews = new Vector();
            }

            this.bookViews.add(window);
            break;
         }
         case 66: {
            Record record = records.readRecord(type);
            CodePageRecord codePage = new CodePageRecord();
            codePage.read(record);
            // A zero code page keeps the earlier value, which is published either way.
            if (codePage.codePage != 0) {
               this.codePage = codePage.codePage;
            }

            WorkbookExporter.getDefaultStyles().codePage = this.codePage;
            break;
         }
         case 133: {
            Record record = records.readRecord(type);
            BoundSheetRecord sheet = new BoundSheetRecord();
            sheet.read(record);
            this.boundSheets.add(sheet);
            break;
         }
         case 235: {
            // Only the first run of these records is collected into one buffer
            if (!this.imageCacheLoaded) {
               byte[] initialContents = records.readRecordWithChildren(235).getDataWithContinue();
               ByteArrayOutputStream out = new ByteArrayOutputStream();
               out.write(initialContents, 0, initialContents.length);

               while(records.peekType() == 235) {
                  Record continueRec = records.readRecordWithChildren(235);
                  byte[] c2 = continueRec.getDataWithContinue();
                  out.write(c2, 0, c2.length);
               }

               this.imageCache.load(out.toByteArray(), out.size());
               this.imageCacheLoaded = true;
            }

            Vector records235 = records.readRecords(type, 0, 0);

            for(int i = 0; i < records235.size(); ++i) {
               Record record235 = (Record)records235.get(i);
               BeginSubstreamRecord substream = new BeginSubstreamRecord(false);
               substream.read(record235);
            }
            break;
         }
         case 252: {
            Record record = records.readRecord(type);
            // The table is read through a new stream reader over the whole document bytes, with
            // the document as its listener, rather than through the cursor.
            OleStreamReader oleIn = new OleStreamReader(doc.data, doc.dataSize);
            oleIn.setListener(doc);
            this.stringTable.readTable(oleIn, doc, record);
            WorkbookExporter.getDefaultStyles().sharedStringCount = this.stringTable.getCount();
            break;
         }
         case 430:
            // Entries are parsed until one fails to parse; each success is appended in order.
            for(SeriesLabelSource link = new SeriesLabelSource(); link.parse(records); link = new SeriesLabelSource()) {
               this.externalSheets.add(link);
            }
            break;
         case 441:
            records.readRecords(type, 0, 2047);
            break;
         case 442: {
            Record record = records.readRecord(type);
            // Each record 442 replaces the previous one; only the last is kept.
            this.rowRecord = new TextRecord();
            this.rowRecord.read(record);
            break;
         }
         case 2057: {
            Record record = records.readRecord(type);
            LayoutRecord2 backup = new LayoutRecord2();
            backup.read(record);
            // Versions below 1536 force code page 52936; since this BOF is handled first, a later
            // record 66 always overwrites the published code page.
            WorkbookExporter.getDefaultStyles().biffVersion = backup.version;
            if (WorkbookExporter.getDefaultStyles().biffVersion < 1536) {
               WorkbookExporter.getDefaultStyles().codePage = 52936;
            }
            break;
         }
         case 2147: {
            Record record = records.readRecord(type);
            this.calcProperties = new AxisFlagsRecord2();
            this.calcProperties.read(record);
            break;
         }
         default:
            records.skipRecord();
         }
      }
   }

   /**
    * For each entry i, builds a link reference with index i and the entry's labels, appended to
    * linkRefs after that entry's formula references. Each property of the entry's trailer whose
    * supBookIndex is in range yields a formula reference to that target entry, appended to
    * formulaRefs in order.
    */
   private void linkExternalSheets() {
      for(int i = 0; i < this.externalSheets.size(); ++i) {
         SeriesLabelSource source = (SeriesLabelSource)this.externalSheets.get(i);
         SeriesTitleRecord supBook = source.trailer;
         SheetReference ref = new SheetReference();
         ref.sheetIndex = i;
         ref.refParts = source.labels;

         for(int refIndex = 0; supBook != null && refIndex < supBook.properties.size(); ++refIndex) {
            StyleFlags sup = (StyleFlags)supBook.properties.get(refIndex);
            // Out-of-range indexes produce no formula reference, so formulaRefs can hold fewer
            // entries than there are properties.
            if (sup.supBookIndex < this.externalSheets.size()) {
               SeriesLabelSource source2 = (SeriesLabelSource)this.externalSheets.get(sup.supBookIndex);
               HyperlinkRecord name = source2.formulaRecord;
               SheetReference ref2 = new SheetReference();
               ref2.sheetIndex = sup.supBookIndex;
               ref2.refParts = source2.labels;
               // A positive target sheetIndex gives bracketed text, e.g. 2 gives "[2]"; it stays
               // as the text only when firstSheet is below -1, or it is passed to buildRangeRef.
               if (source2.sheetIndex > 0) {
                  ref2.refText = "[" + String.valueOf(source2.sheetIndex) + "]";
               }

               if (sup.firstSheet >= -1) {
                  // With no extra strings and a negative target sheetIndex, the text comes from
                  // local sheet names: -1 gives "#REF", and e.g. firstSheet 0 and lastSheet 2 give
                  // both quoted names joined by a colon. A missing or unnamed first sheet leaves
                  // the text empty, and an unnamed last sheet leaves just the first name.
                  if (name.extraStrings.isEmpty() && source2.sheetIndex < 0) {
                     String rangeRef = "";
                     if (-1 == sup.firstSheet) {
                        rangeRef = "#REF";
                     } else {
                        SheetInfo info = WorkbookExporter.getDefaultStyles().getSheet(sup.firstSheet);
                        if (info != null && !TextUtils.isEmpty(info.name)) {
                           rangeRef = CellFormat.quoteSheetName(WorkbookExporter.getDefaultStyles().getSheet(sup.firstSheet).name, "");
                           if (sup.firstSheet != sup.lastSheet) {
                              SheetInfo info2 = WorkbookExporter.getDefaultStyles().getSheet(sup.lastSheet);
                              if (info2 != null && !TextUtils.isEmpty(info2.name)) {
                                 rangeRef = rangeRef + ":" + CellFormat.quoteSheetName(info2.name, "");
                              }
                           }
                        }
                     }

                     ref2.refText = rangeRef;
                  } else {
                     // Otherwise buildRangeRef gets the sheet range, the extra strings and the
                     // bracketed text, if any, as its base.
                     ref2.refText = CellFormat.buildRangeRef(sup.firstSheet, sup.lastSheet, name.extraStrings, ref2.refText);
                  }
               }

               WorkbookExporter.getDefaultStyles().formulaRefs.add(ref2);
            }
         }

         WorkbookExporter.getDefaultStyles().linkRefs.add(ref);
      }

   }

   public void finishWrite(WorkbookBuilder builder) {
   }

   public void writeBookViews(WorkbookBuilder builder) {
      XmlElement bookViews = new XmlElement("bookViews");
      // The element is set on the builder before any children are added, so the builder holds it
      // even when there are no views.
      builder.extensions = bookViews;
      Iterator it = this.bookViews.iterator();

      while(it.hasNext()) {
         SeriesFormatRecord window = (SeriesFormatRecord)it.next();
         XmlElement bookView = new XmlElement("workbookView");
         // Each attribute is written only when its stored value is not -1.
         if (-1 != window.colorIndex) {
            bookView.setAttribute("xWindow", String.valueOf(window.colorIndex));
         }

         if (-1 != window.patternIndex) {
            bookView.setAttribute("yWindow", String.valueOf(window.patternIndex));
         }

         if (-1 != window.markerIndex) {
            bookView.setAttribute("windowWidth", String.valueOf(window.markerIndex));
         }

         if (-1 != window.auxIndex) {
            bookView.setAttribute("windowHeight", String.valueOf(window.auxIndex));
         }

         if (-1 != window.seriesCount) {
            bookView.setAttribute("activeTab", String.valueOf(window.seriesCount));
         }

         if (-1 != window.lineWidth) {
            bookView.setAttribute("firstSheet", String.valueOf(window.lineWidth));
         }

         bookViews.addChild(bookView);
      }

   }
}
