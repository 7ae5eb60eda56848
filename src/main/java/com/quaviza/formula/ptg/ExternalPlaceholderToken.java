/*
 * Operand token whose evaluation does nothing, so it leaves the rendered string stack exactly as
 * it was.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class ExternalPlaceholderToken extends OperandPtg
{
  /** Creates a new instance of ExternalPlaceholderToken */
  public ExternalPlaceholderToken()
  {
  }

  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
