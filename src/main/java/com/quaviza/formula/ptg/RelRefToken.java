/*
 * Reads a cell reference stored relative to a base cell and renders it after offsetting it by that
 * base, which the constructor receives.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;
import com.quaviza.util.WorkbookExporter;
import java.util.LinkedList;
import java.util.Stack;

public class RelRefToken extends OperandPtg
{
  CellRef ref;
  CellRef baseRef;
  /** Creates a new instance of RelRefToken */
  public RelRefToken(CellRef base)
  {
    baseRef = base;
  }

  @Override
  public void readExtra(Record record)
  {
    if (WorkbookExporter.getDefaultStyles().biffVersion < 0x0600)
    {
      int rowData = record.peekShort();
      // These two single-byte reads step past the row word obtained by peekShort before the column
      // byte is read.
      record.readUnsignedByte();
      record.readUnsignedByte();
      int col = record.readUnsignedByte();
      ref = new CellRef();
      ref.rowRelative = (rowData & 0x8000) != 0;
      ref.columnRelative = (rowData & 0x4000) != 0;
      ref.column = col;
      ref.row = CellFormat.extractBits(rowData, 0, 13);
    }

    else
    {
      ref = new CellRef(LocRecordType.RgceLocRel);
      ref.read(record);
    }

  }

  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
    // baseRef comes only from the constructor and is applied before rendering.
    ref.offsetBy(baseRef);
    stack.push(this.ref.toString());
  }
}
