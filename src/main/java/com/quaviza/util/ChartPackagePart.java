package com.quaviza.util;

import com.quaviza.openxml.OutputPart;
import com.quaviza.openxml.Relationships;

import java.io.File;

import org.w3c.dom.Document;

/**
 * A chart part: the c:chartSpace document of a ChartPart and the relationships it needs. The
 * package names it charts/chartN.xml in the order the charts are added.
 */
public class ChartPackagePart extends OutputPart {

	String name;

	private Document document;

	private final Relationships relationships = new Relationships();

	public Relationships getRelationships() {
		return relationships;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	@Override
	public void write(String output) {
		File file = new File(output, name);
		file.getParentFile().mkdirs();
		WorkbookExporter.saveXmlDocument(file.getPath(), document, true);
		PackagePart.writeRelationships(output, name, relationships);
	}
}
