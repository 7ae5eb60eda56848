/*
 * Reads workbook style records (fonts, number formats, the xf group, dxfs, cell styles, table
 * styles, a color part, a palette and an extension record) and writes them as a spreadsheetml
 * styleSheet, through DOM in serialize or SAX in writeDocument. Fonts, font colors, fills, borders
 * and the dxf count live in the shared default-styles object from WorkbookExporter, while the
 * other parts belong to the instance. merge folds another instance's parts into this one, and the
 * visit methods hand the collections to visitors. Both output paths emit the same fixed order:
 * numFmts, fonts, fills, borders, the xf group, cell styles, dxfs, table styles, colors.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.chart3.Border;
import com.quaviza.chart3.Color2;
import com.quaviza.chart3.Fill;
import com.quaviza.spreadsheet.style.BlankRecord;
import com.quaviza.spreadsheet.style.ChartLabelRecord;
import com.quaviza.spreadsheet.style.ChartTextRecord;
import com.quaviza.spreadsheet.style.DxfRecord;
import com.quaviza.spreadsheet.style.NumberFormatRecord;
import com.quaviza.spreadsheet.style.PaletteRecord;
import com.quaviza.spreadsheet.style.TextFontRecord;
import com.quaviza.spreadsheet.style.XfRecord;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.xml.SaxAttributes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class StyleSheetWriter extends ChartPartBase {
	/**
	 * NumberFormatRecord items in read order; merge may make this field point at another
	 * instance's Vector.
	 */
	public Vector numFmts = new Vector();

	public Vector dxfs = new Vector();
	/**
	 * Holds the cellStyleXfs and cellXfs lists; stays null when the xf group does not parse.
	 */
	public StyleSheetPart axisGroup;
	CellStyles cellStyles;
	TableStylesPart tableStyles;
	DataRecordPart colorStyles;
	PaletteRecord colors;
	private BlankRecord extensions;

	/**
	 * Passes each number format to visitPoint in list order; an empty list makes no calls.
	 */
	public void visitNumFmts(DataPointVisitor visitor) {
		if (this.numFmts.isEmpty()) {
			return;
		}
		Iterator it = this.numFmts.iterator();
		while (it.hasNext()) {
			NumberFormatRecord rec = (NumberFormatRecord) it.next();
			visitor.visitPoint(rec);
		}
	}

	/**
	 * Walks the shared font list rather than anything held by this instance; a null or empty list
	 * makes no calls.
	 */
	public void visitFonts(LabelVisitor visitor) {
		if ((WorkbookExporter.getDefaultStyles().fonts == null)
				|| (WorkbookExporter.getDefaultStyles().fonts.isEmpty())) {
			return;
		}
		Iterator it = WorkbookExporter.getDefaultStyles().fonts.iterator();
		while (it.hasNext()) {
			TextFontRecord rec = (TextFontRecord) it.next();
			visitor.visitLabel(rec);
		}
	}

	/**
	 * Map values must be distinct and lie in 0..size-1: a map {A=1, B=0} yields [B, A], so the
	 * visitor sees B then A. A repeated value leaves a null slot that is passed on, and a value
	 * out of range throws.
	 */
	public void visitFills(ChartSpaceVisitor visitor) {
		if ((WorkbookExporter.getDefaultStyles().fillIndex == null)
				|| (WorkbookExporter.getDefaultStyles().fillIndex.isEmpty())) {
			return;
		}
		// The map value is the fill's position in the output order
		Fill[] arr = new Fill[WorkbookExporter.getDefaultStyles().fillIndex.size()];
		Iterator it = WorkbookExporter.getDefaultStyles().fillIndex.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			Fill key = (Fill) e.getKey();
			int val = ((Integer) e.getValue()).intValue();
			arr[val] = key;
		}
		int i = 0;
		while (i < arr.length) {
			Fill fill = arr[i];
			visitor.visitSpace(fill);

			i++;
		}
	}

	/**
	 * Same index ordering as visitFills, applied to the shared border map.
	 */
	public void visitBorders(BorderVisitor visitor) {
		if ((WorkbookExporter.getDefaultStyles().borderIndex == null)
				|| (WorkbookExporter.getDefaultStyles().borderIndex.isEmpty())) {
			return;
		}
		// The map value is the border's position in the output order
		Border[] arr = new Border[WorkbookExporter.getDefaultStyles().borderIndex.size()];
		Iterator it = WorkbookExporter.getDefaultStyles().borderIndex.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			Border key = (Border) e.getKey();
			int val = ((Integer) e.getValue()).intValue();
			arr[val] = key;
		}
		int i = 0;
		while (i < arr.length) {
			Border border = arr[i];
			visitor.visit(border);

			i++;
		}
	}

	/**
	 * Visits xf records, not the dxfs list: all cellStyleXfs go to visitAxisEnd first, then all
	 * cellXfs to visitAxisBegin.
	 */
	public void visitDxfs(AxisVisitor visitor) {
		if (this.axisGroup == null) {
			return;
		}
		if ((this.axisGroup.cellStyleXfs != null) && (!this.axisGroup.cellStyleXfs.isEmpty())) {
			Iterator it = this.axisGroup.cellStyleXfs.iterator();
			while (it.hasNext()) {
				XfRecord rec = (XfRecord) it.next();
				visitor.visitAxisEnd(rec);
			}
		}
		if ((this.axisGroup.cellXfs != null) && (!this.axisGroup.cellXfs.isEmpty())) {
			Iterator it = this.axisGroup.cellXfs.iterator();
			while (it.hasNext()) {
				XfRecord rec = (XfRecord) it.next();
				visitor.visitAxisBegin(rec);
			}
		}
	}

	/**
	 * Delegates to the palette's writeColors; without a parsed palette nothing is visited.
	 */
	public void visitColors(TitleVisitor visitor) {
		if (this.colors == null) {
			return;
		}
		this.colors.writeColors(visitor);
	}

	/**
	 * Reads the parts in a fixed record order with every part optional, so parse always returns
	 * true.
	 */
	@Override
	public boolean parse(RecordCursor cursor) {
		// Only fonts with hasWeight are kept in the shared list, so list positions count kept
		// fonts only, and later pairing with fontColors goes by those positions.
		Vector records = cursor.readRecords(49, 0, 510);
		if (records != null) {
			Iterator it = records.iterator();
			while (it.hasNext()) {
				Record record = (Record) it.next();
				TextFontRecord font = new TextFontRecord();
				font.read(record);
				if (font.hasWeight) {
					WorkbookExporter.getDefaultStyles().fonts.add(font);
				}
			}
		}
		records = cursor.readRecords(1054, 0, 218);
		if (records != null) {
			Iterator it = records.iterator();
			while (it.hasNext()) {
				Record record = (Record) it.next();
				NumberFormatRecord numFmt = new NumberFormatRecord();
				numFmt.read(record);
				this.numFmts.add(numFmt);
			}
		}
		StyleSheetPart fmtBlk = new StyleSheetPart();
		if (fmtBlk.parse(cursor)) {
			this.axisGroup = fmtBlk;
		}
		records = cursor.readRecords(2189, 0, 0);
		if (records != null) {
			Iterator it = records.iterator();
			while (it.hasNext()) {
				Record record = (Record) it.next();
				DxfRecord dxf = new DxfRecord();
				dxf.read(record);
				this.dxfs.add(dxf);
			}
		}
		CellStyles cs = new CellStyles();
		if (cs.parse(cursor)) {
			this.cellStyles = cs;
		}
		TableStylesPart tableStyles = new TableStylesPart();
		if (tableStyles.parse(cursor)) {
			this.tableStyles = tableStyles;
		}
		DataRecordPart colorStyles = new DataRecordPart();
		if (colorStyles.parse(cursor)) {
			this.colorStyles = colorStyles;
		}
		// The 2188 record is read and its result dropped.
		cursor.readRecord(2188);
		Record record = cursor.readRecord(146);
		if (record != null) {
			this.colors = new PaletteRecord();
			this.colors.read(record);
		}
		record = cursor.readRecord(4188);
		if (record != null) {
			this.extensions = new BlankRecord();
			this.extensions.read(record);
		}
		// Runs last because it needs both cellStyles and axisGroup to have been parsed.
		linkAxisFormats();
		return true;
	}

	/**
	 * For each cell style it takes one entry (label, text record). If the text record has rich
	 * text and a non-empty layout, it gives those layout properties to the first cellStyleXf whose
	 * pendingIndex equals the label's textFlags, for example the xf with pendingIndex 3 for
	 * textFlags 3. Style references are linked afterwards whenever the xf group exists.
	 */
	void linkAxisFormats() {
		CellStyles cellStyles = this.cellStyles;
		StyleSheetPart axisGroup = this.axisGroup;
		if ((cellStyles != null) && (axisGroup != null)) {
			int i = 0;
			while (i < cellStyles.styles.size()) {
				HashMap map = (HashMap) cellStyles.styles.get(i);
				if ((map != null) && (!map.isEmpty())) {
					// Only the first entry of each style map is used
					Iterator it = map.entrySet().iterator();
					// HashMap iteration order is unspecified, so which entry counts as first is up
					// to the map.
					if (it.hasNext()) {
						Map.Entry e = (Map.Entry) it.next();
						ChartLabelRecord label = (ChartLabelRecord) e.getKey();
						ChartTextRecord tr = (ChartTextRecord) e.getValue();
						if ((tr != null) && (label != null) && (tr.textLayout != null)) {
							if ((tr.hasRichText) && (tr.textLayout.length > 0)) {
								int j = 0;
								while (j < axisGroup.cellStyleXfs.size()) {
									XfRecord rec = (XfRecord) axisGroup.cellStyleXfs.get(j);
									if (rec.pendingIndex == label.textFlags) {
										rec.extCellStyle.recordList = tr.textLayout.properties;
										// Stops at the first match, so only one xf receives the
										// layout.
										break;
									}
									j++;
								}
							}
						}
					}
				}
				i++;
			}
		}
		if (axisGroup != null) {
			axisGroup.linkStyleReferences();
		}
	}

	/**
	 * Lists from other are adopted when this one is empty, otherwise appended. Single parts from
	 * other only fill slots that are null here, so this instance's own parts win. Cell styles are
	 * added one map at a time through addStyle.
	 */
	public void merge(StyleSheetWriter other) {
		if (!other.numFmts.isEmpty()) {
			if (this.numFmts.isEmpty()) {
				// The Vector object itself is adopted, so both instances share it and later
				// additions through either show in both.
				this.numFmts = other.numFmts;
			} else {
				Iterator it = other.numFmts.iterator();
				while (it.hasNext()) {
					NumberFormatRecord rec = (NumberFormatRecord) it.next();
					this.numFmts.add(rec);
				}
			}
		}
		if (!other.dxfs.isEmpty()) {
			if (this.dxfs.isEmpty()) {
				this.dxfs = other.dxfs;
			} else {
				Iterator it = other.dxfs.iterator();
				while (it.hasNext()) {
					DxfRecord rec = (DxfRecord) it.next();
					this.dxfs.add(rec);
				}
			}
		}
		if ((other.tableStyles != null) && (this.tableStyles == null)) {
			this.tableStyles = other.tableStyles;
		}
		if ((other.colorStyles != null) && (this.colorStyles == null)) {
			this.colorStyles = other.colorStyles;
		}
		if ((other.extensions != null) && (this.extensions == null)) {
			this.extensions = other.extensions;
		}
		if ((other.axisGroup != null) && (this.axisGroup == null)) {
			this.axisGroup = other.axisGroup;
		}
		// If this instance has no cell styles, it takes other's object whole; otherwise only
		// other's non-empty style list is appended.
		if (other.cellStyles != null) {
			if (this.cellStyles == null) {
				this.cellStyles = other.cellStyles;
			} else if ((other.cellStyles.styles != null) && (!other.cellStyles.styles.isEmpty())) {
				Iterator it = other.cellStyles.styles.iterator();
				while (it.hasNext()) {
					HashMap rec = (HashMap) it.next();
					this.cellStyles.addStyle(rec);
				}
			}
		}
		if ((this.colors == null) && (other.colors != null)) {
			this.colors = other.colors;
		}
	}

	@Override
	public int serialize(Document ownerDoc, Element parent) {
		Element sheets = ownerDoc.createElementNS("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
				"styleSheet");
		ownerDoc.appendChild(sheets);
		sheets.setAttribute("xmlns:mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");
		sheets.setAttribute("mc:Ignorable", "x14ac x16r2");
		sheets.setAttribute("xmlns:x14ac", "http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac");
		sheets.setAttribute("xmlns:x16r2", "http://schemas.microsoft.com/office/spreadsheetml/2015/02/main");

		writeNumFmtsAndFonts(ownerDoc, sheets);
		Element e8 = ownerDoc.createElement("fills");
		sheets.appendChild(e8);
		// Unlike visitFills, this reads fillIndex without a null check, and it writes a fills
		// element even when the map is empty; fills are ordered by their map value.
		Fill[] fillArr = new Fill[WorkbookExporter.getDefaultStyles().fillIndex.size()];
		Iterator it = WorkbookExporter.getDefaultStyles().fillIndex.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			Fill key = (Fill) e.getKey();
			int val = ((Integer) e.getValue()).intValue();
			fillArr[val] = key;
		}
		e8.setAttribute("count", String.valueOf(fillArr.length));
		int i = 0;
		while (i < fillArr.length) {
			Fill bFill = fillArr[i];
			bFill.appendTo(ownerDoc, e8);
			i++;
		}
		Element e9 = ownerDoc.createElement("borders");
		sheets.appendChild(e9);
		Border[] borderArr = new Border[WorkbookExporter.getDefaultStyles().borderIndex.size()];
		it = WorkbookExporter.getDefaultStyles().borderIndex.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			Border key = (Border) e.getKey();
			int val = ((Integer) e.getValue()).intValue();
			borderArr[val] = key;
		}
		// count is the map size, which matches the number of children only while the map values
		// fill 0..size-1.
		e9.setAttribute("count", String.valueOf(borderArr.length));
		i = 0;
		while (i < borderArr.length) {
			Border bBorder = borderArr[i];
			bBorder.appendTo(ownerDoc, e9);
			i++;
		}
		writeDxfsAndColors(ownerDoc, sheets);
		return 0;
	}

	/**
	 * numFmts is omitted when empty. Before each font is serialized, the color at the same index
	 * in fontColors is set on it, which changes the shared font record itself.
	 */
	public void writeNumFmtsAndFonts(Document ownerDoc, Element parent) {
		if (this.numFmts.size() > 0) {
			Element numFmts = ownerDoc.createElement("numFmts");
			parent.appendChild(numFmts);
			numFmts.setAttribute("count", String.valueOf(this.numFmts.size()));
			int i = 0;
			while (i < this.numFmts.size()) {
				((NumberFormatRecord) this.numFmts.get(i)).serialize(ownerDoc, numFmts);
				i++;
			}
		}
		if (!WorkbookExporter.getDefaultStyles().fonts.isEmpty()) {
			Element fonts = ownerDoc.createElement("fonts");
			parent.appendChild(fonts);
			fonts.setAttribute("count", String.valueOf(WorkbookExporter.getDefaultStyles().fonts.size()));
			int i = 0;
			while (i < WorkbookExporter.getDefaultStyles().fonts.size()) {
				TextFontRecord rec = (TextFontRecord) WorkbookExporter.getDefaultStyles().fonts.get(i);
				Color2 color = (Color2) WorkbookExporter.getDefaultStyles().fontColors.get(i);
				if ((rec != null) && (color != null)) {
					rec.setColor(color);
				}

				((TextFontRecord) WorkbookExporter.getDefaultStyles().fonts.get(i)).serialize(ownerDoc, fonts);
				i++;
			}
		}
	}

	/**
	 * Mirrors writeNumFmtsAndFonts for SAX, reusing one attribute object for both elements.
	 */
	private void writeNumFmtsAndFontsSax(TransformerHandler handler) throws SAXException {
		SaxAttributes attrs = new SaxAttributes();
		if (this.numFmts.size() > 0) {
			attrs.addPlainAttribute("count", String.valueOf(this.numFmts.size()));
			handler.startElement("", "", "numFmts", attrs);

			int i = 0;

			while (i < this.numFmts.size()) {
				((NumberFormatRecord) this.numFmts.get(i)).serializeSax(handler);
				i++;
			}
			handler.endElement("", "", "numFmts");
		}
		if (!WorkbookExporter.getDefaultStyles().fonts.isEmpty()) {
			// Clearing drops the numFmts count so it does not repeat on fonts.
			attrs.clear();
			attrs.addPlainAttribute("count", String.valueOf(WorkbookExporter.getDefaultStyles().fonts.size()));
			handler.startElement("", "", "fonts", attrs);

			int i = 0;

			while (i < WorkbookExporter.getDefaultStyles().fonts.size()) {
				TextFontRecord rec = (TextFontRecord) WorkbookExporter.getDefaultStyles().fonts.get(i);
				Color2 color = (Color2) WorkbookExporter.getDefaultStyles().fontColors.get(i);

				if ((rec != null) && (color != null)) {
					rec.setColor(color);
				}

				((TextFontRecord) WorkbookExporter.getDefaultStyles().fonts.get(i)).serializeSax(handler);
				i++;
			}
			handler.endElement("", "", "fonts");
		}
	}

	/**
	 * Writes the later half of the stylesheet in order. The dxfs element appears only when the
	 * shared dxfCount is positive, and its count comes from dxfCount while its children come from
	 * this instance's dxfs, so parsed dxfs are not written when dxfCount is 0.
	 */
	public void writeDxfsAndColors(Document ownerDoc, Element parent) {
		if (this.axisGroup != null) {
			this.axisGroup.serialize(ownerDoc, parent);
		}
		if (this.cellStyles != null) {
			this.cellStyles.serialize(ownerDoc, parent);
		}
		if (WorkbookExporter.getDefaultStyles().dxfCount > 0) {
			Element e11 = ownerDoc.createElement("dxfs");
			parent.appendChild(e11);
			e11.setAttribute("count", String.valueOf(WorkbookExporter.getDefaultStyles().dxfCount));
			int i = 0;
			while (i < this.dxfs.size()) {
				((DxfRecord) this.dxfs.get(i)).serialize(ownerDoc, e11);
				i++;
			}
		}
		if (this.tableStyles != null) {
			this.tableStyles.serialize(ownerDoc, parent);
		}
		// The palette writes its entries inside a colors wrapper made here.
		if (this.colors != null) {
			Element colors = ownerDoc.createElement("colors");
			parent.appendChild(colors);
			this.colors.serialize(ownerDoc, colors);
		}
	}

	/**
	 * SAX counterpart of serialize. Namespace declarations go out as plain attributes on
	 * styleSheet, and a SAXException is printed and swallowed, so the caller gets no error and the
	 * output may stop partway.
	 */
	public void writeDocument(TransformerHandler handler) {
		try {
			handler.startDocument();
			SaxAttributes attrs = new SaxAttributes();
			attrs.addPlainAttribute("xmlns:mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");
			attrs.addPlainAttribute("mc:Ignorable", "x14ac x16r2");
			attrs.addPlainAttribute("xmlns:x14ac", "http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac");
			attrs.addPlainAttribute("xmlns:x16r2", "http://schemas.microsoft.com/office/spreadsheetml/2015/02/main");
			handler.startElement("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "", "styleSheet", attrs);
			writeNumFmtsAndFontsSax(handler);
			// Clearing keeps the namespace attributes off the fills element.
			attrs.clear();

			Fill[] fillArr = new Fill[WorkbookExporter.getDefaultStyles().fillIndex.size()];
			Iterator it = WorkbookExporter.getDefaultStyles().fillIndex.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				Fill key = (Fill) e.getKey();
				int val = ((Integer) e.getValue()).intValue();
				fillArr[val] = key;
			}
			attrs.addPlainAttribute("count", String.valueOf(fillArr.length));
			handler.startElement("", "", "fills", attrs);
			int i = 0;

			while (i < fillArr.length) {
				Fill bFill = fillArr[i];
				bFill.writeTo(handler);
				i++;
			}
			handler.endElement("", "", "fills");
			attrs.clear();

			// Border slots come from the shared map values, the same as fills.
			Border[] borderArr = new Border[WorkbookExporter.getDefaultStyles().borderIndex.size()];
			it = WorkbookExporter.getDefaultStyles().borderIndex.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				Border key = (Border) e.getKey();
				int val = ((Integer) e.getValue()).intValue();
				borderArr[val] = key;
			}
			attrs.addPlainAttribute("count", String.valueOf(borderArr.length));
			handler.startElement("", "", "borders", attrs);

			i = 0;

			while (i < borderArr.length) {
				Border bBorder = borderArr[i];
				bBorder.writeTo(handler);
				i++;
			}
			handler.endElement("", "", "borders");
			writeDxfsAndColorsSax(handler);
			handler.endElement("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "", "styleSheet");
			handler.endDocument();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * SAX mirror of writeDxfsAndColors with the same conditions and order; colors is opened with
	 * null attributes.
	 */
	private void writeDxfsAndColorsSax(TransformerHandler handler) throws SAXException {
		if (this.axisGroup != null) {
			this.axisGroup.serializeSax(handler);
		}
		if (this.cellStyles != null) {
			this.cellStyles.serializeSax(handler);
		}

		if (WorkbookExporter.getDefaultStyles().dxfCount > 0) {
			SaxAttributes attrs = new SaxAttributes();
			attrs.addPlainAttribute("count", String.valueOf(WorkbookExporter.getDefaultStyles().dxfCount));
			handler.startElement("", "", "dxfs", attrs);
			int i = 0;

			while (i < this.dxfs.size()) {
				((DxfRecord) this.dxfs.get(i)).serializeSax(handler);
				i++;
			}
			handler.endElement("", "", "dxfs");
		}

		if (this.tableStyles != null) {
			this.tableStyles.serializeSax(handler);
		}

		if (this.colors != null) {
			handler.startElement("", "", "colors", null);
			this.colors.serializeSax(handler);
			handler.endElement("", "", "colors");
		}
	}
}
