/*
 * Reads a type 4116 record and writes its vary-colors option as a c:varyColors DOM element.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class VaryColorsRecord extends BaseRecord {
	public boolean varyColors;
	public int flags;
	
	@Override
	public int getType() {
		return 4116;
	}

	@Override
	public void read(Record in) {
		// The first 16 bytes are skipped; only bit 0 of the next option word is kept, and the word
		// after it is stored raw in flags.
		in.skip(16);
		int options = in.readUnsignedShort();
		flags = in.readUnsignedShort();
		this.varyColors = CellFormat.testBit(options, 0);
	}

	@Override
	public int serialize(Document doc, Element parent) {
		Element varyColours = doc.createElement("c:varyColors");
		parent.appendChild(varyColours);
		// The flag is written as 1 when set and 0 otherwise.
		varyColours.setAttribute("val", varyColors?"1":"0");
		return 0;
	}

}
