/*
 * Shape accessor that follows the spPr and style children and hands line and fill lookup to
 * ShapeProps. Each getter returns null at the first missing step. The casts assume the parser
 * stored the matching subclass under each key.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.theme.LineStyle;

public class ShapeBase extends XmlNode {
	public ShapeBase() {
	
	}
	
	public ShapeProps getSpPr() {
		ShapeProps spPr = null;
		XmlNode node = getChild("spPr");
		if(node != null) {
			spPr = (ShapeProps)node;
		}
		return spPr;
	}
	
	public ShapeStyle getStyle() {
		ShapeStyle shapeStyle = null;
		XmlNode node = getChild("style");
		if(node != null) {
			shapeStyle = (ShapeStyle)node;
		}
		return shapeStyle;
	}
	
	public StyleRef getLnRef() {
		StyleRef rv = null;
		ShapeStyle shapeStyle = getStyle();
		if(shapeStyle != null) {
			XmlNode node = shapeStyle.getChild("lnRef");
			if(node != null) {
				rv = (StyleRef)node;
			}
		}
		return rv;
	}
	
	public LineStyle getLine() {
		LineStyle line = null;
		ShapeProps spPr = getSpPr();
		if(spPr != null) {
			line = spPr.getLine();
		}
		return line;
	}
	
	public XmlNode getFill() {
		XmlNode fill = null;
		ShapeProps spPr = getSpPr();
		if(spPr != null) {
			fill = spPr.getFill();
		}
		return fill;
	}
	
	/**
	 * Preset geometry takes precedence; custGeom is read only when prstGeom is absent.
	 */
	public XmlNode getGeometry() {
		XmlNode geometry = null;
		XmlNode spPr = getSpPr();
		if(spPr != null) {
			geometry = spPr.getChild("prstGeom");
			if(geometry == null) {
				geometry = spPr.getChild("custGeom");
			}
		}
		return geometry;
	}
	
	/**
	 * The transform is stored under spPr/xfrm, not directly on the shape.
	 */
	public Transform getXfrm() {
		Transform xfrm = null;
		ShapeProps spPr = getSpPr();
		if(spPr != null) {
			XmlNode node = spPr.getChild("xfrm");
			if(node != null) {
				xfrm = (Transform)node;
			}
		}
		return xfrm;
	}
}
