/*
 * Reads one numeric cell, a RangeRecord2 with position and xf index followed by a
 * PackedValueRecord, and writes it as a "c" element with a "v" child through DOM or SAX. Both
 * serializers build r from the range, add "s" only when xfIndex exceeds cellStyleXfCount, and
 * write the packed value as text.
 */
package com.quaviza.spreadsheet.style;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.CellRef;
import com.quaviza.formula.ptg.PackedValueRecord;
import com.quaviza.formula.ptg.RangeRecord2;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.xml.SaxAttributes;

public class NumberCell extends BaseRecord {
	public RangeRecord2 cellRef;
	public PackedValueRecord value;

	@Override
	public int getType() {
		return 515;
	}

	@Override
	public void read(Record data) {
		// The cell reference must be read before the value, matching their order in the record.
		this.cellRef = new RangeRecord2();
		this.cellRef.read(data);
		this.value = new PackedValueRecord();
		this.value.read(data);
	}

	public CellRef getCellRef() {
		return this.cellRef.getRange();
	}

	@Override
	public int serialize(Document doc, Element main) {
		String cellRef = this.cellRef.getRange().toString();
		Element c = doc.createElement("c");
		main.appendChild(c);
		c.setAttribute("r", cellRef.toString());
		// xfIndex serves as the style index; values at or below styleOffset get no "s" attribute.
		if (this.cellRef.xfIndex > WorkbookExporter.getDefaultStyles().cellStyleXfCount)
			c.setAttribute("s", String.valueOf(this.cellRef.xfIndex - WorkbookExporter.getDefaultStyles().cellStyleXfCount));
		Element v = doc.createElement("v");
		c.appendChild(v);
		v.setTextContent(String.valueOf(this.value.packed.value));
		return 0;
	}

	@Override
	public int serializeSax(TransformerHandler transformerHandler) {
		String cellRef = this.cellRef.getRange().toString();
		SaxAttributes atts = new SaxAttributes();
		try {
			atts.addPlainAttribute("r", cellRef);
			if (this.cellRef.xfIndex > WorkbookExporter.getDefaultStyles().cellStyleXfCount)
				atts.addPlainAttribute("s", String.valueOf(WorkbookExporter.getDefaultStyles().mapStyleIndex(this.cellRef.xfIndex)));

			transformerHandler.startElement("", "", "c", atts);
			transformerHandler.startElement("", "", "v", null);
			String txt = String.valueOf(this.value.packed.value);
			transformerHandler.characters(txt.toCharArray(), 0, txt.length());
			transformerHandler.endElement("", "", "v");
			transformerHandler.endElement("", "", "c");
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}
		return 0;
	}
}
