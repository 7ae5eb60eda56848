package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class ChoiceAttrToken extends Ptg
{
  /** Creates a new instance of ChoiceAttrToken */
  public ChoiceAttrToken()
  {
  }
  /**
   * A no-op during evaluation; the stack passes through unchanged.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
