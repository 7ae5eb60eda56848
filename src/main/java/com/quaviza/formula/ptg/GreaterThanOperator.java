/*
 * Comparison operator token whose getOperator returns '>' for greater-than.
 */
package com.quaviza.formula.ptg;

public class GreaterThanOperator extends BinaryOperatorPtg
{
  public GreaterThanOperator()
  {
    super(13, 35);
  }

  @Override
  public String getOperator()
  {
    return ">";
  }
}
