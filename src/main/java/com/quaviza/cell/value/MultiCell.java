/*
 * A row run of blank cells from one record: the first column, one format index per column, and the
 * last column stored at the record's end. getSubCell turns one column back into a BlankCell.
 */
package com.quaviza.cell.value;

import com.quaviza.ole.OleStreamReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiCell extends BaseCell
{
  public List formatIndexes = new ArrayList();
  

  public MultiCell() {}
  

  public void readFrom(OleStreamReader reader, int endOfRecord)
  {
    try
    {
      this.kind = 2;
      row = reader.readUnsignedShort();
      column = reader.readUnsignedShort();
      
      // the last column is stored in the final two bytes of the record
      int savedPos = reader.getPosition();
      reader.seek(endOfRecord - 2);
      lastColumn = reader.readUnsignedShort();
      
      // For example, columns 3 to 6 give 4, but if only 6 bytes remain before the last-column
      // word, the available count caps it at 3. A last column below the first gives no entries.
      int count = lastColumn - column + 1;
      int available = (endOfRecord - 2 - savedPos) / 2;
      if (count > available) {
        count = available;
      }
      
      reader.seek(savedPos);
      
      for (int i = 0; i < count; i++)
      {
        int formatIndex = reader.readUnsignedShort();
        formatIndexes.add(Integer.valueOf(formatIndex));
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns null for a column outside the read range; getSubCell(5) on a run starting at column 3
   * uses index 2.
   */
  public BaseCell getSubCell(int column) {
    BlankCell cell = new BlankCell();
    cell.row = row;
    cell.column = column;
    
    int index = column - this.column;
    if ((index >= 0) && (index < formatIndexes.size()))
    {
      cell.formatIndex = ((Integer)formatIndexes.get(index)).intValue();
    }
    else
    {
      cell = null;
    }
    return cell;
  }
}
