/*
 * Reads a sheet entry's id, state and name attributes as raw strings.
 */
package com.quaviza.office.xlsx.workbook;

import com.quaviza.ooxml.XmlNode;

public class Sheet extends XmlNode {
    public String getId() {
        return getAttribute("id");
    }

    public String getState() {
        return getAttribute("state");
    }

    public String getName() {
        return getAttribute("name");
    }
}
