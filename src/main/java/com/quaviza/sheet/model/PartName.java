/*
 * Derives the folder and the matching _rels path from this node's part-path value, so
 * "/xl/workbook.xml" gives "/xl" and "/xl/_rels/workbook.xml.rels". Both methods return null when
 * value is null.
 */
package com.quaviza.sheet.model;

import com.quaviza.ooxml.XmlNode;

public class PartName extends XmlNode {
	/**
	 * The value must contain a slash, because lastIndexOf otherwise returns -1 and substring
	 * throws; getRelsPath has the same requirement.
	 */
	public String getParentDirectory() {
		if (this.value != null) {
			String key = "/";
			return this.value.substring(0, this.value.lastIndexOf(key));
		}
		return null;
	}

	public String getRelsPath() {
		if (this.value != null) {
			String key1 = "/";
			int keyPos = this.value.lastIndexOf(key1);
			return new StringBuilder(String.valueOf(this.value.substring(0, keyPos)))
					.append("/_rels/").append(this.value.substring(keyPos + 1, this.value.length()))
					.append(".rels").toString();
		}
		return null;
	}
}
