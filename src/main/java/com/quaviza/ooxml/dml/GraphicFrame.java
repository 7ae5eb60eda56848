/*
 * Navigates a graphic frame's children: the non-visual properties for the hidden flag and the
 * placeholder reference, the xfrm transform, and the graphic data. The name of the graphic data's
 * first child gives the graphic name. Each accessor returns null, or false for isHidden, when any
 * step along its path is absent.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

public class GraphicFrame extends XmlNode {
    public GraphicFrame() {}
    
	public NonVisualGraphicFrameProperties getNvProps() {
		XmlNode n = getChild("nvGraphicFramePr");
		if (n != null) {
			return (NonVisualGraphicFrameProperties) n;
		}
		return null;
	}
	/**
	 * Only the exact string "1" counts as hidden; "true", any other value, or a missing cNvPr or
	 * attribute gives false.
	 */
	public boolean isHidden() {
		boolean hidden = false;
		
		NonVisualGraphicFrameProperties props = getNvProps();
		if (props != null) {
			XmlNode cNvPr = props.getChild("cNvPr");
	        if (cNvPr != null && cNvPr.getAttribute("hidden") != null)
	            hidden = cNvPr.getAttribute("hidden").equals("1");
		}
		return hidden;
	}
    public String getGraphicName() {
    	String nm = null;
    	GraphicData data = getGraphicData();
    	if (data != null)
    		nm = data.getChildName();
    	return nm;
    }
    /**
     * Walks nvGraphicFramePr, then nvPr, then ph by name, and returns null at the first level that
     * is missing.
     */
    public PlaceholderRef getPlaceholder() {
        XmlNode n = getChild("nvGraphicFramePr");
        if (n != null) {
            n = n.getChild("nvPr");
            if (n != null) {
                n = n.getChild("ph");
                if (n != null)
                    return (PlaceholderRef)n;
            }
        }
        return null;
    }
    public Transform getTransform() {
        Transform t = null;
        XmlNode n = getChild("xfrm");
        if (n != null)
            t = (Transform)n;
        return t;
    }
    public GraphicData getGraphicData() {
    	GraphicData data = null;
    	XmlNode n = getChild("graphic");
    	if (n != null)
    		data = (GraphicData)n;
    	return data;
    }
}
