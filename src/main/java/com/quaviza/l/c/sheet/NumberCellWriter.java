/*
 * Writes a cell's value into the cell element the XML navigator is positioned on, and leaves the
 * type attribute alone.
 */
package com.quaviza.l.c.sheet;

import com.ximpleware.AutoPilot;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;

import java.io.UnsupportedEncodingException;

public class NumberCellWriter implements CellHandler 
{
	final Cell context;
	
	public NumberCellWriter(Cell context)
	{
		this.context = context;
	}
	
    @Override
    public boolean handle(XMLModifier xmlWriter, VTDNav nav, AutoPilot ap, Cell cell)
            throws ModifyException, NavException, UnsupportedEncodingException 
    {
    	// If a v child exists, its text token is replaced, or the value is inserted before its end
    	// tag when it has no text, and the navigator steps back to the cell. Without a v child,
    	// the full element from valueXml is inserted into the cell.
    	if (nav.toElement(VTDNav.FIRST_CHILD, "v"))
    	{
    		int t = nav.getText();
    		if (-1 != t)
    		{
    			xmlWriter.updateToken(t, cell.getValue());
    		}
    		else
    		{
    			xmlWriter.insertBeforeTail(cell.getValue());
    		}
			nav.toElement(VTDNav.PARENT);    			
    	}
    	else 
    	{
			xmlWriter.insertBeforeTail(cell.valueXml());    			
    	}
        return true;
    }
}
