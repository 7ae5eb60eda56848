package com.quaviza.h.theme;

/**
 * Preset color element; its getColorValue always returns null.
 */
public class PresetColor extends ColorBase {

	public String getColorValue(){
		return null;
	}
}
