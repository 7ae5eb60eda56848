/*
 * Reads a label cell from record 0x0205 as a cell position followed by an attribute block, and
 * writes it as an empty c element. Unlike the style-only cell record, the element and its r
 * address are always written. Only the s attribute depends on xfIndex being above
 * cellStyleXfCount.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.CellRef;
import com.quaviza.formula.ptg.ErrorToken;
import com.quaviza.formula.ptg.RangeRecord2;
import com.quaviza.xml.SaxAttributes;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class LabelCellRecord extends BaseRecord {
	/**
	 * Null until read runs, and every other method uses it.
	 */
	public RangeRecord2 cellPosition;

	ErrorToken cellAttrs;

	@Override
	public int getType() {
		return 0x0205;
	}

	@Override
	public void read(Record record) {
		cellPosition = new RangeRecord2();
		cellPosition.read(record);
		cellAttrs = new ErrorToken();
		// The attribute block follows the position in the record, so it must be read second.
		cellAttrs.read(record);
	}

	public CellRef getAddress() {
		return cellPosition.getRange();
	}

	@Override
	public int serialize(Document document, Element parent) {
		String newD = cellPosition.getRange().toString();
		Element c = document.createElement("c");
		parent.appendChild(c);
		c.setAttribute("r", newD);
		// s is written only when xfIndex exceeds defaultXfCount. The DOM path writes the
		// difference, for example 18 - 15 = 3.
		if (cellPosition.xfIndex > com.quaviza.util.WorkbookExporter.getDefaultStyles().cellStyleXfCount) {
			c.setAttribute("s", String.valueOf(cellPosition.xfIndex
					- com.quaviza.util.WorkbookExporter.getDefaultStyles().cellStyleXfCount));
		}
		return 0;
	}

	@Override
	public int serializeSax(TransformerHandler handler) {
		String newD = cellPosition.getRange().toString();
		SaxAttributes attrs = new SaxAttributes();
		try {
			attrs.addPlainAttribute("r", newD);
			// The SAX path maps xfIndex through toStyleIndex instead of subtracting.
			if (cellPosition.xfIndex > com.quaviza.util.WorkbookExporter.getDefaultStyles().cellStyleXfCount) {
				attrs.addPlainAttribute("s",
						String.valueOf(com.quaviza.util.WorkbookExporter.getDefaultStyles()
								.mapStyleIndex(cellPosition.xfIndex)));
			}
			handler.startElement("", "", "c", attrs);
			handler.endElement("", "", "c");
		} catch (SAXException e) {
			// SAX errors are rethrown unchecked, so a failing handler aborts the whole write and
			// is not logged.
			throw new RuntimeException(e);
		}
		return 0;
	}
}
