package com.quaviza.l.c.sheet;

import com.ximpleware.a_2;
import com.ximpleware.be;
import com.ximpleware.bh;
import com.ximpleware.s;
import com.ximpleware.t;

import java.io.UnsupportedEncodingException;

/**
 * Writes a cell's number value. Unlike SharedStringCellWriter, it does not touch the cell's type
 * attribute.
 */
public class NumberCellWriter implements CellHandler 
{
	final Cell context;
	
	public NumberCellWriter(Cell context)
	{
		this.context = context;
	}
	
    @Override
    public boolean handle(bh xmlWriter, be nav, a_2 ap, Cell cell)
            throws s, t, UnsupportedEncodingException 
    {
    	if (nav.l(2, "v"))
    	{
    		// An index of -1 selects the branch that passes the value without an index.
    		int t = nav.sa();
    		if (-1 != t)
    		{
    			xmlWriter.t(t, cell.getValue());
    		}
    		else
    		{
    			xmlWriter.cd(cell.getValue());
    		}
			// Runs only on this branch, after the value is written.
			nav.er(1);    			
    	}
    	else 
    	{
			xmlWriter.cd(cell.valueXml());    			
    	}
        // Always true, whichever branch ran.
        return true;
    }
}
