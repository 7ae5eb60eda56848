/*
 * Addition operator token, rendered as a plus sign between its two operands.
 */
package com.quaviza.formula.ptg;

public class AddPtg extends BinaryOperatorPtg
{
	public AddPtg()
	{
		super(0X3, 25);
	}
	
	@Override
	public String getOperator()
	{
		return "+";
	}	
}
