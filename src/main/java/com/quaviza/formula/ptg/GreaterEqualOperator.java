/*
 * Comparison operator token whose getOperator returns '>=' for greater-or-equal.
 */
package com.quaviza.formula.ptg;

public class GreaterEqualOperator extends BinaryOperatorPtg
{
  public GreaterEqualOperator()
  {
    super(12, 35);
  }

  @Override
  public String getOperator()
  {
    return ">=";
  }
}
