/*
 * A number cell whose value is read as an 8-byte double and shown through NumberCell.formatNumber
 * using the cell's XF.
 */
package com.quaviza.cell.value;

import com.quaviza.biffrecord.WorkBook;
import com.quaviza.ole.OleStreamReader;

import java.io.IOException;

public class DoubleCell extends NumberCell
{
  /**
   * Stays NaN if readFrom fails before the double is read, and is then formatted like any other
   * value.
   */
  private Double numberValue = Double.valueOf(Double.NaN);
  


  public DoubleCell() {}
  


  public void readFrom(OleStreamReader reader, int endOfRecord)
  {
    try
    {
      row = reader.readUnsignedShort();
      column = reader.readUnsignedShort();
      formatIndex = reader.readUnsignedShort();
      numberValue = Double.valueOf(reader.readDouble());
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  



  @Override
public String getDisplayText(WorkBook book)
  {
    return formatNumber(numberValue.doubleValue(), book);
  }
}
