/*
 * Marks an omitted function argument by pushing an empty string, which leaves an empty slot
 * between commas.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class MissingArgToken extends OperandPtg
{
  /** Creates a new instance of MissingArgToken */
  public MissingArgToken()
  {
    super(22);
  }
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
    stack.push("");
  }
}
