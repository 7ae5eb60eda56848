/*
 * A text cell whose string is stored inline in its own record and read by the reader's readString.
 */
package com.quaviza.cell.value;

import com.quaviza.biffrecord.WorkBook;
import com.quaviza.ole.OleStreamReader;

import java.io.IOException;

public class StringCell extends BaseCell
{
  public String value;
  
  public StringCell() {}
  
  public void readFrom(OleStreamReader reader, int endOfRecord)
  {
    try
    {
      row = reader.readUnsignedShort();
      column = reader.readUnsignedShort();
      formatIndex = reader.readUnsignedShort();
      value = reader.readString();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  



  @Override
public String getDisplayText(WorkBook book)
  {
    // Before a successful read, value is null and the cell shows as empty.
    return value == null ? "" : value;
  }
}
