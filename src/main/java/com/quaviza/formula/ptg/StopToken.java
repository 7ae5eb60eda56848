package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class StopToken extends OperandPtg
{
  /** Creates a new instance of StopToken */
  public StopToken()
  {
  }

  /**
   * evaluate pushes nothing, so this token contributes no formula text.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
