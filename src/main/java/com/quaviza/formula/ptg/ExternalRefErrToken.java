package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class ExternalRefErrToken extends OperandPtg
{
  /** Creates a new instance of ExternalRefErrToken */
  public ExternalRefErrToken()
  {
  }

  /**
   * A no-op during evaluation; no entry is added to the stack or removed.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
