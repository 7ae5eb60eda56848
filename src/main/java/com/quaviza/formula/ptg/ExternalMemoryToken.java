package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class ExternalMemoryToken extends OperandPtg
{
  /** Creates a new instance of ExternalMemoryToken */
  public ExternalMemoryToken()
  {
  }

  /**
   * evaluate does nothing, so neighbouring tokens see the same stack as before.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
