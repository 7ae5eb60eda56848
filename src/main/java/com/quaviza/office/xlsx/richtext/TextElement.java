/*
 * Node holding one text element's content in its inherited value field.
 */
package com.quaviza.office.xlsx.richtext;

import com.quaviza.ooxml.XmlNode;

public class TextElement extends XmlNode {
}
