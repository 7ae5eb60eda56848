/*
 * Parses a chart-format record. It reads a 16-bit flags word holding line, stacking and angle
 * settings, then an optional nested plot-format object. The class of that object depends on the
 * constructor's chartType and useAlternate together with the stacking bits just read, so both
 * constructor arguments must be set before read runs.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.BaseObject;
import com.quaviza.formula.ptg.DefinedNameRecord;
import com.quaviza.formula.ptg.ExternNameRecord;
import com.quaviza.formula.ptg.FormulaStringRecord;
import com.quaviza.formula.ptg.NameRecord;
import com.quaviza.util.CellFormat;

public class ChartFormatRecord extends BaseRecord {

  boolean smoothed;
  boolean inverted;
  boolean dropLines;
  boolean hiLowLines;
  boolean stacked;
  boolean percentStacked;
  public BaseObject plotFormat;

  /**
   * Stays -1 until read replaces it with the value CellFormat.extractBits takes from the flags
   * word with arguments 5 and 14.
   */
  int angle = -1;
  int chartType;
  boolean useAlternate;

  public ChartFormatRecord(int chartType, boolean use2) {
    this.chartType = chartType;
    this.useAlternate = use2;
  }

  @Override
  public int getType() {
    return 35;
  }

  @Override
  public void read(Record ds) {
    int k = ds.readUnsignedShort();
    inverted = CellFormat.testBit(k , 0);
    dropLines = CellFormat.testBit(k, 1);
    hiLowLines = CellFormat.testBit(k, 2);
    stacked = CellFormat.testBit(k, 3);
    percentStacked = CellFormat.testBit(k, 4);
    angle = CellFormat.extractBits(k , 5, 14);
    smoothed = CellFormat.testBit(k , 15);

    // Type 14849 always gets a FormulaStringRecord. Otherwise stacked alone gives NameRecord and
    // percentStacked alone gives DefinedNameRecord; with neither set, useAlternate picks
    // DefinedNameRecord or ExternNameRecord. With both set, plotFormat stays null and no further
    // bytes are read.
    if (14849 == chartType) {
      this.plotFormat = new FormulaStringRecord();
    } else {
      if (stacked && !percentStacked) {
        this.plotFormat = new NameRecord();
      }
      if (!stacked && percentStacked) {
        this.plotFormat = new DefinedNameRecord();
      }
      if (!stacked && !percentStacked) {
        if (useAlternate) {
          this.plotFormat = new DefinedNameRecord();
        } else {
          this.plotFormat = new ExternNameRecord();
        }
      }
    }
    if (plotFormat != null) {
      plotFormat.read(ds);
    }
  }
}
