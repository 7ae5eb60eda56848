/*
 * Comparison operator token whose getOperator returns '<=' for less-or-equal.
 */
package com.quaviza.formula.ptg;

public class LessEqualOperator extends BinaryOperatorPtg
{
  public LessEqualOperator()
  {
    super(10, 35);
  }

  @Override
  public String getOperator()
  {
    return "<=";
  }
}
