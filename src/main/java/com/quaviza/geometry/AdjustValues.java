/*
 * Looks up adjust-value formulas by name, either in guide children or, when there are none, in the
 * node's own attributes.
 */
package com.quaviza.geometry;

import com.quaviza.ooxml.XmlNode;

import java.util.List;

public class AdjustValues extends XmlNode {
    
    public AdjustValues() {}
    
    // Formula of the guide with the given name; without guides, the attribute of that name.
    public String getFormula(String name) {
        String formula = null;
        if (name != null) {
            // Once a child list exists, the attributes are never consulted, even if no guide
            // matches the name.
            if (childList != null) {
                String n;
                for (XmlNode gd : (List<XmlNode>) childList) {
                    if (gd != null) {
                        n = gd.getAttribute("name");
                        formula = gd.getAttribute("fmla");
                        if (n != null && n.equalsIgnoreCase(name)) {
                            // The first guide whose name matches case-insensitively wins; for
                            // example, "ADJ" finds a guide named "adj".
                            return formula;
                        }
                    }
                }
                // The reset keeps the formula of a non-matching last guide from being returned.
                formula = null;
            }
            else if (attributes != null) {
               formula = getAttribute(name);
            }
        }
        return formula;
    }
    
}
