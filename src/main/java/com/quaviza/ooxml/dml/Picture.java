/*
 * Reads a picture's image reference by walking down from the blipFill child to its blip and then
 * to the blip's embed attribute. It also gives the blipFill's stretch child. Each step returns
 * null when the level above it is absent.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

public class Picture extends ShapeElement {
    public Picture() {}

    /**
     * Overridden so that callers of getNvSpPr get the picture's nvPicPr child.
     */
    @Override
    public XmlNode getNvSpPr() {
        return getChild("nvPicPr");
    }
    public XmlNode getBlip() {
    	XmlNode b = null;
    	BlipFill fill = getBlipFill();
    	if (fill != null)
    		b = fill.getChild("blip");
        return b;
    }
	public BlipFill getBlipFill() {
		BlipFill fill = null;
        XmlNode n = getChild("blipFill");
        if (n != null)
            fill = (BlipFill)n;
		return fill;
	}
    public String getEmbedId() {
    	String id = null;
    	XmlNode img = getBlip();
    	if (img != null)
    		id = img.getAttribute("embed");
    	return id;
    }
	/**
	 * Returns the stretch child of the blipFill, or null when there is no blipFill.
	 */
	public XmlNode getBlipFillStretch() {
		BlipFill fill = getBlipFill();
		return (fill != null) ? fill.getChild("stretch") : null;
	}
}
