/*
 * Marks a cell as a shared-string cell (t='s') and writes its value into the v child, which
 * creates it if needed.
 */
package com.quaviza.l.c.sheet;

import com.ximpleware.AutoPilot;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.XPathParseException;
import com.ximpleware.XPathEvalException;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;

import java.io.UnsupportedEncodingException;

public class SharedStringCellWriter implements CellHandler 
{
	final Cell context;
	
	public SharedStringCellWriter(Cell context)
	{
		this.context = context;
	}
	
    @Override
    public boolean handle(XMLModifier xmlWriter, VTDNav nav, AutoPilot ap, Cell cell)
            throws XPathParseException, XPathEvalException, ModifyException, NavException, UnsupportedEncodingException 
    {
    	// Set the type attribute.
    	if (cell.seekCell(nav, ap))
    	{
    		// An existing t value is overwritten with s; otherwise the attribute is inserted. This
    		// happens only when seekCell finds the cell, but the value step below runs either way
    		// at the navigator's current position.
    		int at = nav.getAttrVal("t");
    		if (at != -1)
    		{
    			xmlWriter.updateToken(at, "s");
    		}
    		else 
    		{
    			xmlWriter.insertAttribute(" t='s'");
    		}
    	}
    	// Set the value.
    	if (nav.toElement(VTDNav.FIRST_CHILD, "v"))
    	{
    		// This is the same replace-or-insert logic as NumberCellWriter: update the text token,
    		// fill an empty v, or insert the whole v element, then step back to the parent.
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
