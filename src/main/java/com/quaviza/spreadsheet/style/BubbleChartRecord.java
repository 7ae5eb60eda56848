/*
 * Reads a bubble scale, a size mode and three flag bits, and writes them back as chart XML
 * elements. serialize appends these elements side by side under the given parent element.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BubbleChartRecord extends BaseRecord {
	@Override
	public int getType() {
		return 4123;
	}

	public boolean is3D;
	public boolean hasBubbleScale;
	public boolean showNegBubbles;
	public int bubbleScale;
	public int sizeRepresents;

	@Override
	public void read(Record rec) {
		// The stream order is scale, size mode, flags, so read consumes six bytes.
		bubbleScale = rec.readUnsignedShort();
		sizeRepresents = rec.readUnsignedShort();

		int flags = rec.readUnsignedShort();
		hasBubbleScale = CellFormat.testBit(flags, 0);
		showNegBubbles = CellFormat.testBit(flags, 1);
		is3D = CellFormat.testBit(flags, 2);
	}

	@Override
	public int serialize(Document doc, Element elt) {
		// Nothing is written when the scale flag is clear, even if the negative-bubble flag or the
		// size mode is set.
		if (hasBubbleScale) {
			Element r = doc.createElement("c:bubbleScale");
			elt.appendChild(r);
			r.setAttribute("val", String.valueOf(bubbleScale));

			if (showNegBubbles) {
				Element n = doc.createElement("c:showNegBubbles");
				elt.appendChild(n);
				n.setAttribute("val", "1");
			}

			// Only mode 2 produces an element; any other value, 0 included, writes nothing.
			if (sizeRepresents == 0x02) {
				Element s = doc.createElement("c:sizeRepresents");
				elt.appendChild(s);
				s.setAttribute("val", "2");
			}
		}

		return 0;
	}
}
