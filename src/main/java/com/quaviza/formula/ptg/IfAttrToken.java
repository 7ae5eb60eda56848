package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class IfAttrToken extends Ptg
{
  /** Creates a new instance of IfAttrToken */
  public IfAttrToken()
  {
  }
  
  /**
   * evaluate is empty, so no text is pushed for this token.
   */
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
