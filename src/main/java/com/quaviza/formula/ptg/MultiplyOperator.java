/*
 * Binary operator token whose getOperator returns the '*' multiplication symbol.
 */
package com.quaviza.formula.ptg;

public class MultiplyOperator extends BinaryOperatorPtg
{
  public MultiplyOperator()
  {
    super(5, 20);
  }

  @Override
  public String getOperator()
  {
    return "*";
  }
}
