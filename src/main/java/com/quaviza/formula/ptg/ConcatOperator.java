/*
 * Binary operator token whose getOperator returns the '&' concatenation symbol.
 */
package com.quaviza.formula.ptg;

public class ConcatOperator extends BinaryOperatorPtg
{
  public ConcatOperator()
  {
    super(8, 30);
  }

  @Override
  public String getOperator()
  {
    return "&";
  }
}
