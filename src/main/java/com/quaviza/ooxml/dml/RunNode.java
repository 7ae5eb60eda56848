/*
 * Run node tagged TYPE_RUN, whose run properties are stored in its rPr child.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.Namespaces;

public class RunNode extends XmlNode {
	public RunNode() {
		type = Namespaces.TYPE_RUN;
	}
	
	public XmlNode getRPr() {
		return getChild("rPr");
	}
}
