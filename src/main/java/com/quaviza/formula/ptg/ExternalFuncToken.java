package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class ExternalFuncToken extends OperandPtg
{
  /** Creates a new instance of ExternalFuncToken */
  public ExternalFuncToken()
  {
  }
  /**
   * evaluate leaves the stack untouched, so this token renders as no text.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
