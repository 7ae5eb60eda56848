package com.quaviza.util;

import com.quaviza.openxml.Relationships;

import org.w3c.dom.Document;

/**
 * A drawing part waiting to be written: its file name, its xdr:wsDr document and its
 * relationships.
 */
public class PartDef {
	public final String name;
	public final Document document;
	public final Relationships relationships;

	public PartDef(String name, Document document, Relationships relationships) {
		this.name = name;
		this.document = document;
		this.relationships = relationships;
	}
}
