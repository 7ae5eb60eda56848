/*
 * Wraps a PointIndexList that read fills from the whole record; PieChartFormat2 turns its indices
 * into c:secondPiePt elements.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class PieSplitRecord extends BaseRecord
  {
  PointIndexList points;

  public PieSplitRecord()
    {
    this.points = new PointIndexList();
    }

  @Override
  public int getType()
    {
    return 0x1067;
    }

  @Override
  public void read(Record record)
    {
    this.points.read(record);
    }

  }
