/*
 * Maps a MediaType to its Open XML relationship type URI: image and chart each have one, and any
 * other type gets an empty string.
 */
package com.quaviza.util;

import com.quaviza.openxml.MediaType;

public class RelationshipTypes {
	public static String uriFor(MediaType type) {
		return type == MediaType.typeImage
				? "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"
				: type == MediaType.typeChart
					? "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart"
					: "";
	}
}
