/*
 * Value holder for one sheet relationship: whether it is external, its id, its target and its
 * media type.
 */
package com.quaviza.util;

import com.quaviza.openxml.MediaType;

class SheetRelationship {
	public boolean external;
	public String id;
	public String target;
	public MediaType type;

	public SheetRelationship(boolean external, String id, String target, MediaType type) {
		this.external = external;
		this.id = id;
		this.target = target;
		this.type = type;
	}
}
