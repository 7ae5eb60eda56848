/*
 * Area operand whose coordinates are relative to the cell being parsed. readExtra fills the
 * RangeRef from the short layout before BIFF8, or through RangeRef.read from BIFF8 on. evaluate
 * resolves the area against parsingContext and then pushes its text.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.WorkbookExporter;

import java.util.LinkedList;
import java.util.Stack;

public class AreaNPtg extends OperandPtg
{
	RangeRef area = new RangeRef(RefType.RgceAreaRel);
	CellRef parsingContext;
	
	public AreaNPtg(CellRef parsingContext)
	{
		super();
		
		this.parsingContext = parsingContext;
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
			
			// The top two bits of each row word are the row and column relative flags, and the low
			// 14 bits are the row. Columns arrive as single bytes.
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
		// The relative parts are resolved against parsingContext, the cell the formula is read
		// for, before toString(true) renders them.
		area.shift(parsingContext);
		
		s.push(area.toString(true));
	}	
}
