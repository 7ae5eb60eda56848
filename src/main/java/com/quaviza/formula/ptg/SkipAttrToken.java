package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class SkipAttrToken extends Ptg
{
  /** Creates a new instance of SkipAttrToken */
  public SkipAttrToken()
  {
  }
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
