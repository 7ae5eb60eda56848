/*
 * Reads three unsigned 16-bit values and three display flags from one record, in field order.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class SeriesFlagsRecord2 extends BaseRecord
  {
  // Este record define quais dados serão mostrados na série.
  public int seriesIndex; // 2 bytes
  public int categoryIndex; // 2 bytes
  public int sizeRatio; // 2 bytes
  public boolean showValue;
  public boolean showCategory;
  public boolean showSeriesName;

  public SeriesFlagsRecord2()
    {
    }

  @Override
  public int getType()
    {
    return 0x1020;
    }

  @Override
  public void read(Record record)
    {
    this.seriesIndex = record.readUnsignedShort();
    this.categoryIndex = record.readUnsignedShort();
    this.sizeRatio = record.readUnsignedShort();
    // Only bits 0, 1 and 2 of the options word are kept, as showValue, showCategory and
    // showSeriesName; every other bit is ignored.
    int options = record.readUnsignedShort();
    this.showValue = CellFormat.testBit(options, 0);
    this.showCategory = CellFormat.testBit(options, 1);
    this.showSeriesName = CellFormat.testBit(options, 2);
    }

  }
