/*
 * Collects the edited cells of one worksheet row and writes them through a shared XMLModifier. A
 * cell whose column is already present is edited in place. The rest are grouped under a
 * neighbouring registered column and inserted in batches, after or before that column's c element,
 * once all in-place edits are queued. toXml renders the whole row when the row itself is new, and
 * SheetDataWriter supplies the row number and neighbouring rows.
 */
package com.quaviza.l.c.sheet;

import com.quaviza.workbook.WorkbookProvider;
import com.ximpleware.AutoPilot;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.XPathParseException;
import com.ximpleware.XPathEvalException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Row
{
  final SheetDataWriter owner;
  /**
   * Maps column index to Cell in ascending order, and a second cell with the same column replaces
   * the first. It stays null until addCell runs, and both write and toXml need it to be set.
   */
  public TreeMap cells = null;
  int previousRow = -1;
  int nextRow = -1;
  int rowNumber = -1;
  /**
   * Pending inserts keyed by anchor column. leftCells uses the registered column to the left, and
   * its cells go after that column; rightCells uses the one to the right, and its cells go before
   * it.
   */
  TreeMap leftCells = null;
  TreeMap rightCells = null;
  
  public Row(SheetDataWriter owner)
  {
    this.owner = owner;
  }
  
  public void addCell(Cell cell)
  {
    if (cells == null) {
      cells = new TreeMap();
    }
    cells.put(Integer.valueOf(cell.columnIndex), cell);
  }
  
  public boolean write(XMLModifier vum, VTDNav vn, AutoPilot autoPilot)
    throws XPathParseException, XPathEvalException, ModifyException, NavException, UnsupportedEncodingException
  {
    // Columns are visited in ascending order, so each anchor's list fills in column order and
    // every batch is written in sequence.
    Iterator iter = cells.entrySet().iterator();
    while (iter.hasNext())
    {
      Map.Entry entry = (Map.Entry)iter.next();
      Cell cell = (Cell)entry.getValue();
      if (cell.present) {
        // A present cell whose c element is not found, or whose t value has no handler, is passed
        // over, because writeCell's result is not checked here.
        cell.writeCell(vum, vn, autoPilot);
      } else {
        placeCell(cell);
      }
    }
    // The offset batches run only after the loop, so every in-place edit is queued first and each
    // batch is complete.
    if ((leftCells != null) && (!leftCells.isEmpty())) {
      writeOffsetCells(vum, vn, autoPilot, leftCells, Placement.AFTER);
    }
    if ((rightCells != null) && (!rightCells.isEmpty())) {
      writeOffsetCells(vum, vn, autoPilot, rightCells, Placement.BEFORE);
    }
    return true;
  }
  
  /**
   * Cells sharing a pivot are joined in ascending column order and inserted in one call. Pivot -1
   * means no registered column exists, so the cells go through vum.insertBeforeTail on the row element. A
   * missing anchor cell skips its batch.
   */
  private boolean writeOffsetCells(XMLModifier vum, VTDNav vn, AutoPilot ap, TreeMap offsetCells, Placement placement)
    throws XPathParseException, XPathEvalException, ModifyException, NavException, UnsupportedEncodingException
  {
    Iterator cellIter = offsetCells.entrySet().iterator();
    while (cellIter.hasNext())
    {
      Map.Entry cellEntry = (Map.Entry)cellIter.next();
      int pivot = ((Integer)cellEntry.getKey()).intValue();
      ArrayList cellStack = (ArrayList)cellEntry.getValue();
      
      Iterator pushIter = cellStack.iterator();
      StringBuffer push = new StringBuffer();
      while (pushIter.hasNext())
      {
        Cell cell = (Cell)pushIter.next();
        push.append(cell.toXml());
      }
      if (pivot == -1)
      {
        ap.selectXPath(this.owner.rowPath(this.rowNumber));
        if (-1 != ap.evalXPath()) {
          vum.insertBeforeTail(push.toString());
        }
      }
      else
      {
        ap.selectXPath(this.owner.cellPath(this.rowNumber, pivot));
        if (-1 != ap.evalXPath()) {
          if (Placement.AFTER == placement)
          {
            vum.insertAfterElement(push.toString());
          }
          else if (Placement.BEFORE == placement)
          {
            vum.insertBeforeElement(push.toString());
          }
        }
      }
    }
    return true;
  }
  
  private void placeCell(Cell cell)
  {
    // Example with registered columns 2 and 5: column 3 (previous 2) and column 7 (previous 5) go
    // into leftCells, while column 1 has no previous column and goes into rightCells under 2. With
    // no registered column at all, both neighbours are -1 and the cell lands under key -1.
    if (cell.previousColumn != -1)
    {
      if (leftCells == null) {
        leftCells = new TreeMap();
      }
      if (leftCells.containsKey(Integer.valueOf(cell.previousColumn)))
      {
        ArrayList payload = (ArrayList)leftCells.get(Integer.valueOf(cell.previousColumn));
        payload.add(cell);
      }
      else
      {
        ArrayList payload = new ArrayList();
        payload.add(cell);
        leftCells.put(Integer.valueOf(cell.previousColumn), payload);
      }
    }
    else
    {
      if (rightCells == null) {
        rightCells = new TreeMap();
      }
      if (rightCells.containsKey(Integer.valueOf(cell.nextColumn)))
      {
        ArrayList payload = (ArrayList)rightCells.get(Integer.valueOf(cell.nextColumn));
        payload.add(cell);
      }
      else
      {
        ArrayList payload = new ArrayList();
        payload.add(cell);
        rightCells.put(Integer.valueOf(cell.nextColumn), payload);
      }
    }
  }
  
  public StringBuffer toXml()
  {
    StringBuffer xml = new StringBuffer();
    // Unlike Cell.toXml, this writes cellType as stored and does not fall back to defaultType.
    xml.append("<row r=\"" + this.rowNumber + "\" >");
    Iterator iter = cells.entrySet().iterator();
    while (iter.hasNext())
    {
      Map.Entry cellEntry = (Map.Entry)iter.next();
      Cell cell = (Cell)cellEntry.getValue();
      xml.append("<c r=\"" + cell.reference() + "\" t=\"" + cell.cellType + "\"><v>" + WorkbookProvider.escapeXml(cell.value) + "</v></c>\n");
    }
    xml.append("</row>\n");
    return xml;
  }
}
