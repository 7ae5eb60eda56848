/*
 * Shadow settings for a Shape, disabled by default, with zero offsets and 2 for blur radius, both
 * scales and skew.
 */
package com.quaviza.util;

class Shadow {
	final Shape	shape;
	boolean	enabled;
	int offsetX;
	int	offsetY;
	int blurRadius;
	int scaleX;
	int scaleY;
	int skew;
	Shadow(Shape container) {
		shape=container;
		enabled=false;
		offsetX=0; offsetY=0; blurRadius=2; scaleX=2; scaleY=2; skew=2;
		enabled=false;
		offsetY=0; offsetX=0; blurRadius=2;
		scaleX= 2; skew=2; scaleY=2; 
	}
}
