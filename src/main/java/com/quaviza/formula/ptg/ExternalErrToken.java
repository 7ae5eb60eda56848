package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class ExternalErrToken extends OperandPtg
{
  /** Creates a new instance of ExternalErrToken */
  public ExternalErrToken()
  {
  }

  /**
   * evaluate is a no-op; the stack keeps its size and contents unchanged.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
