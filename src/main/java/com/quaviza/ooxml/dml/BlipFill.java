/*
 * Typed view of an image fill node. It tags itself with TYPE_BLIP and returns its srcRect, stretch
 * and tile children.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.Namespaces;
import com.quaviza.fill.FillRect;
import com.quaviza.fill.ImageTransform;
import com.quaviza.fill.Stretch;

public class BlipFill extends XmlNode {
	public BlipFill() {
		type = Namespaces.TYPE_BLIP;
	}
	
	/**
	 * Each getter here returns null when its child is absent and casts without a check otherwise,
	 * so the parser must have stored a FillRect, Stretch or ImageTransform under the matching key.
	 */
	public FillRect getSrcRect() {
		FillRect srcRect = null;
		XmlNode node = getChild("srcRect");
		if(node != null) {
			srcRect = (FillRect)node;
		}
		return srcRect;
	}
	
	public Stretch getStretch() {
		Stretch stretch = null;
		XmlNode node = getChild("stretch");
		if(node != null) {
			stretch = (Stretch)node;
		}
		return stretch;
	}
	
	public ImageTransform getTile() {
		ImageTransform tile = null;
		XmlNode node = getChild("tile");
		if(node != null) {
			tile = (ImageTransform)node;
		}
		return tile;
	}
}
