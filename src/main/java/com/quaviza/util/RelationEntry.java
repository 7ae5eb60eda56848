/*
 * Plain record of one ChartPart relation (owner, external flag, id, target and media type), read
 * directly by ChartPart.
 */
package com.quaviza.util;

import com.quaviza.openxml.MediaType;

class RelationEntry {

	final ChartPart owner;

	boolean external;

	String id;

	String target;

	MediaType type;


	public RelationEntry(ChartPart chartPart, boolean externalTarget,
			String id, String target, MediaType type) {

		this.owner = chartPart;
		this.external = externalTarget;
		this.id = id;
		this.target = target;
		this.type = type;
	}
}
