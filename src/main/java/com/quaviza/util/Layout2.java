/*
 * Offset and inset values for a Shape's layout; the left and right offsets start at -1 and every
 * other value starts at 0.
 */
package com.quaviza.util;

public class Layout2 {
	final Shape	shape;
	int	leftOffset;
	int	topOffset;
	int	rightOffset;
	int	bottomOffset;
	int insetLeft;
	int insetRight;
	int insetTop;
	int insetBottom;
	public Layout2(Shape container) {
		shape=container;
		leftOffset=-1; topOffset=0;
		rightOffset=-1; bottomOffset=0;
		insetLeft=0; insetTop = 0; insetRight = 0; insetBottom = 0;
	}
}
