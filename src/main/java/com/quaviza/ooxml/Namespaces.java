/*
 * Holds the integer type codes that node subclasses store in XmlNode.type, and maps a few of those
 * codes to the namespace URIs used when reading SAX attributes.
 */
package com.quaviza.ooxml;

public class Namespaces {
	/**
	 * The codes are boxed Integers and are unboxed when assigned to the int field XmlNode.type.
	 * RunNode, BlipFill and TextShapeNode set TYPE_RUN, TYPE_BLIP and TYPE_4.
	 */
	public static Integer TYPE_0 = 0;
	public static Integer TYPE_1 = 1;
	public static Integer TYPE_2 = 2;
	public static Integer TYPE_RUN = 3;
	public static Integer TYPE_4 = 4;
	public static Integer TYPE_5 = 5;
	public static Integer TYPE_6 = 6;
	public static Integer TYPE_7 = 7;
	public static Integer TYPE_8 = 8;
	public static Integer TYPE_9 = 9;
	public static Integer TYPE_10 = 10;
	public static Integer TYPE_11 = 11;
	public static Integer TYPE_12 = 12;
	public static Integer TYPE_BLIP = 13;
	public static Integer TYPE_14 = 14;
	public static Integer TYPE_15 = 15;
	public static Integer TYPE_16 = 16;
	public static Integer TYPE_17 = 17;
	public static Integer TYPE_18 = 18;
	public static Integer TYPE_19 = 19;
	public static Integer TYPE_20 = 20;
	public static Integer TYPE_21 = 21;
	public static Integer TYPE_22 = 22;

	public Namespaces() {

	}
	
	/**
	 * Codes 0 to 3 each map to one fixed URI, and any other code returns "*". The branch order
	 * does not matter because the conditions never overlap.
	 */
	public static String getNamespace(int type) {
		String namespace = "*";
		if(type == 1) {
			namespace = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
		}
		else if(type == 2) {
			namespace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
		}
		else if(type == 0) {
			namespace = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		}
		else if(type == 3) {
			namespace = "http://schemas.openxmlformats.org/presentationml/2006/main";
		}
		return namespace;
	}
}
