package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class BlankAttrToken extends Ptg
{
  /** Creates a new instance of BlankAttrToken */
  public BlankAttrToken()
  {
  }
  /**
   * evaluate pushes nothing, so this token leaves no text behind.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
