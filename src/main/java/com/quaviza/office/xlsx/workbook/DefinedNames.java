/*
 * Node type for defined names, with no accessors of its own.
 */
package com.quaviza.office.xlsx.workbook;

import com.quaviza.ooxml.XmlNode;

public class DefinedNames extends XmlNode {
}
