package com.quaviza.util;

import com.quaviza.openxml.Relationship;
import com.quaviza.openxml.Relationships;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

/**
 * A worksheet part: the XML a SheetWriter wrote, its relationship id in workbook.xml and the
 * relationships of the sheet itself. The package names it when the sheet is added.
 */
public class SheetPart extends PackagePart {

	String id;

	final Relationships relationships = new Relationships();

	public SheetPart(ByteArrayOutputStream sheetXml) {
		super(null, sheetXml);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void addRelationship(Relationship relationship) {
		relationships.addRelationship(relationship);
	}

	public void addRelationships(Relationships more) {
		if (more == null || more.empty()) {
			return;
		}
		Iterator it = more.getRelationships().iterator();
		while (it.hasNext()) {
			relationships.addRelationship((Relationship) it.next());
		}
	}

	@Override
	public void write(String output) {
		super.write(output);
		writeRelationships(output, name, relationships);
	}
}
