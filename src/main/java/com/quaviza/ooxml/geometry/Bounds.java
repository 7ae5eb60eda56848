package com.quaviza.ooxml.geometry;

/**
 * A shape's frame in EMU: left, top, right and bottom edges.
 */
public class Bounds {
	public double left;
	public double top;
	public double right;
	public double bottom;

	public double getWidthValue() {
		return right - left;
	}

	public double getHeightValue() {
		return bottom - top;
	}
}
