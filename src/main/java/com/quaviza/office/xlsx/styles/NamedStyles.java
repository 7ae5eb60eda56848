/*
 * Node type for named styles, with no accessors of its own.
 */
package com.quaviza.office.xlsx.styles;

import com.quaviza.ooxml.XmlNode;

public class NamedStyles extends XmlNode {
}
