/*
 * Reads a preset shape's prst name and its avLst adjust values, which AdjustValues.getFormula can
 * query by name; the values are null when avLst is absent.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.geometry.AdjustValues;

public class PresetGeometry extends XmlNode {
    public PresetGeometry() {}
    
    public String getPreset() {
        return getAttribute("prst");
    }
    public AdjustValues getAdjustValues() {
        AdjustValues av = null;
        XmlNode n = getChild("avLst");
        if (n != null)
            av = (AdjustValues)n;
        return av;
    }
}
