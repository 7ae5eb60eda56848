package com.quaviza.h.theme;

import com.quaviza.ooxml.XmlNode;

/**
 * Splits theme lookups between the clrScheme child, which handles colors, and the fmtScheme child,
 * which handles line and fill styles. Each method returns null when its child is absent, and
 * otherwise forwards the key or index unchanged. The one-based style numbering and the color index
 * swap therefore happen further down the chain.
 */
public class ThemeElements extends XmlNode {

	public ColorScheme getColorScheme(){
		XmlNode n = getChild("clrScheme");
		return (n!=null)? (ColorScheme)n : null;
	}
	
	public FormatScheme getFormatScheme(){
		XmlNode n = getChild("fmtScheme");
		return (n!=null)? (FormatScheme)n : null;
	}
	
	public XmlNode getFillStyleAt(int index){
		FormatScheme fmts = getFormatScheme();
		return (fmts!=null) ? fmts.getFillStyleAt(index) : null;
	}

	public LineStyle getLineStyleAt(int index){
		FormatScheme fmts = getFormatScheme();
		return (fmts!=null) ? fmts.getLineStyleAt(index) : null;
	}
	
	public XmlNode getColorElement(String key){
		ColorScheme cs = getColorScheme();
		return (cs != null) ? cs.getColorElement(key) : null;
	}
	
	public String getColorValueAt(int idx) {
		ColorScheme cs = getColorScheme();
		return (cs != null) ? cs.getColorValueAt(idx) : null;
	}	
}
