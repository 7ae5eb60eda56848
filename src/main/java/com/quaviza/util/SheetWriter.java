/*
 * Streams one worksheet part as SAX events into an in-memory byte buffer and keeps the sheet's
 * relationships and hyperlinks for the package writer. writeSheet starts the document, opens the
 * worksheet root and emits the sheet content; writeDrawing may then add a drawing reference;
 * finishSheet closes the root and returns the buffer. These calls must run in that order on one
 * instance. Each getter for part references returns an id pair only when both ids are set.
 */
package com.quaviza.util;

import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.quaviza.openxml.Relationships;
import com.quaviza.chart3.Worksheet;
import com.quaviza.xml.SaxAttributes;

public class SheetWriter {

	public int    sheetIndex;
	public String sheetName;
	public String visibility;
	public int    sheetNumber;
	
	private Element rootElement;
	
	/**
	 * Part and relationship ids are held in pairs; each get...Refs method returns its pair only
	 * when both halves are non-empty.
	 */
	private String drawingPartId;
	private String drawingRelId;
	private String commentsPartId;
	private String commentsRelId;
	private String vmlPartId;
	private String vmlRelId;
	private String headerVmlPartId;
	private String headerVmlRelId;
	
	private Relationships relations;

	/** The hyperlinks of the sheet (typeHyperlink entries). */
	public final SheetRelationships hyperlinks = new SheetRelationships();
	
	public TransformerHandler transformer;
	
	public Document document;
	public ByteArrayOutputStream output;
	
	/**
	 * Errors from the DOM builder or the transformer factory are printed and not rethrown, and the
	 * fields they would set stay null.
	 */
	public SheetWriter() {
		relations = new Relationships();
		transformer = null;
		
		try {
			this.document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			SAXTransformerFactory transformerFactory = (SAXTransformerFactory)SAXTransformerFactory.newInstance();
			try {
				this.transformer = transformerFactory.newTransformerHandler();
				
				output = new ByteArrayOutputStream();
				final StreamResult result = new StreamResult(output);
				this.transformer.setResult(result);
			} catch (TransformerConfigurationException e) {
				e.printStackTrace();
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	public String name() {
		return this.sheetName;
	}
	
	public String getVisibility() {
		return this.visibility;
	}
	
	public Element createElement(String name) {
		return document.createElement(name);
	}
	
	public void setRootElement(Element rootElement) {
		this.rootElement = rootElement;
	}
	
	public Relationships getRelations() {
		return this.relations;
	}

	/** The relationships of the charts the sheet part itself refers to: those of getRelations(). */
	public Relationships getCharts() {
		return getRelations();
	}

	/** The sheet's hyperlinks, as relationships of the sheet part. */
	public Relationships getLinks() {
		// A new Relationships object is filled from the hyperlinks on each call, so changes to the
		// returned object are not kept by the sheet.
		Relationships links = new Relationships();
		hyperlinks.writeRelationships(links);
		return links;
	}
	
	public void writeSheet(final Worksheet sheet) {
		try {
			// Starts the document but leaves the worksheet element open; writeDrawing can add its
			// element only before finishSheet closes it.
			transformer.startDocument();
			
			// Namespace declarations are passed as plain attributes; mc:Ignorable lets readers
			// that do not know x14ac skip elements in that namespace.
			SaxAttributes attributes = new SaxAttributes();
			attributes.addAttribute("", "",
					"xmlns:r", "", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			attributes.addAttribute("", "",
					"xmlns:mc", "", "http://schemas.openxmlformats.org/markup-compatibility/2006");
			attributes.addAttribute("", "",
					"mc:Ignorable", "", "x14ac");
			attributes.addAttribute("", "",
					"xmlns:x14ac", "", "http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac");
			transformer.startElement("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "", "worksheet", attributes);
			
			// Child elements appear in exactly this call order, so reordering these calls reorders
			// the XML.
			sheet.writeDimension(transformer);
			sheet.writeTo(transformer);
			sheet.writeSheetFormatPr(transformer);
			sheet.writeCols(transformer);
			sheet.writeSheetData(transformer);
			sheet.writeMergeCells(transformer);
			
			// legacyDrawing is written only when both the comments and the VML relationship ids
			// are non-empty, and it refers to the VML part.
			if (null != this.commentsRelId && !this.commentsRelId.isEmpty()
					&& null != this.vmlRelId && !this.vmlRelId.isEmpty()) {
				attributes.clear();
				attributes.addPlainAttribute("r:id", this.vmlRelId);
				transformer.startElement("", "", "legacyDrawing", attributes);
				transformer.endElement("", "", "legacyDrawing");
			}
			
			// legacyDrawingHF needs only its own relationship id, with no link to comments.
			if (null != this.headerVmlRelId && !this.headerVmlRelId.isEmpty()) {
				attributes.clear();
				attributes.addPlainAttribute("r:id", this.headerVmlRelId);
				transformer.startElement("", "", "legacyDrawingHF", attributes);
				transformer.endElement("", "", "legacyDrawingHF");
			}
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}
	}
	
	public ByteArrayOutputStream finishSheet() {
		try {
			// Closes the worksheet element that writeSheet opened, then ends the document, which
			// completes the XML in output.
			transformer.endElement("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "", "worksheet");
			transformer.endDocument();
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}
		
		return this.output;
	}

	/**
	 * Records both ids for getDrawingRefs and, when the relationship id is non-empty, writes an
	 * empty drawing element into the open worksheet.
	 */
	public void writeDrawing(String drawingPartId, String drawingRelId) {
		this.drawingPartId = drawingPartId;
		this.drawingRelId = drawingRelId;
		
		if (null != this.drawingRelId && !this.drawingRelId.isEmpty()) {
			try {
				SaxAttributes attributes = new SaxAttributes();
				attributes.addPlainAttribute("r:id", this.drawingRelId);
				transformer.startElement("", "", "drawing", attributes);
				transformer.endElement("", "", "drawing");
			} catch (SAXException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Returns {part id, relationship id}, or null when either one is null or empty.
	 */
	public String[] getDrawingRefs() {
		return null != this.drawingPartId && !this.drawingPartId.isEmpty()
			&& null != this.drawingRelId  && !this.drawingRelId.isEmpty()
			? new String[] { this.drawingPartId, this.drawingRelId }
			: null;
	}
	
	public String[] getCommentsRefs() {
		return null != this.commentsPartId && !this.commentsPartId.isEmpty()
			&& null != this.commentsRelId  && !this.commentsRelId.isEmpty()
			? new String[] { this.commentsPartId, this.commentsRelId }
			: null;
	}
	
	public String[] getVmlRefs() {
		return null != this.vmlPartId && !this.vmlPartId.isEmpty()
			&& null != this.vmlRelId  && !this.vmlRelId.isEmpty()
			? new String[] { this.vmlPartId, this.vmlRelId }
			: null;
	}

	public String[] getHeaderVmlRefs() {
		return null != this.headerVmlPartId && !this.headerVmlPartId.isEmpty()
			&& null != this.headerVmlRelId  && !this.headerVmlRelId.isEmpty()
			? new String[] { this.headerVmlPartId, this.headerVmlRelId }
			: null;
	}
}
