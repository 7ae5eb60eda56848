/*
 * Comparison operator token whose getOperator returns the '=' equality symbol.
 */
package com.quaviza.formula.ptg;

public class EqualOperator extends BinaryOperatorPtg
{
  public EqualOperator()
  {
    super(11, 35);
  }

  @Override
  public String getOperator()
  {
    return "=";
  }
}
