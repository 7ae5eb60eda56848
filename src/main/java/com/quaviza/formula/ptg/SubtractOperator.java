/*
 * Binary operator token whose getOperator returns the '-' subtraction symbol.
 */
package com.quaviza.formula.ptg;

public class SubtractOperator extends BinaryOperatorPtg
{
  public SubtractOperator()
  {
    super(4, 25);
  }

  @Override
  public String getOperator()
  {
    return "-";
  }
}
