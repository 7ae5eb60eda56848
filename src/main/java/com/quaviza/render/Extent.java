/*
 * Holds a starting row, a row count and a height, all zero by default.
 */
package com.quaviza.render;

public class Extent {
	public int startRow;
	public int rowSpan;
	public float height;

	public Extent() {
		this.startRow = 0;
		this.rowSpan = 0;
		this.height = 0.0f;
	}
}
