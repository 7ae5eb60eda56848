/*
 * Binary operator token whose getOperator returns the '^' power symbol.
 */
package com.quaviza.formula.ptg;

public class PowerOperator extends BinaryOperatorPtg
{
  public PowerOperator()
  {
    super(7, 15);
  }

  @Override
  public String getOperator()
  {
    return "^";
  }
}
