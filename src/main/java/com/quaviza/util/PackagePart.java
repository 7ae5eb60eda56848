package com.quaviza.util;

import com.quaviza.openxml.OutputPart;
import com.quaviza.openxml.Relationships;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;

/**
 * One part of the .xlsx package whose XML is already written into a stream; name is its path
 * below the folder it is written to, e.g. "workbook.xml" below xl.
 */
public class PackagePart extends OutputPart {

	String name;

	private final ByteArrayOutputStream stream;

	public PackagePart(String name, ByteArrayOutputStream stream) {
		this.name = name;
		this.stream = stream;
	}

	/** Writes the stream to output/name, creating the folders it needs. */
	@Override
	public void write(String output) {
		File file = new File(output, name);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				stream.writeTo(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes the relationships of the part at output/name into the _rels folder beside it, e.g.
	 * worksheets/_rels/sheet1.xml.rels ("" gives the package's _rels/.rels); nothing is
	 * written for an empty set.
	 */
	static void writeRelationships(String output, String name, Relationships rels) {
		if (rels == null || rels.empty()) {
			return;
		}
		int slash = name.lastIndexOf('/');
		File file = new File(output, name.substring(0, slash + 1) + "_rels/" + name.substring(slash + 1) + ".rels");
		file.getParentFile().mkdirs();
		try {
			TransformerHandler handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
			FileOutputStream out = new FileOutputStream(file);
			try {
				handler.setResult(new StreamResult(out));
				handler.startDocument();
				rels.writeTo(handler);
				handler.endDocument();
			} finally {
				out.close();
			}
		} catch (TransformerConfigurationException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
