/*
 * Plain mutable holder for a name, its horizontal position and width, and where its text is
 * placed.
 */
package com.quaviza.sheet.view;

public class ViewBounds {
	public float textWidth;
	public String name;
	public float textX;
	public float textY;
	public float width;
	public float x;
}
