/*
 * Groups a part name with its DOM Document and the SheetRelationships that belong to it.
 */
package com.quaviza.util;

import org.w3c.dom.Document;

public class PartEntry {
	public String partName;
	public Document document;
	public SheetRelationships relations;

	public PartEntry(String partName, Document document, SheetRelationships relations) {
		this.partName = partName;
		this.document = document;
		this.relations = relations;
	}
}
