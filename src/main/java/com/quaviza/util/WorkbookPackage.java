package com.quaviza.util;

import com.quaviza.openxml.ContentTypesPart;
import com.quaviza.openxml.CorePropsPart;
import com.quaviza.openxml.DrawingRegistry;
import com.quaviza.openxml.ExtendedPropsPart;
import com.quaviza.openxml.OutputPart;
import com.quaviza.openxml.PartGroup;
import com.quaviza.openxml.Relationship;
import com.quaviza.openxml.Relationships;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The .xlsx package built from a converted workbook: the xl folder (getContent), the document
 * properties, the package relationships and [Content_Types].xml (getManifest). write puts the
 * unzipped package into a folder.
 */
public class WorkbookPackage extends PartGroup {

	static final String SHEET_ML = "application/vnd.openxmlformats-officedocument.spreadsheetml.";
	static final String REL_TYPES = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

	/** [Content_Types].xml; every part registers its type here while it is written. */
	public static class Manifest extends ContentTypesPart {
		Manifest() {
			contentTypes.addDefault("rels", "application/vnd.openxmlformats-package.relationships+xml");
			contentTypes.addDefault("xml", "application/xml");
		}

		/** Adds a Default entry for each picture type of the registry. */
		public void register(DrawingRegistry registry) {
			addImageTypes(registry);
		}

		void addPart(String partName, String contentType) {
			contentTypes.addOverride("/" + partName, contentType);
		}
	}

	/** The xl folder: workbook, sheets, styles, shared strings, charts and drawings. */
	public class Content extends OutputPart {
		private PackagePart workbookPart;
		private final TreeMap sheets = new TreeMap();
		private final Vector charts = new Vector();
		private PackagePart sharedStrings;
		private PackagePart styles;
		private DrawingRegistry registry;
		private DrawingsPart drawingsPart;
		OutputPart appPart;
		OutputPart corePart;

		/** The sheet becomes worksheets/sheet<index>.xml; an index given twice replaces the sheet. */
		public void addSheet(int index, SheetPart sheet) {
			sheet.name = "worksheets/sheet" + index + ".xml";
			sheets.put(index, sheet);
		}

		public void addWorkbookPart(PackagePart part) {
			workbookPart = part;
		}

		/** Charts are named charts/chart1.xml, chart2.xml ... in the order they are added. */
		public void addChart(ChartPackagePart chart) {
			charts.add(chart);
			chart.name = "charts/chart" + charts.size() + ".xml";
		}

		public void setSharedStrings(PackagePart part) {
			sharedStrings = part;
		}

		public void setStyles(PackagePart part) {
			styles = part;
		}

		/** The registry whose pictures the drawings refer to; their files are already in media. */
		public void addDrawings(DrawingRegistry registry) {
			this.registry = registry;
		}

		public void addDrawingsPart(DrawingsPart part) {
			drawingsPart = part;
		}

		/** null keeps the default docProps/app.xml. */
		public void setAppPart(OutputPart part) {
			appPart = part != null ? part : new ExtendedPropsPart();
		}

		/** null keeps the default docProps/core.xml. */
		public void setCorePart(OutputPart part) {
			corePart = part != null ? part : new CorePropsPart();
		}

		@Override
		public void write(String output) {
			String xl = output + File.separator + "xl";
			new File(xl).mkdirs();
			Relationships rels = new Relationships();
			Iterator it = sheets.entrySet().iterator();
			while (it.hasNext()) {
				SheetPart sheet = (SheetPart) ((Map.Entry) it.next()).getValue();
				sheet.write(xl);
				manifest.addPart("xl/" + sheet.name, SHEET_ML + "worksheet+xml");
				rels.addRelationship(new Relationship(sheet.id, REL_TYPES + "worksheet", sheet.name, ""));
			}
			if (styles != null) {
				styles.write(xl);
				manifest.addPart("xl/" + styles.name, SHEET_ML + "styles+xml");
				rels.addRelationship(new Relationship("rId1", REL_TYPES + "styles", styles.name, ""));
			}
			if (sharedStrings != null) {
				sharedStrings.write(xl);
				manifest.addPart("xl/" + sharedStrings.name, SHEET_ML + "sharedStrings+xml");
				rels.addRelationship(new Relationship("rId2", REL_TYPES + "sharedStrings", sharedStrings.name, ""));
			}
			if (workbookPart != null) {
				workbookPart.write(xl);
				manifest.addPart("xl/" + workbookPart.name, SHEET_ML + "sheet.main+xml");
				PackagePart.writeRelationships(xl, workbookPart.name, rels);
			}
			for (int i = 0; i < charts.size(); i++) {
				ChartPackagePart chart = (ChartPackagePart) charts.get(i);
				chart.write(xl);
				manifest.addPart("xl/" + chart.name, "application/vnd.openxmlformats-officedocument.drawingml.chart+xml");
			}
			if (drawingsPart != null) {
				drawingsPart.write(xl);
				it = drawingsPart.drawings.iterator();
				while (it.hasNext()) {
					manifest.addPart("xl/drawings/" + ((PartDef) it.next()).name, "application/vnd.openxmlformats-officedocument.drawing+xml");
				}
			}
			if (registry != null) {
				manifest.register(registry);
			}
		}
	}

	private final Manifest manifest = new Manifest();

	private final Content content = new Content();

	public WorkbookPackage() {
		manifest.setGroup(this);
		content.setGroup(this);
	}

	@Override
	public ContentTypesPart createPart() {
		return manifest;
	}

	public Manifest getManifest() {
		return manifest;
	}

	public Content getContent() {
		return content;
	}

	/** Writes the whole package into the folder output, [Content_Types].xml last. */
	@Override
	public void write(String output) {
		new File(output).mkdirs();
		content.write(output);
		Relationships rels = new Relationships();
		rels.addRelationship(new Relationship("rId1", REL_TYPES + "officeDocument", "xl/workbook.xml", ""));
		String docProps = output + File.separator + "docProps";
		new File(docProps).mkdirs();
		if (content.corePart != null) {
			content.corePart.write(docProps);
			manifest.addPart("docProps/core.xml", "application/vnd.openxmlformats-package.core-properties+xml");
			rels.addRelationship(new Relationship("rId2",
					"http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties", "docProps/core.xml", ""));
		}
		if (content.appPart != null) {
			content.appPart.write(docProps);
			manifest.addPart("docProps/app.xml", "application/vnd.openxmlformats-officedocument.extended-properties+xml");
			rels.addRelationship(new Relationship("rId3", REL_TYPES + "extended-properties", "docProps/app.xml", ""));
		}
		// the package relationships are the part "/" names, written as _rels/.rels
		PackagePart.writeRelationships(output, "", rels);
		manifest.write(output);
	}
}
