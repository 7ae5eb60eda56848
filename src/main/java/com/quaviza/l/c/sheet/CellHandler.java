/*
 * Implementations edit the c element the navigator is positioned on, queueing their changes in the
 * shared XMLModifier. Cell.writeCell picks one by the t attribute and calls handle.
 */
package com.quaviza.l.c.sheet;

import com.ximpleware.AutoPilot;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.XPathParseException;
import com.ximpleware.XPathEvalException;

import java.io.UnsupportedEncodingException;

public abstract interface CellHandler
{
  public abstract boolean handle(XMLModifier paramvum, VTDNav paramvn, AutoPilot paramAutoPilot, Cell paramCell)
    throws XPathParseException, XPathEvalException, ModifyException, NavException, UnsupportedEncodingException;
}
