package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class ExternalNoMemToken extends OperandPtg
{
  /** Creates a new instance of ExternalNoMemToken */
  public ExternalNoMemToken()
  {
  }

  /**
   * Leaves the evaluation stack exactly as it was; this token contributes no text.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
