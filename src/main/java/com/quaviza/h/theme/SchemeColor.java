package com.quaviza.h.theme;

/**
 * Scheme color element; its getColorValue always returns null.
 */
public class SchemeColor extends ColorBase {

	public String getColorValue(){
		return null;
	}
}
