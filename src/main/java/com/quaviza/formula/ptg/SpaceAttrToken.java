package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class SpaceAttrToken extends OperandPtg
{
  /** Creates a new instance of SpaceAttrToken */
  public SpaceAttrToken()
  {
  }
  /**
   * Leaves the stack unchanged, so no spacing text appears in the output.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
