/*
 * Collects cell edits for one worksheet and applies them to its parsed XML in a single modifier
 * pass. registerCell records which rows and columns already exist in the file. addCell then uses
 * that index to mark each cell as present, or to find its neighbours, and groups the cells into
 * Row objects. write edits registered rows in place and inserts each new row after the nearest
 * registered row above it, or before the nearest one below it. Registration has to finish before
 * addCell, because neighbour lookups happen only when a cell or row is added.
 */
package com.quaviza.l.c.sheet;

import com.quaviza.sheet.model.CellReference;
import com.quaviza.workbook.SheetController;
import com.ximpleware.AutoPilot;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;
import com.ximpleware.TranscodeException;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.XPathParseException;
import com.ximpleware.XPathEvalException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SheetDataWriter
{
  /**
   * Maps row number to Row in ascending order. It stays null until the first addCell, and both
   * write and visitRows need it to be set.
   */
  private TreeMap rows = null;
  /**
   * Maps row number to the column indices found in the file. A row registered with column -1 gets
   * an empty list but still counts as existing.
   */
  private TreeMap cellIndex = new TreeMap();
  /**
   * New rows waiting for insertion, keyed by anchor row: beforeRows by the next registered row,
   * afterRows by the previous one.
   */
  TreeMap beforeRows = null;
  TreeMap afterRows = null;
  SheetController registry = null;
  
  public SheetDataWriter(SheetController registry)
  {
    this.registry = registry;
  }
  
  /**
   * Duplicate columns are ignored. locateCell binary-searches each list, so the columns of a row
   * must be registered in ascending order.
   */
  public void registerCell(int row, int column)
  {
    if (this.cellIndex.containsKey(Integer.valueOf(row)))
    {
      ArrayList cells = (ArrayList)this.cellIndex.get(Integer.valueOf(row));
      if ((-1 != column) && (!cells.contains(Integer.valueOf(column)))) {
        cells.add(Integer.valueOf(column));
      }
    }
    else
    {
      ArrayList cells = new ArrayList();
      if (-1 != column) {
        cells.add(Integer.valueOf(column));
      }
      this.cellIndex.put(Integer.valueOf(row), cells);
    }
  }
  
  public void addCell(Cell cell)
  {
    // An unregistered cell is first passed to the registry, and the cell is stored either way.
    if (!cell.registered) {
      this.registry.showSelectionMenu(cell);
    }
    if (this.rows == null) {
      this.rows = new TreeMap();
    }
    // This has to run before the cell is stored, so that present, previousColumn and nextColumn
    // are set by the time Row.write reads them.
    locateCell(cell);
    if (this.rows.containsKey(Integer.valueOf(cell.rowNumber)))
    {
      Row row = (Row)this.rows.get(Integer.valueOf(cell.rowNumber));
      row.addCell(cell);
    }
    else
    {
      Row row = new Row(this);
      row.rowNumber = cell.rowNumber;
      row.addCell(cell);
      // Neighbouring rows are looked up only once, when the row is first created.
      linkNeighbors(row);
      this.rows.put(Integer.valueOf(cell.rowNumber), row);
    }
  }
  
  public boolean write(OutputStream stream, VTDNav vn, AutoPilot ap)
    throws XPathParseException, XPathEvalException, ModifyException, NavException, TranscodeException, IOException
  {
    Iterator iter = this.rows.entrySet().iterator();
    XMLModifier vum = new XMLModifier();
    // Call this only when hasRows() is true. The stream receives the whole modified part.
    if (writeRows(vum, vn, ap))
    {
      vum.output(stream);
      return true;
    }
    return false;
  }
  
  private boolean writeRows(XMLModifier vum, VTDNav vn, AutoPilot ap)
    throws XPathParseException, XPathEvalException, ModifyException, NavException, UnsupportedEncodingException
  {
    Iterator iter = this.rows.entrySet().iterator();
    
    vum.bind(vn);
    // With nothing registered, the sheet is treated as empty. All rows are built fresh in
    // ascending order and passed to vum.insertBeforeTail on sheetData.
    if (this.cellIndex.isEmpty())
    {
      StringBuffer buff = new StringBuffer();
      while (iter.hasNext())
      {
        Map.Entry entry = (Map.Entry)iter.next();
        Row row = (Row)entry.getValue();
        buff.append(row.toXml());
      }
      ap.selectXPath("/worksheet/sheetData");
      if (-1 != ap.evalXPath()) {
        vum.insertBeforeTail(buff.toString());
      }
    }
    else
    {
      // A registered row is edited in place. Otherwise it is queued after the previous registered
      // row, or, when none lies above, before the next one. Example with rows 2 and 10 registered:
      // new rows 4 and 6 go into afterRows under 2, and a new row 1 goes into beforeRows under 2.
      while (iter.hasNext())
      {
        Map.Entry entry = (Map.Entry)iter.next();
        Row row = (Row)entry.getValue();
        if (!writeRow(vum, vn, ap, row)) {
          if (!addToAfterMap(row)) {
            addToBeforeMap(row);
          }
        }
      }
      // Offset rows are queued only after every in-place row edit has been queued.
      if ((this.afterRows != null) && (!this.afterRows.isEmpty())) {
        writeOffsetRows(vum, vn, ap, this.afterRows, Placement.AFTER);
      }
      if ((this.beforeRows != null) && (!this.beforeRows.isEmpty())) {
        writeOffsetRows(vum, vn, ap, this.beforeRows, Placement.BEFORE);
      }
    }
    return true;
  }
  
  private boolean writeOffsetRows(XMLModifier vum, VTDNav vn, AutoPilot ap, TreeMap offsetRows, Placement placement)
    throws XPathParseException, XPathEvalException, ModifyException, NavException, UnsupportedEncodingException
  {
    Iterator rowNumberIter = offsetRows.entrySet().iterator();
    while (rowNumberIter.hasNext())
    {
      Map.Entry rowNumberEntry = (Map.Entry)rowNumberIter.next();
      int rowNumber = ((Integer)rowNumberEntry.getKey()).intValue();
      ArrayList rows = (ArrayList)rowNumberEntry.getValue();
      Iterator writeIter = rows.iterator();
      // All rows sharing an anchor are joined in ascending order and inserted in one call beside
      // it. If the anchor row is not found, its batch is dropped.
      StringBuffer buff = new StringBuffer();
      while (writeIter.hasNext())
      {
        Row row = (Row)writeIter.next();
        buff.append(row.toXml());
      }
      ap.selectXPath(rowPath(rowNumber));
      if (-1 != ap.evalXPath()) {
        if (Placement.AFTER == placement)
        {
          vum.insertAfterElement(buff.toString());
        }
        else if (Placement.BEFORE == placement)
        {
          vum.insertBeforeElement(buff.toString());
        }
      }
    }
    return true;
  }
  
  private boolean writeRow(XMLModifier vum, VTDNav vn, AutoPilot ap, Row row)
    throws XPathParseException, XPathEvalException, ModifyException, NavException, UnsupportedEncodingException
  {
    if (this.cellIndex.containsKey(Integer.valueOf(row.rowNumber)))
    {
      // Registration alone decides the true result, and Row.write's own result is not used.
      row.write(vum, vn, ap);
      return true;
    }
    return false;
  }
  
  private boolean addToBeforeMap(Row row)
  {
    // Returns false when no registered row follows, so the row is left unqueued.
    if (row.nextRow == -1) {
      return false;
    }
    if (this.beforeRows == null) {
      this.beforeRows = new TreeMap();
    }
    if (this.beforeRows.containsKey(Integer.valueOf(row.nextRow)))
    {
      ((ArrayList)this.beforeRows.get(Integer.valueOf(row.nextRow))).add(row);
    }
    else
    {
      ArrayList rows = new ArrayList();
      rows.add(row);
      this.beforeRows.put(Integer.valueOf(row.nextRow), rows);
    }
    return true;
  }
  
  private boolean addToAfterMap(Row row)
  {
    // Without a registered row above, this returns false so that writeRows tries beforeRows next.
    if (row.previousRow == -1) {
      return false;
    }
    if (this.afterRows == null) {
      this.afterRows = new TreeMap();
    }
    if (this.afterRows.containsKey(Integer.valueOf(row.previousRow)))
    {
      ((ArrayList)this.afterRows.get(Integer.valueOf(row.previousRow))).add(row);
    }
    else
    {
      ArrayList rows = new ArrayList();
      rows.add(row);
      this.afterRows.put(Integer.valueOf(row.previousRow), rows);
    }
    return true;
  }
  
  private void linkNeighbors(Row row)
  {
    // lowerKey and higherKey give the nearest registered row numbers strictly below and above, and
    // each field stays -1 when there is none.
    Integer previous = (Integer)this.cellIndex.lowerKey(Integer.valueOf(row.rowNumber));
    if (previous != null) {
      row.previousRow = previous.intValue();
    }
    Integer next = (Integer)this.cellIndex.higherKey(Integer.valueOf(row.rowNumber));
    if (next != null) {
      row.nextRow = next.intValue();
    }
  }
  
  private void locateCell(Cell cell)
  {
    ArrayList rowRecord = (ArrayList)this.cellIndex.get(Integer.valueOf(cell.rowNumber));
    if (rowRecord != null)
    {
      // Binary search over the row's column list. Each step records the last column seen on either
      // side, so on a miss previousColumn and nextColumn end as the nearest registered columns.
      // Example with [2,5] and column 3: mid 0 gives 2, so previousColumn becomes 2; mid 1 gives
      // 5, so nextColumn becomes 5; then the loop ends. A row that isn't registered leaves both at
      // -1.
      int min = 0;
      int max = rowRecord.size() - 1;
      while (min <= max)
      {
        int mid = min + (max - min) / 2;
        int cellColumn = ((Integer)rowRecord.get(mid)).intValue();
        if (cellColumn == cell.columnIndex)
        {
          cell.present = true;
          break;
        }
        if (cellColumn > cell.columnIndex)
        {
          cell.nextColumn = cellColumn;
          max = mid - 1;
        }
        else
        {
          cell.previousColumn = cellColumn;
          min = mid + 1;
        }
      }
    }
  }
  
  final String rowPath(int row)
  {
    StringBuffer path = new StringBuffer();
    path.append("/worksheet/sheetData");
    path.append("/row[@r='");
    path.append(row);
    path.append("']");
    return path.toString();
  }
  
  /**
   * Builds the same XPath as Cell.cellPath from an explicit row and column, and Row uses it to
   * find an anchor c element.
   */
  final String cellPath(int row, int col)
  {
    StringBuffer ref = new StringBuffer();
    ref.append(CellReference.toColumnName(col));
    ref.append(row);
    
    StringBuffer path = new StringBuffer();
    path.append("/worksheet/sheetData");
    path.append("/row[@r='");
    path.append(row);
    path.append("']");
    path.append("/c[@r='");
    path.append(ref);
    path.append("']");
    return path.toString();
  }
  
  public boolean hasRows()
  {
    return (this.rows != null) && (!this.rows.isEmpty());
  }
  
  /**
   * Calls the visitor for each row in ascending row number, which needs at least one addCell
   * beforehand.
   */
  public void visitRows(RowVisitor visitor)
  {
    Iterator iter = this.rows.entrySet().iterator();
    while (iter.hasNext())
    {
      Map.Entry entry = (Map.Entry)iter.next();
      visitor.visitRow(((Integer)entry.getKey()).intValue(), (Row)entry.getValue());
    }
  }
}
