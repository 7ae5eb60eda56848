/*
 * A number cell stored in the 32-bit compact RK encoding, read from its own record or set by
 * TableCell through setRkValue, and shown through NumberCell.formatNumber.
 */
package com.quaviza.cell.value;

import com.quaviza.biffrecord.WorkBook;
import com.quaviza.ole.OleStreamReader;

import java.io.IOException;

public class RkNumberCell extends NumberCell
{
  private Double numberValue = Double.valueOf(Double.NaN);
  


  public RkNumberCell() {}
  


  public void readFrom(OleStreamReader reader, int endOfRecord)
  {
    try
    {
      row = reader.readUnsignedShort();
      column = reader.readUnsignedShort();
      formatIndex = reader.readUnsignedShort();
      int encodedValue = reader.readInt();
      numberValue = Double.valueOf(decodeRk(encodedValue));
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  public void setRkValue(int encodedValue) {
    numberValue = Double.valueOf(decodeRk(encodedValue));
  }
  



  @Override
public String getDisplayText(WorkBook book)
  {
    return formatNumber(numberValue.doubleValue(), book);
  }
  




  /**
   * Decodes an RK value: bit 0 divides by 100, bit 1 selects an integer
   * instead of the upper bits of a double.
   */
  public double decodeRk(int encodedValue)
  {
    // Widening to long sign-extends, and >>= 2 is arithmetic, so negative integers keep their
    // sign.
    long flagMask = encodedValue;
    
    boolean isDiv100 = false;
    if ((flagMask & 1L) == 1L) {
      isDiv100 = true;
    }
    boolean isLongValue = (flagMask & 2L) != 0L;
    
    flagMask >>= 2;
    
    if (isLongValue) {
      // For example, 0x192 (402) has bit 1 set and gives 100, while 0x193 also has bit 0 set and
      // gives 1.0.
      numberValue = Double.valueOf((int)flagMask);
    } else {
      // Shifting left by 34 places the word's top 30 bits at the top of the double's bits, so
      // 0x3FF00000 gives 1.0.
      numberValue = Double.valueOf(Double.longBitsToDouble(flagMask << 34));
    }
    if (isDiv100) {
      numberValue = Double.valueOf(numberValue.doubleValue() / 100.0D);
    }
    // numberValue is overwritten as a side effect, so any call to decodeRk changes what
    // getDisplayText shows.
    return numberValue.doubleValue();
  }
}
