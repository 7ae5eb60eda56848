/*
 * Fill settings for one Shape, starting as a solid fill with black start and end colours, no image
 * path, and zero angle, focus and tile scale.
 */
package com.quaviza.util;

import java.util.TreeMap;

class Fill {
	final Shape		shape;
	FillType		fillType;
	RgbColor		startColor;
	RgbColor		endColor;
	String			imagePath;
	public TreeMap	patterns;
	int				angle;
	boolean			rotateWithShape;
	double 			focusX;
	double 			focusY;
	double []		stops;
	TextureMode		options;
	double			tileScale;
	Fill(Shape container) {
		this.shape=container;
		startColor=new RgbColor(container); endColor=new RgbColor(container);
		imagePath=""; patterns=new TreeMap(); angle=0;
		 focusX= focusY=tileScale = 0;
		fillType=FillType.fillSolid; rotateWithShape=false;
	}
}
