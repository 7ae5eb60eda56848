/*
 * Text formatting options tied to a Shape; new instances start with no emphasis, empty font name
 * and colour, size 0 and scale 1.0.
 */
package com.quaviza.util;

class TextStyle {
	
	final Shape parent;
	
	boolean underline;
	String  fontName;
	String  fontColor;
	int     size;
	boolean bold;
	boolean italic;
	boolean strike;
	boolean wrapText;
	boolean shrinkToFit;
	double  scale;
	
	TextStyle(Shape parent) {
		this.parent = parent;
		
		this.underline = false;
		this.fontName  = "";
		this.fontColor = "";
		this.size      = 0;
		this.bold      = false;
		this.italic    = false;
		this.strike    = false;
		this.wrapText  = false;
		this.shrinkToFit = false;
		this.scale     = 1.0;
	}
}
