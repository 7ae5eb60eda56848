package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class ExternalNameToken extends OperandPtg
{
  /** Creates a new instance of ExternalNameToken */
  public ExternalNameToken()
  {
  }

  /**
   * Nothing is pushed or popped, so the surrounding operands are left as they are.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
