package com.quaviza.h.theme;

import com.quaviza.ooxml.BaseColorParser;

/**
 * System color element whose value comes from BaseColorParser.resolveSchemeColor.
 */
public class SystemColor extends ColorBase {

	public String getColorValue(){
		return BaseColorParser.resolveSchemeColor(this);
	}
}
