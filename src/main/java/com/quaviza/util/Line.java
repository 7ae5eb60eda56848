/*
 * Outline settings for a Shape, starting black with width 0, join type 0, and head and tail types
 * of -1.
 */
package com.quaviza.util;

class Line {
	final Shape	shape;
	int			width;
	Fill		fill;
	LineStyle	dash;
	int			joinType;
	int			headType;
	int			tailType;
	Shadow		shadow;
	public Line(Shape container) {
		this.shape=container;
		width=0 ; fill=new Fill(container); shadow=new Shadow(container); joinType=0; headType=-1; tailType=-1;
		fill.startColor.setRgb(0,0,0);
	}
}
