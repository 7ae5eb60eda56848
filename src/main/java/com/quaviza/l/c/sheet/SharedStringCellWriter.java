package com.quaviza.l.c.sheet;

import com.ximpleware.a_2;
import com.ximpleware.be;
import com.ximpleware.bh;
import com.ximpleware.bj;
import com.ximpleware.bk;
import com.ximpleware.s;
import com.ximpleware.t;

import java.io.UnsupportedEncodingException;

/**
 * Writes a shared-string cell: it sets the type to s, then writes the value the same way
 * NumberCellWriter does.
 */
public class SharedStringCellWriter implements CellHandler 
{
	final Cell context;
	
	public SharedStringCellWriter(Cell context)
	{
		this.context = context;
	}
	
    @Override
    public boolean handle(bh xmlWriter, be nav, a_2 ap, Cell cell)
            throws bj, bk, s, t, UnsupportedEncodingException 
    {
    	// Set the type attribute.
    	if (cell.seekCell(nav, ap))
    	{
    		// Both branches give the type s. A result of -1 leads to the literal text t='s' being
    		// written instead.
    		int at = nav.ca("t");
    		if (at != -1)
    		{
    			xmlWriter.t(at, "s");
    		}
    		else 
    		{
    			xmlWriter.cg(" t='s'");
    		}
    	}
    	// Set the value.
    	if (nav.l(2, "v"))
    	{
    		int t = nav.sa();
    		if (-1 != t)
    		{
    			xmlWriter.t(t, cell.getValue());
    		}
    		else
    		{
    			xmlWriter.cd(cell.getValue());
    		}
			// Runs only when the first value branch is taken, after the write.
			nav.er(1);    			
    	}
    	else 
    	{
			xmlWriter.cd(cell.valueXml());    			
    	}
        // Always true, including when seekCell fails and no type is written.
        return true;
    }
}
