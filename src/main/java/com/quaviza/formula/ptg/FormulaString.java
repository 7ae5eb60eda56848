/*
 * Turns a parsed token list back into formula text. toFormulaString runs each token's evaluate, in
 * list order, against one string stack and the parser's queued tokens. containsArrayPtg scans the
 * same list for type code 2.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;
import java.util.Vector;

public class FormulaString extends BaseObject 
{
	int ptgCount = 0;
	boolean arrayFlag = false;

	ParsedFormula tokenList;
	PtgParser stackHelper;
	
	public FormulaString(CellRef parsingContext)
	{
		tokenList = new ParsedFormula(parsingContext);
		stackHelper = new PtgParser();
	}		

	@Override
	public void read(Record reader)
	{
		// read consumes one 16-bit word and keeps nothing from it.
		reader.readUnsignedShort();
	}
	
	public String toFormulaString(boolean showZero)
	{
		Vector t = tokenList.getTokenList();
		String exp = "";
		
		if (t.isEmpty())
		{
			exp = "";
		}
		else
		{
			Stack<String> s = new Stack<String>();
			LinkedList<Object> refList = stackHelper.getTokens();
			
			for (Object p : t)
			{
				Ptg ptg = (Ptg)p;
			
				// Null entries in the token list are skipped.
				if (ptg != null)
				{
					ptg.evaluate(s, refList, showZero);
				}
			}
			
			// The result is the single entry left on the stack. Any other count, including zero,
			// yields an empty string.
			if (1 == s.size())
			{
				exp = s.peek();
			}
		}
		
		return exp;
	}	
	
	public boolean containsArrayPtg()
	{
		boolean containsArray = false;
		
		if (tokenList.getTokenList() != null && !tokenList.getTokenList().isEmpty())
		{
			for (Object o : tokenList.getTokenList())		
			{
				Ptg ptg = (Ptg)o;
				
				// The scan stops at the first token whose type code is 2.
				if (0X02 == ptg.getTypeCode())	
				{
					containsArray = true;
					break;
				}			
			}
		}
		
		return containsArray;
	}	
}
