/*
 * Reads an area reference token and pushes its text, with an optional sheet prefix, onto the
 * string stack during formula evaluation. readExtra chooses the byte layout from the workbook-wide
 * BIFF version held in WorkbookExporter's default styles. Before 0x0600 it reads a sheet index, a
 * first and last sheet, and a packed row word; otherwise it reads an extern sheet index followed
 * by a CellRef. evaluate takes sheet names from the same shared styles object, either from the
 * sheet list or from formulaRefs indexed by externSheetIndex.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.chart3.SheetReference;
import com.quaviza.util.CellFormat;
import com.quaviza.util.WorkbookExporter;
import java.util.LinkedList;
import java.util.Stack;

public class AreaToken extends OperandPtg
{
  int sheetIndex;
  int externSheetIndex;
  int firstSheet;
  int lastSheet;
  CellRef relArea = new CellRef(LocRecordType.RgceLocRel);
  CellRef absArea = new CellRef(LocRecordType.RgceLoc);
  CellRef baseRef;
  public AreaToken(CellRef base)
  {
    baseRef = base;
  }

  @Override
  public void readExtra(Record record)
  {
    if (WorkbookExporter.getDefaultStyles().biffVersion < 0x0600)
    {
      sheetIndex = record.readUnsignedShort();
      record.skip(8);
      firstSheet = record.readUnsignedShort();
      lastSheet = record.readUnsignedShort();
      int rowData = record.readUnsignedShort();
      int col = record.readUnsignedByte();
      // Bit 15 of the packed row word marks a relative row and bit 14 a relative column; the row
      // comes from extractBits over bits 0 to 13.
      absArea.rowRelative = CellFormat.testBit(rowData, 15);
      absArea.columnRelative = CellFormat.testBit(rowData, 14);
      absArea.column = col;
      absArea.row = CellFormat.extractBits(rowData, 0, 13);
    }
    else
    {
      externSheetIndex = record.readUnsignedShort();
      absArea.read(record);
      // Both fields then share one CellRef object, so a change through one shows through the
      // other.
      relArea = absArea;
    }
  }

  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
    String result = null;
    // When the next queued reference is an ExternSheetRefPtg, an empty string is pushed and that
    // entry is consumed instead of rendering the area.
    if (refStack != null && !refStack.isEmpty() && refStack.getFirst() instanceof ExternSheetRefPtg)
    {
      stack.push("");
      refStack.pop();
    }
    else
    {
      result = absArea.toString();
      if (WorkbookExporter.getDefaultStyles().biffVersion < 0x0600)
      {
        externSheetIndex = sheetIndex;
        // In the old layout, 0xFFFF means the sheet range comes from firstSheet and lastSheet; for
        // example, sheets Jan and Mar give Jan:Mar! before the area text, after quoting.
        if (sheetIndex == 0xFFFF)
        {
          String refShtName;
          if (0xFFFF == firstSheet)
          {
            refShtName = "#REF";
          }
          else
          {
            refShtName = CellFormat.quoteSheetName (WorkbookExporter.getDefaultStyles().getSheet(firstSheet).name, "");
            if (firstSheet != lastSheet)
            {
              refShtName += ":" + CellFormat.quoteSheetName(WorkbookExporter.getDefaultStyles().getSheet(lastSheet).name, "");
            }
          }
          if (!(refShtName == null || refShtName.isEmpty()))
          {
            refShtName += "!";
          }
          stack.push(refShtName + result);
        }
      }
      if (externSheetIndex != 0xFFFF && !WorkbookExporter.getDefaultStyles().formulaRefs.isEmpty())
      {
        String refShtName = ((SheetReference) WorkbookExporter.getDefaultStyles().formulaRefs.get(externSheetIndex)).refText;
        if (!(refShtName.isEmpty() || result.isEmpty()))
        {
          refShtName += "!";
        }
        // An empty sheet name becomes #REF! only when useAbsRef is set.
        if (refShtName.isEmpty() && useAbsRef)
        {
          refShtName = "#REF!";
        }
        stack.push(refShtName + result);
      }
    }
  }
}
