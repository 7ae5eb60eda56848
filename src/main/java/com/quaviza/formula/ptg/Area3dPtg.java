/*
 * Reads a sheet-qualified area reference and renders it as formula text. readExtra picks a layout
 * from the global BIFF version. The older layout has an extern index, skipped bytes, a first and a
 * last sheet, and a packed area. The newer layout has a sheet index followed by the area read by
 * RangeRef. evaluate pushes one text onto the string stack, or it pushes an empty string when the
 * head of the queue is an EmptyRefMarker, which it consumes.
 */
package com.quaviza.formula.ptg;

import com.quaviza.chart3.SheetReference;
import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;
import com.quaviza.util.WorkbookExporter;

import java.util.LinkedList;
import java.util.Stack;

// A 3D Area reference (Sheet1!A1:B2)
public class Area3dPtg extends OperandPtg
{
	/**
	 * This field is set only by the older layout. A value of 0xFFFF makes evaluate build the
	 * prefix from firstSheet and lastSheet.
	 */
	int externIndex;
	RangeRef area;
	
	int sheetIndex;	
	RangeRef relArea;	
	int firstSheet;
	int lastSheet;
	
	public Area3dPtg(CellRef parsingContext)
	{
	}
	
	@Override
	public void readExtra(Record recordStream)
	{
		area = new RangeRef(RefType.RgceArea);
		relArea = new RangeRef(RefType.RgceAreaRel);
		
		// files older than BIFF8 store the sheet range and the area in the short layout
		if (WorkbookExporter.getDefaultStyles().biffVersion < 1536)
		{		
			externIndex = recordStream.readUnsignedShort();
			
			recordStream.skip(8);
			
			firstSheet = recordStream.readUnsignedShort();
			lastSheet = recordStream.readUnsignedShort();

			int rowRangeA = recordStream.readUnsignedShort();
			int rowRangeB = recordStream.readUnsignedShort();
			
			int colA = recordStream.readUnsignedByte();
			int colB = recordStream.readUnsignedByte();
			
			// Each row word keeps two flags in its top bits and the row in its low 14 bits. For
			// example, 0xC005 gives row 5 with both relative flags set.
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
			sheetIndex = recordStream.readUnsignedShort();
			
			area.read(recordStream);		
			
			// From here on, relArea and area refer to the same object.
			relArea = area;
		}
	}
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)	
	{
		boolean skip = false;
	
		// An EmptyRefMarker at the head of the queue stands for this reference. It is consumed and
		// an empty string takes the place of the text.
		if (!r.isEmpty())
		{
			if (r.peek() instanceof EmptyRefMarker)
			{
				s.push("");
				r.pop();
			
				skip = true;
			}
		}
		
		if (!skip)
		{
			String areaText = area.toString(false);
			
			String text = "";
			
			if (WorkbookExporter.getDefaultStyles().biffVersion < 1536)
			{
				// The older layout reuses the extern index as sheetIndex. So when the index is not
				// 0xFFFF, the formulaRefs lookup below runs instead of the local-sheet branch.
				sheetIndex = externIndex;
				
				if (externIndex == 0XFFFF)
				{
					// A firstSheet of 0xFFFF gives "#REF", and the later "!" turns it into
					// something like "#REF!A1:B2".
					if (0XFFFF == firstSheet)
					{
						text = "#REF";
					}
					else
					{
						String name = WorkbookExporter.getDefaultStyles().getSheet(firstSheet).name;
						
						String workbookName = "";
                        text = CellFormat.quoteSheetName(name, workbookName);

						// For a sheet range the second quoted name follows a colon, as in
						// Jan:Mar!A1:B2.
						if (firstSheet != lastSheet)
						{
							text += ":" + CellFormat.quoteSheetName(WorkbookExporter.getDefaultStyles().getSheet(lastSheet).name, workbookName);
						}					
					}
					
					if (!text.isEmpty())
					{
						text += "!";
					}			
					
					text += areaText;
					
					s.push(text);
				}				
			}
			
			// A sheetIndex of 0xFFFF, or one past the end of formulaRefs, pushes nothing here. In
			// the older 0xFFFF case the text was already pushed above.
			if (
				(sheetIndex != 0XFFFF) && 
				(sheetIndex < WorkbookExporter.getDefaultStyles().formulaRefs.size())
				)
			{
				String sheetRef = ((SheetReference)WorkbookExporter.getDefaultStyles().formulaRefs.get(sheetIndex)).refText;
								
				// The "!" is added only when both the prefix and the area text are non-empty.
				if (!sheetRef.isEmpty() && !areaText.isEmpty())
				{
					sheetRef += "!";
				}
				
				// With showZero set, an empty prefix becomes "#REF!", giving for example
				// "#REF!A1:B2".
				if (showZero && sheetRef.isEmpty())
				{
					sheetRef = "#REF!";
				}
				
				sheetRef += areaText;
				
				s.push(sheetRef);
			}
		}	
	}
}
