/*
 * Reads a fill description and writes it as DrawingML fill markup. read consumes foreground and
 * background colors, fillType, a flags word and two SimpleIndexRecord parts in a fixed order that
 * must match the record; serialize uses only fillType and the foreground color.
 */
package com.quaviza.spreadsheet.style;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.PlainFontRecord;
import com.quaviza.util.CellFormat;

public class FillRecord extends BaseRecord {
	public int fillType;
	public PlainFontRecord foreground;
	public PlainFontRecord background;
	public boolean flagZero;
	public boolean flagOne;
	SimpleIndexRecord borderStart;
	SimpleIndexRecord borderEnd;

	@Override
	public void read(Record record) {

		foreground = new PlainFontRecord();
		foreground.read(record);
		background = new PlainFontRecord();
		background.read(record);
		fillType = record.readUnsignedShort();

		// Bits 0 and 1 of flags become flagZero and flagOne; the higher bits are dropped.
		int flags = record.readUnsignedShort();
		flagZero = CellFormat.testBit(flags, 0);
		flagOne = CellFormat.testBit(flags, 1);

		borderStart = new SimpleIndexRecord();
		borderStart.read(record);

		borderEnd = new SimpleIndexRecord();
		borderEnd.read(record);

	}

	@Override
	public int getType() {
		return 0x100A;
	}

	@Override
	public int serialize(Document doc, Element parent) {
		// fillType 0 gives a:noFill; any other value gives a solid fill in the foreground rgb, and
		// the background is not written.
		if (fillType == 0) {
			Element noFill = doc.createElement("a:noFill");
			parent.appendChild(noFill);
		} else {
			Element solidFill = doc.createElement("a:solidFill");
			parent.appendChild(solidFill);
			Element color = doc.createElement("a:srgbClr");
			solidFill.appendChild(color);
			color.setAttribute("val", foreground.rgb);
		}
		return 0;
	}

}
