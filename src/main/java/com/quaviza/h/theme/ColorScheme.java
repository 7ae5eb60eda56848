package com.quaviza.h.theme;

import com.quaviza.ooxml.XmlNode;

/**
 * Looks up color values in a scheme by position, swapping the first two pairs of indices.
 */
public class ColorScheme extends XmlNode {

	public String getColorValueAt(int i){
		int idx = i; 
				
		// Swap indices 0 <-> 1 and 2 <-> 3
		if(i==0){
			idx = 1;
		} else if (i == 1){
			idx = 0;
		} else if(i==2){
			idx = 3;
		} else if(i==3){
			idx = 2;
		}
		// For example, index 0 reads the second child and 5 reads the sixth; the child is cast to
		// ColorChoice.
		XmlNode cn = getChildAt(idx);
		return (cn!=null) ? ((ColorChoice) cn).getColorValue() : null;
	}
	
	public XmlNode getColorElement(String key){
		return getChild(key);
	}
}
