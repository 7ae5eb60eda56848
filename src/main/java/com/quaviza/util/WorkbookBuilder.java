/*
 * Collects the sheets and charts of a workbook while a caller drives it with begin, set and end
 * calls, then turns them into package parts when endDocument runs. beginSheet appends a
 * SheetWriter and pushes a frame on the StateStack that getSheetState reads; endSheet pops that
 * frame, so the two calls must be paired. The setters change only the most recently begun sheet
 * and do nothing before the first beginSheet. Styles and shared strings arrive as public streams
 * that must be filled before endDocument, which writes workbook.xml and hands each sheet, chart
 * and drawing to the WorkbookPackage.
 */
package com.quaviza.util;

import com.quaviza.openxml.DrawingRegistry;
import com.quaviza.openxml.Relationship;
import com.quaviza.xml.SaxAttributes;
import com.quaviza.xml.XmlElement;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class WorkbookBuilder
{

	public XmlElement extensions;
	
	ExportState context;

	/**
	 * Maps a sheet number to that sheet's position in sheets; for example, a third sheet given
	 * number 5 stores 5 to 2. Only setSheetNumber writes it.
	 */
	private HashMap sheetIndexByNumber = new HashMap();

	private LinkedList sheets = new LinkedList();

	private LinkedList charts = new LinkedList();

	/**
	 * Passed once to the DrawingPackage in the constructor; nothing in this class changes it
	 * afterwards.
	 */
	private int nextIndex = 1;

	public Document sheetDocument = null;
	public ByteArrayOutputStream stylesStream = null;

	public Document drawingDocument = null;
	public ByteArrayOutputStream drawingStream = null;

	public Document commentsDocument = null;

	public ByteArrayOutputStream sharedStringsStream = null;
	
	private WorkbookPackage workbook;

	StateStack helper;
	
	private DrawingRegistry drawingRegistry;

	DrawingPackage drawingPackage;
	
	public WorkbookBuilder(WorkbookPackage workbook) {
		this.workbook = workbook;
		this.helper = new StateStack(this);
		drawingRegistry = new DrawingRegistry();
		drawingPackage = new DrawingPackage(nextIndex,drawingRegistry);
	}

	public ExportState getContext() {
		return this.context;
	}

	public CellState getSheetState() {
		return this.helper.currentCells();
	}
	
	public void startDocument() {
	}

	/**
	 * Both accessors return null when nothing has been begun yet, and otherwise the last one
	 * added.
	 */
	public SheetWriter currentSheet() {
		return (SheetWriter) (sheets.isEmpty() ? null : sheets.getLast());
	}

	public ChartPart currentChart() {
		return (ChartPart) (charts.isEmpty() ? null : charts.getLast());
	}

	public boolean beginSheet() {
		sheets.add(new SheetWriter());
		this.helper.pushFrame();
		return true;
	}

	public void setSheetIndex(int sheetIndex) {
		if (sheets == null || sheets.isEmpty()) {
			return;
		}

		((SheetWriter) sheets.getLast()).sheetIndex = sheetIndex;
	}

	public void setSheetName(String sheetName) {
		if (sheets == null || sheets.isEmpty()) {
			return;
		}

		((SheetWriter) sheets.getLast()).sheetName = sheetName;
	}

	public void setSheetVisibility(String visibility) {
		if (sheets == null || sheets.isEmpty()) {
			return;
		}
		((SheetWriter) sheets.getLast()).visibility = visibility;
	}

	/**
	 * Negative numbers are ignored and zero is accepted. A repeated number overwrites the earlier
	 * mapping with the latest sheet's position.
	 */
	public void setSheetNumber(int sheetNumber) {
		if (sheets == null || sheets.isEmpty() || sheetNumber < 0) {
			return;
		}

		((SheetWriter) sheets.getLast()).sheetNumber = sheetNumber;
		sheetIndexByNumber.put(sheetNumber, sheets.size() - 1);
	}

	public void beginChart() {
    	charts.addLast(new ChartPart());
	}

	public void flushChart() {
	}

	public void endSheet() {
		this.helper.popFrame();
	}

	public DrawingPackage getDrawingPackage() {
		return this.drawingPackage;
	}

	public void endDocument() {
		writeWorkbook();
	}

	/**
	 * Everything runs inside one try block, so a SAX or transformer configuration failure is
	 * printed and every later step is skipped, including adding the workbook, chart, style and
	 * drawing parts.
	 */
	private void writeWorkbook() {
		
		try {
			SAXTransformerFactory saxFactory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
			TransformerHandler transformer = saxFactory.newTransformerHandler();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			transformer.setResult(new StreamResult(stream));

			transformer.startDocument();
			
			Relationship relationship = null;
			// attrs is reused: it first carries the root's namespace declarations, and is cleared
			// for each sheet element once the root has been started.
			SaxAttributes attrs = new SaxAttributes();
			attrs.addPlainAttribute("xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			attrs.addPlainAttribute("xmlns:mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");
			attrs.addPlainAttribute("mc:Ignorable", "x15");
			attrs.addPlainAttribute("xmlns:x15", "http://schemas.microsoft.com/office/spreadsheetml/2010/11/main");
			transformer.startElement("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "", "workbook", attrs);
			if(extensions != null) {
				extensions.writeTo(transformer);
			}
			transformer.startElement("", "", "sheets", null);

			int index = 0;
			Iterator it = sheets.iterator();
			while(it.hasNext()) {
				SheetWriter sheet = (SheetWriter)it.next();
				// sheetId and r:id come from the sheet's position in the list, not from its
				// sheetIndex: the first sheet gets sheetId 1 and r:id sId1, the second gets 2 and
				// sId2.
				index++;
				String sheetId = "sId" + String.valueOf(index);

				SheetPart sheetRels = new SheetPart(sheet.finishSheet());
				sheetRels.setId(sheetId);
				
				// Each reference array is used only when it has exactly two entries, with the
				// part's file name first and the relationship id second; a name of drawing1.xml
				// gives the target ../drawings/drawing1.xml.
				String[] drawingPart = sheet.getDrawingRefs();
				if(drawingPart != null && drawingPart.length == 2) {
					String id = drawingPart[1];
					String target = "../drawings/" + drawingPart[0];
					relationship = new Relationship(id, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing", target, "");
					sheetRels.addRelationship(relationship);
				}
				
				sheetRels.addRelationships(sheet.getCharts());

				
				// Comments targets are the name prefixed with ../ only, unlike the drawing and VML
				// targets, which go under ../drawings/.
				String[] commentsPart = sheet.getCommentsRefs();
				if(commentsPart != null && commentsPart.length == 2) {
					String id = commentsPart[1];
					String target = "../" + commentsPart[0];
					relationship = new Relationship(id, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments", target, "");
					sheetRels.addRelationship(relationship);
				}
				
				String[] vmlDrawing = sheet.getVmlRefs();
				if(vmlDrawing != null && vmlDrawing.length == 2) {
					String id = vmlDrawing[1];
					String target = "../drawings/" + vmlDrawing[0];
					relationship = new Relationship(id, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing", target, "");
							
					sheetRels.addRelationship(relationship);
				}
				
				// Header VML drawings use the same vmlDrawing relationship type as the cell ones.
				String[] vmlHeaderDrawing = sheet.getHeaderVmlRefs();
				if(vmlHeaderDrawing != null && vmlHeaderDrawing.length == 2) {
					String id = vmlHeaderDrawing[1];
					String target = "../drawings/" + vmlHeaderDrawing[0];
					relationship = new Relationship(id, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing", target, "");
					sheetRels.addRelationship(relationship);
				}
				
				sheetRels.addRelationships(sheet.getLinks());

				// The sheet part is filed under the caller-supplied sheetIndex, while the workbook
				// entry uses the list position.
				this.workbook.getContent().addSheet(sheet.sheetIndex ,sheetRels);
				
				attrs.clear();

				attrs.addPlainAttribute("name", sheet.name());
				attrs.addPlainAttribute("sheetId", String.valueOf(index));
				
				// The state attribute is written only for a non-null, non-empty visibility.
				if(sheet.getVisibility() != null && !sheet.getVisibility().isEmpty()) {
					attrs.addPlainAttribute("state", sheet.getVisibility());
				}
				attrs.addPlainAttribute("r:id", sheetId);
				
				transformer.startElement("", "", "sheet", attrs);
				transformer.endElement("", "", "sheet");
			}

			transformer.endElement("", "", "sheets");

			transformer.endElement("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "", "workbook");
			transformer.endDocument();

			// The part is added only after the root element is closed, so the stream holds the
			// complete document.
			this.workbook.getContent().addWorkbookPart(new PackagePart("workbook.xml", stream));

			index = 0;
			// Each ChartPart's relations are copied into the relationships of its new package part
			// before its DOM document is attached; the parts are added in the order the charts
			// were begun.
			it = charts.iterator();
			while(it.hasNext()) {
				ChartPart chart = (ChartPart)it.next();
				index++;
				ChartPackagePart chartPart = new ChartPackagePart();
				chartPart.getRelationships();
				chart.writeRelationships(chartPart.getRelationships());
				chartPart.setDocument(chart.getDocument());
				
				this.workbook.getContent().addChart(chartPart);
			}

			// Shared strings and styles become parts only when a caller has filled their streams.
			if(this.sharedStringsStream != null) {
				PackagePart sharedStringsPart = new PackagePart("sharedStrings.xml", this.sharedStringsStream);
				this.workbook.getContent().setSharedStrings(sharedStringsPart);
			}

			if(this.stylesStream != null) {
				PackagePart stylesPart = new PackagePart("styles.xml", this.stylesStream);
				this.workbook.getContent().setStyles(stylesPart);
			}
			
			// The drawing registry goes to both the manifest and the content, followed by one part
			// for all collected drawings.
			this.workbook.getManifest().register(this.drawingRegistry);
			this.workbook.getContent().addDrawings(this.drawingRegistry);
			DrawingsPart drawingsPart = new DrawingsPart(this.drawingPackage.drawings);
			this.workbook.getContent().addDrawingsPart(drawingsPart);
			this.workbook.getContent().setAppPart(null);
			this.workbook.getContent().setCorePart(null);
		}
		catch (SAXException exc) {
			exc.printStackTrace();
		}
		catch (TransformerConfigurationException exc) {
			exc.printStackTrace();
		}
	}
	
	public void flushDocument() {
		
	}

	public DrawingRegistry getDrawingRegistry() {
		return this.drawingRegistry;
	}
}
