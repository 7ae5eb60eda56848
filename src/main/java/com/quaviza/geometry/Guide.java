/*
 * Node type for a guide; CustomGeometry gives each one name and fmla attributes.
 */
package com.quaviza.geometry;

import com.quaviza.ooxml.XmlNode;

public class Guide extends XmlNode {
    public Guide() {}
    
}
