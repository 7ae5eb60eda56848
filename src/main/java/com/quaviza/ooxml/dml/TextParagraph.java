/*
 * Represents a text paragraph, tagged with Namespaces.TYPE_2 when it is constructed. It gives its
 * pPr child as ParagraphProperties, or null when there is none.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.Namespaces;

public class TextParagraph extends XmlNode {
	/**
	 * Values for the mode field, which starts at MODE_NONE (0).
	 */
	public static int MODE_NONE = 0;
	public static int MODE_SINGLE = 1;
	public static int MODE_DOUBLE = 2;
	public int mode = MODE_NONE;
    public TextParagraph() {
        type = Namespaces.TYPE_2;
    }
    
    public ParagraphProperties getParagraphProps() {
        ParagraphProperties props = null;
        XmlNode n = getChild("pPr");
        if (n != null)
            props = (ParagraphProperties)n;
        return props;
    }
    
}
