/*
 * Comparison operator token whose getOperator returns '<>' for not-equal.
 */
package com.quaviza.formula.ptg;

public class NotEqualOperator extends BinaryOperatorPtg
{
  public NotEqualOperator()
  {
    super(14, 35);
  }

  @Override
  public String getOperator()
  {
    return "<>";
  }
}
