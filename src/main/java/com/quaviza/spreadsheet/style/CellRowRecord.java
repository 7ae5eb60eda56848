/*
 * Parses a row record that holds one constant per column from firstColumn to lastColumn, storing
 * each as a ConstantPtg in cells.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.ConstantPtg;

import java.util.Vector;

public class CellRowRecord extends BaseRecord
  {
  int row;  // 2 bytes
  Vector cells;
  int firstColumn; // 1 byte, inclusive
  int lastColumn; // 1 byte, inclusive

  public CellRowRecord()
    {
    this.cells = new Vector();
    }

  @Override
  public int getType()
    {
    return 0x005A;
    }

  @Override
  public void read(Record record)
    {
    // The last-column byte comes before the first-column byte.
    this.lastColumn = record.readUnsignedByte();
    this.firstColumn = record.readUnsignedByte();
    this.row = record.readUnsignedShort();
    // Leitura das células
    for (int n=0; n<this.lastColumn-this.firstColumn+1; n++)
      {
      // A type byte picks the ConstantPtg subclass, which reads its own value. Columns 2 to 5 give
      // 4 cells; lastColumn below firstColumn gives none.
      ConstantPtg ptg = ConstantPtg.create(record.readUnsignedByte());
      ptg.read(record);
      this.cells.add(ptg);
      }
    }

  
  }
