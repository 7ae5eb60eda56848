/*
 * Reads an error code byte and a flag byte, then renders either an error literal or the bare code
 * number.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ErrorToken extends BaseObject
{
  int errorCode;
  boolean hasError;
  /** Creates a new instance of ErrorToken */
  public ErrorToken()
  {

  }

  @Override
  public void read(Record record)
  {
    errorCode = record.readUnsignedByte();
    hasError = record.readUnsignedByte() > 0;
  }

  @Override
  public String toString()
  {
    String retVal = "";
    // Codes 0 or 1 without the flag print as numbers, so code 1 gives "1"; with the flag set, code
    // 0 gives #NULL!.
    if (hasError || errorCode > 1)
    {
      // A code not listed here leaves retVal empty, so the rendered text is an empty string.
      switch (errorCode)
      {
        case (0) :
          retVal =  "#NULL!";
          break;
        case (7) :
          retVal = "#DIV/0!";
          break;
        case (0x0F) :
          retVal = "#VALUE!";
          break;
        case (0x17) :
          retVal = "#REF!";
          break;
        case (0x1D) :
          retVal = "#NAME?";
          break;
        case (0x24) :
          retVal =  "#NUM!";
          break;
        case (0x2A) :
          retVal =  "#N/A";
          break;
        case (0x2B) :
          retVal = "#GETTING_DATA";
      }
    }
    else
    {
      return String.valueOf(errorCode);
    }
    return retVal;
  }

}
