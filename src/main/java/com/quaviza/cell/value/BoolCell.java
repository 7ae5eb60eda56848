/*
 * A cell holding either a boolean or an error code; it is turned into display text once when read
 * and drawn centred.
 */
package com.quaviza.cell.value;

import com.quaviza.biffrecord.WorkBook;
import com.quaviza.ole.OleStreamReader;

import java.io.IOException;

public class BoolCell extends BaseCell
{
  /**
   * Holds the boolean byte or the error code, depending on isErrorValue.
   */
  private byte rawValue;
  private boolean isErrorValue;
  private String text = null;
  
  
  



  @Override
public void readFrom(OleStreamReader reader, int endOfRecord)
  {
    try
    {
      row = reader.readUnsignedShort();
      column = reader.readUnsignedShort();
      formatIndex = reader.readUnsignedShort();
      rawValue = reader.readByte();
      isErrorValue = (reader.readUnsignedByte() != 0);
      // Text is resolved only here, so before readFrom, or if a read fails first, getDisplayText
      // returns null.
      resolveText();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  



  private void resolveText()
  {
    if (isErrorValue) {
      text = com.quaviza.xls.biff.cell.error.ErrorCode.getText(rawValue);
    } else
      text = rawValue == 1 ? "TRUE" : "FALSE";
  }
  




  @Override
  protected int getGeneralAlignment()
  {
    return 2;
  }

  @Override
public String getDisplayText(WorkBook book)
  {
    return text;
  }
}
