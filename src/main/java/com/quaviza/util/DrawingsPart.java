/*
 * Writes each PartDef of the drawings vector as drawings/<name> below the output folder. Its
 * relationships go to drawings/_rels/<name>.rels, and nothing is written for an empty set.
 */
package com.quaviza.util;

import com.quaviza.openxml.OutputPart;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

/**
 * The drawing parts of all sheets, written as drawings/drawingN.xml with their relationships.
 */
public class DrawingsPart extends OutputPart {

	/**
	 * The vector is the caller's own, not a copy; WorkbookPackage reads it again to add one
	 * manifest entry per drawing.
	 */
	final Vector drawings;

	public DrawingsPart(Vector drawings) {
		this.drawings = drawings;
	}

	@Override
	public void write(String output) {
		Iterator it = drawings.iterator();
		while (it.hasNext()) {
			// Each element must be a PartDef, or the cast throws ClassCastException.
			PartDef drawing = (PartDef) it.next();
			String name = "drawings/" + drawing.name;
			File file = new File(output, name);
			file.getParentFile().mkdirs();
			WorkbookExporter.saveXmlDocument(file.getPath(), drawing.document, true);
			PackagePart.writeRelationships(output, name, drawing.relationships);
		}
	}
}
