/*
 * Adds a shortcut for attributes with no namespace: empty URI, empty local name and empty type.
 */
package com.quaviza.xml;

import org.xml.sax.helpers.AttributesImpl;

public class SaxAttributes extends AttributesImpl
{
    public SaxAttributes()
    {
        super();
    }
	public void addPlainAttribute(String paramString1, String paramString2)
	{
		addAttribute("", "", paramString1, "", paramString2);
	}

}
