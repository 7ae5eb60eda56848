/*
 * Container node type for the fill list that StyleSheet.getFills returns.
 */
package com.quaviza.office.xlsx.styles;

import com.quaviza.ooxml.XmlNode;

public class Fills extends XmlNode {

}
