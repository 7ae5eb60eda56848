/*
 * Reads pie settings: first slice angle, hole size and a flags word whose bits 0 and 1 give
 * varyColors and showLeaderLines. serialize writes only the angle and the hole size, omitting each
 * when 0 and also omitting a hole size of 10; the two flags are not written.
 */
package com.quaviza.spreadsheet.style;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class PieChartFormat extends BaseRecord {
	public boolean varyColors;
	public int firstSliceAngle;
	public int holeSize;
	public boolean showLeaderLines;
	
	@Override
	public int getType() {
		return 0x1019;
	}
	
	@Override
	public void read(Record bytes) {
		this.firstSliceAngle = bytes.readUnsignedShort();
		this.holeSize = bytes.readUnsignedShort();
		int flag = bytes.readUnsignedShort();
		this.varyColors = CellFormat.testBit(flag, 0);
		this.showLeaderLines = CellFormat.testBit(flag, 1);
	}

	@Override
	public int serialize(Document doc, Element parent) {
		if (this.firstSliceAngle > 0) {
			Element angle = doc.createElement("c:firstSliceAng");
			parent.appendChild(angle);
			angle.setAttribute("val", String.valueOf(this.firstSliceAngle));
		}
		// e.g. holeSize 50 writes val="50", while 10 writes nothing.
		if (this.holeSize > 0 && this.holeSize != 10) {

			Element hole = doc.createElement("c:holeSize");
			parent.appendChild(hole);
			hole.setAttribute("val", String.valueOf(this.holeSize));
		}
		return 0;
	}
}
