/*
 * Collects a sheet's relationships, ignoring case-insensitive duplicates, and copies them into an
 * openxml Relationships set when asked.
 */
package com.quaviza.util;

import java.util.Vector;

import com.quaviza.openxml.MediaType;

public class SheetRelationships {
	Vector entries;

	public SheetRelationships() {
		entries = new Vector();
	}

	/**
	 * An entry is skipped only when an existing one matches both its id and its target, ignoring
	 * case; the same id with a different target is still added.
	 */
	public void addRelationship(boolean external, String id, String target, MediaType type) {
		boolean exists = false;
		for (SheetRelationship r : (Vector<SheetRelationship>) entries)
			exists |= r.id.equalsIgnoreCase(id) && r.target.equalsIgnoreCase(target);
		if (exists)
			return;
		entries.add(new SheetRelationship(external, id, target, type));
	}

	public void writeRelationships(com.quaviza.openxml.Relationships relations) {
		for (SheetRelationship r : (Vector<SheetRelationship>) entries) {
			// Hyperlinks get the fixed hyperlink type URI; every other entry takes its URI from
			// RelationshipTypes.uriFor.
			if (r.type == MediaType.typeHyperlink) {
				relations.addRelationship(new com.quaviza.openxml.Relationship(r.id,
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", r.target,
						r.external ? "" : "External"));
			} else {
				relations.addRelationship(new com.quaviza.openxml.Relationship(r.id,
						RelationshipTypes.uriFor(r.type), r.external ? "../" + r.target : r.target,
						r.external ? "" : "External"));
			}
		}
	}
}
