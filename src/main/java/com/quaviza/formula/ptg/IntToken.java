/*
 * Reads an unsigned 16-bit integer constant and pushes its decimal text, so values range from 0 to
 * 65535.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.LinkedList;
import java.util.Stack;

public class IntToken extends OperandPtg
{
  int intValue;
  /** Creates a new instance of IntToken */
  public IntToken()
  {
  }

  @Override
  public void readExtra(Record record)
  {
    intValue = record.readUnsignedShort();
  }

  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
    stack.push(String.valueOf(intValue));
  }
}
