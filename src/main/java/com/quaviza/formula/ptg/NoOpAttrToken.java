package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class NoOpAttrToken extends OperandPtg
{
  /** Creates a new instance of NoOpAttrToken */
  public NoOpAttrToken()
  {
  }

  /**
   * evaluate pushes nothing, so this attribute token produces no formula text.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
