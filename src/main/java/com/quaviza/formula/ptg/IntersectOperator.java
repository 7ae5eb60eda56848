/*
 * Binary operator token whose getOperator returns a single space for intersection.
 */
package com.quaviza.formula.ptg;

public class IntersectOperator extends BinaryOperatorPtg
{
  public IntersectOperator()
  {
    super(15, 5);
  }

  @Override
  public String getOperator()
  {
    return " ";
  }
}
