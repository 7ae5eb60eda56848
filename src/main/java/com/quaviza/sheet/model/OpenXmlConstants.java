/*
 * Holds shared OOXML constants and static string helpers for package part paths. The helpers find
 * a part's folder, build the _rels path of its relationships part, collapse ".." segments, and map
 * a numeric type code to an XML namespace. All members are static, so the class is used without an
 * instance.
 */
package com.quaviza.sheet.model;

public class OpenXmlConstants {
	public static Integer intConst0 = Integer.valueOf(0);
	public static Integer intConst1 = Integer.valueOf(1);
	public static Integer intConst10 = Integer.valueOf(10);
	public static Integer intConst11 = Integer.valueOf(11);
	public static Integer intConst12 = Integer.valueOf(12);
	public static Integer intConst13 = Integer.valueOf(13);
	public static Integer intConst14 = Integer.valueOf(14);
	public static Integer intConst15 = Integer.valueOf(15);
	public static Integer intConst16 = Integer.valueOf(16);
	public static Integer intConst17 = Integer.valueOf(17);
	public static Integer intConst18 = Integer.valueOf(18);
	public static Integer intConst19 = Integer.valueOf(19);
	public static Integer intConst2 = Integer.valueOf(2);
	public static Integer intConst3 = Integer.valueOf(3);
	public static Integer intConst4 = Integer.valueOf(4);
	public static Integer intConst5 = Integer.valueOf(5);
	public static Integer intConst6 = Integer.valueOf(6);
	public static Integer intConst7 = Integer.valueOf(7);
	public static Integer intConst8 = Integer.valueOf(8);
	public static Integer intConst9 = Integer.valueOf(9);
	public static String drawingNamespace = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
	public static String presentationNamespace = "http://schemas.openxmlformats.org/presentationml/2006/main";
	public static String relationshipsNamespace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
	public static int typeDrawing = 1;
	public static int typeNone = 0;
	public static int typeRelationships = 2;

	/**
	 * Returns everything before the last slash, so "xl/worksheets/sheet1.xml" gives
	 * "xl/worksheets". A path with no slash, or whose only slash is its first character, gives the
	 * empty string.
	 */
	public static String parentPath(String path) {
		String key = "/";
		int keyPos = path.lastIndexOf(key);
		if (keyPos > 0) {
			return path.substring(0, keyPos);
		}
		return "";
	}

	/**
	 * Inserts _rels before the file name and appends .rels, so "xl/workbook.xml" becomes
	 * "xl/_rels/workbook.xml.rels". A bare name such as "workbook.xml" becomes
	 * "_rels/workbook.xml.rels".
	 */
	public static String relsPathFor(String filePath) {
		int keyPos = filePath.lastIndexOf("/");
		if (keyPos > 0) {
			String key = "/_rels/";
			return new StringBuilder(String.valueOf(filePath.substring(0, keyPos))).append(key)
					.append(filePath.substring(keyPos + 1, filePath.length())).append(".rels").toString();
		}
		return new StringBuilder("_rels/").append(filePath).append(".rels").toString();
	}

	/**
	 * Scans the segments from last to first, counts each "..", and drops that many earlier
	 * segments while rebuilding the path. For example, "xl/worksheets/../drawings/d1.xml" yields
	 * "xl/drawings/d1.xml". A ".." with no earlier segment left to cancel is discarded.
	 */
	public static String resolvePath(String path) {
		String key = "/";
		String result = "";
		String[] components = path.split(key);
		int i = components.length - 1;
		String item;
		int skip = 0;
		while (i >= 0) {
			item = components[i];
			if (item.equalsIgnoreCase("..")) {
				// ".." cancels the segment before it
				skip++;
				i--;
			} else if (skip > 0) {
				skip--;
				i--;
			} else {
				if (result.length() != 0) {
					item = new StringBuilder(String.valueOf(item)).append(key).append(result).toString();
				}
				result = item;
				i--;
			}
		}
		return result;
	}

	/**
	 * typeDrawing and typeRelationships map to their own namespaces. Any other code, typeNone
	 * included, falls back to the presentation namespace.
	 */
	public static String namespaceForType(int type) {
		if (type == typeDrawing) {
			return drawingNamespace;
		}
		if (type == typeRelationships) {
			return relationshipsNamespace;
		}
		return presentationNamespace;
	}
}
