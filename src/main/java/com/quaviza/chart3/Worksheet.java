/*
 * Reads one worksheet's records from a BIFF stream and writes parts of it back out as SAX
 * elements. parse walks the records from startOffset through a RecordCursor and switches on each
 * peeked type. Some records fill fields here or inherited ones (sheetData, columns, selections,
 * views), many are skipped, and nested 2057 records become ChartXmlWriter entries in rows. The
 * write methods serialize whatever parse stored, emitting nothing or an empty element when a field
 * is still null. computeAnchor and computeBounds turn drawing-anchor offsets into EMU from column
 * widths and row heights that are cached on first use, so they should run only after parse.
 */
package com.quaviza.chart3;

import com.IxraNia.DocumentPage;
import com.quaviza.xls.biffrecord.drawing.ShapeContainer;
import com.quaviza.workbook.Metrics;
import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.ArrayFormulaRecord;
import com.quaviza.spreadsheet.style.MergeCellsRecord;
import com.quaviza.spreadsheet.style.SeriesRangeRecord;
import com.quaviza.spreadsheet.style.TextRecord2;
import com.quaviza.chart.xml2.ColumnSettings;
import com.quaviza.chart.xml2.NullRecordParser;
import com.quaviza.chart.xml2.SheetContent;
import com.quaviza.util.CellFormat;
import com.quaviza.util.PrintSettings;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.xml.SaxAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.apache.poi.xls.a.EscherClientAnchorRecord;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class Worksheet extends SheetViews {

  /**
   * Holds the last 512 record seen by parse and is read only by writeDimension.
   */
  private SeriesRangeRecord dimension;

  private NullRecordParser autoFilter;

  public String mName;

  public ShapeContainer shapeContainer;

  public List colBreaks = new ArrayList();

  public List rowBreaks = new ArrayList();

  public double defaultColWidth = 8.0D;

  /**
   * Replaced by parse when a 549 record appears. writeSheetFormatPr treats -1 as unset.
   */
  public double defaultRowHeight = 14.399999618530273D;

  public boolean showGridLines = true;

  public int firstRow = 0;

  public int lastRow = 0;

  public int firstCol = 0;

  public int lastCol = 0;

  public Vector mergedRegions = new Vector();

  public List hyperlinks = new ArrayList();

  public List comments = new ArrayList();

  public Map rowStyles = new HashMap();

  public Map colStyles = new HashMap();

  private int cellCount = 0;

  /**
   * Stays null until getColumnWidth first runs. It is package-private so ColumnWidthListener can
   * fill it with Integer widths keyed by column index.
   */
  HashMap columnWidths = null;

  HashMap rowHeights = null;

  /**
   * Widths are whole characters. The map is built from columns on the first call only, so
   * calling this before parse has set columns leaves every column at the default for the life
   * of this object.
   */
  protected int getColumnWidth(int column) {
    if (columnWidths == null) {
      columnWidths = new HashMap();
      if (columns != null) {
        columns.forEachColumn(new ColumnWidthListener(this));
      }
    }
    // Columns with no entry use the default truncated to an int, so 8.0 gives 8.
    return ((columnWidths.containsKey(column)) ? (((Integer) columnWidths
        .get(column)).intValue()) : (int) defaultColWidth);
  }

  /**
   * Heights are whole points, already truncated by RowHeightListener. The map is filled on the
   * first call only; if sheetData is still null then, every row keeps defaultRowHeight from
   * then on.
   */
  private double getRowHeight(int row) {
    if (rowHeights == null) {
      rowHeights = new HashMap();
      if (sheetData != null) {
        sheetData.forEachRow(new RowHeightListener(this));
      }
    }
    // Stored heights are whole Integers, but the fallback keeps its fraction, so a row with no
    // entry returns 14.399999618530273.
    return ((rowHeights.containsKey(row)) ? (((Integer) rowHeights.get(row))
        .intValue()) : defaultRowHeight);
  }

  /**
   * Where parse starts its cursor; -1 is only the initial value before the constructor replaces
   * it.
   */
  private int startOffset = -1;

  public Vector rows = new Vector();

  public Worksheet(int nbr, int offset) {
    super(nbr);
    this.startOffset = offset;
  }

  public int parse(BiffDocument biffDocument) {
    // Writes shared state in WorkbookExporter's default styles: a 1-based sheet index and a row
    // counter reset to 0 for this sheet.
    WorkbookExporter.getDefaultStyles().activeSheetIndex = (sheetIndex + 1);
    WorkbookExporter.getDefaultStyles().rowNumber = 0;
    Vector names = new Vector();
    RecordCursor cursor = new RecordCursor(biffDocument, startOffset);
    // The stream must begin with a 2057 record at startOffset; otherwise nothing is parsed and the
    // cursor's offset is returned at once.
    if (cursor.readRecord(2057) == null)
      return cursor.getOffset();
    long start = System.currentTimeMillis();
    // A plain break only leaves the switch, so both break and continue go on to the next record;
    // only break loop ends parsing. Every case consumes or seeks past at least one record, so the
    // loop keeps advancing.
    loop: while (true) {
      DocumentPage.checkInterrupted();
      int next = cursor.peekType();
      ChartXmlWriter rowContent;
      switch (next) {
      default:
        // Unlisted types are skipped whole, so unknown records cannot stall the loop.
        cursor.skipRecord();
        break;
      // no further records
      case 0:
        break loop;
      // end of the sheet's record stream
      case 10:
        cursor.readRecord(10);
        break loop;
      case 6:
      case 189:
      case 190:
      case 214:
      case 253:
      case 513:
      case 515:
      case 516:
      case 517:
      case 520:
      case 638:
        // One SheetContent is created on the first cell-type record and reused for later runs of
        // cell records; it shares the names vector that the NullRecordParser below checks.
        if (sheetData == null) {
          sheetData = new SheetContent(names);
        }
        sheetData.parse(cursor);
        // After each run of cell records, every name then held in the shared externalNames list is
        // added to the workbook.
        if (!WorkbookExporter.getDefaultStyles().externalNames.isEmpty()) {
          Iterator itr = WorkbookExporter.getDefaultStyles().externalNames
              .iterator();
          while (itr.hasNext()) {
            String name = (String) itr.next();
            biffDocument.workbook.addName(name);
          }
        }
        // The NullRecordParser is tried only once sheetData has added names, and autoFilter is set
        // only when its parse reports success.
        if (names.size() != 0) {
          NullRecordParser parser;
          parser = new NullRecordParser(names);
          if (parser.parse(cursor)) {
            this.autoFilter = parser;
          }
        }
        continue;
      case 2057:
        // A nested 2057 record is parsed as its own ChartXmlWriter. On success it joins rows; on
        // failure the whole sheet parse stops at the current offset.
        rowContent = new ChartXmlWriter(sheetIndex, 0x0);
        if (rowContent.parse(cursor)) {
          // The layout is passed on only if a 236 or 93 record earlier in the stream has already
          // created shapeContainer.
          if (shapeContainer != null) {
            rowContent.setLayout(shapeContainer.getLayout());
          }
          rows.add(rowContent);
          continue;
        }
        break loop;
      case 432:
        cursor.skipRecord();
        break;
      case 2169:
        cursor.skipRecord();
        break;
      case 1048:
        cursor.skipRecord();
        break;
      case 229:
        // Reads the run of 229 records starting here. Records whose ranges come out empty are
        // dropped, so mergedRegions holds only regions that can be written.
        Vector mergeRecords = cursor.readRecords(229, 0, 0);
        if (mergeRecords != null && !mergeRecords.isEmpty()) {
          Iterator itr = mergeRecords.iterator();
          while (itr.hasNext()) {
            Record record = (Record) itr.next();
            MergeCellsRecord mctRecord = new MergeCellsRecord();
            mctRecord.read(record);
            if (mctRecord.ranges.size() > 0) {
              this.mergedRegions.add(mctRecord);
            }
          }
        }
        continue;
      case 239:
        cursor.skipRecord();
        break;
      case 442:
        cursor.skipRecord();
        break;
      case 351:
        cursor.skipRecord();
        break;
      case 319:
        cursor.skipRecord();
        break;
      case 29:
        // Each 29 record becomes an ArrayFormulaRecord in the inherited selections list.
        final Record arrayRecord = cursor.readRecord(next);
        ArrayFormulaRecord afr = new ArrayFormulaRecord();
        afr.read(arrayRecord);
        selections.add(afr);
        continue;
      case 2150:
        cursor.skipRecord();
        break;
      case 2151:
        cursor.skipRecord();
        break;
      case 236:
      case 93:
        // The first 236 or 93 record creates shapeContainer, and later ones reuse it. The cursor
        // then jumps to the offset the container gives for this record's start, so the container
        // decides how many records were used.
        Record cfRecord = cursor.readRecord(next);
        if (shapeContainer == null) {
          shapeContainer = new ShapeContainer(this, biffDocument,
              biffDocument.workbook.imageCache);
        }
        int position = shapeContainer.getOffsetFor(cfRecord.getStart());
        cursor.seekTo(position);
        continue;
      case 2167:
        cursor.skipRecord();
        break;
      case 434:
        cursor.skipRecord();
        break;
      case 94:
        cursor.skipRecord();
        break;
      case 99:
      case 38:
        cursor.skipRecord();
        break;
      case 429:
        cursor.skipRecord();
        break;
      case 39:
        cursor.skipRecord();
        break;
      case 512:
        // Each 512 record replaces the previous dimension, so only the last one is written.
        Record intervalRecord = cursor.readRecord(next);
        dimension = new SeriesRangeRecord();
        dimension.read(intervalRecord);
        continue;
      case 157:
        cursor.skipRecord();
        break;
      case 144:
        cursor.skipRecord();
        break;
      case 153:
        cursor.skipRecord();
        break;
      case 233:
        cursor.skipRecord();
        break;
      case 41:
        cursor.skipRecord();
        break;
      case 19:
        cursor.skipRecord();
        break;
      case 18:
        cursor.skipRecord();
        break;
      case 221:
        cursor.skipRecord();
        break;
      case 40:
        cursor.skipRecord();
        break;
      case 20:
        cursor.skipRecord();
        break;
      case 21:
        cursor.skipRecord();
        break;
      case 28:
        cursor.skipRecord();
        break;
      case 80:
        cursor.skipRecord();
        break;
      case 637:
        cursor.skipRecord();
        break;
      case 523:
        cursor.skipRecord();
        break;
      case 440:
        cursor.skipRecord();
        break;
      case 174:
        cursor.skipRecord();
        break;
      case 176:
        cursor.skipRecord();
        break;
      case 2204:
        cursor.skipRecord();
        break;
      case 574:
        // Each 574 record is handed to the inherited addView as a TextRecord2.
        Record textRecord = cursor.readRecord(next);
        TextRecord2 textRecordImpl = new TextRecord2();
        textRecordImpl.read(textRecord);
        this.addView(textRecordImpl);
        continue;
      case 13:
        cursor.skipRecord();
        break;
      case 15:
        cursor.skipRecord();
        break;
      case 42:
        cursor.skipRecord();
        break;
      case 426:
        cursor.skipRecord();
        break;
      case 2156:
        cursor.skipRecord();
        break;
      case 2187:
        final Record viewRecord = cursor.readRecord(next);
        // A fresh SheetViewOptions replaces any earlier one, so the last 2187 record wins.
        this.sheetViewOptions = new SheetViewOptions(this);
        this.sheetViewOptions.read(viewRecord);
        continue;
      case 2049:
        cursor.skipRecord();
        break;
      case 549:
        final Record defaultRowHeightRecord = cursor.readRecord(next);
        // The options value must be read first so that the next read gets the height field.
        int options = defaultRowHeightRecord.readUnsignedShort();
        CellFormat.testBit(options, 0);
        CellFormat.testBit(options, 1);
        CellFormat.testBit(options, 2);
        CellFormat.testBit(options, 3);
        // The raw value is divided by 20, so 288 gives 14.4.
        defaultRowHeight = defaultRowHeightRecord.readUnsignedShort()
            / (float) 20;
        break;
      case 2161:
        cursor.skipRecord();
        break;
      case 2171:
        cursor.skipRecord();
        break;
      case 2146:
        cursor.skipRecord();
        break;
      case 85:
      case 125:
        ColumnSettings cols = new ColumnSettings();
        // columns is replaced only when parsing succeeds, so a failed record keeps the columns
        // from an earlier one.
        if (cols.parse(cursor)) {
          this.columns = cols;
        }
        break;
      }
    }
    long end = System.currentTimeMillis();
    // Returns the offset just past the last record consumed, so a caller can resume reading there.
    return cursor.getOffset();
  }

  public void writeMergeCells(TransformerHandler handler) {
    // Emits nothing when there are no merged regions. SAX errors are wrapped in RuntimeException
    // so callers need not declare SAXException.
    if (mergedRegions != null && !mergedRegions.isEmpty()) {
      try {
        handler.startElement("", "", "mergeCells", null);
        Iterator itr = mergedRegions.iterator();
        while (itr.hasNext()) {
          MergeCellsRecord mcr = (MergeCellsRecord) itr.next();
          mcr.serializeSax(handler);
        }
        handler.endElement("", "", "mergeCells");
      } catch (SAXException sex) {
        throw new RuntimeException(sex);
      }
    }
  }

  public void writeCols(TransformerHandler handler) {
    if (columns != null) {
      columns.serializeSax(handler);
    }
  }

  public void writeDimension(TransformerHandler handler) throws SAXException {
    if (dimension != null) {
      AttributesImpl attr = new AttributesImpl();
      // ref is copied from dimension.rangeRef. Unlike the other writers, this one lets
      // SAXException propagate.
      attr.addAttribute("", "", "ref", "", dimension.rangeRef);
      handler.startElement("", "", "dimension", attr);
      handler.endElement("", "", "dimension");
    }
  }

  public void writeSheetFormatPr(TransformerHandler handler) {
    try {
      SaxAttributes attr = new SaxAttributes();
      // -1 marks an unset height and is replaced by the literal 14.4. Otherwise the double is
      // printed as stored, so the initial default prints as 14.399999618530273.
      if (-1 != defaultRowHeight) {
        attr.addPlainAttribute("defaultRowHeight",
            String.valueOf(defaultRowHeight));
      } else {
        attr.addPlainAttribute("defaultRowHeight", "14.4");
      }
      // An unset column width (-1) leaves the defaultColWidth attribute out entirely rather than
      // substituting a value.
      if (-1 != defaultColWidth) {
        attr.addPlainAttribute("defaultColWidth",
            String.valueOf(defaultColWidth));
      }
      handler.startElement("", "", "sheetFormatPr", attr);
      handler.endElement("", "", "sheetFormatPr");
    } catch (SAXException sex) {
      throw new RuntimeException(sex);
    }
  }

  public void writeSheetData(TransformerHandler handler) throws SAXException {
    // The sheetData element is always written, and it stays empty when no cell records were
    // parsed.
    handler.startElement("", "", "sheetData", null);
    if (sheetData != null) {
      sheetData.serializeSax(handler);
    }
    handler.endElement("", "", "sheetData");
  }

  /**
   * Converts the column and row values of margin into EMU offsets, using an 8.4 grid plus
   * Metrics.cellPadding. Returns null for null input.
   */
  public PrintSettings computeAnchor(EscherClientAnchorRecord margin) {
    if (margin == null)
      return null;

    double gridSize = 8.4;
    // With the default width 8: (8*8.4+5)/8.4*256 = 2200.38, truncated to 2200.
    int pixelWidth = (int) ((getColumnWidth(margin.getCol1()) * gridSize + 5.0)
        / gridSize * 256.0);
    // 128/8.4 truncates to 15, so (2200+15)/256*8.4 = 72.68, and truncating gives 72 pixels.
    // Adding Metrics.cellPadding gives the full column width.
    double pixelWidth2 = (int) ((pixelWidth / 256.0 * 256.0
        + (int) (128.0 / gridSize)) / 256.0 * gridSize);
    double pixelWidth3 = Metrics.cellPadding + pixelWidth2;
    PrintSettings anchor = new PrintSettings();
    // 9525 EMUs per pixel
    int left = (int) (pixelWidth3 * (margin.getDx1() / 1024d) * 9525d);
    // The right edge repeats the same width steps for col2 and scales by dx2.
    pixelWidth = (int) ((getColumnWidth(margin.getCol2()) * gridSize + 5.0)
        / gridSize * 256.0);
    pixelWidth2 = (int) ((pixelWidth / 256.0 * 256.0
        + (int) (128.0 / gridSize)) / 256.0 * gridSize);
    pixelWidth3 = pixelWidth2 + Metrics.cellPadding;
    int right = (int) (pixelWidth3 * (margin.getDx2() / 1024d) * 9525d);
    getRowHeight(margin.getRow1());
    // 49.609375 is 12700 / 256. With the height in points, this scales the getDy1() value as 256ths of
    // the row height.
    int top = (int) (margin.getDy1() * 49.609375D * getRowHeight(margin.getRow1()));
    int bottom = (int) (49.609375D * margin.getDy2()
        * getRowHeight(margin.getRow2()));
    // The cell indexes are copied unchanged; only the offsets within cells are converted.
    anchor.col1 = margin.getCol1();
    anchor.colOff1 = left;
    anchor.row1 = margin.getRow1();
    anchor.rowOff1 = top;
    anchor.col2 = margin.getCol2();
    anchor.colOff2 = right;
    anchor.row2 = margin.getRow2();
    anchor.rowOff2 = bottom;
    return anchor;
  }

  /**
   * Computes the same edges as computeAnchor but on a 7.0 grid without cellPadding, and writes
   * them into rect's own fields instead of returning them. rect must not be null.
   */
  public void computeBounds(EscherClientAnchorRecord rect) {
    double gridSize = 7.0;
    int pixelWidth = (int) ((getColumnWidth(rect.getCol1()) * gridSize + 5.0)
        / gridSize * 256.0);
    // With width 8: (56+5)/7*256 truncates to 2230, and 128/7 truncates to 18. Then
    // (2230+18)/256*7 = 61.47, which truncates to 61 pixels.
    double pixelWidth2 = (int) ((pixelWidth / 256.0 * 256.0
        + (int) (128.0 / gridSize)) / 256.0 * gridSize);
    PrintSettings anchor = new PrintSettings();
    int left = (int) (pixelWidth2 * (rect.getDx1() / 1024d) * 9525d);
    pixelWidth = (int) ((getColumnWidth(rect.getCol2()) * gridSize + 5.0)
        / gridSize * 256.0);
    pixelWidth2 = (int) ((pixelWidth / 256.0 * 256.0
        + (int) (128.0 / gridSize)) / 256.0 * gridSize);
    int right = (int) (pixelWidth2 * (rect.getDx2() / 1024d) * 9525d);
    // Rows are scaled the same way as in computeAnchor, so dy1 128 in a 15-point row again gives
    // 95250.
    int top = (int) (getRowHeight(rect.getRow1()) * (rect.getDy1() * 49.609375D));
    int bottom = (int) (49.609375 * rect.getDy2() * getRowHeight(rect.getRow2()));
    rect.left = left;
    rect.right = right;
    rect.top = top;
    rect.bottom = bottom;
  }
}
