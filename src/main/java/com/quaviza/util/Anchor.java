/*
 * Anchoring flags and grid placement for one Shape, starting visible, unlocked and at 0,0.
 */
package com.quaviza.util;

class Anchor {
	final Shape	shape;
	boolean	behindText;
	boolean	locked;
	int		id;
	String	anchorId;
	boolean	visibleFlag;
	int		column;
	int		row;
	Anchor(Shape container) {
		this.shape=container;
		id=0; visibleFlag=true; column=0; row=0; behindText=false; locked=false; anchorId="";
	}
}
