package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class SkipToken extends OperandPtg
{
  /** Creates a new instance of SkipToken */
  public SkipToken()
  {
  }

  /**
   * A no-op during evaluation; the stack is unchanged afterwards.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
