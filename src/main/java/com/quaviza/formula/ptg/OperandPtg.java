/*
 * Abstract base for operand tokens that adds only constructors over Ptg.
 */
package com.quaviza.formula.ptg;

public abstract class OperandPtg extends Ptg
{	
	public OperandPtg()
	{
		super();		
	}	

	public OperandPtg(int type)
	{
		super(type);
	}	
}
