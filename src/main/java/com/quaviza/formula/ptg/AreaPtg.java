/*
 * Plain area operand. readExtra fills its RangeRef from the short layout before BIFF8, or through
 * RangeRef.read from BIFF8 on. evaluate pushes the area text, but first it may consume a row or
 * column marker string from the top of the stack and apply it to the relative flags.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.WorkbookExporter;

import java.util.LinkedList;
import java.util.Stack;

// An Area reference (A1:B2)
public class AreaPtg extends OperandPtg
{
	RangeRef area = new RangeRef(RefType.RgceArea);
	
	public AreaPtg()
	{
		super();		
	}	
	
	@Override
	public void readExtra(Record recordStream)
	{
		// files older than BIFF8 store the area in the short layout
		if (WorkbookExporter.getDefaultStyles().biffVersion < 1536)
		{		
			int rowRangeA = recordStream.readUnsignedShort();
			int rowRangeB = recordStream.readUnsignedShort();
			
			int colA = recordStream.readUnsignedByte();
			int colB = recordStream.readUnsignedByte();
			
			this.area.firstRowRel = (rowRangeA & 0x8000) != 0;
			this.area.firstColRel = (rowRangeA & 0x4000) != 0;		
			this.area.firstCol = colA;	
			this.area.firstRow = rowRangeA & 0X3FFF;					
			
			this.area.lastRowRel = (rowRangeB & 0x8000) != 0;
			this.area.lastColRel = (rowRangeB & 0x4000) != 0;
			this.area.lastCol = colB;				
			this.area.lastRow = rowRangeB & 0X3FFF;								
		}
		else
		{
			area.read(recordStream);
		}
	}
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)	
	{	
		// rel is the same object as area, so any flag change made below persists into later
		// evaluate calls.
		RangeRef rel = this.area;
		
		// The top string is parsed as a reference token. Only a ptELF_RADICAL token is popped and
		// applied; any other string stays on the stack.
		if (!s.isEmpty() && !s.peek().isEmpty())
		{
			ParsedRefToken refToken = new ParsedRefToken(s.peek());
			
			if (refToken.getType() == ParsedRefType.ptELF_RADICAL)
			{
				s.pop();
				
				// A single-column area takes its row relativity from the token, and a single-row
				// area takes its column relativity. A one-cell area takes both. A nonzero first
				// index means relative.
				if (rel.getFirstCol() == rel.getLastCol()) 
				{
					rel.setRowRelative(0 != refToken.getFirstIndex());
				}
					   
				if (rel.getFirstRow() == rel.getLastRow()) 
				{
					rel.setColRelative(0 != refToken.getFirstIndex());
				}				
			}
		}		
		
		String text = rel.toString(true);

		s.push(text);		
	}		
}
