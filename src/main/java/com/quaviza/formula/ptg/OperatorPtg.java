/*
 * Abstract base for operator tokens, each of which supplies its text through getOperator.
 */
package com.quaviza.formula.ptg;

public abstract class OperatorPtg extends Ptg
{	
	public OperatorPtg(int type)
	{
		super(type);
	}	

	public abstract String getOperator();
}
