/*
 * Container node type that holds Color2 children for ColorPalette.
 */
package com.quaviza.office.xlsx.styles;

import com.quaviza.ooxml.XmlNode;

public class ColorList extends XmlNode {

}
