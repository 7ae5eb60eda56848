/*
 * Reads an inline array constant of lastColumn+1 by lastRow+1 ConstantPtg values and renders it as
 * text through toString; evaluate pushes nothing.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;
import java.util.Vector;

public class ArrayToken extends Ptg
{
  private int lastRow;
  private int lastColumn;
  Vector constants = new Vector();
  /** Creates a new instance of ArrayToken */
  public ArrayToken()
  {
     
  }
  @Override
  public void read(Record record)
  { 
    lastColumn = record.readUnsignedByte();
    lastRow = record.readUnsignedShort();
    // Reading stops early if the record runs out, so constants may hold fewer entries than columns
    // times rows.
    for (int iter = 0; iter < ( (lastColumn + 1) * (lastRow +1))  && !record.isAtEnd(); iter++)
    {
      ConstantPtg val = ConstantPtg.create(record.readUnsignedByte());
      val.read(record);
      constants.add(val);
    }
  }


   @Override
   void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
   {

   }

  @Override
  public String toString()
  {
    String retVal = "";
    // remainder counts the values left in the current row; for example, lastColumn 1 with values
    // 1,2,3,4 gives 1,2;3,4.
    int remainder = lastColumn+1;
    if (constants.isEmpty())
    {
      return "";
    }
    // Columns are separated by ',' and rows by ';'
    for (Iterator iter = constants.iterator(); iter.hasNext();)
    {
      retVal += ( (ConstantPtg) iter.next()).toString();
      // No separator follows the last value.
      if (!iter.hasNext())
      {
        break;
      }
      if (--remainder > 0)
      {
        retVal += ",";
      }
      else
      {
        retVal += ";";
        remainder = lastColumn+1;
      }
    }
    return retVal;
  }
}
