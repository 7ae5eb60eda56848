/*
 * Reads one unsigned 16-bit explosion value and writes it back as a "c:explosion" element whose
 * val holds the number unchanged, e.g. 25 gives val="25".
 */
package com.quaviza.spreadsheet.style;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.quaviza.biff.Record;

public class ExplosionRecord extends BaseRecord {
	int explosion;

	@Override
	public int getType() {
		return 0x100b;
	}

	@Override
	public void read(Record bytes) {
		this.explosion = bytes.readUnsignedShort();
	}

	@Override
	public int serialize(Document doc, Element parent) {
		Element ex = doc.createElement("c:explosion");
		parent.appendChild(ex);
		ex.setAttribute("val", String.valueOf(this.explosion));
		return 0;
	}

}
