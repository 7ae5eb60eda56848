/*
 * Reads an ErrorValueRecord from the token's extra data and pushes its string form when evaluated,
 * so evaluate depends on readExtra having set text first.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.LinkedList;
import java.util.Stack;

public class ExpressionToken extends OperandPtg
{
  ErrorValueRecord text;
  /** Creates a new instance of ExpressionToken */
  public ExpressionToken()
  { 
     
  }

  @Override
  public void readExtra(Record record)
  {
    text = new ErrorValueRecord();
    text.read(record);
  }
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
    stack.push(text.toString());
  }
 
}
