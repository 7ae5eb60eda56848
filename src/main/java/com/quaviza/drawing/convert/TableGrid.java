/*
 * Declares no members; it only gives the grid element a type for Table.getGrid.
 */
package com.quaviza.drawing.convert;

import com.quaviza.ooxml.XmlNode;

public class TableGrid extends XmlNode {
    
}
