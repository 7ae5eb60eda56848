package com.quaviza.h.theme;

import com.quaviza.ooxml.XmlNode;

/**
 * Entry point for theme lookups: each method reaches the themeElements child and passes the
 * request on unchanged, returning null when that child is missing. Indices pass through as given,
 * so getFillStyleAt(1001) ends at the first background fill and getColorValueAt(0) at the scheme's
 * second color. The color lookups are resolved by ThemeElements.
 */
public class Theme extends XmlNode {

	public ThemeElements getThemeElements(){
		XmlNode n = getChild("themeElements");
		return (n!=null)? (ThemeElements) n : null;
	}
	
	public XmlNode getColorElement(String key){
		ThemeElements themeElements = getThemeElements();
		return (themeElements != null) ? themeElements.getColorElement(key) : null;
	}
	
	public String getColorValueAt(int idx){
		ThemeElements themeElements = getThemeElements();
		return (themeElements != null) ? themeElements.getColorValueAt(idx) : null;		
	}
	
	public XmlNode getFillStyleAt(int index){
		ThemeElements themeElements = getThemeElements();
		return (themeElements != null) ? themeElements.getFillStyleAt(index) : null;		
	}

	public LineStyle getLineStyleAt(int index){
		ThemeElements themeElements = getThemeElements();
		return (themeElements != null) ? themeElements.getLineStyleAt(index) : null;
		
	}
}
