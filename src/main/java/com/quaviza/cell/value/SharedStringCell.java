/*
 * A text cell that stores a 4-byte index into the workbook's shared strings and looks the text up
 * on each display call.
 */
package com.quaviza.cell.value;

import com.quaviza.biffrecord.WorkBook;
import com.quaviza.ole.OleStreamReader;

import java.io.IOException;

public class SharedStringCell extends BaseCell
{
  private int sharedIndex;
  

  @Override
public void readFrom(OleStreamReader reader, int endOfRecord)
  {
    try
    {
      row = reader.readUnsignedShort();
      column = reader.readUnsignedShort();
      formatIndex = reader.readUnsignedShort();
      sharedIndex = reader.readInt();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  



  @Override
public String getDisplayText(WorkBook book)
  {
    String text = book.getSharedString(sharedIndex);
    // A null lookup result shows as an empty string, so callers never receive null here.
    if ((text == null) || (text.length() == 0)) {
      text = "";
    }
    return text;
  }
}
