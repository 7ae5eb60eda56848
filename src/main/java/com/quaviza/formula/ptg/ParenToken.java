/*
 * Wraps the top stack string in parentheses, replacing it in place, so a+b becomes (a+b); with an
 * empty stack nothing happens.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class ParenToken extends Ptg
{
  int parenDepth = 0;

  /** Creates a new instance of ParenToken */
  public ParenToken()
  { 
    super(21);   
  }

  @Override
  public void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
    if (!stack.isEmpty())
    {
      stack.push("(" + (String) stack.pop() +")");
    }
  }
 
}
