/*
 * Array constant operand whose values come from an ArrayToken queued by the parser.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;

public class ArrayPtg extends OperandPtg
{
	public ArrayPtg()
	{
	}	
	
	@Override
	public void readExtra(Record recordStream)
	{
		// The seven bytes after the type byte are passed over unread.
		recordStream.skip(7);
	}	
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean bSDC)	
	{
		String arrayText = "";
		
		// When no ArrayToken heads the queue, an empty string is pushed so the operand still fills
		// one stack slot.
		if (!r.isEmpty() && (r.peekFirst() instanceof ArrayToken))
		{
			ArrayToken t = (ArrayToken)r.pollFirst();
			
			arrayText += t.toString();		
			
			String value = "{" + arrayText + "}";		
			
			s.push(value);
		}
		else
		{
			s.push("");
		}
	}	
}
