package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class GotoAttrToken extends Ptg
{
  /** Creates a new instance of GotoAttrToken */
  public GotoAttrToken()
  {
  }
  /**
   * Leaves the stack untouched; this token adds nothing to the output.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
