/*
 * Reads a line-kind id from a type 4124 record and writes it as a chart lines DOM element with
 * shape properties. read() never sets format or markerType, so they stay null and 0 unless
 * assigned from outside.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LinesRecord extends BaseRecord {

	public BaseRecord format;
	public int markerType;
	public int id;

	@Override
	public int getType() {
		return 4124;
	}

	@Override
	public void read(Record in) {
		id = in.readUnsignedShort();
	}

	@Override
	public int serialize(Document doc, Element parent) {
		String name = null;
		// Ids 0 to 3 pick the element name; any other id leaves name null, and nothing is written.
		switch(id) {
		case 0:
			name = "c:dropLines";
			break;
		case 1:
			name = "c:hiLowLines";
			break;
		case 2:
			name = "c:serLines";
			break;
		case 3:
			name = "c:leaderLines";
			break;
		}
		if(name != null && !name.isEmpty()) {
			Element ret = doc.createElement(name);
			parent.appendChild(ret);
			Element spPr = doc.createElement("c:spPr");
			ret.appendChild(spPr);
			if(format != null) {
				format.serialize(doc, spPr);
			}
			else {
				Element ln = doc.createElement("a:ln");
				spPr.appendChild(ln);
				ln.setAttribute("w", "3175");
				Element solidFill = doc.createElement("a:solidFill");
				ln.appendChild(solidFill);
				Element srgbClr = doc.createElement("a:srgbClr");
				solidFill.appendChild(srgbClr);
				srgbClr.setAttribute("val", "000000");
				Element prstDash = doc.createElement("a:prstDash");
				ln.appendChild(prstDash);
				prstDash.setAttribute("val", "solid");
			}
			// Only a markerType of 2 adds c:marker with val 1.
			if(markerType == 2) {
				Element marker = doc.createElement("c:marker");
				ret.appendChild(marker);
				marker.setAttribute("val", "1");
			}
		}
		return 0;
	}

}
