/*
 * Text run node that produces its display text either from a formatter or from its t children.
 */
package com.quaviza.ooxml.dml;

import android.text.TextUtils;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.util.TextFormatter;

import java.util.List;

public class TextRun extends XmlNode {
	public TextRun() {
	
	}
	
	private String getLang() {
		String lang = null;
		XmlNode pPr = getChild("pPr");
		if(pPr != null) {
			lang = pPr.getAttribute("lang");
		}
		return lang;
	}
	
	/**
	 * When type is non-empty and not fld, ignoring case, the text comes from TextFormatter using
	 * the pPr lang attribute. Otherwise it joins the values of every positional child named t,
	 * ignoring case, and skips null values. Only childList is read, not the keyed map.
	 */
	public String getText() {
		String rv = "";
		String type = getAttribute("type");
		String lang = getLang();
		if(!TextUtils.isEmpty(type) && !type.equalsIgnoreCase("fld")) {
			rv = TextFormatter.format(type, lang);
		}
		else {
			for(XmlNode child : (List<XmlNode>)childList) {
				if(child != null) {
					if(child.name.equalsIgnoreCase("t")) {
						String v = child.value;
						if(v != null) {
							rv += v;
						}
					}
				}
			}
		}
		return rv;
	}
}
