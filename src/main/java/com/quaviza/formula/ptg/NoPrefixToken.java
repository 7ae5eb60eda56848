package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class NoPrefixToken extends OperandPtg
{
  /** Creates a new instance of NoPrefixToken */
  public NoPrefixToken()
  {
  }

  /**
   * evaluate is empty, so the stack passes through unchanged.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
