/*
 * Appends '%' to the top stack string, so 50 becomes 50%; an empty stack is left untouched.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class PercentOperator extends PrefixOperatorPtg
{
  public PercentOperator()
  {
    super(20, 11);
  }

  @Override
  void evaluate(Stack stack, LinkedList refStack, boolean useAbsRef)
  {
    if (!stack.isEmpty())
    {
      stack.push((String) stack.pop() + getOperator());
    }
  }

  @Override
  public String getOperator()
  {
    return "%";
  }
}
