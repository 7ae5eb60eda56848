/*
 * Reads position and size numbers and writes them as a "c:layout" element. read sets typeCode,
 * extraValue and the four layout numbers; serialize then decides from linkedType's autoPosition
 * and autoSize flags whether a "c:manualLayout" child is needed and which of x, y, w and h go into
 * it.
 */
package com.quaviza.spreadsheet.style;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.quaviza.biff.Record;

public class LayoutRecord extends BaseRecord {
	public int typeCode;
	public int extraValue;
	public int layoutX;
	public int layoutY;
	public int layoutW;
	public int layoutH;
	public int layoutTarget;
	public int layoutMode;
	public ChartFlagsRecord2 linkedType;

	@Override
	public void read(Record bytes) {
		this.typeCode = bytes.readUnsignedShort();
		this.extraValue = bytes.readUnsignedShort();
		// Each of the four layout values is followed by two skipped bytes, so each one takes four
		// bytes of the record.
		this.layoutX = bytes.readUnsignedShort();
		bytes.skip(2);

		this.layoutY = bytes.readUnsignedShort();
		bytes.skip(2);

		this.layoutW = bytes.readUnsignedShort();
		bytes.skip(2);

		this.layoutH = bytes.readUnsignedShort();
		bytes.skip(2);
	}

	@Override
	public int getType() {
		return 0x104F;
	}

	@Override
	public int serialize(Document doc, Element main) {

		boolean autoPosition = true;
		boolean autoSize = true;
		// read never sets linkedType, layoutTarget or layoutMode; with linkedType null both flags
		// stay true and only an empty c:layout is written.
		if (linkedType != null) {
			autoPosition = this.linkedType.autoPosition;
			autoSize = this.linkedType.autoSize;
		}

		// stored in 1/4000 units of the chart area
		double x = this.layoutX / 4000d;
		double y = this.layoutY / 4000d;
		double w = this.layoutW / 4000d;
		double h = this.layoutH / 4000d;

		Element layout = doc.createElement("c:layout");
		main.appendChild(layout);
		if (!autoSize || !autoPosition) {
			Element ml = doc.createElement("c:manualLayout");
			layout.appendChild(ml);

			Element target = null;
			// layoutTarget 1 maps to "outer", any other positive value to "inner", and 0 omits the
			// element.
			if (this.layoutTarget > 0) {
				target = doc.createElement("c:layoutTarget");
				ml.appendChild(target);
				target.setAttribute("val", this.layoutTarget == 1 ? "outer" : "inner");
			}

			target = doc.createElement("c:xMode");
			ml.appendChild(target);
			target.setAttribute("val", "edge");
			target = doc.createElement("c:yMode");
			ml.appendChild(target);
			target.setAttribute("val", "edge");
			if (!autoPosition) {
				// Values of 1 or more are omitted; e.g. layoutX 1000 gives x 0.25, but 4000 gives
				// 1.0 and no c:x.
				if (x >= 0f && x < 1f) {
					target = doc.createElement("c:x");
					ml.appendChild(target);
					target.setAttribute("val", String.valueOf(x));
				}
				if (y >= 0f && y < 1f) {
					target = doc.createElement("c:y");
					ml.appendChild(target);
					target.setAttribute("val", String.valueOf(y));
				}
			}
			if (!autoSize) {
				// w and h are written only when layoutMode is not 1, 2 or 3 and the value lies
				// strictly between 0 and 1, so 0 is dropped too.
				if (this.layoutMode != 1 && this.layoutMode != 2 && this.layoutMode != 3) {
					if (w > 0f && w < 1f) {
						target = doc.createElement("c:w");
						ml.appendChild(target);
						target.setAttribute("val", String.valueOf(w));
					}
					if (h > 0f && h < 1f) {
						target = doc.createElement("c:h");
						ml.appendChild(target);
						target.setAttribute("val", String.valueOf(h));
					}
				}
			}
		}
		return 0;
	}
}
