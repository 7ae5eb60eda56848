package com.quaviza.h.theme;

/**
 * scRGB color element read by ColorChoice when a scrgbClr child exists.
 */
public class ScrgbColor extends ColorBase {
	
	public String getColorValue(){
		String r = this.getAttribute("r");
		String g = this.getAttribute("g");
		String b = this.getAttribute("b");
		return null;
	}
}
