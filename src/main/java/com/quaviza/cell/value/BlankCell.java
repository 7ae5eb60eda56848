/*
 * A cell with a position and a format but no value, so it only contributes a frame; its display
 * text is always empty.
 */
package com.quaviza.cell.value;

import com.quaviza.biffrecord.WorkBook;
import com.quaviza.ole.OleStreamReader;

import java.io.IOException;

public class BlankCell extends BaseCell
{
	@Override
	public void readFrom(OleStreamReader reader, int endOfRecord)
	{
	  try
	  {
	    // Unlike BaseCell.readFrom, the column word is kept whole, so its top bits are not split
	    // off as flags.
	    row = reader.readUnsignedShort();
	    column = reader.readUnsignedShort();
	    formatIndex = reader.readUnsignedShort();
	    
	  }
	  catch (IOException e)
	  {
	    e.printStackTrace();
	  }
	}
	
	@Override
	public String getDisplayText(WorkBook book)
	{
	  String result = "";
	  
	  return result;
	}
}
