/*
 * Shape accessor with the same spPr and style traversal as ShapeBase, plus style references,
 * placeholder data, text body and text box lookups. Each getter follows a fixed chain of child
 * keys, such as nvSpPr, then nvPr, then ph, and returns null at the first missing step. Casts to
 * ShapeProps, ShapeStyle, StyleRef, Transform and TextBody are unchecked, so the parser must store
 * those subclasses under the matching keys.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.theme.LineStyle;
import com.quaviza.h.text.ParagraphProperties;

public class ShapeElement extends XmlNode {
	/**
	 * Public flags that default to false; callers set them.
	 */
	public boolean locked = false;
	public boolean useBgFill = false;
	public ShapeElement() {
	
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
	
	/**
	 * fontRef, fillRef and lnRef all sit under the style child, and each is cast to StyleRef
	 * without a check.
	 */
	public StyleRef getFontRef() {
		StyleRef rv = null;
		ShapeStyle shapeStyle = getStyle();
		if(shapeStyle != null) {
			XmlNode node = shapeStyle.getChild("fontRef");
			if(node != null) {
				rv = (StyleRef)node;
			}
		}
		return rv;
	}
	
	public StyleRef getFillRef() {
		StyleRef rv = null;
		ShapeStyle shapeStyle = getStyle();
		if(shapeStyle != null) {
			XmlNode node = shapeStyle.getChild("fillRef");
			if(node != null) {
				rv = (StyleRef)node;
			}
		}
		return rv;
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
	
	/**
	 * Unlike xfrm, txXfrm is read directly from the shape, not from spPr.
	 */
	public Transform getTxXfrm() {
		Transform txXfrm = null;
		XmlNode node = getChild("txXfrm");
		if(node != null) {
			txXfrm = (Transform)node;
		}
		return txXfrm;
	}
	
	public XmlNode getNvSpPr() {
		return getChild("nvSpPr");
	}
	
	/**
	 * Follows nvSpPr, then nvPr, then ph. Null means there is no ph element or it has no type
	 * attribute.
	 */
	public String getPhType() {
		String phType = null;
		XmlNode nvSpPr = getNvSpPr();
		if(nvSpPr != null) {
			XmlNode nvPr = nvSpPr.getChild("nvPr");
			if(nvPr != null) {
				XmlNode ph = nvPr.getChild("ph");
				if(ph != null) {
					phType = ph.getAttribute("type");
				}
			}
		}
		return phType;
	}

	/**
	 * Returns idx as an unparsed string, using the same path as getPhType.
	 */
	public String getPhIdx() {
		String sPhIdx = null;
		XmlNode nvSpPr = getNvSpPr();
		if(nvSpPr != null) {
			XmlNode nvPr = nvSpPr.getChild("nvPr");
			if(nvPr != null) {
				XmlNode ph = nvPr.getChild("ph");
				if(ph != null) {
					sPhIdx = ph.getAttribute("idx");
				}
			}
		}
		return sPhIdx;
	}
	
	public XmlNode getTxBody() {
		return getChild("txBody");
	}
	
	/**
	 * Only the exact string "1" counts as hidden. Any other value, or a missing nvSpPr or cNvPr,
	 * gives false.
	 */
	public boolean isHidden() {
		boolean b = false;
		XmlNode nvSpPr = getNvSpPr();
		if(nvSpPr != null) {
			XmlNode cNvPr = nvSpPr.getChild("cNvPr");
			if(cNvPr != null && cNvPr.getAttribute("hidden") != null) {
				b = cNvPr.getAttribute("hidden").equals("1");
			}
		}
		return b;
	}
	
	/**
	 * Casts txBody to TextBody and hands it the level lookup; a level of "" or "0" reads defPPr.
	 */
	public ParagraphProperties getListStyle(String level) {
		ParagraphProperties paragraphProperties = null;
		XmlNode txBody = getTxBody();
		if(txBody != null) {
			paragraphProperties = ((TextBody)txBody).getLevelStyle(level);
		}
		return paragraphProperties;
	}
	
	public XmlNode getTxbx() {
		return getChild("txbx");
	}
	
	/**
	 * Takes the first positional child of txbx from childList, not from the keyed map. It returns
	 * null when txbx or that child is missing.
	 */
	public XmlNode getTxbxContent() {
		XmlNode txbx = getTxbx();
		return (txbx == null ? null : txbx.getChildAt(0));
	}
}
