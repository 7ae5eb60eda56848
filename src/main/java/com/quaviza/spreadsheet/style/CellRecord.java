/*
 * Reads a cell position from record 0x0201 and writes it as an empty c element carrying the
 * address and a style. Both output paths skip the cell when xfIndex is at or below the default
 * cellStyleXfCount. Above that count, serialize subtracts it from xfIndex, while serializeSax
 * passes xfIndex through mapStyleIndex.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.CellRef;
import com.quaviza.formula.ptg.RangeRecord2;
import com.quaviza.xml.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds a cell position whose xfIndex is used as the cell's style index.
 */
public class CellRecord extends BaseRecord {
	/**
	 * Null until read runs. getAddress and both serialize methods dereference it.
	 */
	public RangeRecord2 cellPosition;

	@Override
	public int getType() {
		return 0x0201;
	}

	@Override
	public void read(Record record) {
		cellPosition = new RangeRecord2();
		cellPosition.read(record);
	}

	public CellRef getAddress() {
		return cellPosition.getRange();
	}

	@Override
	public int serialize(Document document, Element parent) {
		int styleId = 0;
		// The style index is taken from cellPosition.xfIndex.
		styleId = cellPosition.xfIndex;
		// With cellStyleXfCount 15, xfIndex 15 writes nothing and xfIndex 18 writes s="3".
		if (styleId <= com.quaviza.util.WorkbookExporter.getDefaultStyles().cellStyleXfCount)
			return 0;
		Element c = document.createElement("c");
		parent.appendChild(c);
		c.setAttribute("r", this.cellPosition.getRange().toString());
		c.setAttribute("s", String.valueOf(
				styleId - com.quaviza.util.WorkbookExporter.getDefaultStyles().cellStyleXfCount));
		return 0;
	}

	@Override
	public int serializeSax(TransformerHandler handler) {
		int styleId = 0;
		styleId = cellPosition.xfIndex;
		if (styleId <= com.quaviza.util.WorkbookExporter.getDefaultStyles().cellStyleXfCount)
			return 0;
		try {
			SaxAttributes attribs = new SaxAttributes();
			attribs.addPlainAttribute("r", this.cellPosition.getRange().toString());
			attribs.addPlainAttribute("s", String.valueOf(
					com.quaviza.util.WorkbookExporter.getDefaultStyles().mapStyleIndex(styleId)));
			handler.startElement("", "", "c", attribs);
			handler.endElement("", "", "c");
		} catch (Exception e) {
			// A SAX failure is printed and swallowed, so the method still returns 0 and the caller
			// carries on.
			e.printStackTrace();
		}
		return 0;
	}
}
