/*
 * Turns the palette's indexedColors list into "#RRGGBB"-style strings.
 */
package com.quaviza.office.xlsx.styles;

import com.quaviza.ooxml.XmlNode;

import java.util.ArrayList;

public class ColorPalette extends XmlNode {
    /**
     * The result has three outcomes. It is an empty list when there is no indexedColors ColorList
     * child. It is null when that list has no children or any color lacks rgb. Otherwise it holds
     * one string per Color2 child, in order.
     */
    public ArrayList getIndexedColors() {
        String rgb, rgb2;
        ArrayList ar = new ArrayList();
        XmlNode a = getChild("indexedColors");
        if (a != null && a instanceof ColorList) {
            ColorList q = (ColorList) a;
            if (q.childList != null && q.childList.size() > 0) {
                for (int i = 0; i < q.childList.size(); i++) {
                    a = q.getChildAt(i);
                    // Children that are not Color2 are skipped, so they take no slot in the
                    // result.
                    if (a != null && a instanceof Color2) {
                        rgb = ((Color2) a).getRgb();
                        if (rgb == null) {
                            // A single color without rgb discards the whole list, including
                            // entries already added.
                            return null;
                        }
                        // ARGB values drop their alpha byte
                        if (rgb.length() == 8) {
                            // For example, "FF00FF00" becomes "#00FF00".
                            rgb2 = "#" + rgb.substring(2);
                        } else {
                            // Any other length is only prefixed, so "00FF00" becomes "#00FF00".
                            rgb2 = "#" + rgb;
                        }

                        ar.add(rgb2);
                    }
                }
            } else ar = null;
        }

        return ar;
    }
}
