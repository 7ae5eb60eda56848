package com.quaviza.h.theme;

/**
 *
 * To store a color of RGB color and convert the value to a color value
 */
public class RgbColor extends ColorBase {

	/*
	 * The "val" attribute stores 3-octet HTML value.
	 * Example: FF12CC
	 */
	public String getColorValue(){
		// A val of FF12CC becomes "#FF12CC"; the text is not checked, and null is returned when
		// val is absent.
		String str = getAttribute("val");
		return (str!=null) ? "#" + str : null;
	}
	
}
