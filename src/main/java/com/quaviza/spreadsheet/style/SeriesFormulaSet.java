/*
 * Reads four FixedPointRecords in a row from one record; each field stays null until read is
 * called.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.FixedPointRecord;

public class SeriesFormulaSet extends BaseRecord
  {

  public FixedPointRecord categoryFormula;
  public FixedPointRecord valueFormula;
  public FixedPointRecord nameFormula; // nome da série
  public FixedPointRecord bubbleFormula;

  @Override
  public int getType()
    {
    return 0x1002;
    }

  @Override
  public void read(Record record)
    {
    this.categoryFormula = new FixedPointRecord();
    this.categoryFormula.read(record);
    this.valueFormula = new FixedPointRecord();
    this.valueFormula.read(record);
    this.nameFormula = new FixedPointRecord();
    this.nameFormula.read(record);
    this.bubbleFormula = new FixedPointRecord();
    this.bubbleFormula.read(record);
    }

  }
