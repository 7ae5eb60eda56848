/*
 * Four edge distances for a Shape, which start at 0 because ints default to 0.
 */
package com.quaviza.util;

class Margins {
	final Shape		shape;
	int				left;
	int				right;
	int				top;
	int				bottom;

	Margins(Shape container) {
		this.shape=container;
	}
}
