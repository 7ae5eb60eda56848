package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class VolatileAttrToken extends Ptg
{
  /** Creates a new instance of VolatileAttrToken */
  public VolatileAttrToken()
  {
  }
  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
  }
}
