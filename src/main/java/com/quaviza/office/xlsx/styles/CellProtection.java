/*
 * Node type for cell protection settings, with no accessors of its own.
 */
package com.quaviza.office.xlsx.styles;

import com.quaviza.ooxml.XmlNode;

public class CellProtection extends XmlNode {
}
