package com.quaviza.h.theme;

import com.quaviza.ooxml.BaseColorParser;

/**
 * HSL color element whose value comes from BaseColorParser.resolveHslColor.
 */
public class HslColor extends ColorBase {

	public String getColorValue(){
		return BaseColorParser.resolveHslColor(this);
	}
	
}
