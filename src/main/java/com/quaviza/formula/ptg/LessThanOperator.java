/*
 * Comparison operator token whose getOperator returns '<' for less-than.
 */
package com.quaviza.formula.ptg;

public class LessThanOperator extends BinaryOperatorPtg
{
  public LessThanOperator()
  {
    super(9, 35);
  }

  @Override
  public String getOperator()
  {
    return "<";
  }
}
