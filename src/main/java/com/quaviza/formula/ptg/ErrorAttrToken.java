package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class ErrorAttrToken extends OperandPtg
{
  /** Creates a new instance of ErrorAttrToken */
  public ErrorAttrToken()
  {
  }
  /**
   * evaluate is a no-op, so no error text is pushed here.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
