/*
 * Converts OOXML color elements held in XmlNode trees into "#aarrggbb" hex strings, and copies
 * color and size attributes from SAX attributes into new XmlNodes. Scheme and HSL colors are first
 * turned into a base ARGB int. That int then goes through applyColorModifiers, which applies the
 * node's numbered modifier children in key order on one ColorConverter, and toHexColor formats the
 * result. Subclasses supply the abstract methods. The static helpers share only the schemeColors
 * lookup table.
 */
package com.quaviza.ooxml;

import android.graphics.Color;

import com.quaviza.ooxml.format.NumberNode;
import com.quaviza.h.theme.SystemColor;
import com.quaviza.canvas.ColorConverter;
import com.quaviza.parser.ElementHandler;
import com.quaviza.drawing.convert.SystemColors;

import java.util.HashMap;

import org.xml.sax.Attributes;

public abstract class BaseColorParser {
	/**
	 * Maps a scheme color name, taken from a node's val attribute, to a hex color string. It is
	 * static, so every instance shares it, and only resolveSchemeColor reads it.
	 */
	private static HashMap schemeColors = new SystemColors();
	
	public abstract void prepare();
	public abstract String resolveText(String text, boolean toFactor);
	public abstract XmlNode createNode(String namespace, String localName, String qName, String type);
	public abstract NumberNode findStyle(String id);
	public abstract ElementHandler getFillNode();
	public abstract ElementHandler getLineNode();
	public abstract ElementHandler getEffectNode();
	
	/**
	 * %08x prints the int as eight unsigned hex digits with alpha first, so opaque red (-65536)
	 * becomes #ffff0000.
	 */
	public static String toHexColor(int color) {
		return String.format("#%08x", (0xffffffff & color));
	}
	/**
	 * Reads modifiers from children keyed "0", "1", "2" and so on, and applies them in that order.
	 * The loop stops at the first missing key, so a gap in the numbering ends the chain. Each
	 * child's name picks the converter operation and its value is parsed as an int. A null or
	 * non-numeric value is passed as -1, and unknown names are skipped. A node with no keyed
	 * children returns the color untouched.
	 */
	public static int applyColorModifiers(int color, XmlNode node) {
		if(node.children != null) {
			ColorConverter colorConverter = new ColorConverter(color);
			for(int i = 0; true; i++) {
				XmlNode child = node.getChild(String.valueOf(i));
				if(child == null) {
					break;
				}
				String name = child.name;
				int n = -1;
				try {
					n = Integer.parseInt(child.value);
				}
				catch(Exception e) {}
				if(name.equals("tint")) {
					colorConverter.tint(n);
				}
				else if(name.equals("shade")) {
					colorConverter.shade(n);
				}
				else if(name.equals("alpha")) {
					colorConverter.alphaMod(n);
				}
				else if(name.equals("lumOff")) {
					colorConverter.lumOff(n);
				}
				else if(name.equals("lumMod")) {
					colorConverter.lumMod(n);
				}
				else if(name.equals("satOff")) {
					colorConverter.satOff(n);
				}
				else if(name.equals("satMod")) {
					colorConverter.satMod(n);
				}
				else if(name.equals("hueOff")) {
					colorConverter.hueOff(n);
				}
				else if(name.equals("hueMod")) {
					colorConverter.hueMod(n);
				}
			}
			// The converter builds up every modification, and the result is read back only once,
			// after the loop.
			color = colorConverter.getColor();
		}
		return color;
	}

	/**
	 * Picks the base color in this order: the val name looked up in schemeColors, or black if that
	 * name is unknown; otherwise lastClr with a "#" prefix; otherwise black. The node is cast to
	 * SystemColor without a check, so callers must pass that type. A null node returns null.
	 */
	public static String resolveSchemeColor(XmlNode node) {
		String rv = null;
		if(node == null) {
			return rv;
		}
		SystemColor systemColor = (SystemColor)node;
		String type = systemColor.getAttribute("val");
		String color0 = systemColor.getAttribute("lastClr");
		String color1 = null;
		if(type != null) {
			color1 = (String)schemeColors.get(type);
			if(color1 == null) {
				color1 = "#000000";
			}
		}
		else if(color0 != null) {
			color1 = "#" + color0;
		}
		else {
			color1 = "#000000";
		}
		// Any exception from parsing or from the modifiers is printed and the method returns null.
		// For example, lastClr "FF0000" with no modifiers parses as six digits with full alpha and
		// yields #ffff0000.
		try {
			int color = Color.parseColor(color1);
			int n = applyColorModifiers(color, node);
			rv = toHexColor(n);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return rv;
	}

	/**
	 * Each of hue, sat and lum becomes -1 when it is absent or not an integer, and the converter
	 * receives these raw values. The result then goes through the same modifier chain as scheme
	 * colors. Unlike resolveSchemeColor, this method catches no exceptions; only a null node
	 * returns null.
	 */
	public static String resolveHslColor(XmlNode node) {
		String rv = null;
		if(node == null) {
			return rv;
		}
		int hue = -1;
		String hueString = node.getAttribute("hue");
		if(hueString != null) {
			try {
				hue = Integer.parseInt(hueString);
			}
			catch(Exception e) {}
		}
		int sat = -1;
		String satString = node.getAttribute("sat");
		if(satString != null) {
			try {
				sat = Integer.parseInt(satString);
			}
			catch(Exception e) {}
		}
		int lum = -1;
		String lumString = node.getAttribute("lum");
		if(lumString != null) {
			try {
				lum = Integer.parseInt(lumString);
			}
			catch(Exception e) {}
		}
		ColorConverter colorConverter = new ColorConverter(hue, sat, lum);
		int n = colorConverter.getColor();
		n = applyColorModifiers(n, node);
		rv = toHexColor(n);
		return rv;
	}

	/**
	 * Copies nine known attributes from the namespace given by Namespaces.getNamespace(0) into a
	 * new node and skips any that are absent, so getAttribute returns null for them later.
	 * Attributes in any other namespace are ignored.
	 */
	public static XmlNode parseColorElement(Attributes attributes) {
		XmlNode node = new XmlNode();
		String v = null;
		String val = attributes.getValue(Namespaces.getNamespace(0), "val"); if(val != null) {node.putAttribute("val", val);}
		v = attributes.getValue(Namespaces.getNamespace(0), "color"); if(v != null) {node.putAttribute("color", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "themeColor"); if(v != null) {node.putAttribute("themeColor", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "themeTint"); if(v != null) {node.putAttribute("themeTint", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "themeShade"); if(v != null) {node.putAttribute("themeShade", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "fill"); if(v != null) {node.putAttribute("fill", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "themeFill"); if(v != null) {node.putAttribute("themeFill", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "themeFillTint"); if(v != null) {node.putAttribute("themeFillTint", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "themeFillShade"); if(v != null) {node.putAttribute("themeFillShade", v);}
		return node;
	}

	/**
	 * Follows the same pattern as parseColorElement and shares its val and theme color keys, but
	 * reads sz, space, shadow and frame in place of the fill attributes.
	 */
	public static XmlNode parseSizeElement(Attributes attributes) {
		XmlNode font = new XmlNode();
		String v = null;
		v = attributes.getValue(Namespaces.getNamespace(0), "val"); if(v != null) {font.putAttribute("val", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "color"); if(v != null) {font.putAttribute("color", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "themeColor"); if(v != null) {font.putAttribute("themeColor", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "themeTint"); if(v != null) {font.putAttribute("themeTint", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "themeShade"); if(v != null) {font.putAttribute("themeShade", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "sz"); if(v != null) {font.putAttribute("sz", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "space"); if(v != null) {font.putAttribute("space", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "shadow"); if(v != null) {font.putAttribute("shadow", v);}
		v = attributes.getValue(Namespaces.getNamespace(0), "frame"); if(v != null) {font.putAttribute("frame", v);}
		return font;
	}
}
