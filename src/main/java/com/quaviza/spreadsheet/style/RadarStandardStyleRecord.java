/*
 * Reads two flag bits and two padding bytes, and serializes the record as a c:radarStyle element
 * with the fixed value standard.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A Radar (Spider) chart in standard mode.
 */
public class RadarStandardStyleRecord extends BaseRecord {
	@Override
	public int getType()
	{
		return 4158;
	}

	boolean showSeriesLines;
	boolean showLabels;

	@Override
	public void read(Record rec) {
		int flags = rec.readUnsignedShort();
		showLabels = CellFormat.testBit(flags, 0);
		showSeriesLines = CellFormat.testBit(flags, 1);
		// Four bytes are consumed in all; the two after the flags are skipped.
		rec.skip(2);
	}

	@Override
	public int serialize(Document doc, Element elt) {
		Element e = doc.createElement("c:radarStyle");
		elt.appendChild(e);
		e.setAttribute("val", "standard");
		return 0;
	}
}
