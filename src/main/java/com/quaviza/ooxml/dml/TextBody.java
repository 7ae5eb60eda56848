/*
 * Text body node that returns its bodyPr child and the paragraph properties for each list level.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.text.ParagraphProperties;

public class TextBody extends XmlNode {
	public TextBody() {
	
	}
	
	public BodyProps getBodyPr() {
		BodyProps bodyProps = null;
		XmlNode node = getChild("bodyPr");
		if(node != null) {
			bodyProps = (BodyProps)node;
		}
		return bodyProps;
	}
	
	/**
	 * A level of "" or "0" reads defPPr. Any other level builds the key lvl<level>pPr, so "2"
	 * reads lvl2pPr. level must not be null.
	 */
	public ParagraphProperties getLevelStyle(String level) {
		ParagraphProperties paragraphProperties = null;
		XmlNode lstStyle = getChild("lstStyle");
		if(lstStyle != null) {
			XmlNode node = null;
			if(level.length() == 0 || level.equalsIgnoreCase("0")) {
				node = lstStyle.getChild("defPPr");
			}
			else {
				node = lstStyle.getChild("lvl" + level + "pPr");
			}
			if(node != null) {
				paragraphProperties = (ParagraphProperties)node;
			}
		}
		return paragraphProperties;
	}
}
