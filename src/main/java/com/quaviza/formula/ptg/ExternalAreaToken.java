package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class ExternalAreaToken extends OperandPtg
{
  /** Creates a new instance of ExternalAreaToken */
  public ExternalAreaToken()
  {
  }

  /**
   * evaluate pushes nothing, so this token adds no text to the rebuilt formula.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
