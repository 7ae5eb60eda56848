/*
 * Holds the cached result of a formula cell, read as an 8-byte field that is either a double or a
 * tagged non-numeric result. readFrom passes that field to readCompactValue, which sets valueType
 * and text. For a string result, readCompactValue reads the string from the record at streamPos.
 * getDisplayText formats numbers through NumberCell and returns text for every other type.
 */
package com.quaviza.cell.value;

import com.quaviza.xls.biff.cell.error.ErrorCode;
import com.quaviza.biffrecord.WorkBook;
import com.quaviza.ole.OleStreamReader;

import java.io.IOException;

public class FormulaCell extends NumberCell
{
  private Double numericValue = Double.valueOf(Double.NaN);
  
  /**
   * Holds -1 until decoded, then 4 for a number, 0 string, 1 boolean, 2 error and 3 empty; an
   * unknown tag leaves -1, which aligns centred.
   */
  private int valueType = -1;
  private String text = null;
  




  @Override
public void readFrom(OleStreamReader reader, int streamPos)
  {
    try
    {
      row = reader.readUnsignedShort();
      column = reader.readUnsignedShort();
      formatIndex = reader.readUnsignedShort();
      
      long value = reader.readLong();
      
      readCompactValue(reader, value, streamPos);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  

  /**
   * Numbers go right, text left, booleans and errors in the centre.
   */
  @Override
  protected int getGeneralAlignment()
  {
    return valueType == 4 ? 3 : valueType == 0 ? 1 : 2;
  }

  @Override
public String getDisplayText(WorkBook book)
  {
    if (valueType == 4)
    {
      return formatNumber(numericValue.doubleValue(), book);
    }
    

    return text;
  }
  





  private void readCompactValue(OleStreamReader reader, long value, int streamPos)
  {
    // Low 48 bits, and mask ^ all ones keeps the top 16. For example, 0x3FF0000000000000 has top
    // bits 0x3FF0, so it is taken as the double 1.0.
    long mask = 281474976710655L;
    
    // all top 16 bits set marks a non-numeric result; otherwise the value is a double
    if ((value & (mask ^ 0xFFFFFFFFFFFFFFFFL)) != -281474976710656L)
    {
      valueType = 4;
      numericValue = Double.valueOf(Double.longBitsToDouble(value));
      text = ("" + numericValue);
    }
    else
    {
      // The low six bytes are split out least significant first: buf[0] is the type tag and buf[2]
      // the boolean or error value. For example, 0xFFFF000000010001 gives tag 1 and value 1, which
      // is TRUE.
      byte[] buf = new byte[6];
      int i = 0;
      while (i < 6)
      {
        buf[i] = ((byte)(int)value);
        value >>= 8;i++;
      }
      
      byte typeCode = buf[0];
      switch (typeCode)
      {
        case 0: 
          valueType = 0;
          // streamPos is read as a record header, a 2-byte type and a 2-byte length followed by
          // the data, so the limit ends the reads at that record's end.
          reader.seek(streamPos);
          try
          {
            short recordType = reader.readShort();
            
            int strLength = reader.readUnsignedShort();
            int highPos = streamPos + 4;
            reader.setLimit(strLength + highPos);
            // Only a record of type 519 supplies the string; any other type leaves the text empty.
            if (recordType == 519) {
              text = reader.readFlaggedString();
            }
            if (text == null) {
              text = "";
            }
            break;
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
          // on a read error the text stays null
          break;
        case 1: 
          valueType = 1;
          text = (buf[2] == 1 ? "TRUE" : "FALSE");
          


          break;
        

        case 2: 
          valueType = 2;
          text = ErrorCode.getText(buf[2]);
          


          break;
        

        case 3: 
          valueType = 3;
          text = "";
          


          break;
        

        default: 
          // valueType stays -1 here.
          text = ("#typeErr=" + buf[0]);
        }
      }
    }
  }
