/*
 * Glow settings for a Shape, disabled by default with a grey colour of 127,127,127.
 */
package com.quaviza.util;

class Highlight {
	final Shape	shape;
	boolean	enabled;
	RgbColor glowColor;
	Highlight(Shape container) {
		this.shape=container;
		enabled=false; glowColor=new RgbColor(container);
		enabled=false; glowColor.setRgb(127,127,127);
	}
}
