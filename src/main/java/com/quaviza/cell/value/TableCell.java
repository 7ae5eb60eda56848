/*
 * A row run of RK-encoded numbers from one record: for each column, a 2-byte format index and a
 * 4-byte RK value, with the last column stored at the record's end. getSubCell rebuilds one column
 * as an RkNumberCell.
 */
package com.quaviza.cell.value;

import com.quaviza.formula.ptg.RangeRecord2;
import com.quaviza.ole.OleStreamReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TableCell extends BaseCell
{
  private List<CellEntry> entries = new ArrayList();
  
  private Vector cellRefs = new Vector();
  


  public TableCell() {}
  


  public void readFrom(OleStreamReader reader, int endOfRecord)
  {
    try
    {
      kind = 1;
      row = reader.readUnsignedShort();
      column = reader.readUnsignedShort();
      
      // the last column is stored in the final two bytes of the record
      int savedPos = reader.getPosition();
      reader.seek(endOfRecord - 2);
      lastColumn = reader.readUnsignedShort();
      
      int count = lastColumn - column + 1;
      // Each entry is 6 bytes, so the count is capped by the bytes between the current position
      // and the last-column word; 14 bytes there allow 2 entries.
      int available = (endOfRecord - 2 - savedPos) / 6;
      if (count > available) {
        count = available;
      }
      
      reader.seek(savedPos);
      
      for (int i = 0; i < count; i++)
      {
        CellEntry entry = new CellEntry();
        entry.formatIndex = reader.readUnsignedShort();
        entry.payload = reader.readInt();
        
        entries.add(entry);
        
        cellRefs.add(new RangeRecord2(row, column + i, entry.formatIndex));
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns null for a column outside the read range; otherwise the payload is decoded through
   * setRkValue, so getSubCell(4) on a run from column 2 uses entry 2.
   */
  public BaseCell getSubCell(int column)
  {
    RkNumberCell cell = new RkNumberCell();
    cell.row = row;
    cell.column = column;
    
    int index = column - this.column;
    if ((index >= 0) && (index < entries.size()))
    {
      CellEntry entry = entries.get(index);
      cell.formatIndex = entry.formatIndex;
      cell.setRkValue(entry.payload);
    }
    else
    {
      cell = null;
    }
    return cell;
  }
}
