/*
 * Binary operator token whose getOperator returns the ':' range symbol.
 */
package com.quaviza.formula.ptg;

public class RangeOperator extends BinaryOperatorPtg
{
  public RangeOperator()
  {
    super(17, 4);
  }

  @Override
  public String getOperator()
  {
    return ":";
  }
}
