/*
 * Reports the element name of a graphic data node's first child, or null when it has no child.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

public class GraphicData extends XmlNode {
    public GraphicData() {}
    
    public String getChildName() {
    	String nm = null;
    	XmlNode n = getChildAt(0);
    	if (n != null)
    		nm = n.name;
    	return nm;
    }
}
