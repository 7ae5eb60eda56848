/*
 * Binary operator token whose getOperator returns the '/' division symbol.
 */
package com.quaviza.formula.ptg;

public class DivideOperator extends BinaryOperatorPtg
{
  public DivideOperator()
  {
    super(6, 20);
  }

  @Override
  public String getOperator()
  {
    return "/";
  }
}
