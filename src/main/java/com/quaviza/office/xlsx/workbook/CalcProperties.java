/*
 * Node type for calculation settings, with no accessors of its own.
 */
package com.quaviza.office.xlsx.workbook;

import com.quaviza.ooxml.XmlNode;

public class CalcProperties extends XmlNode {
}
