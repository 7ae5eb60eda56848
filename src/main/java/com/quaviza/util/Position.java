/*
 * Origin and extent for a Shape, used for its position, size and offset, all starting at 0.
 */
package com.quaviza.util;

public class Position {
	final Shape		shape;
	int				x;
	int				y;
	int				extentX;
	int				extentY;
	public Position(Shape container) {
		this.shape=container;
		x=0; y=0; extentX=0; extentY=0;
	}
}
