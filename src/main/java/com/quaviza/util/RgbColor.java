/*
 * Colour reference for a Shape, held as packed RGB plus a scheme name and an index.
 */
package com.quaviza.util;

class RgbColor {
	final Shape		shape;
	int				rgb;
	String			schemeName;
	int				index;
	boolean			hasAlpha;
	RgbColor(Shape container) {
		this.shape=container;
		rgb=0x000000; schemeName=""; index = -1; hasAlpha = false;
	}
	/**
	 * Keeps the low 8 bits of each argument, so (127,127,127) packs to 0x7F7F7F.
	 */
	void setRgb(int r, int g, int b) {this.rgb = ((0xFF & r)<<16)|((0xFF & g)<<8)|((0XFF & b)<<0);}
}
