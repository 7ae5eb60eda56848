/*
 * Reads an 8-byte floating-point constant and pushes the text String.valueOf gives it, so whole
 * numbers render with a trailing .0, as in 5.0.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.LinkedList;
import java.util.Stack;

public class NumberToken extends OperandPtg
{
  double doubleValue;
  /** Creates a new instance of NumberToken */
  public NumberToken()
  {
  }

  @Override
  public void readExtra(Record record)
  {
    doubleValue = record.readDouble();
  }

  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
    stack.push(String.valueOf(doubleValue));
  }
}
