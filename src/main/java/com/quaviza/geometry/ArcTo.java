/*
 * Reads an arc segment's width and height radii and its start and swing angles as raw attribute
 * strings; isFilled starts false.
 */
package com.quaviza.geometry;

import com.quaviza.ooxml.XmlNode;

public class ArcTo extends XmlNode {
    public boolean isFilled = false;
    public ArcTo() {}

    public String getWidthRadius() {
        return getAttribute("wR");
    }  
    public String getHeightRadius() {
        return getAttribute("hR");
    }
    public String getStartAngle() {
        return getAttribute("stAng");
    }
    public String getSwingAngle() {
        return getAttribute("swAng");
    }
}
