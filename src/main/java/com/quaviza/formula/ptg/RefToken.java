/*
 * Reads a single cell reference and pushes its text unchanged when evaluated. The byte layout
 * depends on the workbook-wide BIFF version: before 0x0600 it is a packed row word and a column
 * byte, and otherwise CellRef reads its own layout.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;
import com.quaviza.util.WorkbookExporter;
import java.util.LinkedList;
import java.util.Stack;

public class RefToken extends OperandPtg
{
  CellRef ref;
  /** Creates a new instance of RefToken */
  public RefToken()
  {

  }

  @Override
  public void readExtra(Record record)
  {
    if (WorkbookExporter.getDefaultStyles().biffVersion < 0x0600)
    {
      int rowData = record.readUnsignedShort();
      int col = record.readUnsignedByte();
      ref = new CellRef(LocRecordType.RgceLoc);
      ref.rowRelative = CellFormat.testBit(rowData, 15);
      // Bits 15 and 14 flag a relative row and column, and the row comes from bits 0 to 13, so
      // 0xC005 is row 5 with both parts relative.
      ref.columnRelative = CellFormat.testBit(rowData, 14);
      ref.column = col;
      ref.row = CellFormat.extractBits(rowData, 0, 13);
    }
    else
    {
      ref = new CellRef(LocRecordType.RgceLoc);
      ref.read(record);
    }
  }

  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
    stack.push(this.ref.toString());
  }
}
